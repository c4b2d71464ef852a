/*
 * Blends two packed ARGB colors by interpolating each 8-bit channel separately; the static eval
 * reuses one shared stateless instance, so callers need not allocate an evaluator.
 */
package com.pelroria.android.ynmf.presentation.view.indicator;

import android.animation.TypeEvaluator;

public class ArgbEvaluatorHolder implements TypeEvaluator {
    private static final ArgbEvaluatorHolder sInstance = new ArgbEvaluatorHolder();

    public static Object eval(float fraction, Object startValue, Object endValue) {
        return sInstance.evaluate(fraction, startValue, endValue);
    }

    /**
     * 按ARGB各通道分别线性插值
     */
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        int startInt = (Integer) startValue;
        int startA = startInt >> 24 & 0xff;
        int startR = startInt >> 16 & 0xff;
        int startG = startInt >> 8 & 0xff;
        int startB = startInt & 0xff;
        int endInt = (Integer) endValue;
        int endA = endInt >> 24 & 0xff;
        int endR = endInt >> 16 & 0xff;
        int endG = endInt >> 8 & 0xff;
        int endB = endInt & 0xff;
        // Precedence groups each term as ((int)(delta*fraction)+start) << shift before the ORs;
        // e.g. 0xFF000000 to 0xFFFFFFFF at 0.5 gives 127 per color channel, 0xFF7F7F7F, since the
        // cast truncates 127.5.
        return (int) ((endA - startA) * fraction) + startA << 24 | (int) ((endR - startR) * fraction) + startR << 16
                | (int) ((endG - startG) * fraction) + startG << 8 | (int) ((endB - startB) * fraction) + startB;
    }
}
