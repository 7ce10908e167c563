/*
 * Easing curve: the input is scaled by 8, passed through a two-part exponential curve, and then
 * normalized so that an input of 1 maps to 1.
 */
package com.yj.zbsdk.smartrefresh.util;

import android.view.animation.Interpolator;

public class ViscousFluidInterpolator implements Interpolator {

    private static final float viscousScale = 8.0f;

    private static final float normalization = 1.0f / viscousFluid(1f);
    /**
     * Equals 1 minus the normalized end value, which is zero up to float rounding; it is added
     * only to positive outputs, so an input of 0 still maps to 0.
     */
    private static final float offset = 1.0f - normalization * viscousFluid(1.0f);

    private static float viscousFluid(float x) {
        x *= viscousScale;
        if (x < 1.0f) {
            x -= 1.0f - (float) Math.exp(-x);
        } else {
            float start = 0.36787945f;
            x = 1.0f - (float) Math.exp(1.0f - x);
            x = start + x * (1.0f - start);
        }
        return x;
    }


    @Override
    public float getInterpolation(float v) {
        final float interpolated = normalization * viscousFluid(v);
        if (interpolated > 0) {
            return interpolated + offset;
        }
        return interpolated;
    }

}
