/*
 * Plain holder for one card's views: two drawee images and five text fields, set and read directly
 * by callers.
 */
package com.pelroria.android.ynmf.presentation.view.holder;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

public class CardHolder {
    public SimpleDraweeView headView;
    public SimpleDraweeView imageView;
    public TextView name;
    public TextView master;
    public TextView time;
    public TextView desc;
    public TextView libes;
}
