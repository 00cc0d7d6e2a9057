/*
 * Books a class with one tutor. initViews reads the tutor from the bundle and fills the header,
 * either from the parcel or from a teacher-info request. It also loads the class tools and shows
 * the course-table fragment. showPopupWindow takes a chosen time and lists the tools; picking one
 * opens a confirm dialog, which books through goOnPreclassnew. The steps share SelectTime,
 * classtoolschoosed, classtools, mClasstools and states, and any success sets the static
 * ForeignteachersFragment.preSucceed. A stored-password problem ends in toLogin, which clears the
 * stored ids and restarts at the login screen.
 */
package com.syvotix.apps.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvotix.apps.activity.vip.ForeignteachersFragment;
import com.syvotix.apps.adapter.BaseAdapterForlist;
import com.syvotix.apps.adapter.ViewHolderForlist;
import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.bean.BACK;
import com.syvotix.apps.bean.BACK2;
import com.syvotix.apps.bean.Classtool;
import com.syvotix.apps.bean.ItemPreClass;
import com.syvotix.apps.bean.VipUserIndex;
import com.syvotix.apps.fragment.CourseTableOrdered;
import com.syvotix.apps.utils.CallbackForasynchttp;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.HttpUtil;
import com.syvotix.apps.utils.JsonParser;
import com.syvotix.apps.utils.SPUtil;
import com.syvotix.apps.utils.U_SP;
import com.syvotix.apps.view.RoundImageView;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.common.util.ToastUtil;
import com.syvotix.learnadulteninhand.R;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class PreClassActivity extends BaseActivityy {
    /**
     * Set in initViews from Constants.Extra.getWaiJiaoUId; only the URL built in goOnPreclass
     * sends it.
     */
    public int UID;
    public int tuid;
    /**
     * ClassTools id of the picked tool. 0 means no tool chosen yet, and the confirm dialog refuses
     * to book in that case.
     */
    public int classtoolschoosed;
    public int p;
    FragmentManager fm;
    TextView marks;
    TextView score;
    TextView teacher;
    boolean showintroductionOr;
    /**
     * Time string passed to showPopupWindow. It is kept so the confirm dialog and the booking
     * callbacks can show or reuse it after the chooser closes.
     */
    String SelectTime;
    String classtools;
    /**
     * Filled in initViews as yyyy/MM/dd; for day N, today holds day N-1 and fifteen_days_after
     * holds day N+15.
     */
    String today;
    String fifteen_days_after;
    FrameLayout container;
    List<String> dates = new ArrayList<>();
    private ItemPreClass mItemPreClass;
    /**
     * Appended to by getClasstools and read directly by the chooser's adapter, so the chooser
     * shows whatever has arrived so far.
     */
    public List<Classtool> mClasstools = new ArrayList<>();
    private BaseAdapterForlist mBaseAdapterForlist;
    // selection state of the class tool list, keyed by item position
    private HashMap<String, Boolean> states = new HashMap<>();
    private ListView popView;
    public boolean canSubmitchooseclass;
    private CallBackForRetrofitChild book;
    /**
     * Fragment showFragment made visible last; it is hidden when another tag is shown.
     */
    Fragment curFragment;

    @Override
    protected void initViews() {
        // A missing "LID" parcel shows a toast and returns before tuid, fm or any view is set.
        VipUserIndex.RecommendTutorListBean recommendTutorListBean = mBundle.getParcelable("LID");
        if (recommendTutorListBean == null) {
            showLongToast(R.string.nodatanow);
            return;
        }
        tuid = recommendTutorListBean.TUID;
        // With no FullName the header is filled later by the teacher-info response; otherwise it
        // is built now from the parcel.
        if (TextUtils.isEmpty(recommendTutorListBean.FullName)) {
            getTeacherInfo();
        } else {
            // When tscore is empty the uppercase Sex and Score fields are used, otherwise sex and
            // tscore; for example, an empty tscore with Score "4.8" shows "4.8分".
            mItemPreClass = new ItemPreClass(recommendTutorListBean.TUID, recommendTutorListBean.FullName, TextUtils.isEmpty(recommendTutorListBean.tscore) ? recommendTutorListBean.Sex : recommendTutorListBean.sex, recommendTutorListBean.Subjects, TextUtils.isEmpty(recommendTutorListBean.tscore) ? recommendTutorListBean.Score : recommendTutorListBean.tscore, recommendTutorListBean.Introdution);
            setTeacherInfo();
        }
        UID = Constants.Extra.getWaiJiaoUId();
        // Runs after tuid is assigned because the request sends TUID.
        getClasstools();

        // fm must be set before showFragment, which looks fragments up through it.
        fm = getSupportFragmentManager();
        container = (FrameLayout) findView(com.syvotix.common.R.id.container);
        showFragment("15", CourseTableOrdered.class);

        DateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        Calendar calendar2 = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        today = format.format(calendar.getTime());
        calendar2.add(Calendar.DATE, 15);
        fifteen_days_after = format.format(calendar2.getTime());
    }

    /**
     * Response shape for the teacher-info request; onSucceed copies its fields into an
     * ItemPreClass.
     */
    private class ItemPreClassnew
    {
        public String TeacherName;
        public String Score;
        public int Sex;
        public String TeacherInc;
    }

    private void getTeacherInfo() {
        // tuid is appended straight into the query, so it must already be taken from the parcel.
        String url = "https://api.lessons.example/ECI/kouyuxiu/ies_base.ashx?AppKey=YOUR_APP_KEY&action=GetTeacherInfoByTuid&TUID=" + tuid;
        HttpUtil.get(url, new CallbackForasynchttp<ItemPreClassnew>() {

            // Empty data and request failure both leave the header views unfilled.
            @Override
            protected void onNullData() {

            }

            @Override
            protected void onSucceed(ItemPreClassnew t) {
                // The introduction is passed as an empty string, and Sex from the response later
                // picks the avatar icon.
                mItemPreClass = new ItemPreClass(tuid, t.TeacherName, t.Sex, t.TeacherInc, t.Score, "");
                setTeacherInfo();
            }

            @Override
            protected void onFailur() {

            }

        });

    }

    /**
     * Looks each view up only on the first call and caches it in its field, so later calls just
     * overwrite the text and image.
     */
    private void setTeacherInfo() {
        if (marks == null)
            marks = (TextView) findView(R.id.marks);

        if (score == null)
            score = (TextView) findView(R.id.score);

        if (teacher == null)
            teacher = (TextView) findView(R.id.teacher);

        // Requires non-null Subjects; "A|B" is shown as "A  |  B".
        marks.setText(mItemPreClass.Subjects.replace("|", "  |  "));
        score.setText(mItemPreClass.tscore + "分");
        RoundImageView imageView = (RoundImageView) findView(R.id.headforteacher);
        // sex indexes this array, so it must be 0 (woman icon) or 1 (man icon); any other value
        // throws ArrayIndexOutOfBoundsException.
        int[] icons = {R.drawable.tutor_woman, R.drawable.tutor_man};
        imageView.setImageResource(icons[mItemPreClass.sex]);
        teacher.setText(mItemPreClass.FullName);
    }

    private void showIntroduction(String content) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        AlertDialog alertDialog = dialog.setMessage(content).show();
    }

    /**
     * Signs a TUID-only map with URLUtils.addSign and posts it to the step-3 class-tool endpoint.
     * The returned tools are appended to mClasstools, and the progress dialog is closed in onEnd.
     */
    private void getClasstools() {
        progressShow();
        progressShow();

        HashMap<String, String> map = new HashMap<>();
        map.put("TUID", tuid + "");
        HashMap<String, String> params = (HashMap<String, String>) URLUtils.addSign(map);
        com.syvotix.apps.utils.retrofit.HttpUtil.postURLPrimarySchool("PrimarySchool_Step3_GetClassTools", params, new CallBackForRetrofitChild<Classtool>(0) {

            protected void onFailur() {
                showToast(R.string.neterrplz);
            }

            @Override
            public void onSuccesss(ArrayList<Classtool> classtools) {
                try {
                    // Any exception while appending is printed and otherwise ignored, so the list
                    // keeps what it held before.
                    mClasstools.addAll(classtools);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBeforeRequest() {

            }

            @Override
            public void cantRequest(int... tag) {

            }

            public void dismissProgress() {
                progressDismiss();
            }

            @Override
            public void onEnd() {
                dismissProgress();
            }
        });
    }

    @Override
    protected void settitleBar() {
        super.settitleBar();
        title.setText("预约课程");
    }


    /**
     * Finds a fragment by tag or creates one through its no-arg constructor. A new fragment is
     * added in the same transaction that hides the current one; an existing one just swaps
     * visibility. If creation fails, nothing changes and curFragment keeps its old value.
     */
    private void showFragment(String tag, Class<? extends Fragment> clazz) {
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            try {
                fragment = clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            if (curFragment == null) {
                fm.beginTransaction().add(R.id.containe, fragment, tag).commit();
            } else {
                fm.beginTransaction().hide(curFragment).add(R.id.containe, fragment, tag).commit();
            }
        } else {
            // Showing the already-current fragment would only produce an empty transaction, so it
            // returns here.
            if (fragment == curFragment)
                return;
            if (curFragment != null)
                fm.beginTransaction().hide(curFragment).show(fragment).commit();
            else
                fm.beginTransaction().show(fragment).commit();
        }
        // Recorded so the next call knows which fragment to hide.
        curFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        v.getId();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Sets result code 500 only when the static booking flag is true; otherwise no result is set.
     */
    private void toAlltechertoviphome() {
        if (ForeignteachersFragment.preSucceed){
            setResult(500);
        }
    }

    /**
     * Opens a dialog holding a ListView of mClasstools. Rows are highlighted from the states map,
     * and a tap stores the tool and moves on to the confirm dialog. The dialog is shown before the
     * adapter is attached; the adapter fills the list once attached.
     */
    public void showPopupWindow(String s) {
        SelectTime = s;
        popView = new ListView(this);
        popView.setDivider(null);

        AlertDialog.Builder dialog = new AlertDialog.Builder(this).setTitle("请选择上课工具").setView(popView);
        AlertDialog alertDialog = dialog.show();
        popView.setAdapter(mBaseAdapterForlist = new BaseAdapterForlist<Classtool>(this, mClasstools, R.layout.item_readpackage) {

            @Override
            public void convert(ViewHolderForlist holder, Classtool item) {
                holder.setText(R.id.courseName, item.ClassToolsName);

                // The states key is the item's list index as text. indexOf returns the first equal
                // element, so items that compare equal share one key.
                String p = String.valueOf(mClasstools.indexOf(item));

                Boolean state = false;
                state = states.get(p);
                // Only an explicit true gives the green row. A row never seen before is recorded
                // as false and drawn white.
                if (state != null && state) {
                    holder.mConvertView.setBackgroundColor(getResources().getColor(R.color.green_color));
                } else {
                    states.put(p, false);
                    holder.mConvertView.setBackgroundColor(Color.WHITE);
                }

            }
        });
        popView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        popView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every key is cleared before the tapped one is set, so at most one row stays
                // highlighted; for example, tapping position 2 leaves only "2" true.
                for (String p : states.keySet()) {
                    states.put(p, false);
                }
                states.put(String.valueOf(position), true);
                parent.setBackgroundColor(getResources().getColor(R.color.green_color));
                mBaseAdapterForlist.notifyDataSetChanged();

                // The position indexes mClasstools directly, because the adapter was built over
                // that same list.
                Classtool classtool = mClasstools.get(position);
                classtoolschoosed = classtool.ClassTools;
                classtools = classtool.ClassToolsName;

                showSureOr();
                // The chooser closes after the confirm dialog is built, so the two never need to
                // be open together for the choice to survive.
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Confirm dialog that the user cannot dismiss by tapping outside it. OK books only when a tool
     * id is set; otherwise it shows a toast and reopens the chooser with the same time. Cancel
     * does nothing.
     */
    private void showSureOr() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setCancelable(false);

        dialog.setTitle("确定预约此课程吗")
                .setMessage("上课时间：" + SelectTime + "\n上课工具：" + classtools)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (classtoolschoosed != 0) {

                            goOnPreclassnew(SelectTime);

                        } else {
                            showToast("请先选择上课工具");
                            showPopupWindow(SelectTime);
                        }

                    }
                }).setNegativeButton(com.lxj.xpopup.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    /**
     * Older path: verifyUserInfo checks the stored login, then calls goOnPreclass with the same
     * time.
     */
    private void preclass(String s) {
        verifyUserInfo(s);
    }

    private void goOnPreclass(final String s) {
        // The time goes raw into the query string, so only spaces are encoded; "a b" becomes
        // "a%20b", and other characters are sent unchanged.
        String newS = s.replace(" ", "%20");
        String url = "https://api.lessons.example/ECI/waijiao/course_base.ashx?AppKey=YOUR_APP_KEY&action=Step4_BookClass&UID=" + UID + "&COID=" + BaseApp.coid + "&TUID=" + tuid + "&SelectTime=" + newS + "&ClassTools=" + classtoolschoosed;

        HttpUtil.post(url, new CallbackForasynchttp<BACK>() {

            @Override
            protected void dismissProgress() {
                dismissprogress();
            }

            @Override
            protected void onNullData() {
                ForeignteachersFragment.preSucceed = false;
                showToast(R.string.nodatanow);
            }

            @Override
            protected void onSucceed(BACK back) {
                // preSucceed becomes true for any parsed response, even when the server's code is
                // not "success".
                ForeignteachersFragment.preSucceed = true;
                String msg = back.msg;
                // The code is checked first, then the message phrases in order; the first match
                // decides the reaction.
                if (TextUtils.equals(back.code, "success")) {
                    showContinueChooseOr();
                } else if (msg.contains("订单剩余课时不足")) {
                    showToast(msg + "建议先体验完已预约的课程呢~");
                    onFinish();
                } else if (msg.contains("时间点已被预订")) {
                    showToast(msg);
                } else if (msg.contains("请先填写")) {
                    showToast(msg + "建议暂时选择其他工具呢~");
                    showPopupWindow(SelectTime);
                } else {
                    showToast(msg);
                }

            }

            @Override
            protected void onFailur() {
                ForeignteachersFragment.preSucceed = false;
                showToast(R.string.neterrplz);
            }

        });
    }

    /**
     * Stops early when no course package is selected (coid 0) or no password is stored; the latter
     * also clears the session via toLogin. Otherwise it sends signed COID, TUID, SelectTime,
     * ClassTools and UVersion values to the step-4 booking endpoint.
     */
    private void goOnPreclassnew(String selecttime) {
        if (BaseApp.coid == 0) {
            showLongToast(getString(R.string.choosepckfirst));
            return;
        }
        String s = SPUtil.getSpUtil("user_info", Context.MODE_PRIVATE).getSPValue("u_pw", "");
        if (TextUtils.isEmpty(s) || TextUtils.equals(s, "")) {
            showLongToast(getString(R.string.errpwwhencourse));
            toLogin();
            return;
        }
        progressShow();
        HashMap<String, String> params = new HashMap<>();
        params.put("COID", String.valueOf(BaseApp.getCoid() + ""));
        params.put("TUID", String.valueOf(tuid + ""));
        params.put("SelectTime", selecttime);
        params.put("ClassTools", classtoolschoosed + "");
        params.put("UVersion", "Version");

        // addSign returns the parameter map with a signature added; the result is cast back to
        // HashMap for the request.
        HashMap<String, String> securityparam = (HashMap<String, String>) URLUtils.addSign(params);

        // the booking callback is created once and reused for later bookings
        if (book == null)
            book = new CallBackForRetrofitChild<BACK2>(0) {

                // Flag -7 with the password-error phrase opens the login dialog. The contains call
                // sits in a try so a null errmsg only prints a trace, and any non-empty errmsg is
                // then shown.
                protected void onElse(int flag, String errmsg) {
                    try {
                        if (flag == -7 && errmsg.contains("密码错误")) {
                            LoginLoseDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(errmsg))
                        showLongToast(errmsg);
                }

                @Override
                public void onElseCode(int code, String errmsg) {
                    onElse(code, errmsg);
                }

                @Override
                public void onEnd() {
                    dismissProgress();
                }

                @Override
                public void onSucceed(BACK2 object) {

                    String msg = object.getMsg();
                    // Both "success" and "Success" count as a booked class.
                    if (TextUtils.equals(object.getCode(), "success") || TextUtils.equals(object.getCode(), "Success")) {
                        ForeignteachersFragment.preSucceed = true;
                        showContinueChooseOr();
                    } else if (msg.contains("订单剩余课时不足")) {
                        showLongToast(msg + "建议先体验完已预约的课程呢~");
                        // Calling onEnd here closes the progress dialog as soon as the hours
                        // message is shown.
                        onEnd();
                    } else if (msg.contains("时间点已被预订")) {
                        showLongToast(msg);
                    } else if (msg.contains("请先填写")) {
                        showLongToast(msg + "建议暂时选择其他工具呢~");
                        showPopupWindow(SelectTime);
                    } else {
                        showLongToast(msg);
                    }
                }

                @Override
                public void onSucceedString(String string) {
                    super.onSucceedString(string);
                    ForeignteachersFragment.preSucceed = true;
                    ToastUtil.showToast("预约成功");
                }

                protected void onFailur() {
                    showToast(R.string.neterrplz);
                }

                @Override
                public void cantRequest(int... tag) {

                }

                public void dismissProgress(){
                    progressDismiss();
                }

            };

        com.syvotix.apps.utils.retrofit.HttpUtil.postURLPrimarySchool("PrimarySchool_Step4_BookClass", securityparam,book);


    }

    /**
     * Sends the stored u_email and u_pw to the VerifyUserLogin action. A parsed code of 0
     * continues to goOnPreclass with the original time; any other code closes the progress dialog
     * and opens the login dialog. Exceptions from showing the progress dialog are ignored.
     */
    private void verifyUserInfo(final String s) {
        try {
            mProgressDialog.show();
        } catch (Exception e) {
        }
        RequestParams params = new RequestParams();
        params.put("Action", "VerifyUserLogin");
        final SPUtil spUtil = SPUtil.getSpUtil("user_info", Context.MODE_PRIVATE);

        String u_email = spUtil.getSPValue("u_email", "");
        String u_pw = spUtil.getSPValue("u_pw", "");
        params.put("UserAccount", u_email);
        params.put("UserPwd", u_pw);
        params.put("UVersion", "Version");
        String url = "https://api.lessons.example/ECI/waijiao/course_base.ashx?AppKey=YOUR_APP_KEY";
        HttpUtil.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s1) {
                // The outer time parameter is s; the response body arrives as s1, so the booking
                // gets the caller's time and not the body.
                if (JsonParser.parseRegister(s1).code == 0) {
                    goOnPreclass(s);
                } else {
                    dismissprogress();
                    LoginLoseDialog();
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                dismissprogress();
                com.syvotix.apps.utils.ToastUtil.showToast(PreClassActivity.this, R.string.newwork_error);
            }
        });
    }

    /**
     * Exceptions from dismiss are swallowed, so calling it when no dialog is showing has no
     * effect.
     */
    private void dismissprogress() {
        try {
            mProgressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Both buttons close the dialog; "later" also shows a toast pointing back to the VIP home
     * page. Exceptions while building or showing the dialog are swallowed.
     */
    public void showContinueChooseOr() {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("恭喜选课成功")
                    .setMessage("还可以继续选其他的课程~")
                    .setNegativeButton("继续选", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setPositiveButton("稍后再选", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showToast("VIP首页更新了，可以返回去点击上课啦");
                }
            });
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * The user must choose a button to close this dialog; OK clears the session through toLogin,
     * and cancel leaves the screen open.
     */
    public void LoginLoseDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        AlertDialog.Builder builder = dialog.setMessage(R.string.errpwwhencourse);
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                toLogin();
            }
        });
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // 不执行任何操作
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Zeroes uid and Uc_Uid in user_info and coid through U_SP, and sets "open" true in
     * setting_info. It then starts LoginActivity and calls BaseApp.finishAllActivities.
     */
    private void toLogin() {
        SPUtil user_info = SPUtil.getSpUtil("user_info", Context.MODE_PRIVATE);
        user_info.putSPValue("uid", 0);
        U_SP.saveOrUpdateInt("coid", 0);
        user_info.putSPValue("Uc_Uid", 0);
        SPUtil.getSpUtil("setting_info",Context.MODE_PRIVATE).putSPValue("open",true);
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        BaseApp.finishAllActivities();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preclass1;
    }
}
