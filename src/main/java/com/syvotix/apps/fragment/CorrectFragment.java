/*
 * Uses the same layout and flow as the comment tab, but fills the TextView with the trimmed
 * sentences field of the activity's mThree.
 */
package com.syvotix.apps.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvotix.apps.activity.CommnentsForTeacherAcitvity;
import com.syvotix.apps.bean.Three;
import com.syvotix.learnadulteninhand.R;

@Deprecated
public class CorrectFragment extends Base_F {

    TextView comments;
    Three mThree;
    String sentences;
    CommnentsForTeacherAcitvity mCommentActivity;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment;
    }

    @Override
    protected void afterViewCreated(View rootView,  Bundle savedInstanceState) {
        mCommentActivity = (CommnentsForTeacherAcitvity) mActivity;

        comments = f(R.id.comments);
        mThree = mCommentActivity.mThree;
        if (mThree != null) {
            // sentences must be non-null whenever mThree is set, because trim is called here
            // without a guard or catch.
            sentences = mThree.sentences.trim();
            if (!TextUtils.isEmpty(sentences)) {
                comments.setText(sentences);
            }
        }

    }

    @Override
    protected void clickk(View v) {

    }

}
