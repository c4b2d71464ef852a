package com.pelroria.android.ynmf.presentation.presenter.home;

/**
 * Upload steps take a key and an upload token; requestPost publishes the post with its category,
 * title, description, video and cover.
 */
public interface ReleaseVidePresenter {
    void requestUploadToken(String type);

    void requestUploadStringKey(String filePath, String key, String uploadToken);

    void requestUploadByteKey(byte[] data, String key, String uploadToken);

    void requestPost(String categoryId, String title, String description, String video, String cover);
}
