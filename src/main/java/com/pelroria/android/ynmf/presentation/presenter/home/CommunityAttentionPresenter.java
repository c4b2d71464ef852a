/*
 * Contract for the followed-posts feed, for recommended stars, and for following a star.
 */
package com.pelroria.android.ynmf.presentation.presenter.home;

public interface CommunityAttentionPresenter {
    void requestPostList(int pagesize, int page);

    void requestRecommendStar(String types);

    void requestAttentionStar(String starId);
}
