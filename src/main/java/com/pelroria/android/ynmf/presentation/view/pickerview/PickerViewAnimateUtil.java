/*
 * Maps a gravity to slide-in or slide-out animation resources; only Gravity.BOTTOM is mapped, and
 * every other gravity returns -1.
 */
package com.pelroria.android.ynmf.presentation.view.pickerview;

import android.view.Gravity;

import com.pelroria.android.ynmf.R;

public class PickerViewAnimateUtil {

  private static final int INVALID = -1;

  public static int getAnimationResource(int gravity,boolean isInAnimation){
    switch(gravity){
      case Gravity.BOTTOM:
        return isInAnimation?R.anim.slide_in_bottom:R.anim.slide_out_bottom;
    }
    return INVALID;
  }
}
