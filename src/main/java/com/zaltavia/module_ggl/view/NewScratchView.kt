/*
 * Draws the prize icons side by side across the view's width, then covers each unscratched cell
 * with the cover drawable, or with the paint when no cover is set. Touches mark cells and call
 * onScratched, which reports the percentage. Once the threshold is reached it uncovers everything
 * and ignores further touches. Call load after setting new icons or a new cover to start the card
 * over.
 */
package com.zaltavia.module_ggl.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat

/**
 * The scratch card: a row of prize icons under a cover. Touching scratches the cover off cell by
 * cell (an 8x4 grid); past [REVEAL_PERCENT] of it the card counts as revealed and the listener
 * hears onRevealed once. Configured builder-style: setIcons, setIsReward, setCover, setMaxAmout, load.
 */
class NewScratchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface IRevealListener {
        fun onTouchDown(scratchView: NewScratchView)
        fun onRevealed(scratchView: NewScratchView)
        fun onRevealPercentChangedListener(scratchView: NewScratchView, percent: Float)
    }

    companion object {
        const val COLS = 8
        const val ROWS = 4
        const val REVEAL_PERCENT = 0.5f
    }

    private var listener: IRevealListener? = null
    private var icons: List<Int> = emptyList()
    private var coverResId = 0
    /**
     * Row-major cell flags, indexed r * COLS + c, 32 cells in all.
     */
    private val scratched = BooleanArray(COLS * ROWS)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var isReward = false
        private set
    var maxAmount = 0f
        private set
    var isRevealed = false
        private set

    fun setScratchRevealListener(l: IRevealListener?) {
        listener = l
    }

    fun setIcons(list: List<Int>): NewScratchView = apply { icons = list }
    fun getIcons(): List<Int> = icons
    fun setIsReward(reward: Boolean): NewScratchView = apply { isReward = reward }
    fun setCover(resId: Int): NewScratchView = apply { coverResId = resId }
    fun getCover(): Int = coverResId
    fun setMaxAmout(amount: Float): NewScratchView = apply { maxAmount = amount }

    /** Puts the cover back over the new icons. */
    fun load() {
        // Icons and cover are read only at draw time, so setting them first and then calling load
        // redraws the new card fully covered.
        scratched.fill(false)
        isRevealed = false
        invalidate()
    }

    /**
     * Example: 16 of 32 cells scratched gives 0.5, which reaches REVEAL_PERCENT.
     */
    fun getRevealPercent(): Float = scratched.count { it }.toFloat() / scratched.size

    /** Scratches the whole cover off at once. */
    fun reveal() {
        // Going through onScratched still reports a percentage of 1.0 and fires onRevealed if the
        // card was not revealed yet.
        scratched.fill(true)
        onScratched()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false once the card is revealed leaves the touches to the parent.
        if (isRevealed) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                listener?.onTouchDown(this)
                scratchAt(event.x, event.y)
            }
            MotionEvent.ACTION_MOVE -> scratchAt(event.x, event.y)
        }
        // Consuming ACTION_DOWN is what makes the later MOVE events reach this view.
        return true
    }

    private fun scratchAt(x: Float, y: Float) {
        // Before layout the size is 0, and the cell math below would divide by it.
        if (width <= 0 || height <= 0) return
        // Example: x 150 on a view 400 pixels wide gives column 3; coerceIn keeps a touch dragged
        // outside the view on the edge cells.
        val c = (x / width * COLS).toInt().coerceIn(0, COLS - 1)
        val r = (y / height * ROWS).toInt().coerceIn(0, ROWS - 1)
        // Only a newly scratched cell calls onScratched, so repeated moves inside one cell report
        // nothing.
        if (!scratched[r * COLS + c]) {
            scratched[r * COLS + c] = true
            onScratched()
        }
    }

    private fun onScratched() {
        val percent = getRevealPercent()
        listener?.onRevealPercentChangedListener(this, percent)
        // The isRevealed check limits onRevealed to one call per load; filling every cell then
        // removes the rest of the cover.
        if (!isRevealed && percent >= REVEAL_PERCENT) {
            isRevealed = true
            scratched.fill(true)
            listener?.onRevealed(this)
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (width == 0 || icons.isEmpty()) return
        // Integer division: with 3 icons on 400 pixels each icon gets 133 pixels, so one pixel
        // column on the right stays without an icon.
        val w = width / icons.size
        for ((i, res) in icons.withIndex()) drawRes(canvas, res, Rect(i * w, 0, (i + 1) * w, height))
        val cw = width / COLS
        val ch = height / ROWS
        for (i in scratched.indices) {
            if (scratched[i]) continue
            val rect = Rect(i % COLS * cw, i / COLS * ch, (i % COLS + 1) * cw, (i / COLS + 1) * ch)
            // A cover id of 0 means none was set, so the plain paint fills the cell.
            if (coverResId != 0) drawRes(canvas, coverResId, rect) else canvas.drawRect(rect, paint)
        }
    }

    private fun drawRes(canvas: Canvas, res: Int, rect: Rect) {
        // A resource that yields no drawable is skipped without error.
        val d: Drawable = ContextCompat.getDrawable(context, res) ?: return
        d.bounds = rect
        d.draw(canvas)
    }
}
