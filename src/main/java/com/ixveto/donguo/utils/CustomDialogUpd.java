/*
 * Builds a dialog from the dialog_custom_upd layout with a title, a message and up to two buttons,
 * set through the Builder's chained setters and made by create. A button with no text is hidden. A
 * shown button passes the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE to its listener when
 * clicked, or dismisses the dialog if it has no listener.
 */
package com.ixveto.donguo.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixveto.donguo.R;

/**
 * Update dialog: a title, a message and two buttons, built with its Builder.
 */
public class CustomDialogUpd extends Dialog {

    public CustomDialogUpd(Context context) {
        super(context);
    }

    /**
     * Holds the settings until create; each create makes a new dialog from the current values.
     */
    public static class Builder {
        private Context context;
        /**
         * A null title or message shows as empty text.
         */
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

        public CustomDialogUpd create() {
            final CustomDialogUpd dialog = new CustomDialogUpd(context);
            // Must come before setContentView, since window features have to be requested before
            // content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Inflated with no parent; setContentView gives it the dialog's window.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom_upd, null);
            ((TextView) layout.findViewById(R.id.txt_dialog_title)).setText(title);
            ((TextView) layout.findViewById(R.id.txt_dialog_message)).setText(message);
            setButton((Button) layout.findViewById(R.id.btn_dialog_positive), positiveText, positiveListener,
                    dialog, DialogInterface.BUTTON_POSITIVE);
            setButton((Button) layout.findViewById(R.id.btn_dialog_negative), negativeText, negativeListener,
                    dialog, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            return dialog;
        }

        private void setButton(Button button, String text, final DialogInterface.OnClickListener listener,
                               final Dialog dialog, final int which) {
            // Only null hides the button; an empty string still shows an empty button.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the dialog, but it is not dismissed for it; the listener
                    // has to dismiss it if that is wanted.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
