package com.pelroria.android.ynmf.presentation.view.arcmenu.view.indicator;

/**
 * Title bounds for this package's IPagerIndicator; the same as
 * {@link com.pelroria.android.ynmf.presentation.view.indicator.PositionData}.
 */
public class PositionData extends com.pelroria.android.ynmf.presentation.view.indicator.PositionData {
}
