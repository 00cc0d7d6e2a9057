/*
 * Lists the user's coupons. Each onResume calls loadData, which shows the progress bar and sends a
 * GET through the HttpReques singleton with this activity as listener. onSuccess branches on the
 * JSON "code". A code of -5 or -4 shows a dialog whose CouponsInfo handler either closes the
 * screen or opens FreeListenActivity. A code of 0 fills couponList, couponListimg and validityDate
 * and installs SimpleAdapter, and any other code toasts the server message. onError hides the list
 * and shows a retry view whose button calls loadData again, while pull-to-refresh and load-more
 * only clear their indicators after two seconds.
 */
package com.syvotix.apps.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvotix.apps.biz.ProgressBy;
import com.syvotix.apps.cache.ACache;
import com.syvotix.apps.http.HttpReques;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.DensityUtils;
import com.syvotix.apps.utils.DialogUtil;
import com.syvotix.apps.utils.ImageUtils;
import com.syvotix.apps.utils.JsonUtil;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.view.CircularProgress;
import com.syvotix.apps.view.NullViewData;
import com.syvotix.apps.view.RefreshLayout;
import com.syvotix.apps.view.TitleBarView;
import com.syvotix.learnadulteninhand.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

/**
 * 我的优惠券页面
 */
@Deprecated
public class CouponsActivity extends BaseFramentActivity implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLayout.OnLoadListener, HttpReques.XHttpReques, ProgressBy {

