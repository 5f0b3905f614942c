/*
 * Shows a titled message using the dialog_user_confirmation layout, with a single OK control that
 * cancels the dialog; touches outside the dialog do not close it.
 */
package com.prirovia.MROMLoveYourself.customui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirovia.MROMLoveYourself.R;

public class CheckPaidUserDialog extends Dialog {

    TextView userMessageTitleTv;
    TextView userMessageTV;
    TextView okBTN;

    public CheckPaidUserDialog(Context context) {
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
                CheckPaidUserDialog.this.cancel();
            }
        });
    }

    /**
     * The text views are looked up in onCreate, which Dialog runs on the first show(). Both
     * setters must therefore be called after show(), or they dereference a null field.
     */
    public void setDialogTitle(String title) {
        userMessageTitleTv.setText(title);
    }

    public void setDialogMessage(String message) {
        userMessageTV.setText(message);
    }
}
