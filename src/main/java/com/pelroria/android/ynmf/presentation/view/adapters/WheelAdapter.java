/*
 * Declares indexed access to items, their count and a reverse lookup by value.
 */
package com.pelroria.android.ynmf.presentation.view.adapters;

/**
 * Wheel adapter
 */
public interface WheelAdapter<T> {
	T getItem(int index);// 列表选择项  
	int getItemsCount();// 列表项个数  
    int indexOf(T t);// 项的索引 
}
