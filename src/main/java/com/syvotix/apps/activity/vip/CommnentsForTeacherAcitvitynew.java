/*
 * Shows a tutor's evaluation of one lesson and links it to the thanks screen. initViews reads the
 * lesson passed under "Top", shows the teacher name and class time, and then getThree posts the
 * lesson's CLID to "PrimarySchool_GetTutorEvaluate". On success, the callback sets the avatar and
 * the sentence, vocabulary and comment texts, and keeps the result in mThree. The description view
 * is looked up and given a click listener only after a successful load, so onClick always has a
 * loaded mThree to pass to ThanksAcitvity.
 */
package com.syvotix.apps.activity.vip;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvotix.apps.activity.BaseActivityy;
import com.syvotix.apps.activity.ThanksAcitvity;
import com.syvotix.apps.bean.ItemClassRecord;
import com.syvotix.apps.bean.Three;
import com.syvotix.apps.utils.DialogUtil;
import com.syvotix.apps.utils.retrofit.HttpUtil;
import com.syvotix.apps.view.RoundImageView;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.learnadulteninhand.R;

import java.util.HashMap;

public class CommnentsForTeacherAcitvitynew extends BaseActivityy {
    public Three mThree;
    int head[] = {R.drawable.tutor_woman, R.drawable.tutor_man};
    TextView classcorrction, commnet, classwords, description, classtime;
    ItemClassRecord mItemClassRecord;
    TextView teacherName, thanks;
    RoundImageView mRoundImageView;
    ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        teacherName = (TextView) findViewById(R.id.teachername);
        classtime = (TextView) findViewById(R.id.classtime);
        mRoundImageView = (RoundImageView) findViewById(R.id.headforteacher);
        // Must run before the two setText calls below, which read mItemClassRecord; the bundle
        // must hold the record under "Top".
        getData();
        teacherName.setText("导       师:" + mItemClassRecord.FullName);
        classtime.setText("上课时间:" + mItemClassRecord.ClassTime);
        classcorrction = (TextView) findViewById(R.id.classcorrction);
        commnet = (TextView) findViewById(R.id.comments);
        classwords = (TextView) findViewById(R.id.classwords);
        initListeners(classcorrction, commnet, classwords);
        getThree();
    }

    private void getThree() {
        // A CLID of 0 sends no request, so the evaluation texts stay empty and the description
        // button is never wired.
        if (mItemClassRecord.CLID == 0) return;
        DialogUtil.showProgressDialog(this, true);
        HashMap<String, String> params = new HashMap<>();
        params.put("CLID", "" + mItemClassRecord.CLID);
        HashMap<String, String> p = (HashMap<String, String>) URLUtils.addSign(params);
        HttpUtil.postURLPrimarySchool("PrimarySchool_GetTutorEvaluate", p, new CallBackForRetrofitChild<Three>(0) {
            @Override
            public void onEnd() {
                DialogUtil.dismissProgressDialog();
            }

            @Override
            public void onElseCode(int errorCode, String detailResult) {
                super.onElseCode(errorCode, detailResult);
            }

            @Override
            public void onSucceed(Three three) {
                super.onSucceed(three);
                // Uses sex directly as the array index (0 for the woman avatar, 1 for the man
                // avatar), unlike the list screen's Sex % 2.
                mRoundImageView.setImageResource(head[three.sex]);
                mThree = three;
                // Each field has its own try block, so a null field leaves only that view empty.
                try {
                    classcorrction.setText(three.sentences.trim());
                } catch (Exception e) {
                }
                try {
                    classwords.setText(three.vocabularies.trim());
                } catch (Exception e) {
                }
                try {
                    commnet.setText(three.description.trim());
                } catch (Exception e) {
                }
                // The null check means the description view is looked up and given a listener only
                // once, even if success is delivered again.
                if (description == null) {
                    description = (TextView) findViewById(R.id.description);
                    initListeners(description);
                }
            }

            @Override
            protected void onNullData() {
                showToast(R.string.nodatanow);
            }

            @Override
            public void onFailur(String... errorMessage) {
                showToast(R.string.neterrplz);
                // A network failure closes the screen instead of leaving it half filled.
                finish();
            }

            @Override
            public void cantRequest(int... error) {

            }
        });
    }

    private void getData() {
        mItemClassRecord = mBundle.getParcelable("Top");
    }

    @Override
    protected void settitleBar() {
        super.settitleBar();
        title.setText("教师评语");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.description) {
            mBundle.putInt("uid", mItemClassRecord.TUID);// 教师id，从课节信息中获取
            // Passes the loaded evaluation under "LID", with the teacher id under "uid", for
            // ThanksAcitvity.
            mBundle.putParcelable("LID", mThree);
            toAWithBundle(ThanksAcitvity.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commentsforteachernew;
    }
}
