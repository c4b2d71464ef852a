/*
 * Callbacks a collection presenter uses to report a loaded page of posts, a failure message, or
 * that there are no results.
 */
package com.pelroria.android.ynmf.presentation.view.fragments;

import com.pelroria.android.ynmf.presentation.model.dto.RecommendPostDto;

import java.util.ArrayList;

public interface CollectionIView {

    void requestCollectionSuccess(ArrayList<RecommendPostDto> postDtos,int page);

    void requestCollectionFailed(String message);

    void requestCollectionEmpty();
}
