/*
 * Shows one tutor's profile, passed in the launch bundle under "LID", and lets the user play the
 * tutor's recorded introduction or go on to PreClassActivity. settitleBar reads the tutor,
 * onCreate fills the views from it, and the checkbox drives an AudioController whose callbacks
 * report errors and completion back to this activity. Pausing the activity stops playback, and
 * destroying it releases the controller.
 */
package com.syvotix.apps.activity.vip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syvotix.apps.activity.BaseActivityy;
import com.syvotix.apps.activity.PreClassActivity;
import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.bean.VipUserIndex;
import com.syvotix.apps.utils.AudioController;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.view.RoundImageView;
import com.syvotix.learnadulteninhand.R;

public class TeacherDetailActivity extends BaseActivityy implements AudioController.Progress {

    RoundImageView headd;
    TextView Teach, subjects, introduction, btn_course_cancel;
    CheckBox playInstruction;
    RatingBar course_ratingbar;
    VipUserIndex.RecommendTutorListBean mTeacherDetail;
    AudioController mAudioController;
    /**
     * Audio address to play; when empty, a tap shows the no-audio message, and publishPlayWrong
     * sets it to null after a playback error.
     */
    String TutorRecord;
    int[] head = {R.drawable.tutor_woman, R.drawable.tutor_man}; //0 woman  1man

    @Override
    protected void settitleBar() {
        super.settitleBar();
        // onCreate checks mTeacherDetail only after super.onCreate returns, so the views stay
        // blank unless this method has run by then.
        mTeacherDetail = mBundle.getParcelable("LID");
        title.setText(R.string.teacherdetail);
    }

    /**
     * Limits the loading toast to the first play request that has an audio address.
     */
    boolean first = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headd = (RoundImageView) findView(R.id.head);
        Teach = (TextView) findView(R.id.tv_course_name);
        course_ratingbar = (RatingBar) findView(R.id.course_ratingbar);
        subjects = (TextView) findView(R.id.subjects);
        introduction = (TextView) findView(R.id.introduction);
        if (mTeacherDetail != null) {
            TutorRecord = mTeacherDetail.TutorRecord;
            if (TextUtils.isEmpty(TutorRecord)) {
                // Debug builds substitute a fixed sample recording when the tutor has none, so
                // playback can still be tried.
                if (BaseApp.isDebug)
                    TutorRecord = "http://up.xzdown.com/s/2017-10-22/1508673324.mp3";
            }
            Teach.setText(mTeacherDetail.FullName);
            // The gender value comes from Sex when tscore is empty and from sex otherwise, and
            // modulo 2 picks the drawable from head; for example, 3 gives index 1, the man
            // picture.
            headd.setImageResource((int) (head[(TextUtils.isEmpty(mTeacherDetail.tscore) ? mTeacherDetail.Sex : mTeacherDetail.sex) % 2]));
            // An empty score leaves the rating unset; Float.valueOf throws on non-numeric text,
            // and that is not caught here.
            String score = TextUtils.isEmpty(mTeacherDetail.tscore) ? mTeacherDetail.Score : mTeacherDetail.tscore;
            if (!TextUtils.isEmpty(score))
                course_ratingbar.setRating(Float.valueOf(score));
            subjects.setText(mTeacherDetail.Subjects);
            introduction.setText(mTeacherDetail.Introdution);
        }
        // This activity is the Progress listener, so errors and completion arrive in
        // publishPlayWrong and publishPlayCompletion.
        mAudioController = new AudioController(this);
        initListeners(btn_course_cancel = (TextView) findView(R.id.btn_course_cancel),
                playInstruction = (CheckBox) findView(R.id.playInstruction));
    }

    @Override
    protected void onPause() {
        // Unchecking the box keeps it in step with the stopped audio, so the next tap starts
        // playback again; any exception here is ignored.
        try {
            mAudioController.pause();
            playInstruction.setChecked(false);
        } catch (Exception e) {
        }
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_course_cancel:
                // Forwards the same tutor under the same key to PreClassActivity.
                mBundle.putParcelable("LID", mTeacherDetail);
                toAWithBundle(PreClassActivity.class);
                break;
            case R.id.playInstruction:
                try {
                    // The checkbox has already toggled when onClick runs, so unchecked means the
                    // user asked to stop.
                    boolean isChecked = playInstruction.isChecked();
                    if (!isChecked) {
                        mAudioController.pause();
                        break;
                    }
                    if (!TextUtils.isEmpty(TutorRecord)) {
                        if (first) {
                            ToastUtil.showLongToast(getApplicationContext(), "加载中");
                            first = false;
                        }
                        mAudioController.play(TutorRecord);
                        if (first) first = false;
                    } else {
                        // With nothing to play, the box is unchecked again so it does not show a
                        // playing state.
                        playInstruction.setChecked(false);
                        showLongToast("该老师暂无介绍音频~");
                    }
                } catch (Exception e) {
                    // Any exception from play is handled as a playback error, which clears
                    // TutorRecord, so later taps show the no-audio message instead of retrying.
                    publishPlayWrong();
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teacherdetail;
    }

    @Override
    public void publishPlayWrong() {
        playInstruction.setChecked(false);
        TutorRecord = null;
        showLongToast("音频出错~");
    }

    @Override
    public void publishPlayCompletion() {
        playInstruction.setChecked(false);
    }

    @Override
    public void publishDuration(int duration) {
        //普通播放不需要获取时间
    }

    @Override
    public void onDestroy() {
        try {
            mAudioController.release();
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