    /**
     * Coupon amounts from the "RedPacker" array; null until the first response with code 0.
     */
    ArrayList<Integer> couponList = null;
    /**
     * Image URLs from "HBimg"; when this list is non-empty the adapter switches to image rows, and
     * the row count follows it.
     */
    ArrayList<String> couponListimg = null;
    TitleBarView view_title;
    CircularProgress mProgressBar;
    private RefreshLayout mRefreshLayout;
    private ListView mListView;
    /**
     * Holds a dialog only between creation and show(); it is reset to null right after.
     */
    private AlertDialog menuDialog = null;
    private String validityDate;
    private NullViewData viewError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.abc_history_activity);
        initView();
        initEvents();
    }

    void initView() {
        mProgressBar = (CircularProgress) findViewById(R.id.probar);

        view_title = (TitleBarView) findViewById(R.id.view_title_bar);
        view_title.setleftImgButtonOnClick(this);
        view_title.setTitle("我的优惠");
        viewError = (NullViewData) findViewById(R.id.view_null);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.swipe_container);
        mListView = (ListView) findViewById(R.id.list);

        // Attaches the footer that RefreshLayout shows while onLoad runs.
        mRefreshLayout.setFooterView(getApplicationContext(), mListView, R.layout.listview_footer);
        mRefreshLayout.setColorSchemeResources(R.color.google_blue, R.color.google_green,
                R.color.google_red, R.color.google_yellow);
        mRefreshLayout.setRefreshing(false);

    }

    private void initEvents() {
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);

        // The retry button on the error view repeats the same request.
        viewError.setBtnClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        view_title.setTitelRight("红包规则");
        view_title.setImgSetRightVisible();
        view_title.setBtnRightHeightTowidth();
        // The right title button shows the coupon rules text from R.string.coupon_info in a
        // dialog.
        view_title.setBtnRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtil
                        .showCourseDialog(CouponsActivity.this, "红包使用规则",
                                getResources().getString(R.string.coupon_info)).show();
            }
        });
        // Every row opens PriceMenuActivity; the position is not used.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), PriceMenuActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pulling to refresh fetches nothing; the spinner just stops after 2000 ms. New data
        // arrives only through onResume or the retry button.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(false);
            }
        }, 2000);

    }

    @Override
    public void onLoad() {

        // There is no paging: after 2000 ms a toast reports the end of the list and the loading
        // flag is cleared.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showLongToast(getApplicationContext(), "到底啦。。");

                mRefreshLayout.setLoading(false);
            }
        }, 2000);

    }

    @Override
    public void onSuccess(String data, int code) {
        MyLogUtil.e(data);
        try {
            // The loader and the error view are hidden and the list is shown before parsing, so
            // the list becomes visible for every response code.
            hideLoading();
            viewError.setVisibiByGone(View.GONE, null);
            mRefreshLayout.setVisibility(View.VISIBLE);
            Map<?, ?> map = JsonUtil.jsonToMap(data);
            // JSON numbers come back as Double and are truncated to int, e.g. -4.0 becomes -4. A
            // missing "code" throws and ends in the exception toast below.
            int content = (int) ((Double) map.get("code")).doubleValue();

            // Code -5: the server message is shown with a confirm button whose CouponsInfo(0)
            // finishes the activity.
            if (content == -5) {
                menuDialog = DialogUtil.showMesDialog(CouponsActivity.this, (String) map.get("msg"),
                        "确认", new CouponsInfo(0));
                menuDialog.show();
                menuDialog = null;

            } else if (content == -4) {

                // Code -4: the button of CouponsInfo(1) opens FreeListenActivity.
                menuDialog = DialogUtil.showMesDialog(CouponsActivity.this, (String) map.get("msg"),
                        "现在去绑定", new CouponsInfo(1));

                menuDialog.show();
                menuDialog = null;

            } else if (content == 0) {

                Map data1 = (Map) map.get("data");
                // An empty "data" object shows the no-coupons message in viewError while the list
                // stays visible.
                if (data1.isEmpty()) {
                    viewError.setVisibiByGone(View.VISIBLE, "没有任何优惠券。");
                } else {
                    couponList = (ArrayList<Integer>) data1.get("RedPacker");
                    // "HBimg" is optional; when it is absent, couponListimg keeps its earlier
                    // value, which is null on the first load.
                    if (data1.containsKey("HBimg")) {
                        couponListimg = (ArrayList<String>) data1.get("HBimg");
                    }

                    validityDate = (String) data1.get("ValidityDate");
                    // Each successful response installs a fresh adapter that reads the fields set
                    // just above.
                    mListView.setAdapter(new SimpleAdapter());
                }
            } else {
                ToastUtil.showLongToast(getApplicationContext(), (String) map.get("msg"));
            }

        } catch (Exception e) {
            // Any cast or parse failure in the branches above ends here with a generic error
            // toast.
            ToastUtil.showLongToast(getApplicationContext(), getString(R.string.exception));
            e.printStackTrace();
        }

    }

    @Override
    public void onError(int code) {
        hideLoading();
        // On a network error the list is hidden. onSuccess makes it visible again after a
        // retry through viewError or a resume.
        mRefreshLayout.setVisibility(View.GONE);
        viewError.setVisibiByGone(View.VISIBLE, "获取数据失败或链接网络错误，请稍后再试。");
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The data is fetched on every resume, so returning from PriceMenuActivity or
        // FreeListenActivity refetches the list.
        loadData();
        // This activity is reported to Constants.Config as resumed; onPause reports the matching
        // pause.
        Constants.Config.setonResumeActivity(this);
        MyLogUtil.e("onResume");

    }

    @Override
    protected void onPause() {
        super.onPause();
        Constants.Config.setonPauseActivity(this);
    }

    @Override
    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);

    }

    @Override
    public void hideLoading() {
        mProgressBar.setVisibility(View.GONE);

    }

    @Override
    public void loadData() {
        showLoading();
        // The listener is set on the shared HttpReques instance before each request, so this
        // activity receives onSuccess or onError.
        HttpReques.getInstance(this).setXHttpRequesListener(this);
        // The action name and the user id from Constants.Extra.getUId() fill the positional slots
        // %1$s and %2$s in the query string.
        String url = String.format(
                "https://api.example/ECI/kouyuxiu/ies_Base.ashx?AppKey=YOUR_APP_KEY&Action=%1$s&AppUID=%2$s",
                "GetUserHBList", Constants.Extra.getUId());
        HttpReques.getInstance(this).getHttps(url, 0);
    }

    /**
     * Dialog button handler: index 0 closes the activity, and any other index opens
     * FreeListenActivity.
     */
    class CouponsInfo implements DialogInterface.OnClickListener {

        int index = 0;

        CouponsInfo(int index) {
            this.index = index;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (index == 0) {
                finish();
            } else {
                Intent intent = new Intent(getApplicationContext(), FreeListenActivity.class);
                startActivity(intent);
                // Before the dialog closes, "couponKey" is stored as "1" in ACache.
                ACache.get(CouponsActivity.this).put("couponKey", "1");
                dialog.cancel();
            }
        }

    }

    private class SimpleAdapter extends BaseAdapter {

        DisplayImageOptions options;

        public SimpleAdapter() {
            options = ImageUtils.imageOptionsLoader(R.drawable.pic_syvotix);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            View v = null;
            ViewHolder holder = null;
            // A new row is inflated only when there is no view to recycle; its child views are
            // cached in a ViewHolder stored as the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_coupon_lay,
                        null);
                holder.count_top = v.findViewById(R.id.coupon_lay_top);
                holder.count_btm = v.findViewById(R.id.coupon_lay_btm);
                holder.count_tv = (TextView) v.findViewById(R.id.coupon_count_tv);
                holder.validity_tv = (TextView) v.findViewById(R.id.coupon_validity_tv);
                holder.iv = (ImageView) v.findViewById(R.id.iv_coupon_iv);
                v.setTag(holder);

            } else {
                v = convertView;
                holder = (ViewHolder) v.getTag();
            }
            // Image mode hides both text blocks and sizes the image to a 680:320 ratio of the
            // screen width, e.g. width 1080 gives 1080 * 320 / 680 = 508 px.
            if (couponListimg != null && couponListimg.size() > 0) {
                holder.count_top.setVisibility(View.GONE);
                holder.count_btm.setVisibility(View.GONE);
                DensityUtils.getHeightInPx(CouponsActivity.this);
                int width = DensityUtils.getWidthInPx(CouponsActivity.this);
                ViewGroup.LayoutParams layoutParams = holder.iv.getLayoutParams();
                layoutParams.height = width * 320 / 680;
                holder.iv.setLayoutParams(layoutParams);
                ImageLoader.getInstance().displayImage(couponListimg.get(position), holder.iv,
                        options, null);
            } else {
                // Text mode shows the amount and validity blocks and hides the image.
                holder.count_top.setVisibility(View.VISIBLE);
                holder.count_btm.setVisibility(View.VISIBLE);
                holder.iv.setVisibility(View.GONE);
            }
            // The amount is read from couponList only when it has an entry for this position; in
            // image mode the count comes from couponListimg and the text blocks are hidden.
            if (couponList != null && position < couponList.size()) {
                holder.count_tv.setText("1对1外教课程 "
                        + String.valueOf(couponList.get(position)) + " 红包");
            }
            // Every row shows the same validity text, taken from the single "ValidityDate" field.
            holder.validity_tv.setText("有效期：" + validityDate);
            return v;
        }

        @Override
        public int getCount() {
            // Example: three image URLs and two amounts give three rows; the amount text is set
            // only for rows 0 and 1, and it stays hidden in image mode.
            return couponListimg != null && couponListimg.size() > 0 ? couponListimg.size()
                    : couponList == null ? 0 : couponList.size();
        }

        @Override
        public Object getItem(int arg0) {

            // The item click listener ignores items, so no item object is returned.
            return null;
        }

        @Override
        public long getItemId(int arg0) {

            return 0;
        }

        /**
         * Holds one row's child views so that recycled rows skip findViewById.
         */
        private class ViewHolder {
            View count_top;
            View count_btm;
            TextView count_tv;
            TextView validity_tv;
            ImageView iv;
        }
    }

}
