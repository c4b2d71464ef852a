package com.pelroria.android.ynmf.presentation.view.bean;

import java.io.Serializable;

/**
 * A recommended user row, passed to the user detail screen as an extra.
 */
public class MasterRecommend implements Serializable {
}
