/*
 * Wraps an Android Dialog that shows a text message with confirm and cancel buttons near the top
 * of the screen. The constructor builds and positions the dialog and wires both buttons. Confirm
 * passes the dialog to the registered callback and then dismisses it, while cancel only dismisses.
 * setDialogCallback must be called before the user can press confirm, because the confirm handler
 * calls the callback without a null check.
 */
package com.syvotix.apps.view.BCustomView;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.syvotix.learnadulteninhand.R;

public class ConfirmDialog {
    private Context mContext;
    private Dialog mDialog;
    private TextView mTextView;
    private View mConfirm;
    private View mCancel;
    private DialogCallback mDialogCallback;

    public ConfirmDialog(Context context) {
        mContext = context;
        mDialog = new Dialog(mContext, R.style.ConfirmDialogTheme);
        mDialog.setContentView(R.layout.b_dialog_jump);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.TOP);
        // With Gravity.TOP, lp.y is the offset in pixels from the top edge; getDimension returns
        // pixels as a float and the cast truncates them.
        lp.y = (int) context.getResources().getDimension(R.dimen.ConfirmDialogY); // 新位置Y坐标
        dialogWindow.setAttributes(lp);

        mConfirm = mDialog.findViewById(R.id.confirm);
        mCancel = mDialog.findViewById(R.id.cancel);
        mTextView = mDialog.findViewById(R.id.dialog_content);

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so it receives a dialog that is still showing.
                mDialogCallback.dialogConfirm(mDialog);
                dismiss();
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setDialogCallback(DialogCallback dialogCallback) {
        mDialogCallback = dialogCallback;
    }

    /**
     * The argument is the literal text shown, passed to setText as a CharSequence.
     */
    public void setContent(String resid) {
        mTextView.setText(resid);
    }

    public void show() {
        mDialog.show();
    }

    /**
     * hide only makes the window invisible so show can bring it back, while dismiss removes the
     * dialog.
     */
    public void hide() {
        mDialog.hide();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public interface DialogCallback {
        void dialogConfirm(Dialog dialog);
    }
}
