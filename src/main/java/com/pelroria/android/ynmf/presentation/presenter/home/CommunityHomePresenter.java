/*
 * Contract for the community home screen: banners, recommended stars, liked tag categories and
 * paged posts.
 */
package com.pelroria.android.ynmf.presentation.presenter.home;

public interface CommunityHomePresenter {

    void requestBanner(int site, int pagesize, int page);

    void requestStar(String types);

    void requestCategoryList();

    void requestPostList(int tag_category_id, int target, int pagesize, int page);
}
