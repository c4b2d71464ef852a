/*
 * Plain data holder: the fields are public and the getters only return them, so both read the same
 * values.
 */
package com.pelroria.android.ynmf.presentation.view.bean;

/**
 * A recommended user shown by name and avatar; imageUrl null means no avatar.
 */
public class Master {
    public String name;
    public String imageUrl;

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
