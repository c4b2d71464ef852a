/*
 * Contract for sending a reply to a pictorial or to an article, using the same set of reply fields
 * for both.
 */
package com.pelroria.android.ynmf.presentation.presenter.home;

public interface CommentPresenter {

    void requestComment(String pictorial_id, int parent_id, String passive_user_base_id, String parent_user_base_id, String content, int types);

    void requestPostComment(String article_id, int parent_id, String passive_user_base_id, String parent_user_base_id, String content, int types);
}
