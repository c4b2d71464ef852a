/*
 * Item-view contract in which createView builds the view and UpdateUI binds one data value for a
 * given position.
 */
package com.pelroria.android.ynmf.presentation.view.convenientbanner;

import android.content.Context;
import android.view.View;

public interface Holder<T> {

	public View createView(Context context);

	public void UpdateUI(Context context, final int position, T data);

}
