/*
 * Contract for requesting one page of collection items of the given types.
 */
package com.pelroria.android.ynmf.presentation.presenter.home;

public interface CollectionFragmentPresenter {

    void requestCollectionList(String types, int pagesize, int page);
}
