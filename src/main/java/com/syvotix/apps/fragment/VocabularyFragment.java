/*
 * Shows the vocabulary notes of the teacher's evaluation in a single text view, reading them from
 * the Three object held by the host activity. Clicks are not handled.
 */
package com.syvotix.apps.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvotix.apps.activity.CommnentsForTeacherAcitvity;
import com.syvotix.apps.bean.Three;
import com.syvotix.learnadulteninhand.R;

/**
 * Vocabulary tab of the teacher's evaluation: the words the teacher noted for this lesson.
 */
@Deprecated
public class VocabularyFragment extends Base_F {

    TextView comments;
    Three mThree;
    String vocabularies;
    CommnentsForTeacherAcitvity mCommentActivity;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment;
    }

    @Override
    protected void afterViewCreated(View rootView,  Bundle savedInstanceState) {
        // The host must be CommnentsForTeacherAcitvity, or the cast throws.
        mCommentActivity = (CommnentsForTeacherAcitvity) mActivity;
        comments = f(R.id.comments);
        // Reads the host's mThree once, when the view is created; later changes to it are not
        // shown.
        mThree = mCommentActivity.mThree;
        if (mThree != null && mThree.vocabularies != null) {
            vocabularies = mThree.vocabularies.trim();
            // Notes that are only whitespace leave the layout's own text in place.
            if (!TextUtils.isEmpty(vocabularies)) {
                comments.setText(vocabularies);
            }
        }
    }

    @Override
    protected void clickk(View v) {

    }

}
