/*
 * Factory contract in which each call to createHolder supplies a holder of the generic type.
 */
package com.pelroria.android.ynmf.presentation.view.convenientbanner;

public interface CBViewHolderCreator<Holder> {

    Holder createHolder();
}
