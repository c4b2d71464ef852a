/*
 * Single-method contract; implementers build and keep their presenter inside onCreatePresenter().
 */
package com.pelroria.android.ynmf.presentation.view;

/**
 * A screen that creates its presenter when it is created.
 */
public interface IBaseView {
    void onCreatePresenter();
}
