/*
 * Builds a simple confirm dialog entirely in code, with nothing inflated from XML. Builder
 * collects texts and listeners, and create lays out a vertical stack of an optional title, the
 * message and a button row, with each button wired back to the dialog. Padding comes from the
 * density scale.
 */
package com.pelroria.android.ynmf.presentation.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirm dialog with an optional title, a message and up to two buttons (positive on the left,
 * negative on the right), built in code by {@link Builder}.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        // Called in the constructor because window features must be requested before content is
        // set, which create does afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Each setter returns the builder for chaining. Nothing is built until create, so setters
     * called after it do not affect that dialog.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            // 16 dp in pixels: at a density of 2.0 this is 32, and at 1.5 it is 24.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            // The bottom padding is half, so the button row sits closer to the edge.
            root.setPadding(pad, pad, pad, pad / 2);
            // Without a title, the message is the first row.
            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(18);
                titleView.setGravity(Gravity.CENTER);
                root.addView(titleView);
            }
            TextView messageView = new TextView(context);
            // A null message still adds the view, which shows as empty.
            messageView.setText(message);
            messageView.setTextSize(16);
            messageView.setGravity(Gravity.CENTER);
            messageView.setPadding(0, pad, 0, pad);
            root.addView(messageView);
            LinearLayout buttons = new LinearLayout(context);
            // Positive is added first, so it lands on the left; if only one button is set, it
            // fills the row.
            addButton(buttons, dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            addButton(buttons, dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            root.addView(buttons);
            dialog.setContentView(root);
            return dialog;
        }

        private void addButton(LinearLayout bar, final CustomDialog dialog, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            // A button is added only when its text is set; with neither set, the row stays empty.
            if (text == null) {
                return;
            }
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener, closing is left to that listener, so it must dismiss the
                    // dialog itself if needed; without one, the click only dismisses.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            // Zero width with weight 1 shares the row equally, so two buttons get half each.
            bar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
