/*
 * Interpolates between two packed ARGB colours for Android property animations, one 8-bit channel
 * at a time. The static eval shortcut routes through one shared instance, which holds no state.
 */
package com.pelroria.android.ynmf.presentation.view.arcmenu.view.indicator;

import android.animation.TypeEvaluator;

public class ArgbEvaluatorHolder implements TypeEvaluator{
   private static final ArgbEvaluatorHolder sInstance = new ArgbEvaluatorHolder();

    public static Object eval(float fraction, Object startValue, Object endValue) {
        return sInstance.evaluate(fraction, startValue, endValue);
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        int startInt = (Integer) startValue;
        int startA = (startInt >> 24) & 0xff;
        int startR = (startInt >> 16) & 0xff;
        int startG = (startInt >> 8) & 0xff;
        int startB = startInt & 0xff;

        int endInt = (Integer) endValue;
        int endA = (endInt >> 24) & 0xff;
        int endR = (endInt >> 16) & 0xff;
        int endG = (endInt >> 8) & 0xff;
        int endB = endInt & 0xff;

        // Each channel moves linearly by fraction and is then shifted back into place. For
        // example, red going from 0x00 to 0xFF at 0.5 gives 0 + (int)127.5 = 127. Both values must
        // be boxed Integers, and fraction is used as given, without clamping.
        return (int)((startA + (int)(fraction * (endA - startA))) << 24) |
                (int)((startR + (int)(fraction * (endR - startR))) << 16) |
                (int)((startG + (int)(fraction * (endG - startG))) << 8) |
                (int)((startB + (int)(fraction * (endB - startB))));
    }
}
