// Stand-in for LRecyclerView (com.github.jdsjlzx): written from the app's calls.
package com.github.jdsjlzx.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Footer row of a paged list: empty (no height) in Normal, otherwise a line of text for the state.
 */
public class LoadingFooter extends FrameLayout {

    /**
     * LRecyclerView's footer also has a NetWorkError state.
     */
    public enum State { Normal, TheEnd, Loading }

    private final TextView text;
    private State state;

    public LoadingFooter(Context context) {
        super(context);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setState(State.Normal);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        text.setText(state == State.Loading ? "正在加载..." : state == State.TheEnd ? "已经到底了" : "");
        text.setVisibility(state == State.Normal ? GONE : VISIBLE);
    }
}
