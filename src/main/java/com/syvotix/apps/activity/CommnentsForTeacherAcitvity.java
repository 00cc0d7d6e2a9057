/*
 * Shows a tutor's evaluation for one class record that arrives as the Parcelable "Top" inside the
 * intent's "bundle" extra. The header text is filled from that record, then a signed
 * "PrimarySchool_GetTutorEvaluate" request fetches the evaluation. On success the request sets the
 * avatar, keeps the result in mThree and opens the comment tab. Three tab views then switch among
 * comment, vocabulary and correction fragments, which stay cached in the fragment manager under
 * tags "0", "1" and "2" and are hidden or shown rather than replaced. A failed request shows a
 * toast and closes the activity.
 */
package com.syvotix.apps.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.syvotix.apps.bean.ItemClassRecord;
import com.syvotix.apps.bean.Three;
import com.syvotix.apps.fragment.CommentFragment;
import com.syvotix.apps.fragment.CorrectFragment;
import com.syvotix.apps.fragment.VocabularyFragment;
import com.syvotix.apps.utils.DialogUtil;
import com.syvotix.apps.utils.retrofit.HttpUtil;
import com.syvotix.apps.view.RoundImageView;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.learnadulteninhand.R;

import java.util.HashMap;

@Deprecated
public class CommnentsForTeacherAcitvity extends FragmentActivity implements View.OnClickListener {
    protected Bundle mBundle;
    FragmentManager fm;
    TextView classtime, teacherName;
    RoundImageView mRoundImageView;
    public Three mThree;
    ViewGroup container;
    protected TextView title;
    /**
     * Indexed by three.sex in the success callback, so sex must be 0 (tutor_woman) or 1
     * (tutor_man).
     */
    int[] head = {R.drawable.tutor_woman, R.drawable.tutor_man};
    TextView classcorrction;
    TextView commnet;
    TextView classwords;
    TextView description;
    TextView thanks;
    /**
     * The fragment now visible in R.id.containe; it is null until the first showFragment call, and
     * showFragment uses it to decide what to hide.
     */
    Fragment curFragment;
    ItemClassRecord mItemClassRecord;
    ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout supplies the title bar and a container; the layout from getLayoutId is
        // inflated into that container unless an override returns 0.
        setContentView(R.layout.activityy_base);
        container = findView(com.syvotix.common.R.id.container);
        if (getLayoutId() != 0) {
            container.addView(LayoutInflater.from(this).inflate(getLayoutId(), null, false));
        }
        // The back area gets this activity as its click listener, and onClick routes its id to
        // onBackPressed.
        initListeners(findViewById(R.id.r_relat_back));
        title = findView(R.id.title_activity_tv);
        settitleBar();
        // A missing extra is replaced by an empty Bundle so that mBundle itself is never null;
        // getData then reads "Top" from it.
        mBundle = getIntent().getBundleExtra("bundle");
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        initViews();
    }

    public <T extends View> T findView(int resId) {
        return (T) findViewById(resId);
    }

    protected void initViews() {
        fm = getSupportFragmentManager();
        teacherName = (TextView) findViewById(R.id.teachername);
        classtime = (TextView) findViewById(R.id.classtime);
        mRoundImageView = (RoundImageView) findViewById(R.id.headforteacher);
        // getData must run before the header text and getThree, because both read
        // mItemClassRecord.
        getData();
        teacherName.setText("导       师:" + mItemClassRecord.FullName);
        classtime.setText("上课时间:" + mItemClassRecord.ClassTime);
        getThree();
        classcorrction = (TextView) findViewById(R.id.classcorrction);
        commnet = (TextView) findViewById(R.id.comments);
        classwords = (TextView) findViewById(R.id.classwords);

        initListeners(classcorrction, commnet, classwords);

    }

    protected void initListeners(View... views) {
        for (View v : views) {
            v.setOnClickListener(this);
        }

    }

    protected void showToast(int str) {

        Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(String str) {
        Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
    }

    private void getThree() {
        // The progress dialog opened here is dismissed in onEnd.
        DialogUtil.showProgressDialog(this, true);
        HashMap<String, String> map = new HashMap<>();
        // The class record's CLID is the only parameter; URLUtils.addSign returns the signed map,
        // which is cast back to HashMap for the call.
        map.put("CLID", mItemClassRecord.CLID + "");
        HttpUtil.postURLPrimarySchool(
                "PrimarySchool_GetTutorEvaluate",
                (HashMap<String, String>) URLUtils.addSign(map),
                new CallBackForRetrofitChild<Three>(0) {
                    @Override
                    public void onEnd() {
                        DialogUtil.dismissProgressDialog();
                    }

                    @Override
                    public void onElseCode(int code, String msg) {
                        super.onElseCode(code, msg);
                    }

                    @Override
                    public void onSucceed(Three three) {
                        super.onSucceed(three);
                        mRoundImageView.setImageResource(head[three.sex]);
                        mThree = three;
                        // Success highlights the comment tab and shows CommentFragment under tag
                        // "0", the same as tapping the comments view.
                        changeBtnLook(commnet);
                        showFragment(String.valueOf(0), CommentFragment.class);
                        // The description view is looked up and given a listener only once, so a
                        // repeated success does not register it again.
                        if (description == null) {
                            description = (TextView) findViewById(R.id.description);
                            initListeners(description);
                        }
                    }

                    @Override
                    public void onNullData() {
                        super.onNullData();
                    }

                    @Override
                    public void cantRequest(int... states) {

                    }

                    @Override
                    public void onFailur(String... msg) {
                        // On a network failure the user sees a toast and the screen closes,
                        // because there is no evaluation to show.
                        showToast(R.string.neterrplz);
                        finish();
                    }
                });

    }

    private void getData() {
        mItemClassRecord = mBundle.getParcelable("Top");
    }

    protected void settitleBar() {
        title.setText("教师评语");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Instance state is intentionally not saved.
    }

    @Override
    public void onClick(View v) {
        // The back view's id matches no case below, so after onBackPressed the switch falls
        // through to default.
        if (v.getId() == R.id.r_relat_back) {
            onBackPressed();
        }
        switch (v.getId()) {
            // Tags "0", "1" and "2" identify the comment, vocabulary and correction fragments, so
            // each tab reuses its cached instance.
            case R.id.classcorrction:

                showFragment(String.valueOf(2), CorrectFragment.class);
                changeBtnLook(v);
                break;
            case R.id.comments:

                showFragment(String.valueOf(0), CommentFragment.class);
                changeBtnLook(v);

                break;
            case R.id.classwords:
                showFragment(String.valueOf(1), VocabularyFragment.class);
                changeBtnLook(v);
                break;
            // The tutor id is passed as "uid" and mThree as "LID" inside a "bundle" extra, the
            // same key that onCreate reads.
            case R.id.description:
                Bundle bundle = new Bundle();
                bundle.putInt("uid", mItemClassRecord.TUID);
                bundle.putParcelable("LID", mThree);
                toAWithBundle(ThanksAcitvity.class, bundle);
                break;
            default:
                break;
        }

    }

    /**
     * Every tab is reset to white before the tapped one gets the green background, so only one tab
     * is ever highlighted.
     */
    private void changeBtnLook(View v) {
        classcorrction.setBackgroundColor(Color.WHITE);
        commnet.setBackgroundColor(Color.WHITE);
        classwords.setBackgroundColor(Color.WHITE);
        v.setBackgroundResource(R.drawable.rectgreen);
    }

    /**
     * Example: with the comment tab current, tapping classwords finds no tag "1", creates
     * VocabularyFragment, hides the comment fragment and adds the new one. Tapping comments then
     * finds tag "0", hides the vocabulary fragment and shows it again. Tapping the current tab
     * returns early.
     */
    private void showFragment(String tag, Class<? extends Fragment> fragmentClass) {
        Fragment mFragment = fm.findFragmentByTag(tag);
        if (mFragment == null) {
            try {
                // newInstance needs a public no-argument constructor; if it throws, the stack
                // trace is printed.
                mFragment = fragmentClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();

            }
            if (curFragment == null) {

                // The first fragment has nothing to hide, so it is only added.
                fm.beginTransaction().add(R.id.containe, mFragment, tag).commit();

            } else {
                fm.beginTransaction().hide(curFragment).add(R.id.containe, mFragment, tag).commit();
            }


        } else if (curFragment == mFragment) {
            return;
        } else {
            if (curFragment != null) {
                fm.beginTransaction().hide(curFragment).show(mFragment).commit();
            } else {
                // A page restored after re-creation may still be shown: every page is hidden first.
                FragmentTransaction ft = fm.beginTransaction();
                for (Fragment other : fm.getFragments()) if (other.getId() == R.id.containe) ft.hide(other);
                ft.show(mFragment).commit();
            }

        }
        // This is recorded so the next call knows which fragment to hide.
        curFragment = mFragment;
    }

    /**
     * The bundle travels under the "bundle" extra key, which this activity also reads in onCreate.
     */
    protected void toAWithBundle(Class clazz, Bundle b) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("bundle", b);
        startActivity(intent);
    }

    protected void toA(Class clazz) {
        startActivity(new Intent(this, clazz));
    }

    protected int getLayoutId() {

        return R.layout.activity_commentsforteacher;
    }
}
