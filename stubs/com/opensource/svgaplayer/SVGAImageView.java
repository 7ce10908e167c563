// Stand-in for SVGAPlayer's com.opensource.svgaplayer.SVGAImageView (not served): an ImageView that "plays" its
// SVGAVideoEntity: stepToFrame(frame, true) steps through the frames on the main thread (onStep for each), then
// stops and reports onFinished (once per play: the stand-in plays a single loop unless setLoops says more;
// onRepeat between loops). Nothing is drawn.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SVGAVideoEntity videoItem;
    private SVGACallback callback;
    private boolean clearsAfterStop = true;
    /**
     * Defaults to 1 here, while SVGAPlayer's own view defaults to 0 and repeats without end.
     */
    private int loops = 1;
    private boolean animating = false;
    private int frame;
    private int loop;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!animating || videoItem == null) return;
            int frames = Math.max(1, videoItem.getFrames());
            if (callback != null) callback.onStep(frame, (frame + 1) / (double) frames);
            frame++;
            if (frame >= frames) {
                loop++;
                if (loops > 0 && loop >= loops) {
                    finish();
                    return;
                }
                frame = 0;
                if (callback != null) callback.onRepeat();
            }
            handler.postDelayed(this, frameMillis());
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Frames are paced at 1000/FPS ms with integer division here, so 30 FPS gives 33 ms and a
     * missing item gives 20 FPS; SVGAPlayer drives the frames with a ValueAnimator over the whole
     * clip instead.
     */
    private long frameMillis() {
        int fps = videoItem == null ? 20 : Math.max(1, videoItem.getFPS());
        return 1000L / fps;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean getClearsAfterStop() {
        return clearsAfterStop;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public int getLoops() {
        return loops;
    }

    /** Number of loops per play (0 = endless, no onFinished). */
    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean isAnimating() {
        return animating;
    }

    /** Shows frame; with andPlay, plays on from it. */
    public void stepToFrame(int frame, boolean andPlay) {
        handler.removeCallbacks(nextFrame);
        this.frame = Math.max(0, frame);
        this.loop = 0;
        if (!andPlay || videoItem == null) {
            animating = false;
            return;
        }
        animating = true;
        handler.post(nextFrame);
    }

    /** Plays from the first frame. */
    public void startAnimation() {
        stepToFrame(0, true);
    }

    /** Pauses playback (onPause). */
    public void pauseAnimation() {
        handler.removeCallbacks(nextFrame);
        animating = false;
        if (callback != null) callback.onPause();
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    public void stopAnimation(boolean clear) {
        handler.removeCallbacks(nextFrame);
        animating = false;
        if (clear) setImageDrawable(null);
    }

    private void finish() {
        stopAnimation(clearsAfterStop);
        if (callback != null) callback.onFinished();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(nextFrame);
        animating = false;
    }
}
