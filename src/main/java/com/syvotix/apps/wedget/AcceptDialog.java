/*
 * Wraps an Android Dialog into a centered, screen-wide confirm dialog with title, message, accept
 * and cancel views. The constructor sets the layout, sizes the window and wires both buttons.
 * Callers then chain setTitle, setMsg and the callbacks before calling show. Pressing either
 * button runs its optional callback with the dialog and then dismisses it.
 */
package com.syvotix.apps.wedget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.ScreenUtils;

public class AcceptDialog {

    private ViewHolder viewHolder;
    private Context mContext;
    private DialogCallback mDialogAcceptCallback;
    private DialogCallback mDialogCancelCallback;
    private Dialog mDialog;

    public AcceptDialog(Context context) {
        this.mContext = context;

        mDialog = new Dialog(mContext, R.style.ConfirmDialogTheme);

        mDialog.setContentView(R.layout.dialog_accept);

        Window dialogWindow = mDialog.getWindow();
        // Width is set to the full screen width in pixels so the themed dialog spans edge to edge.
        // The changed attributes only apply once they are written back with setAttributes.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = ScreenUtils.getScreenWidth();
        dialogWindow.setAttributes(lp);

        viewHolder = new ViewHolder(mDialog);

        // The callback runs before dismiss, so it can still read the dialog's views. With no
        // callback set, the press just closes the dialog.
        viewHolder.mTvAccept.setOnClickListener(v -> {
            if (mDialogAcceptCallback != null) {
                mDialogAcceptCallback.dialogAction(mDialog);
            }
            dismiss();
        });

        viewHolder.mTvCancel.setOnClickListener(v -> {
            if (mDialogCancelCallback != null) {
                mDialogCancelCallback.dialogAction(mDialog);
            }
            dismiss();
        });
    }

    public ViewHolder getViewHolder() {
        return viewHolder;
    }

    public AcceptDialog setAcceptCallback(DialogCallback cb) {
        mDialogAcceptCallback = cb;
        return this;
    }

    public AcceptDialog setCancelCallback(DialogCallback cb) {
        mDialogCancelCallback = cb;
        return this;
    }

    public AcceptDialog setTitle(CharSequence title) {
        viewHolder.mTvTitle.setText(title);
        return this;
    }

    public AcceptDialog setMsg(CharSequence msg) {
        viewHolder.mTvMsg.setText(msg);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public void hide() {
        mDialog.hide();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    /**
     * Receives the underlying Dialog, not this wrapper.
     */
    public interface DialogCallback {

        void dialogAction(Dialog dialog);
    }

    public static class ViewHolder {

        public TextView mTvTitle;
        public TextView mTvMsg;
        public View mTvAccept;
        public View mTvCancel;

        /**
         * Looks up the four views by id. The title and cancel ids come from the common module's R,
         * the message and accept ids from the app's R.
         */
        ViewHolder(Dialog dialogAccept) {
            mTvTitle = dialogAccept.findViewById(com.syvotix.common.R.id.tv_title);
            mTvMsg = dialogAccept.findViewById(R.id.tv_msg);
            mTvAccept = dialogAccept.findViewById(R.id.tv_accept);
            mTvCancel = dialogAccept.findViewById(com.syvotix.common.R.id.tv_cancel);
        }
    }
}
