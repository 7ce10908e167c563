/*
 * Draws an idiom as a horizontal row of equal-width cells, one TextView per character. updateData
 * sets the two given halves and setInputData sets the middle cell. Each of them rebuilds the whole
 * row from getText(), so the cells always match the three stored parts.
 */
package com.zaltavia.game_guess_idiom.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The idiom board: the two given halves of the idiom with the missing character between them,
 * shown as one cell per character ("?" until answered).
 */
class IdiomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    var wordA: String = ""
        private set
    var wordB: String = ""
        private set
    var input: String = "?"
        private set

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun updateData(infoA: String, infoB: String) {
        wordA = infoA
        wordB = infoB
        render()
    }

    fun setInputData(text: String) {
        input = text
        render()
    }

    /** The board as text: first half, the input cell, second half. */
    fun getText(): String = wordA + input + wordB

    private fun render() {
        // The old cells are removed first, so repeated updates never add to the row.
        removeAllViews()
        for (c in getText()) {
            val cell = TextView(context)
            cell.text = c.toString()
            cell.textSize = 24f
            cell.gravity = Gravity.CENTER
            // A cell is red when its character equals the whole input string, so only a
            // one-character input can match. With halves "ab" and "cd" and input "x", the row is
            // a,b,x,c,d and x is red.
            cell.setTextColor(if (c.toString() == input) Color.RED else Color.BLACK)
            // Width 0 with weight 1 splits the row evenly among the cells.
            addView(cell, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}
