/*
 * Base for the app's fragments. onAttach stores the host activity and builds a progress dialog.
 * onCreateView inflates the subclass layout once and keeps it. onViewCreated then passes control
 * to afterViewCreated. Views registered through initListener send their clicks to clickk, and the
 * other helpers start activities and show toasts from the stored activity.
 */
package com.syvotix.apps.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.U_Dialog;

public abstract class Base_F extends Fragment implements View.OnClickListener {
    protected Activity mActivity;
    protected ProgressDialog mProgressDialog;
    private Toast toast;
    protected View rootView;

    /**
     * Called from onCreateView only while rootView is still null, so it runs once per fragment
     * instance.
     */
    protected abstract int getLayoutId();

    /**
     * 是否设置顶部padding
     */
    protected boolean isSetStatusPaddingTop() {
        return false;
    }

    protected int getStatusColor() {
        // 0 is not a valid color resource, so in the default case getColor throws and the catch in
        // onCreateView skips both the background and the top padding.
        return 0;
    }

    protected void progressShow() {
        try {
            // Failures are logged instead of thrown, for example when mProgressDialog is still
            // null before onAttach.
            mProgressDialog.show();
        } catch (Exception e) {
            MyLogUtil.e(e);
        }
    }

    protected void progressDismiss() {
        try {
            mProgressDialog.dismiss();
        } catch (Exception e) {
            MyLogUtil.e(e);
        }
    }

    /**
     * Searches only inside rootView, so it works only after onCreateView. The result is cast to
     * whatever view type the caller assigns it to.
     */
    protected <T extends View> T f(int resId) {
        return rootView.findViewById(resId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Errors during dismissal here are swallowed without logging.
            mProgressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because rootView is kept, a fragment whose view is recreated gets the same View object
        // back instead of a new inflation.
        if (rootView == null) rootView = inflater.inflate(getLayoutId(), container, false);
        try {
            // The padding is applied only when the color lookup succeeds, since both calls sit in
            // the same try block.
            rootView.setBackgroundColor(getResources().getColor(getStatusColor()));
            rootView.setPadding(0, Constants.STATUS_PADDINGTOP, 0, 0);
        } catch (Exception e) {
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterViewCreated(view, savedInstanceState);
    }

    protected abstract void afterViewCreated(View rootView, Bundle savedInstanceState);

    protected abstract void clickk(View v);

    protected void initListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must be an Activity or this cast throws. A new dialog is built on every
        // attach.
        mActivity = (Activity) context;
        mProgressDialog = U_Dialog.instant().initProgress(mActivity, false);
    }

    @Override
    public void onClick(View v) {
        clickk(v);
    }

    protected void toAty(Class<? extends Activity> c) {
        startActivity(new Intent(getActivity(), c));
    }

    protected void toAWithBundle(Class<? extends Activity> c, Bundle b) {
        Intent in = new Intent(mActivity, c);
        in.putExtra("bundle", b);
        startActivity(in);
    }

    protected void toAforresultWithBundle(Class<? extends Activity> c, Bundle b) {
        Intent in = new Intent(mActivity, c);
        in.putExtra("bundle", b);
        // The result for request code 1000 goes to the host activity's onActivityResult, because
        // the activity starts the launch rather than the fragment.
        mActivity.startActivityForResult(in, 1000);
    }

    protected void showToast(String msg) {
        // One Toast is reused, so a new message replaces the one on screen instead of queueing
        // behind it.
        if (toast == null) {
            toast = Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    protected void showToastlong(String msg) {
        // Long toasts are created fresh each time, so they can queue up.
        Toast.makeText(mActivity.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    protected void showToastlong(int resId) {
        Toast.makeText(mActivity, resId, Toast.LENGTH_LONG).show();
    }

    protected void showToast(int resId) {
        if (toast == null) {
            toast = Toast.makeText(mActivity, resId, Toast.LENGTH_SHORT);
        } else {
            toast.setText(resId);
        }
        toast.show();
    }

    /**
     * 跳转
     *
     * @param args 跳转时携带的参数，可以为null
     */
    protected void switchActivity(Class<?> obj, Bundle args) {
        Intent intent = new Intent(getActivity(), obj);
        if (args != null) {
            // The extras are copied into the intent's top level, while toAWithBundle nests its
            // bundle under the key "bundle".
            intent.putExtras(args);
        }
        startActivity(intent);
    }


}
