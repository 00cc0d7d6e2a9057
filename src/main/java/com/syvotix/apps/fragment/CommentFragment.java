/*
 * Shows the description text from the host activity's mThree in a single TextView. The layout's
 * own text stays when mThree is null or the trimmed description is empty.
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
public class CommentFragment extends Base_F {

    TextView comments;
    Three mThree;
    CommnentsForTeacherAcitvity mCommentActivity;
    String description;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment;
    }

    @Override
    protected void afterViewCreated(View rootView,  Bundle savedInstanceState) {
        mCommentActivity = (CommnentsForTeacherAcitvity) mActivity;
        comments = f(R.id.comments);
        // Any exception, such as a null description, is swallowed, and the view then keeps its
        // layout text.
        try {
            mThree = mCommentActivity.mThree;
            if (mThree != null) {
                description = mThree.description.trim();
                if (! TextUtils.isEmpty(description)) {
                    comments.setText( description);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void clickk(View v) {

    }

}
