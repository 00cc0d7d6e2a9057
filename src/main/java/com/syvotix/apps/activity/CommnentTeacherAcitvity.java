/*
 * Rates the teacher of one finished lesson and sends the rating to the server. initViews works out
 * the lesson id and fills the name and time it can. A tap on submit checks the id and the stars,
 * sends both with the text, and closes the screen once the server accepts. The progress dialog
 * shown for the request is hidden in onEnd whatever the outcome.
 */
package com.syvotix.apps.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syvotix.apps.bean.ItemClassRecord;
import com.syvotix.apps.utils.DialogUtil;
import com.syvotix.apps.utils.retrofit.HttpUtil;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.learnadulteninhand.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 评价老师: the student rates the teacher of a finished lesson (1 to 5 stars and an optional
 * text). The lesson comes in the bundle under "Top" (an ItemClassRecord); CourseTableLy also
 * passes its id as the "Clid" extra. The screen closes once the rating is saved.
 */
public class CommnentTeacherAcitvity extends BaseActivityy {
    ItemClassRecord mItemClassRecord;
    /**
     * The lesson id sent to the server; it stays 0 when neither extra supplies one, and submit
     * then refuses to send.
     */
    int clid;
    RatingBar mRatingBar;
    EditText mContent;

    @Override
    protected void initViews() {
        // The full lesson record wins over the bare "Clid" extra when both are given.
        mItemClassRecord = mBundle.getParcelable("Top");
        if (mItemClassRecord != null) {
            clid = mItemClassRecord.CLID;
        } else if (!TextUtils.isEmpty(getIntent().getStringExtra("Clid"))) {
            // Integer.parseInt throws NumberFormatException if the extra is not a whole number.
            clid = Integer.parseInt(getIntent().getStringExtra("Clid"));
        }
        // The layout's own texts stay as they are when the record or its fields are missing.
        TextView teacherName = (TextView) findViewById(R.id.commnent_teacher_name);
        TextView classtime = (TextView) findViewById(R.id.commnent_teacher_time);
        // The course table passes only the lesson id, so name and time may be missing.
        if (mItemClassRecord != null && !TextUtils.isEmpty(mItemClassRecord.FullName)) {
            teacherName.setText(getString(R.string.commnent_teacher_name, mItemClassRecord.FullName));
        }
        if (mItemClassRecord != null && !TextUtils.isEmpty(mItemClassRecord.ClassTime)) {
            classtime.setText(getString(R.string.commnent_teacher_time, mItemClassRecord.ClassTime));
        }
        mRatingBar = (RatingBar) findViewById(R.id.commnent_teacher_rating);
        mContent = (EditText) findViewById(R.id.commnent_teacher_content);
        // Only the submit button is wired; onClick filters on its id.
        initListeners(findViewById(R.id.commnent_teacher_submit));
    }

    @Override
    protected void settitleBar() {
        super.settitleBar();
        title.setText(R.string.commnent_teacher_title);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.commnent_teacher_submit) {
            submit();
        }
    }

    private void submit() {
        // Checked before the stars so that a screen without a lesson never sends a request.
        if (clid == 0) {
            showToast(R.string.commnent_teacher_no_lesson);
            return;
        }
        // No star chosen reads as 0, so at least one star is required.
        if (mRatingBar.getRating() < 1) {
            showToast(R.string.commnent_teacher_no_score);
            return;
        }
        DialogUtil.showProgressDialog(this, true);
        HashMap<String, String> params = new HashMap<>();
        params.put("CLID", String.valueOf(clid));
        // The rating is truncated to whole stars: 3.5 is sent as 3, and 5.0 as 5.
        params.put("Score", String.valueOf((int) mRatingBar.getRating()));
        // Trimmed but optional; an empty comment is sent as an empty string.
        params.put("Content", mContent.getText().toString().trim());
        HttpUtil.postURLPrimarySchool("PrimarySchool_CommentTutor",
                (HashMap<String, String>) URLUtils.addSign(params),
                new CallBackForRetrofitChild<Object>(0) {
                    // Any answer with code 0 means saved, whatever its data.
                    @Override
                    public void onSucceed(Object obj) {
                        // Every success path ends the same way, so the form of the saved answer
                        // does not matter.
                        done();
                    }

                    @Override
                    protected void onSucceedString(String string) {
                        done();
                    }

                    @Override
                    protected void onSuccesss(ArrayList<Object> list) {
                        done();
                    }

                    @Override
                    protected void onNullData() {
                        done();
                    }

                    @Override
                    public void cantRequest(int... refuseCode) {
                    }

                    @Override
                    public void onEnd() {
                        // Runs for success and failure alike, so the dialog is always dismissed.
                        DialogUtil.dismissProgressDialog();
                    }
                });
    }

    private void done() {
        // A long toast, so the message is still visible after finish removes the screen.
        showLongToast(getString(R.string.commnent_teacher_done));
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commnent_teacher;
    }
}
