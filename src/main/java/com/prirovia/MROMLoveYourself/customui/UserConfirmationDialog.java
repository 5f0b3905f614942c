/*
 * Shows a titled message with an OK control that cancels the dialog, using the same layout and
 * view ids as the paid-user dialog. It adds hideOkButton for messages shown without an OK control.
 */
package com.prirovia.MROMLoveYourself.customui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirovia.MROMLoveYourself.R;

public class UserConfirmationDialog extends Dialog {

    TextView userMessageTitleTv;
    TextView userMessageTV;
    TextView okBTN;

    public UserConfirmationDialog(Context context) {
        super(context, R.style.LoveYourselfProgressDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_confirmation);
        setCanceledOnTouchOutside(false);

        userMessageTitleTv = (TextView) findViewById(R.id.user_messageTitleTV);
        userMessageTV = (TextView) findViewById(R.id.user_messageTV);
        okBTN = (TextView) findViewById(R.id.ok_tv);

        okBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserConfirmationDialog.this.cancel();
            }
        });
    }

    public void setDialogTitle(String title) {
        userMessageTitleTv.setText(title);
    }

    public void setDialogMessage(String message) {
        userMessageTV.setText(message);
    }

    /**
     * GONE removes the button from the layout rather than just hiding it. Like the text setters,
     * this needs onCreate to have run, which happens on the first show().
     */
    public void hideOkButton() {
        okBTN.setVisibility(View.GONE);
    }
}
