package com.pelroria.android.ynmf.util;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
