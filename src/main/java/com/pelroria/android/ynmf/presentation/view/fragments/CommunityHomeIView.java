/*
 * Callbacks through which the presenter hands results back to the community home screen. Each of
 * the four data kinds (banner, recommended users, categories and posts) has a success, a failure
 * and an empty callback.
 */
package com.pelroria.android.ynmf.presentation.view.fragments;

import com.pelroria.android.ynmf.presentation.model.dto.BannerDto;
import com.pelroria.android.ynmf.presentation.model.dto.PostListDto;
import com.pelroria.android.ynmf.presentation.model.dto.RecommendStarDto;
import com.pelroria.android.ynmf.presentation.model.dto.TagCategoryDto;

import java.util.ArrayList;

public interface CommunityHomeIView {
    void requestBannerSuccess(ArrayList<BannerDto> bannerDtos);

    void requestBannerFailed(String message);

    void requestBannerEmpty();

    void requestStarSuccess(ArrayList<RecommendStarDto> list);

    void requestStarFailed(String message);

    void requestShowStarEmpty();

    void requestCategorySuccess(TagCategoryDto tagCategoryDto);

    void requestCategoryFailed(String message);

    void requestShowCategoryEmpty();

    /**
     * totalRows is the total row count. CommunityHomeFragment stores it in total.
     */
    void requestPostSuccess(ArrayList<PostListDto> listDto, int totalRows);

    void requestPostFailed(String message);

    /**
     * CommunityHomeFragment treats this as the end of a load and clears the old posts only when a
     * refresh is pending.
     */
    void requestShowPostEmpty();
}
