/*
 * Drives the personal-center screen, which is a hub of entries that open other activities, show
 * dialogs and send analytics events. onActivityCreated runs initViews, then initEvents, then init:
 * they find and wire the views, attach one shared click listener, and set up the translucent
 * action bar and pull-zoom scroll view. The daily sign-in state lives in isSigned. haveSigned
 * checks it from the server on resume and on hide or show, sign() posts a new sign-in, and both
 * repaint the same button, icon and background. Resuming also reloads the avatar and nickname. A
 * head-image result from ChangeActivity is uploaded as a multipart request.
 */
package com.syvotix.apps.fragment;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syvotix.apps.activity.ChangeActivity;
import com.syvotix.apps.activity.CollectActivity;
import com.syvotix.apps.activity.CouponsActivity;
import com.syvotix.apps.activity.HistoryActivity;
import com.syvotix.apps.activity.JobActivity;
import com.syvotix.apps.activity.LoginActivity;
import com.syvotix.apps.activity.MsgTabActivity;
import com.syvotix.apps.activity.MyAbeanActivity;
import com.syvotix.apps.activity.MyAwardActivity;
import com.syvotix.apps.activity.OrderActivity;
import com.syvotix.apps.activity.OtherAppActivity;
import com.syvotix.apps.activity.PriceMenuActivity;
import com.syvotix.apps.activity.SettingsActivity;
import com.syvotix.apps.activity.SignInActivity;
import com.syvotix.apps.activity.To_Complaint_Feedback_Activity;
import com.syvotix.apps.activity.WebActivity;
import com.syvotix.apps.activity.WebPhoneActivity;
import com.syvotix.apps.activity.WebViewActivity;
import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.bean.GetUserInfoBean;
import com.syvotix.apps.bean.PrimarySchool_V_3_2_UpdateUserInfo;
import com.syvotix.apps.bean.SignBean;
import com.syvotix.apps.http.HttpReques;
import com.syvotix.apps.utils.CallbackForasynchttp;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.DialogUtil;
import com.syvotix.apps.utils.HttpUtil;
import com.syvotix.apps.utils.ImageUtils;
import com.syvotix.apps.utils.JsonParser;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.OkUploadUtils;
import com.syvotix.apps.utils.SPUtil;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.utils.TranslucentScrollView;
import com.syvotix.apps.utils.U_SP;
import com.syvotix.apps.utils.retrofit.PostService;
import com.syvotix.apps.view.ItemFragmentICenter;
import com.syvotix.apps.view.RoundImageView;
import com.syvotix.apps.view.TranslucentActionBar;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 个人中心
 */
public class FragmentICenters extends BaseFragment implements TranslucentScrollView.TranslucentChangedListener, HttpReques.XHttpReques {
    /**
     * Log tag used by Log.e and MyLogUtil calls in this fragment.
     */
    private static final String TAG = "FragmentICenters_backup";
    public static boolean isSecondGetInfo;
    /**
     * Oval background behind the sign-in button. It turns green while unsigned and grey once
     * signed, and it also opens SignInActivity when tapped.
     */
    private View mSign_in_bg;
    /**
     * Animator for the sign-in reward icon, created fresh on each move() call.
     */
    private ValueAnimator valueAnimator;
    /**
     * Right edge of the btn_qiandao view, captured in move() and read by BezierEvaluator as the
     * animation's target x.
     */
    private int width;
    /**
     * Bottom edge of btn_qiandao, captured in move() and used by BezierEvaluator as the y of its
     * second control point.
     */
    private int height;
    /**
     * Small icon beside the sign-in text, switched between the white and grey sign drawables to
     * match isSigned.
     */
    private ImageView mImg_qiandao;
    private View zoomView;
    TranslucentScrollView translucentScrollView;
    TranslucentActionBar actionBar;
    RoundImageView headimg;
    /**
     * True once the server reports today's sign-in. sign() does nothing while it is set, and
     * onResume and onHiddenChanged query the server again only while it is false.
     */
    boolean isSigned;
    /**
     * Entry whose visibility follows Constants.openedActivityJinli through
     * showActivityJinliEntranceOr.
     */
    ItemFragmentICenter mMineItemStarpay;

    /**
     * Request code that onActivityResult checks for the head-image flow. Its default value is 0,
     * which matches the request code initEvents passes to startActivityForResult.
     */
    public static int REQUEST_CODE_HEADIMG;
    ImageView image;
    private TextView mUserName;
    /**
     * Universal Image Loader display options, filled in initViews and used when the avatar URL
     * comes from the user-info callback.
     */
    DisplayImageOptions options;
    private String mUserPic = "";

