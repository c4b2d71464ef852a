package com.pelroria.android.ynmf.presentation.presenter.home;

/**
 * Upload steps take a key and an upload token; requestPost publishes the post with its tags,
 * cover, type, uploaded keys and captions.
 */
public interface ReleaseVidePresenter {
    void requestUploadToken(String type);

    void requestUploadStringKey(String filePath, String key, String uploadToken);

    void requestUploadByteKey(byte[] data, String key, String uploadToken);

    void requestPost(String tags, String image_cover, String types, String keys, String content);
}
