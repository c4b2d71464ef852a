/*
 * Callbacks a presenter uses to hand results to the attention screen: three for the
 * recommended-star list, three for followed users' posts, and three for follow outcomes and the
 * case of following nobody.
 */
package com.pelroria.android.ynmf.presentation.view.fragments;

import com.pelroria.android.ynmf.presentation.model.dto.PostListDto;
import com.pelroria.android.ynmf.presentation.model.dto.RecommendStarDto;

import java.util.ArrayList;

public interface CommunityAttentionIView {
    void requestStarSuccess(ArrayList<RecommendStarDto> starDto);
    void requestStarFailed(String message);
    void requestShowStarEmpty();

    void requestPostSuccess(ArrayList<PostListDto> listDto, int totalRows);
    void requestPostFailed(String message);
    void requestShowPostEmpty();

    void requestStarUnAttention();
    void requestAttentionSuccess();
    void requestAttentionFailed(String message);
}
