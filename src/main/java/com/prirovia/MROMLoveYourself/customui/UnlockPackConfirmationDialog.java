package com.prirovia.MROMLoveYourself.customui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirovia.MROMLoveYourself.R;

/**
 * Displays a confirmation with title and buy pack message description with two option.
 * The two options are yes (unlock) or no (cancel)
 */
public class UnlockPackConfirmationDialog extends Dialog {

    TextView buyPackTitleTv;
    TextView buyPackDescriptionTV;
    TextView yesTV;
    TextView noTV;

    OnUnlockPackListener mListener;

    public UnlockPackConfirmationDialog(Context context) {
        super(context, R.style.LoveYourselfProgressDialogStyle);
        // The context passed in must itself implement OnUnlockPackListener; any other context
        // throws ClassCastException here, at construction.
        this.mListener = (OnUnlockPackListener) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_unlock_pack);
        setCanceledOnTouchOutside(false);

        buyPackTitleTv = (TextView) findViewById(R.id.buy_pack_titleTV);
        buyPackDescriptionTV = (TextView) findViewById(R.id.buy_pack_descriptionTV);
        yesTV = (TextView) findViewById(R.id.yes_TV);
        noTV = (TextView) findViewById(R.id.no_TV);


        yesTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnlockPackConfirmationDialog.this.cancel();
                // Only Yes calls the listener, and always with true. No just cancels, so a decline
                // is never reported to the listener.
                mListener.onUnlockPackComplete(true);
            }
        });

        noTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnlockPackConfirmationDialog.this.cancel();
            }
        });
    }

    /**
     * The text views are bound in onCreate, so call these setters after the dialog is shown.
     */
    public void setDialogTitle (String title) {
        buyPackTitleTv.setText(title);
    }

    public void setDialogMessage(String message) {
        buyPackDescriptionTV.setText(message);
    }

    public interface OnUnlockPackListener {

        /**
         * Called when the user confirms unlocking the pack.
         *
         * @param isUnlockPack Boolean value. True when the user wants to unlock the pack.
         */
        public void onUnlockPackComplete (Boolean isUnlockPack);
    }
}
