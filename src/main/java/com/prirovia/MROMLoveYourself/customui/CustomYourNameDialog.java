/*
 * Asks for a name in a dialog and, when OK is pressed, hands the typed text to the OnNameListener
 * registered through setListener.
 */
package com.prirovia.MROMLoveYourself.customui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prirovia.MROMLoveYourself.R;

public class CustomYourNameDialog extends Dialog {

    TextView userMessageTitleTV;
    OnNameListener mListener;
    EditText userNameET;
    TextView okBTN;

    public interface OnNameListener {
        public void getUserName(String name);
    }

    public CustomYourNameDialog(Context context) {
        super(context, R.style.LoveYourselfProgressDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_your_name);
        setCanceledOnTouchOutside(false);

        userMessageTitleTV = (TextView) findViewById(R.id.user_messageTitleTV);
        userNameET = (EditText) findViewById(R.id.user_name_ET);
        okBTN = (TextView) findViewById(R.id.ok_tv);

        // The dialog is cancelled first, and the listener then receives the raw EditText contents,
        // which may be empty. setListener must have been called before OK is pressed, since
        // mListener is used without a check.
        okBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomYourNameDialog.this.cancel();
                mListener.getUserName(userNameET.getText().toString());
            }
        });
    }

    /**
     * Valid only after show() has run onCreate and bound the title view.
     */
    public void setDialogTitle(String title){
       userMessageTitleTV.setText(title);
    }

    public void setListener(OnNameListener listener){
        mListener = listener;
    }
}
