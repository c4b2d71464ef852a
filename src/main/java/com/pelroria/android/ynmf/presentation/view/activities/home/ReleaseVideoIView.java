/*
 * Callbacks a release presenter sends to a post screen: the token result, the upload key result,
 * upload progress, and the final post result.
 */
package com.pelroria.android.ynmf.presentation.view.activities.home;

import com.pelroria.android.ynmf.presentation.model.dto.UploadTokenDto;

/**
 * description:发布帖子界面
 */

public interface ReleaseVideoIView {

    void requestUploadTokenSuccess(UploadTokenDto response);

    void requestUploadTokenFailed(String message);

    void requestUploadKeySuccess(String key);

    void requestUploadKeyFailed();

    void requestUploadProgress(double percent);

    void requestPostSuccess();

    void requestPostFailed(String message);
}