    /**
     * Releases the ButterKnife binding created in onCreateView, so it must pair with that bind
     * call.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

    }

    //退出账号
    private void exit() {
        // Confirmation dialog for logging out. Only the positive button changes state, and the
        // negative button just closes the dialog.
        new AlertDialog.Builder(mActivity).setMessage(R.string.setting_exit_login)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //记录设置是否打开
                        SPUtil.getSpUtil("setting_info", 0).putSPValue("open", true);

                        // Clears the stored account ids by writing 0 to uid and Uc_Uid in the
                        // user_info preferences. coid is kept through U_SP instead.
                        SPUtil spUtil = SPUtil.getSpUtil("user_info", 0);
                        //清空uid,coid,Uc_Uid,
                        spUtil.putSPValue("uid", 0);
                        U_SP.saveOrUpdateInt("coid", 0);
                        spUtil.putSPValue("Uc_Uid", 0);
                        // Opens the login screen before BaseApp.finishAllActivities is called, so
                        // that the user lands on login after the other activities are closed.
                        Intent intent = new Intent(mActivity, LoginActivity.class);
                        startActivity(intent);
                        BaseApp.finishAllActivities();
                    }
                }).setNegativeButton(com.lxj.xpopup.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    //调取客服电话
    private void makeCall() {
        // Asks for confirmation before dialing support. Both buttons report the choice under the
        // same click_ContactWe_Select event, with the key 呼叫Or取消 set to 呼叫 or 取消.
        new AlertDialog.Builder(mActivity).setMessage(R.string.syvotix_phone)
                .setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL only opens the dialer with the number filled in. Any
                        // exception, such as a device with no dialer app, is caught and ignored,
                        // so the tap then has no visible effect.
                        try {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("呼叫Or取消", "呼叫");
                            MobclickAgent.onEventValue(mActivity, "click_ContactWe_Select", map, -1);
                            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000")));
                        } catch (Exception e) {
                        }
                    }
                }).setNegativeButton(com.lxj.xpopup.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel sends the same analytics event with the value 取消, so both outcomes are
                // counted.
                HashMap<String, String> map = new HashMap<>();
                map.put("呼叫Or取消", "取消");
                MobclickAgent.onEventValue(mActivity, "click_ContactWe_Select", map, -1);
            }
        }).show();
    }

    /**
     * Single click handler shared by every entry view that initViews wires. It dispatches on the
     * view id, and an id with no matching case does nothing.
     */
    public View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Several cases require Constants.Extra.getWaiJiaoUId() to be greater than 0, which
            // the inline comments call a bound phone. At 0 or below, a dialog offering to bind is
            // shown instead of opening the screen.
            switch (v.getId()) {
                case R.id.my_conters_meg: { //消息
                    Intent intentMsg = new Intent(mActivity, MsgTabActivity.class);
                    startActivity(intentMsg);
                }
                break;
                case R.id.my_centre_rbt_course: { //签到
                    // Posts today's sign-in only if isSigned is still false. Otherwise the tap is
                    // ignored.
                    sign();
                }
                break;
                case R.id.my_abean://A币
                    MobclickAgent.onEventValue(mActivity, "click_MyABean", new HashMap<>(), -1);
                    if (Constants.Extra.getWaiJiaoUId() > 0) {
                        Intent intent = new Intent(mActivity.getApplicationContext(),
                                MyAbeanActivity.class);
                        startActivity(intent);
                    } else {
                        // The dialog receives regphoneInterface and loginListener as its two click
                        // handlers. regphoneInterface opens WebPhoneActivity, and loginListener
                        // returns to login and closes the other activities.
                        DialogUtil.showMesDialog(mActivity, null, "1、您还没有绑定手机号码，绑定后才能使用该功能特权哦。\r\n2、免费获得1对1外教体验课。", "现在绑定", new FragmentICenters.regphoneInterface(), new FragmentICenters.loginListener()).show();
                    }

                    MyLogUtil.e(" ucuid", ":" + Constants.Extra.getWaiJiaoUId());


                    break;
                case R.id.my_centre_rbt_package: //套餐订单
                    // The package-order screen is shown only to VIP users. Everyone else gets a
                    // long toast urging them to buy a package.
                    if (Constants.Extra.isVip()) {
                        Intent intent = new Intent(mActivity, OrderActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtil.showLongToast(mActivity, "您还不是我们VIP用户，购买套餐立即享受VIP特权");

                    }
                    break;
                case R.id.my_conters_coupons: //优惠券
                    Intent intent = new Intent(mActivity, CouponsActivity.class);
                    startActivity(intent);
                    break;

                case R.id.my_conters_jiaocai: //教材
                    Intent intent2 = new Intent(mActivity, WebViewActivity.class);
                    // Builds the page URL by appending the id to Constants.SYVOTIX_material. For
                    // example, an id of 123 gives SYVOTIX_material followed by "123", and an id of
                    // 0 appends "0".
                    intent2.putExtra("web_url", Constants.SYVOTIX_material + Constants.Extra.getWaiJiaoUId());
                    startActivity(intent2);
                    break;
                case R.id.my_conters_job:

                {
                    MobclickAgent.onEventValue(mActivity, "click_ShareGift", new HashMap<>(), -1);
                    Intent intent7 = new Intent(mActivity, JobActivity.class);
                    startActivity(intent7);
                }
                break;

                case R.id.ll_exit: //退出登录
                    exit();

                    break;
                case R.id.price_menu:


                    MobclickAgent.onEventValue(mActivity, "click_BuyCombo", new HashMap<>(), -1);

                    // Opening the price menu has the same bound-phone gate as my_abean. It sends
                    // the click_BuyCombo event first, so attempts are counted either way.
                    if (Constants.Extra.getWaiJiaoUId() > 0) {//已绑定手机
                        startActivity(new Intent(mActivity, PriceMenuActivity.class));
                    } else {
                        DialogUtil.showMesDialog(mActivity, null, "1、您还没有绑定手机号码，绑定后才能购买课程哦。\r\n2、免费获得1对1外教体验课。", "现在绑定", new FragmentICenters.regphoneInterface(), new FragmentICenters.loginListener()).show();
                    }
                    break;

                case R.id.sign_in_bg: //签到页
                    // Tapping the oval background opens the full sign-in page only for bound
                    // accounts. Tapping the inner sign-in row calls sign() directly instead.
                    if (Constants.Extra.getWaiJiaoUId() > 0) {//已绑定手机
                        startActivity(new Intent(mActivity, SignInActivity.class));
                    } else {
                        DialogUtil.showMesDialog(mActivity, null, "1、您还没有绑定手机号码，绑定后才能签到哦。\r\n2、免费获得1对1外教体验课。", "现在绑定", new FragmentICenters.regphoneInterface(), new FragmentICenters.loginListener()).show();
                    }
                    break;

                case R.id.my_live800_service://客服电话
                    MobclickAgent.onEventValue(mActivity, "click_ContactWe", new HashMap<>(), -1);
                    makeCall();// 客服电话

                    break;
                case R.id.my_history:  //历史记录
                    MobclickAgent.onEventValue(mActivity, "click_MySpoken", new HashMap<>(), -1);
                    startActivity(new Intent(mActivity, HistoryActivity.class));
                    break;
                case R.id.setting_line_question: {  //在线客服
                    MobclickAgent.onEventValue(mActivity, "click_OnlineService", new HashMap<>(), -1);
                    // Builds the support-session source from the host activity's simple class name
                    // and a page title. If the Unicorn service is unavailable, only a toast
                    // appears.
                    ConsultSource source = new ConsultSource(mActivity.getClass().getSimpleName(), "个人中心", "附带信息：null");
                    Log.e(TAG, "onClick: " + source);
                    if (!Unicorn.isServiceAvailable()) {
                        ToastUtil.showToast(mActivity, "1");
                    } else {
                        Unicorn.openServiceActivity(mActivity, "外教网智能客服", source);
                    }

                }
                break;
                case R.id.item_feedback: {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("点击", "投诉反馈");
                    MobclickAgent.onEventValue(mActivity, "click_FeedBack", map, -1);
                    startActivity(new Intent(mActivity, To_Complaint_Feedback_Activity.class));
                }
                break;
                case R.id.my_award:
                    startActivity(new Intent(mActivity, MyAwardActivity.class));
                    break;
                case R.id.date_guide:
                    MobclickAgent.onEventValue(mActivity, "click_DateCourse_Guide", new HashMap<>(), -1);
                    // Passes the guide page as the path and title extras to WebActivity through
                    // switchActivity.
                    Bundle bundle = new Bundle();
                    bundle.putString("path", "http://m.lessonhub.example/lps/IosHelp/index.htm");
                    bundle.putString("title", getString(R.string.date_guide));
                    switchActivity(WebActivity.class, bundle);
                    break;

                // The header background has no body of its own and falls through to the
                // edit-profile case, so both views open ChangeActivity.
                case R.id.conter_head_bg:
                case R.id.my_conters_change://修改资料
                    MobclickAgent.onEventValue(mActivity, "click_ModifyData", new HashMap<>(), -1);
                    Intent intent3 = new Intent(mActivity.getApplicationContext(), ChangeActivity.class);
                    startActivity(intent3);
                    break;
                case R.id.my_tuijian_practicing:
                    Intent intent4 = new Intent(mActivity, OtherAppActivity.class);
                    startActivity(intent4);
                    break;
                case R.id.my_conters_setting:
                    Intent intent5 = new Intent(mActivity, SettingsActivity.class);
                    startActivity(intent5);
                    break;
                case R.id.my_conters_collect:
                    Intent intent6 = new Intent(mActivity, CollectActivity.class);
                    startActivity(intent6);
                    break;

                case R.id.my_conters_practicing:
                    Intent intent10 = new Intent(mActivity.getApplicationContext(),
                            HistoryActivity.class);
                    startActivity(intent10);
                    break;
            }
        }
    };
    /**
     * Binding handle set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;


    public void onViewClicked() {
        if (BaseApp.canTest()){
            ToastUtils.showLong("入口测试");
        }
        String url = "https://ies.lessonhub.example/ips/activity/yy.htm";
        WebActivity.startSelf(url, "详情");
    }

    /**
     * 签到
     */
    private void sign() {
        if (!isSigned) { //没有签到
            // The user id is appended to the query string. The callback's named branches map the
            // server result onto isSigned and the button's look.
            HttpUtil.post("https://ies.lessonhub.example/ECI/kouyuxiu/ies_base.ashx?AppKey=YOUR_APP_KEY&action=ABeanSignIn&AppUID=" + Constants.Extra.getUId(), new CallbackForasynchttp() {

                @Override
                protected void onFailur() {
                    isSigned = false;
                }

                @Override
                protected void onMinusThree() {
                    ToastUtil.showToast(mActivity, "服务器异常~~~~");
                    isSigned = false;
                }

                // The inline comment marks this branch as success. It runs the reward animation
                // before setting the flag, then repaints the button grey to match the
                // already-signed branch.
                @Override
                protected void onNullData() {//签到成功
                    move();
                    isSigned = true;
                    ToastUtil.showToast(mActivity, "签到成功！");
                    ((TextView) getView().findViewById(R.id.btn_qiandao)).setText("已签到");
                    ((TextView) getView().findViewById(R.id.btn_qiandao)).setTextColor(getResources().getColor(R.color.black_444));
                    mImg_qiandao.setBackgroundResource(R.drawable.icon_gray_sign);
                    mSign_in_bg.setBackgroundResource(R.drawable.bg_gray_oval);
                }

                // Already signed today is treated like success for state, with isSigned set to
                // true and the UI shown as signed, but no animation runs.
                @Override
                protected void onMinusNine() {//已经签到
                    isSigned = true;
                    ToastUtil.showToast(mActivity, "今日已签到啦~");
                    ((TextView) getView().findViewById(R.id.btn_qiandao)).setText("已签到");
                    ((TextView) getView().findViewById(R.id.btn_qiandao)).setTextColor(getResources().getColor(R.color.black_444));
                    mImg_qiandao.setBackgroundResource(R.drawable.icon_gray_sign);
                    mSign_in_bg.setBackgroundResource(R.drawable.bg_gray_oval);
                }

                // Failure leaves isSigned false, so the next tap or resume can try again.
                @Override
                protected void onMinusTen() {//签到失败
                    isSigned = false;
                    ToastUtil.showToast(mActivity, "签到失败！");
                }

                // Returns null because this request reads no typed body. Only the outcome branch
                // matters.
                @Override
                protected Class getType() {
                    return null;
                }

                @Override
                protected void dismissProgress() {
                }
            });
        }
    }

    private void haveSigned() {//是否已经签到
        Map<String, String> params = new HashMap<>();
        params.put("appid", "YOUR_APP_ID");
        // Asks the IsABeanSignInToday endpoint whether today's sign-in exists, sending a signed
        // empty parameter map. Responses come back either as a decoded SignBean or as an error
        // code.
        com.syvotix.apps.utils.retrofit.HttpUtil.postKYX("IsABeanSignInToday", (HashMap<String, String>) URLUtils.addSign(new HashMap<String, String>()), new CallBackForRetrofitChild<SignBean>("ErrorCode", "Body", "Msg") {
            @Override
            protected void onNullData() {

            }

            @Override
            protected void onSucceed(SignBean dataBean) {
                super.onSucceed(dataBean);
                // Status 0 means not yet signed and gives the green button with the white icon.
                // Any other Status value gives the grey signed state.
                if (dataBean.Status == 0) {//未签到
                    isSigned = false;
                    ((TextView) getView().findViewById(R.id.btn_qiandao)).setText("签到领奖");
                    ((TextView) getView().findViewById(R.id.btn_qiandao)).setTextColor(Color.WHITE);
                    mSign_in_bg.setBackgroundResource(R.drawable.bg_green_oval);
                    mImg_qiandao.setVisibility(View.VISIBLE);
                    mImg_qiandao.setBackgroundResource(R.drawable.icon_white_sign);
                } else {
                    isSigned = true;
                    ((TextView) getView().findViewById(R.id.btn_qiandao)).setText("已签到");
                    mSign_in_bg.setBackgroundResource(R.drawable.bg_gray_oval);
                    ((TextView) getView().findViewById(R.id.btn_qiandao)).setTextColor(getResources().getColor(R.color.black_444));
                    mImg_qiandao.setVisibility(View.VISIBLE);
                    mImg_qiandao.setBackgroundResource(R.drawable.icon_gray_sign);
                }
            }

            @Override
            protected void onElseCode(int code, String msg) {
                // Code -3 only clears the flag and leaves the UI as it was. Code -10 paints the
                // unsigned look, code -9 paints the signed look, and any other code changes
                // nothing.
                if (code == -3) {//异常
                    isSigned = false;
                } else if (code == -10) {//未签到
                    isSigned = false;
                    ((TextView) getView().findViewById(R.id.btn_qiandao)).setText("签到领奖");
                    ((TextView) getView().findViewById(R.id.btn_qiandao)).setTextColor(Color.WHITE);
                    mSign_in_bg.setBackgroundResource(R.drawable.bg_green_oval);
                    mImg_qiandao.setVisibility(View.VISIBLE);
                    mImg_qiandao.setBackgroundResource(R.drawable.icon_white_sign);
                } else if (code == -9) {//已签到
                    isSigned = true;
                    ((TextView) getView().findViewById(R.id.btn_qiandao)).setText("已签到");
                    mSign_in_bg.setBackgroundResource(R.drawable.bg_gray_oval);
                    ((TextView) getView().findViewById(R.id.btn_qiandao)).setTextColor(getResources().getColor(R.color.black_444));
                    mImg_qiandao.setVisibility(View.VISIBLE);
                    mImg_qiandao.setBackgroundResource(R.drawable.icon_gray_sign);
                }
            }

            @Override
            public void onFailur(String... strings) {
                // A network failure clears the flag so that the next resume asks again.
                isSigned = false;
            }

            @Override
            public void cantRequest(int... ints) {
            }

            @Override
            public void onEnd() {
            }
        });
    }

    private void userJob() {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.item_code_dialog_layout, null);
        EditText nickName = (EditText) layout.findViewById(R.id.user_input_nickname);
        EditText phoneCode = (EditText) layout.findViewById(R.id.user_input_phone);
        phoneCode = (EditText) layout.findViewById(R.id.user_input_code);
        Button mButton = (Button) layout.findViewById(R.id.user_btn_code);

    }


    /**
     * Inflates the layout and binds ButterKnife, keeping the Unbinder for onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_centers, container, false);
        unbinder = ButterKnife.bind(this, layout);
        return layout;
    }


    /**
     * The order matters: initViews assigns headimg and the other fields, initEvents attaches a
     * listener to headimg, and init sets up the action bar and scroll view.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The top title text is set only on a fresh creation, not when restoring from saved state.
        if (savedInstanceState == null) {
            ((TextView) getView().findViewById(R.id.tvTop)).setText("用户中心");
        }
        initViews();
        initEvents();
        init();
    }
    /**
     * Shared callback for the user-info request, reused each time initUserInfo() runs from
     * onResume.
     */
    private CallBackForRetrofitChild callbackForUserInfo = new CallBackForRetrofitChild<GetUserInfoBean>("ErrorCode","Body","Msg") {

        @Override
        protected void onSucceed(GetUserInfoBean dataBean) {
                // A null bean leaves the avatar and nickname unchanged.
                if (dataBean!=null){
                    LogUtils.e("FragmentICenters_backup", dataBean.toString());
                    try {
                        // Caches the avatar path in Constants.Extra. An exception from that call
                        // is logged and does not stop the image from loading.
                        Constants.Extra.setPic(dataBean.getFacePic());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // An absolute URL starting with http loads as is. Any other value is
                        // treated as a server-relative path, so "/img/a.jpg" becomes the site host
                        // followed by "/img/a.jpg".
                        if (!TextUtils.isEmpty(dataBean.getFacePic())&&dataBean.getFacePic().startsWith("http")) {
                            ImageLoader.getInstance().displayImage(dataBean.getFacePic(), headimg, options, null);
                        } else {
                            ImageLoader.getInstance().displayImage("https://ies.lessonhub.example" +dataBean.getFacePic(), headimg, options, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Concatenating with an empty string turns a null Nick into the text "null"
                    // instead of throwing.
                    mUserName.setText(""+dataBean.Nick);
                }
        }

        @Override
        protected void onNullData() {

        }

        @Override
        public void onEnd() {

        }

        @Override
        public void cantRequest(int... what) {

        }
    };
    /**
     * 初始化用户的id 头像
     */
    private void initUserInfo() {
        HashMap<String, String> map=new HashMap<>();
        // Requests the PrimarySchool_V_3_2_MyPersonalInformation action with a signed empty map.
        // The result arrives in callbackForUserInfo.
        com.syvotix.apps.utils.retrofit.HttpUtil.postURLPrimarySchool("PrimarySchool_V_3_2_MyPersonalInformation",  (HashMap<String, String>) URLUtils.addSign(map),callbackForUserInfo);
    }


    private void init() {

        // Sets the title "个人中心" and makes the action bar translucent. The status bar height is
        // passed so the bar can clear the system bar.
        actionBar = (TranslucentActionBar) getView().findViewById(R.id.actionbar);
        actionBar.setData("个人中心", 0, null, 0, null, null);
        actionBar.setNeedTranslucent();
        actionBar.setStatusBarHeight(getStatusBarHeight());

        //两个可以滑动的View
        translucentScrollView = (TranslucentScrollView) getView().findViewById(R.id.pullzoom_scrollview);
        // This fragment receives scroll updates through onTranslucentChanged, which shows or hides
        // the title.
        translucentScrollView.setTranslucentChangedListener(this);
        // The scroll view is given the action bar through setTransView.
        translucentScrollView.setTransView(actionBar);

        zoomView = getView().findViewById(R.id.contre_top);

        // The top area contre_top is handed to the scroll view as its pull-zoom view.
        translucentScrollView.setPullZoomView(zoomView);
    }


    /**
     * 获取Android状态栏高度
     */
    public int getStatusBarHeight() {
        // Reads the platform's status_bar_height dimension by name.
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        // getIdentifier returns 0 when the resource is missing. The height then stays 0, so the
        // action bar gets no extra offset.
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    @Override
    protected void initViews() {


        // The edit-profile entry is shown and wired only for an account whose WaiJiao id is
        // greater than 0, and the message entry only when getIsVip() returns exactly 2. Otherwise
        // both keep the visibility set by the layout and get no listener.
        if (Constants.Extra.getWaiJiaoUId() > 0) {
            getView().findViewById(R.id.my_conters_change).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.my_conters_change).setOnClickListener(onClick);

        }
        if (Constants.Extra.getIsVip() == 2) {
            getView().findViewById(R.id.my_conters_meg).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.my_conters_meg).setOnClickListener(onClick);

        }
        // Each id registered here also needs a case in onClick for a tap to do anything.
        getView().findViewById(R.id.my_conters_collect).setOnClickListener(onClick);
        getView().findViewById(R.id.my_conters_practicing).setOnClickListener(onClick);

        getView().findViewById(R.id.my_conters_room).setOnClickListener(onClick);
        getView().findViewById(R.id.my_conters_taocan).setOnClickListener(onClick);
        getView().findViewById(R.id.my_conters_setting).setOnClickListener(onClick);
        getView().findViewById(R.id.my_centre_rbt_course).setOnClickListener(onClick);
        getView().findViewById(R.id.my_centre_rbt_package).setOnClickListener(onClick);
        getView().findViewById(R.id.my_abean).setOnClickListener(onClick);
        getView().findViewById(R.id.my_centre_rbt_msg).setOnClickListener(onClick);
        getView().findViewById(R.id.my_tuijian_practicing).setOnClickListener(onClick);
        getView().findViewById(R.id.my_live800_service).setOnClickListener(onClick);
        getView().findViewById(R.id.my_conters_coupons).setOnClickListener(onClick);
        getView().findViewById(R.id.my_conters_jiaocai).setOnClickListener(onClick);
        getView().findViewById(R.id.my_conters_job).setOnClickListener(onClick);
        getView().findViewById(R.id.ll_exit).setOnClickListener(onClick);
        getView().findViewById(R.id.price_menu).setOnClickListener(onClick);
        getView().findViewById(R.id.my_history).setOnClickListener(onClick);
        getView().findViewById(R.id.date_guide).setOnClickListener(onClick);
        getView().findViewById(R.id.my_award).setOnClickListener(onClick);
        getView().findViewById(R.id.setting_line_question).setOnClickListener(onClick);
        getView().findViewById(R.id.item_feedback).setOnClickListener(onClick);
        mSign_in_bg = getView().findViewById(R.id.sign_in_bg);
        mSign_in_bg.setOnClickListener(onClick);

        headimg = (RoundImageView) getView().findViewById(R.id.contre_head);
        image = (ImageView) getView().findViewById(R.id.iv_qiandao);
        // Hides the reward icon's background at alpha 0. move() raises it to 255 when a sign-in
        // succeeds.
        image.getBackground().setAlpha(0);
        mUserName = (TextView) getView().findViewById(R.id.centre_name);
        // Options loaded once and reused whenever the user-info callback displays the avatar.
        options = ImageUtils.imageOptionsLoaderCharhs();
        mImg_qiandao = (ImageView) getView().findViewById(R.id.img_qiandao);
        if (TextUtils.isEmpty(Constants.Extra.getPic())) {

        }
    }

    @Override
    protected void initEvents() {
        // Tapping the avatar logs the head-image choice and opens ChangeActivity for a result with
        // request code 0, which onActivityResult matches against REQUEST_CODE_HEADIMG.
        headimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("修改资料_条目", "头像");
                MobclickAgent.onEventValue(mActivity, "click_ModifyData_List", map, -1);
                Intent intent = new Intent(mActivity, ChangeActivity.class);
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the MainScreen page to MobclickAgent. onResume makes the matching onPageEnd
        // call.
        MobclickAgent.onPageStart("MainScreen"); //统计页面
        MyLogUtil.e("onPause");
    }


    @Override
    public void onResume() {
        super.onResume();
        MyLogUtil.e("onResume");
        MobclickAgent.onPageEnd("MainScreen");
        // Asks the server again only while not signed, so a confirmed sign-in is not checked again
        // for the life of this fragment instance.
        if (!isSigned) { //没有签到
            haveSigned();
        }
        showActivityJinliEntranceOr();
        // Reloads the avatar and nickname on every resume.
        initUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hiding and showing. It repeats the sign-in check and the entrance toggle
        // from onResume, but does not reload user info.
        if (!isSigned) { //没有签到
            haveSigned();
        }
        showActivityJinliEntranceOr();
    }

    private void showActivityJinliEntranceOr() {
        // VISIBLE when the flag is set, GONE otherwise, so the hidden entry takes no layout space.
        if (Constants.openedActivityJinli) {
            mMineItemStarpay.setVisibility(View.VISIBLE);
        } else {
            mMineItemStarpay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result exits early for every request code, before anything is decoded or
        // uploaded.
        if (resultCode == Constants.RESULT_CODE_CANCEL) {
            return;
        }
        if(requestCode== REQUEST_CODE_HEADIMG) {//头像
            // Shows the cropped image from Constants.mCropOutPutFilePath right away, before the
            // upload finishes.
            Bitmap bitmap = BitmapFactory.decodeFile(Constants.mCropOutPutFilePath);
            headimg.setImageBitmap(bitmap);
            // Registers this fragment as the HttpReques listener, which delivers results to
            // onSuccess and onError.
            HttpReques.getInstance(mActivity.getApplication()).setXHttpRequesListener(this);
            HashMap<String,String> params=new HashMap<>();
            List<MultipartBody.Part> map=new ArrayList<>();
            final File myFile = new File(Constants.mCropOutPutFilePath);
            MyLogUtil.e(TAG, "postHttpRequestUserByFile: "+myFile.getAbsolutePath());
            // The picture part is added only if the cropped file exists. Otherwise the request
            // carries just the signed text fields.
            if (myFile.exists()) {
                params.put("UpFileName","UpFileName");
                MultipartBody.Part part = OkUploadUtils.getPicPart("UpFileName", myFile.getPath());
                map.add(part);

            }
            // Copies each signed parameter from URLUtils.addSign into the multipart list as a text
            // part, next to the picture.
            Map<String, String> uid = URLUtils.addSign(new HashMap<String, String>());
            Iterator it = uid.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                OkUploadUtils.addTextKeyValue(map, entry.getKey().toString(), entry.getValue().toString());
            }
            // Sends the parts through the PrimarySchool_V_3_2_UpdateUserInfo service call, with
            // request1 handling the call and the callback.
            com.syvotix.apps.utils.retrofit.HttpUtil.request1(new com.syvotix.apps.utils.retrofit.HttpUtil.GetCall<PrimarySchool_V_3_2_UpdateUserInfo>() {
                @Override
                public Call<PrimarySchool_V_3_2_UpdateUserInfo> getCall(PostService apiService) {
                    return apiService.PrimarySchool_V_3_2_UpdateUserInfo(map);
                }
            }, new Callback<PrimarySchool_V_3_2_UpdateUserInfo>() {
                @Override
                public void onResponse(Call<PrimarySchool_V_3_2_UpdateUserInfo> call,
                                       Response<PrimarySchool_V_3_2_UpdateUserInfo> response) {
                   // A body code of 0 means success and reloads the avatar from the local file.
                   // Any other code shows the server message, and a null body shows nothing.
                   if (response.body()!=null&&response.body().getCode()==0){
                       com.syvotix.common.util.ToastUtil.showToast("修改资料成功");

                       try {
                           ImageLoader.getInstance().displayImage(myFile.getAbsolutePath(), headimg, null, null);
                       } catch (Exception e) {
                           ToastUtil.showToast(mActivity, "头像获取失败，请检查网络设置");
                       }
                   }else if (response.body()!=null) {
                      com.syvotix.common.util.ToastUtil.showToast(response.body().getMsg());
                   }
                }

                @Override
                public void onFailure(Call<PrimarySchool_V_3_2_UpdateUserInfo> call, Throwable t) {
                    // A transport failure shows the generic network-error string.
                    com.syvotix.common.util.ToastUtil.showToast(R.string.net_error);
                }
            });

        }
    }

    @Override
    public void onTranslucentChanged(int scroll) {
        // The title appears only once the scroll passes 48. For example, 49 shows it and 48 or
        // less hides it.
        if (scroll > 48) {
            actionBar.tvTitle.setVisibility(View.VISIBLE);//显示标题
        } else {
            actionBar.tvTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Handler given to the bind-phone dialogs. It closes the dialog, opens LoginActivity and
     * closes the other activities, and ignores any exception.
     */
    class loginListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            try {
                switchActivity(LoginActivity.class, null);
                BaseApp.finishAllActivity();
            } catch (Exception e) {

            }
        }
    }

    /**
     * The "现在绑定" handler. It closes the dialog and opens WebPhoneActivity through switchActivity.
     */
    class regphoneInterface implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            switchActivity(WebPhoneActivity.class, null);
        }
    }

    /**
     * Plays the sign-in reward animation. It makes the icon opaque, records btn_qiandao's right
     * and bottom in width and height for BezierEvaluator, and then flies the icon along the
     * evaluator's curve.
     */
    private void move() {

        // 透明度
        image.getBackground().setAlpha(255);

        //X,Y轴坐标
        width = getView().findViewById(R.id.btn_qiandao).getRight();
        height = getView().findViewById(R.id.btn_qiandao).getBottom();

        // The start point is the icon's left edge and its top, since bottom minus height equals
        // top. The end point is x = width at y = 0.
        valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(), new PointF(image.getLeft(), image.getBottom() - image.getHeight()), new PointF(width, 0));
        // The animation runs once over 4000 ms. setRepeatCount(0) stops it from repeating.
        valueAnimator.setDuration(4000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();
                image.setX(pointF.x);
                image.setY(pointF.y);
                // Once y drops below 150, the alpha follows y, so the icon fades as it nears the
                // top. At y = 100 the alpha is 100 out of 255, and at y = 0 it is fully
                // transparent.
                if (Math.round(pointF.y) < 150) {
                    image.getBackground().setAlpha(Math.round(pointF.y));

                }

            }
        });
        valueAnimator.setTarget(image);
        valueAnimator.setRepeatCount(0);
        valueAnimator.start();


    }

    /**
     * 动画的核心，实现贝塞尔的计算
     * fraction 随着时间的变化，趋近于1
     * startValue 开始的点
     * endValue 终点
     */
    class BezierEvaluator implements TypeEvaluator<PointF> {
        /**
         * Called on each animation frame. fraction runs from 0 to 1, and t is its complement.
         */
        @Override
        public PointF evaluate(float fraction, PointF startValue, PointF endValue) {

            float t = 1 - fraction;

            PointF resultPoint = new PointF();

            PointF controlPoint1 = new PointF();

            //这就是终点重合焦点点
            controlPoint1.set(width, 0);

            PointF controlPoint2 = new PointF();
            controlPoint2.set(0, height);

            //使用贝塞尔曲线公式计算
            resultPoint.x = t * t * t * startValue.x
                    + 4 * fraction * t * t * startValue.x
                    + 2 * t * fraction * fraction * startValue.x
                    + fraction * fraction * fraction * startValue.x;

            // y is a cubic blend. The start y is weighted by t³ and t²·fraction, height by
            // 2·t·fraction², and the end y by fraction³. At fraction 0 this gives the start y, and
            // at fraction 1 it gives the end y of 0.
            resultPoint.y = t * t * t * startValue.y
                    + t * t * fraction * startValue.y
                    + 2 * t * fraction * fraction * controlPoint2.y
                    + fraction * fraction * fraction * endValue.y;

            // x, computed just above, is startValue.x times t³ + 4·fraction·t² + 2·t·fraction² +
            // fraction³, which equals 1 + fraction·t·(t − fraction). The weight is 1 at fractions
            // 0, 0.5 and 1, and about 1.094 at 0.25, so x stays close to its start.
            return resultPoint;

        }

    }



    /**
     * HttpReques result path for the avatar upload listener. It parses the JSON into a map and
     * reads the avatar from its data entry.
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        Log.e(TAG, "onSuccess: data"+result);
        Map<String, Object> map = JsonParser.jsonToMap(result);
       initUserInfo(map);
    }

    @Override
    public void onError(int requestCode) {
    }

    private void initUserInfo(Map<String, Object> map) {
        try {
            // Expects a nested data map that contains FacePic. A missing data entry or a wrong
            // type throws and lands in the catch below.
            Map<String, Object> userInfo = (Map<String, Object>) map.get("data");
             String facePic=(String)userInfo.get("FacePic");
            Constants.Extra.setPic(facePic);
            Log.e(TAG, "initUserInfo: "+facePic);
            // Only a non-empty data map triggers a reload. The path is always prefixed with the
            // site host here, unlike the http check in callbackForUserInfo.
            if (!userInfo.isEmpty()) {
                ImageLoader.getInstance().displayImage( "https://ies.lessonhub.example" + facePic, headimg, null, null);
            }
        } catch (Exception e) {
            // Any parsing or display exception is shown to the user as a toast saying the avatar
            // could not be loaded.
            ToastUtil.showToast(mActivity, "头像获取失败，请检查网络设置");
        }

    }
}
