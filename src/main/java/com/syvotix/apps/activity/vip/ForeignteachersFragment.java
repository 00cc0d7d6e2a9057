/*
 * A VIP home screen that shows the user's current course package, up to five recommended tutors
 * and up to three upcoming lessons, with a dialog for switching packages. getPcks fetches the
 * package list; getOthers fetches the index for one package id and fills the order labels and both
 * RecyclerView lists. The committed package id lives in BaseApp.coid and the "coid" preference,
 * while p holds the pending choice in a package dialog and is only sent to getOthers when OK is
 * pressed and it differs. The flags setbannerssucceed, getItemCourseSucceed, preSucceed and
 * isLoading record request outcomes so onResume and onHiddenChanged can retry loads that did not
 * succeed.
 */
package com.syvotix.apps.activity.vip;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvotix.apps.activity.PreClassActivity;
import com.syvotix.apps.activity.WebViewActivity;
import com.syvotix.apps.activity.table.DateUtil;
import com.syvotix.apps.adapter.BaseAdapter;
import com.syvotix.apps.adapter.BaseAdapterForlist;
import com.syvotix.apps.adapter.ViewHolder;
import com.syvotix.apps.adapter.ViewHolderForlist;
import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.bean.VipUserIndex;
import com.syvotix.apps.fragment.Base_F;
import com.syvotix.apps.fragment.ItemCourse;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.DensityUtils;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.PopupWindowHelper;
import com.syvotix.apps.utils.U_SP;
import com.syvotix.apps.utils.retrofit.HttpUtil;
import com.syvotix.apps.view.RoundImageView;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ForeignteachersFragment extends Base_F {
    /**
     * These start true so nothing is retried before a first failure; setbannerssucceed turns false
     * when getOthers gets id 0 or its request fails, and getItemCourseSucceed turns false when the
     * package list request fails.
     */
    boolean gotTeachercommand=true,
            getItemCourseSucceed=true,
            setbannerssucceed=true;

    View tosuretobook,toMoreteachers, changePackage,toMorebookeds,noclass;
    TextView nickname,
            materialNamelearning,
            pckNamelearning,
            pckUsage,
            pckdeadline;
    ViewGroup containerpushteachersthree,containerbooksthree;
    RecyclerView recyclerViewnomorethanthreeteachers,
            recyclerViewnomorethanthreebookeds;
    /**
     * Both lists are handed to their adapters by reference, so they are cleared and refilled in
     * place; assigning a new list object here would leave the adapters drawing the old one.
     */
    List<VipUserIndex.RecommendTutorListBean> mTeacherCommands=new ArrayList<>();
    List<VipUserIndex.LessonsBean> mClassRecents=new ArrayList<>();
    BaseAdapter mAdapterForteachers,
            mAdapterForbookeds;
    RoundImageView head;
    private PopupWindowHelper popupWindowHelper;
    ListView listView;
    /*套餐*/
    int
            p=-1;

    /**
     * Filled by getPcks and shared by reference with the package-choice adapter; an empty list
     * makes the change-package button show a toast instead of the dialog.
     */
    List<ItemCourse> mPcks =new ArrayList<>();
    private BaseAdapterForlist mBaseAdapterForlist;
    // 更换套餐界面
    AlertDialog.Builder builder;
    /**
     * Only written, as a scratch value for top and bottom padding, inside the bottom-popup
     * adapter.
     */
    int paddingtopandbottomselected;
    private View popupview;
    /**
     * Formatted as yyyy-MM-dd once, when the layout id is requested, and matched against lesson
     * start strings to label lessons as today or tomorrow.
     */
    String today;
    String tomorrow;

    /* 选择套餐变色逻辑*/
    int colortoolschoosed,
            colortoolschoosedname,
            colortoolschoosednotname;
    float sizetoolchoosed,
            sizetoolschoosednot;

    /*用于测试*/
    private int testucuid;

    /**
     * Besides returning the layout, this sets up the shared dialog builder, the date strings, uid
     * and the colors and text sizes that the package-list adapters read when drawing rows.
     */
    @Override
    protected int getLayoutId() {
        builder =new AlertDialog.Builder(mActivity);
        today = DateUtil.getNextNday(0, "yyyy-MM-dd");
        tomorrow = DateUtil.getNextNday(1, "yyyy-MM-dd");
        /*获取uid*/
        uid= Constants.Extra.getWaiJiaoUId();
        colortoolschoosed=getResources().getColor(R.color.f1f1f1);
        colortoolschoosedname=getResources().getColor(R.color.f444444);
        colortoolschoosednotname=getResources().getColor(R.color.f999999);
        sizetoolchoosed=getResources().getDimension(R.dimen.x13);
        sizetoolschoosednot=getResources().getDimension(R.dimen.x11);
        return R.layout.fragment_foreignteachers;
    }
    int uid;
@Override
    protected void afterViewCreated(View view, Bundle savedInstanceState) {
    // Restores the last committed package id into both BaseApp.coid and the pending choice p, so
    // the package dialog highlights it; when it is 0 the index load below is skipped.
    BaseApp.coid=p= U_SP.getInt("coid");
        // Avatars are picked by sex % 2, so an even value shows tutor_woman and an odd value such
        // as 1 shows tutor_man.
        final int[] head=new int[]{R.drawable.tutor_woman,R.drawable.tutor_man};
        tosuretobook = f(R.id.tosuretobook);
        nickname= (TextView) f(R.id.nickname);
        nickname.setText(Constants.Extra.getName());
        this.head= (RoundImageView) f(R.id.headVip);
        materialNamelearning= (TextView) f(R.id.materialNamelearningg);
        noclass = f(R.id.noclass);
        pckNamelearning= (TextView) f(R.id.pckNamelearning);
        pckUsage= (TextView) f(R.id.pckUsage);
        pckdeadline= (TextView) f(R.id.pckdeadline);
        toMoreteachers = f(R.id.toMoreteachers);
        changePackage = f(R.id.changePackage);
        //学生排课
        toMorebookeds = f(R.id.toMorebookeds);
        recyclerViewnomorethanthreebookeds = (RecyclerView) f(R.id.recyclerViewnomorethanthreebooks);
        recyclerViewnomorethanthreebookeds.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerViewnomorethanthreebookeds.setHasFixedSize(true);
        recyclerViewnomorethanthreebookeds.setNestedScrollingEnabled(false);
        recyclerViewnomorethanthreebookeds.setAdapter(mAdapterForbookeds=new BaseAdapter<VipUserIndex.LessonsBean>(R.layout.item_threebooksandcommandteacher,mClassRecents,mActivity) {
            @Override
            protected void convert(ViewHolder holder, final VipUserIndex.LessonsBean item,int i) {
                holder.setVisibility(R.id.score, View.GONE);
                holder.setVisibility(R.id.classTool, View.VISIBLE);
                TextView toClass= ((TextView) holder.getView(R.id.toClass));
                toClass.setText("上课");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a lesson row passes the lesson id as a String under "Clid", plus
                        // the sex value, to ClassToolsActivity.
                        Intent intent=new Intent(mActivity,ClassToolsActivity.class);
                        intent.putExtra("Clid",String.valueOf(item.id));
                        intent.putExtra("sex",item.sex);
                        startActivity(intent);
                    }
                });
                // contains matches the date anywhere in start; substring(11) drops the
                // 10-character date and the following space, so a start of "<today> 19:30" is
                // shown as "今天 19:30 - " followed by the raw end string. Lessons on other days
                // show start unchanged.
                if (item.start.contains(today)) {
                    holder.setText( R.id.goodsubjectsortime,"上课时间：今天 "+item.start.substring(11,item.start.length())+" - "+item.end);
                } else if (item.start.contains(tomorrow)) {
                    holder.setText(R.id.goodsubjectsortime,"上课时间：明天 "+item.start.substring(11,item.start.length())+" - "+item.end);
                } else {
                    holder.setText( R.id.goodsubjectsortime,"上课时间:"+item.start +" - "+ item.end);
                }
                ((RoundImageView)holder.getView(R.id.head)).setImageResource(head[item.sex % 2]);
                // Each field is set inside its own try so a failure on one field, such as a null
                // value, does not stop the rest of the row from being filled.
                try {holder.setText(R.id.name, item.fullname);}catch (Exception e){}
                try {holder.setText(R.id.classTool,"上课工具："+ item.tools);}catch (Exception e){}
            }
        });

        //老师推荐comandteachers
        recyclerViewnomorethanthreeteachers = (RecyclerView) f(R.id.recyclerViewnomorethanthreeteachers);
        LinearLayoutManager man=new LinearLayoutManager(mActivity);
        recyclerViewnomorethanthreeteachers.setNestedScrollingEnabled(false);
        recyclerViewnomorethanthreeteachers.setLayoutManager(man);
        recyclerViewnomorethanthreeteachers.setHasFixedSize(true);
        recyclerViewnomorethanthreeteachers.setAdapter(mAdapterForteachers =new BaseAdapter<VipUserIndex.RecommendTutorListBean>(R.layout.item_threebooksandcommandteacher,mTeacherCommands,mActivity) {
            @Override
            protected void convert(ViewHolder holder, final VipUserIndex.RecommendTutorListBean item,int i) {
                String s = item.Subjects;
                // Subjects separated by "|" get spaces around each bar, so "a|b" becomes "a | b";
                // a null Subjects throws inside the try and the field is left as it was.
                try {holder.setText( R.id.goodsubjectsortime,"擅长科目："+s.replace("|", " | "));
                }catch (Exception e){}
                try {holder.setText( R.id.name,item.FullName);
                }catch (Exception e){}
                try {holder.setText( R.id.score ,item.Score+"分");
                }catch (Exception e){}
                ((RoundImageView)holder.getView(R.id.head)).setImageResource(head[item.Sex % 2]);
                // The button and the row click both pass the whole tutor parcelable under "LID":
                // the button opens PreClassActivity, the row opens TeacherDetailActivity.
                holder.getView(R.id.toClass).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle=new Bundle();
                        bundle.putParcelable("LID", item);
                        toAWithBundle(PreClassActivity.class,bundle);
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//查看老师详情 资料
                        Bundle bundle=new Bundle();
                        bundle.putParcelable("LID", item);
                        toAWithBundle(TeacherDetailActivity.class,bundle);
                    }
                });

            }
        });

        // The index is only requested when a package is already known; getPcks runs every time
        // and, on success with coid still 0, adopts the first package and loads the index itself.
        if (BaseApp.coid!=0)
        getOthers(BaseApp.coid);
        getPcks();
        containerpushteachersthree = (ViewGroup) f(R.id.containerpushteachersthree);
        containerbooksthree = (ViewGroup) f(R.id.containerbooksthree);

        // The views passed here are the ones whose ids clickk switches on.
        initListener(tosuretobook,
                f(R.id.toClassRecord),
                f(R.id.inputucuidtempfortest),
                changePackage,
                toMorebookeds,
                toMoreteachers,
                f(R.id.materialNamelearning));
    }
    @Override
    protected void clickk(View view){
        switch (view.getId()){
            case R.id.inputucuidtempfortest:
                // The test-ucuid entry only works when BaseApp.canTest() is true; when a test
                // ucuid is already set, the same tap clears it, and the assignment inside the
                // toast both resets it and prints 0.
                if (!BaseApp.canTest()){
                    return;
                }
                if (testucuid!=0){
                    ToastUtils.showLong(("弃用该临时ucuid："+(testucuid=0)));
                    return;
                }
                showToCreateUcuidfortstematerail();break;
            case R.id.changePackage:
                // With no packages loaded there is nothing to choose from, so a toast is shown
                // instead of the dialog.
                if(mPcks.isEmpty()){
                    showToast(R.string.nootherpck);
                    return;
                }
                showPopupWindow();
                break;
            case R.id.materialNamelearning:
                Intent intent=new Intent(mActivity, WebViewActivity.class);
                // The material page URL ends with the test ucuid when one is set, otherwise with
                // the real id; setting preSucceed makes the next onResume or onHiddenChanged
                // reload the index, refreshing the material name after the page closes.
                intent.putExtra("web_url",Constants.SYVOTIX_material+(testucuid==0?Constants.Extra.getWaiJiaoUId():testucuid));
                startActivity(intent);
                preSucceed=true;
                break;
            case R.id.toClassRecord:
                startActivity(new Intent(getActivity(),ClassRecordsActivityNew.class));
                break;
            case R.id.toMorebookeds:
                // These three entries need a committed package; while BaseApp.coid is 0 they only
                // show a hint to change package first.
                if (BaseApp.coid==0){
                    showToastlong("请先 更换套餐");return;}
                toAty(AllMyBookedsActivity.class);
                break;
            case R.id.toMoreteachers:
                if (BaseApp.coid==0){
                    showToastlong("请先 更换套餐");break;}
                Bundle bundle=new Bundle();
                bundle.putInt("写作大题",-11);
                toAWithBundle (AllteachersActivity.class,bundle);
                break;
            case R.id.tosuretobook:
                if (BaseApp.coid==0){
                    showToastlong("请先 更换套餐");break;}
                //跳转 排课界面
                toAty(AllteachersActivity.class);
                break;
        }
    }
    /*用于测试*/
    private void showToCreateUcuidfortstematerail() {
        // A test-only dialog with one text field; on OK the typed number becomes testucuid, which
        // the material link then uses in place of the real id.
        AlertDialog.Builder builderu=new AlertDialog.Builder(mActivity);
        final AppCompatEditText editText=new AppCompatEditText(mActivity);
        builderu.setView(editText);
        editText.setHint("临时ucuid");
        editText.requestFocus();
        builderu.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String tempucuid=editText.getText().toString().trim();
                // Empty input, or input that parses to 0, returns without changing testucuid.
                if (TextUtils.isEmpty(tempucuid)||Integer.parseInt(tempucuid)==0)return;
                ForeignteachersFragment.this.testucuid =Integer.parseInt(editText.getText().toString().trim());
                dialog.dismiss();
            }
        });
        builderu.show();
    }
    /**
     * The dialog view is inflated anew on each call, while the builder is shared and reused;
     * setView replaces the previous view, so each dialog gets fresh OK and Cancel buttons.
     */
    private void showPopupWindow() {
        popupview = LayoutInflater.from(mActivity).inflate(R.layout.poplayout_pck, null);
        builder.setView(popupview);
        listView= (ListView) popupview.findViewById(R.id.recyclerViewpop);
        listView.setDivider(null);
        // The adapter is built only once and then reused; because it is bound to mPcks, later
        // refills of that list show up the next time the dialog opens.
        if (mBaseAdapterForlist ==null) {
            mBaseAdapterForlist = new BaseAdapterForlist<ItemCourse>(mActivity, mPcks, R.layout.item_changetool_orpck) {
                @Override
                public void convert(final ViewHolderForlist holder, final ItemCourse item) {
                    TextView tv=(TextView) holder.getView(R.id.courseName);
                    tv.setText(item.CourseName);
                    // The row whose COID equals the pending choice p gets the dark name color and
                    // the highlighted check icon; all other rows get the light color and the plain
                    // icon.
                    if (p==item.COID) {
                        tv.setTextColor(colortoolschoosedname);
                        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.class_icon_chohl, 0);
                    }else {
                        tv.setTextColor(colortoolschoosednotname);
                        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.class_icon_cho, 0);}
                }
            };
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row only moves the pending choice and redraws; nothing is committed
                // until OK.
                p=mPcks.get(position).COID;
                mBaseAdapterForlist.notifyDataSetChanged();
            }
        });
        listView.setAdapter(mBaseAdapterForlist);
        final AlertDialog alertdialog=builder.create();
        alertdialog.setCanceledOnTouchOutside(false);
        popupview.findViewById(com.syvotix.common.R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK triggers a reload only when the choice differs from the committed id;
                // BaseApp.coid itself changes later, in getOthers' success handler, from the Order
                // COID in the response.
                if (BaseApp.coid!=p){
                    getOthers(p);}
                alertdialog.dismiss();
            }
        });
        popupview.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Cancel puts the pending choice back to the committed id, so the next dialog
                    // highlights the committed package again.
                    p=BaseApp.coid;
                    alertdialog.dismiss();
                }catch (Exception e){}
            }
        });
        try {
            // The window background is made transparent so only the inflated layout is visible; a
            // failure to show is logged rather than thrown.
            alertdialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            alertdialog.show();
        }catch (Exception e){ MyLogUtil.e(e);}
    }
    /*更换套餐 start*/
    public void showPcgsPopupWindow(){
        // A bottom-popup variant of the package chooser; it always assigns a new adapter to
        // mBaseAdapterForlist, so once it has run, showPopupWindow reuses this adapter with its
        // padding, size and background styling.
        popupview = LayoutInflater.from(mActivity).inflate(R.layout.pop_changetoolorpck, null);
        ListView listview=(ListView) popupview.findViewById(R.id.listtools);
        listview.setDivider(null);
        listview.setAdapter(mBaseAdapterForlist =new BaseAdapterForlist<ItemCourse>(mActivity, mPcks, R.layout.item_changetool_orpck) {

            @Override
            public void convert(final ViewHolderForlist holder, final ItemCourse item) {
                TextView tv=(TextView) holder.getView(R.id.courseName);
                tv.setText(item.CourseName);
                Boolean doneFrist=false;
                if (p==item.COID){
                    // The selected row gets 15dp top and bottom padding, the larger text size and
                    // the f1f1f1 background; other rows get 10dp, the smaller size and white.
                    tv.setPadding(0,paddingtopandbottomselected=DensityUtils.dip2px(mActivity,15),0,paddingtopandbottomselected);
                    tv.setTextSize(sizetoolchoosed);
                    tv.setTextColor(colortoolschoosedname);
                    holder.mConvertView.setBackgroundColor(colortoolschoosed);
                }else {
                    tv.setPadding(0,paddingtopandbottomselected= DensityUtils.dip2px(mActivity,10),0,paddingtopandbottomselected);
                    tv.setTextSize(sizetoolschoosednot);
                    tv.setTextColor(colortoolschoosednotname);
                    holder.mConvertView.setBackgroundColor(Color.WHITE);
                }
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                p=mPcks.get(position).COID;
                mBaseAdapterForlist.notifyDataSetChanged();
            }
        });
        popupview.findViewById(com.syvotix.common.R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApp.coid!=p){
                    getOthers(p);}
                popupWindowHelper.dismiss();
            }
        });
        popupview.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    p=BaseApp.coid;
                    popupWindowHelper.dismiss();
                }catch (Exception e){}
            }
        });
        ((TextView) popupview.findViewById(R.id.title_pop)).setText(R.string.chooseurpck);
        // The helper is assigned before the popup is shown, and the OK and Cancel listeners read
        // this field, so they dismiss this instance.
        popupWindowHelper=new PopupWindowHelper(popupview);
        // The activity window is dimmed while the popup is open; the dismiss listener below
        // restores full opacity.
        setBackgroundAlpha(0.5f);
        popupWindowHelper.showAtLocationMatchwidR(popupview,Gravity.BOTTOM,0,0);
        popupWindowHelper.setCancelable(false);
        popupWindowHelper.mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
    }
    /**
     * Sets the activity window's alpha and toggles FLAG_DIM_BEHIND: exactly 1 clears the flag, any
     * other value such as 0.5 adds it; setAttributes is needed because the changed params are not
     * applied until they are set back.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mActivity.getWindow().setAttributes(lp);
    }
    /*更换套餐end*/
    public static boolean preSucceed;
    private CallBackForRetrofitChild mCallbackForasynchttp;
    private boolean isLoading;
    private CallBackForRetrofitChild mCallbackForasynchttpPkgs;
    /**
     * Loads the index for package newp; id 0 just marks the load as unsuccessful and sends no
     * request.
     */
    private void getOthers(int newp){
        if (newp==0){
            setbannerssucceed=false;
            return;
        }
        isLoading=true;
        try {
            mProgressDialog.show();
        } catch (Exception e) {}
        HashMap map=new HashMap<>();
        map.put("COID",newp+"");
        // The single COID parameter is signed by URLUtils.addSign before posting to
        // GetVIPUserIndexNew.
        HashMap<String,String> map1= (HashMap) URLUtils.addSign(map);

        HttpUtil.postKYX("GetVIPUserIndexNew", map1,  mCallbackForasynchttp==null ? new CallBackForRetrofitChild<VipUserIndex>("ErrorCode","Body","Msg") {

            @Override
            public void onSucceed(final VipUserIndex result) {
                    super.onSucceed(result);
                // A successful response clears the reload request from the material page and marks
                // the index as loaded, so the resume and show hooks stop retrying.
                preSucceed=false;
                setbannerssucceed=true;
                /*套餐 课程包*/
                {
                    VipUserIndex.OrderBean order = result.Order;
                    // Only an order with a non-zero COID is taken as the committed package and
                    // saved to preferences; an empty CatName falls back to the default label
                    // "我的教材".
                    if (null != order && order.COID != 0) {
                        U_SP.saveOrUpdateInt("coid", (BaseApp.coid=order.COID));//用于区分不同套餐
                        pckNamelearning.setText(order.CName);
                        pckUsage.setText("已用:" + order.usedLessons + "  剩余:" + order.leaveLessons);
                        pckdeadline.setText(order.TimeExpired);
                        if (TextUtils.isEmpty(result.CatName)) {
                            materialNamelearning.setText("我的教材");
                        } else {
                            materialNamelearning.setText(result.CatName);
                        }
                    }
                }
                /*老师推荐*/
                if (!mTeacherCommands.isEmpty())mTeacherCommands.clear();
                // Keeps at most five tutors, so a list of 8 shows the first 5; a null list throws
                // inside the try and leaves the cleared list empty.
                try {mTeacherCommands.addAll(result.RecommendTutorList.size()>5?result.RecommendTutorList.subList(0,5):result.RecommendTutorList);
                }catch (Exception e){}
                /*学生排课*/
                if (!mClassRecents.isEmpty())mClassRecents.clear();
                try {
                    // Keeps at most three lessons in the same way: 5 lessons become the first 3.
                    mClassRecents.addAll(result.Lessons.size()>3?result.Lessons.subList(0,3):result.Lessons);
                }catch (Exception e){}
            }

            @Override
            public void onEnd(){
                // Runs after success or failure: clears isLoading, then refreshes the lists, the
                // empty-state view and the progress dialog.
                isLoading=false;
                //测试
                if (BaseApp.isDebug&&mClassRecents.isEmpty()){
                    // In debug builds with no lessons, the loop runs four times but adds only for
                    // i below 3, giving three placeholder lessons.
                    for (int i = 0; i < 4; i++) {
                        if (i<3)
                            mClassRecents.add(new VipUserIndex.LessonsBean(i,i+"start",i+"end dgdgfffffffffgdddddd dd",i,i+"tools",i+"name",i));
                    }
                }
                // The no-class view is shown only when the lesson list is empty.
                if (mClassRecents.isEmpty()){
                    noclass.setVisibility(View.VISIBLE);
                }else noclass.setVisibility(View.GONE);
                mAdapterForbookeds.notifyDataSetChanged();
                // An empty tutor list leaves the container's visibility unchanged; a non-empty one
                // makes it visible if it is not already shown.
                if (mTeacherCommands.isEmpty()) {
                    containerpushteachersthree.isShown();
                }else{
                    if (!containerpushteachersthree.isShown())
                        containerpushteachersthree.setVisibility(View.VISIBLE);}
                mAdapterForteachers.notifyDataSetChanged();
                try {
                    mProgressDialog.dismiss();
                } catch (Exception e) {}
            }
            @Override
            public void cantRequest(int... errCode) {
            }
            @Override
            public void onElseCode(int code, String msg) {
            }
            @Override
            public void onFailur(String... code) {
                // Failure marks the index as unloaded so onResume or onHiddenChanged will request
                // it again, and shows a network-error toast.
                super.onFailur();
                setbannerssucceed=false;
                showToast(R.string.neterrplz);
            }
        } : mCallbackForasynchttp);
    }

    /**
     * Requests the user's package list with only signature parameters; the callback is created on
     * the first call, kept in mCallbackForasynchttpPkgs and reused afterwards.
     */
    private void getPcks() {
        progressShow();
        HashMap<String, String> map = (HashMap) URLUtils.addSign(new HashMap<>());
        HttpUtil.postURLPrimarySchool("PrimarySchool_GetCourseOrderList" , map, mCallbackForasynchttpPkgs == null ? mCallbackForasynchttpPkgs = new CallBackForRetrofitChild<ItemCourse>(0) {
            @Override
            public void onSuccesss(final ArrayList<ItemCourse> result) {
                super.onSuccesss(result);
                if (!mPcks.isEmpty())
                    mPcks.clear();
                try {
                    // With no committed package yet, the first returned package is adopted, saved
                    // and its index loaded; an empty result makes get(0) throw, which is caught,
                    // so addAll is skipped, but the list is empty anyway.
                    if (BaseApp.coid==0){
                        U_SP.saveOrUpdateInt("coid", BaseApp.coid=result.get(0).COID);//用于区分不同套餐
                        getOthers(BaseApp.coid);
                    }
                    mPcks.addAll(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both a normal result and a null-data result count as success; only onFailur sets
                // the flag that makes the resume and show hooks call getPcks again.
                getItemCourseSucceed=true;
            }

            @Override
            protected void onNullData() {
                super.onNullData();
                getItemCourseSucceed=true;
            }

            @Override
            public void onFailur(String... code) {
                getItemCourseSucceed=false;
                showToast(R.string.neterrplz);
            }

            @Override
            public void onEnd() {
                progressDismiss();
            }

            @Override
            public void cantRequest(int... errCode) {
            }

            @Override
            public void onElseCode(int code, String msg) {
            }

        } : mCallbackForasynchttpPkgs);
    }

    @Override
    public void onResume() {
        sethead();
        try {
            // && binds tighter than ||, so this reads preSucceed || (!setbannerssucceed &&
            // !isLoading): a reload asked for by the material page runs even while a request is in
            // flight, but a retry after failure does not.
            if (preSucceed || !setbannerssucceed && !isLoading) getOthers(BaseApp.coid);
            if (!getItemCourseSucceed) {
                getPcks();
            }
        }catch(Exception e){}
        super.onResume();
    }
    /**
     * Loads the avatar: an empty picture value keeps the current image, a value containing "http"
     * is used as is, any other value is prefixed with a fixed image host, and an exception shows
     * the default round drawable.
     */
    private void sethead(){
        try {
            if (TextUtils.isEmpty(Constants.Extra.getPic())) return;
            if (Constants.Extra.getPic().contains("http")){
                ImageLoader.getInstance().displayImage( Constants.Extra.getPic(), head,null ,null);
            }else
                ImageLoader.getInstance().displayImage("https://img.example" + Constants.Extra.getPic(), head, null,null);
        } catch (Exception e) {
            head.setImageResource(R.drawable.head_round_bg);
            e.printStackTrace();
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the fragment becomes visible again it refreshes the avatar and reruns the same
        // retry checks as onResume.
        if (!hidden){
            /*更新头像*/sethead();
            try {
                /*如果未成功 重新获取*/
                if (preSucceed || !setbannerssucceed && !isLoading) getOthers(BaseApp.coid);
                if (!getItemCourseSucceed) {
                    getPcks();
                }
            }catch(Exception e){}
        }
        super.onHiddenChanged(hidden);
    }
    @Override
    protected int getStatusColor() {
        // The status bar color used for this screen.
        return  R.color.syvotix_1abc9c;
    }
}
