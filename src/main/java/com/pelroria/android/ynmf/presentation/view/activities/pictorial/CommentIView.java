/*
 * Callbacks reporting whether a comment request succeeded, or failed with a message.
 */
package com.pelroria.android.ynmf.presentation.view.activities.pictorial;

public interface CommentIView {
    public void requestCommentSuccess();
    public void requestCommentFailed(String msg);
}
