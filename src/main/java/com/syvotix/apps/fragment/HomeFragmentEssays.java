/*
 * Loads an article list 20 rows at a time with a signed "GetArticeList" POST and shows it in a
 * RecyclerView. Each successful page is appended to datas. The first completed request builds the
 * adapter, and later ones only notify it. When scrolling stops on the last row, getDatas_notify
 * requests the next page. Tapping a row opens the detail screen and raises that row's read count
 * locally. The fields indexPage, time and datas are shared by the request callbacks, the scroll
 * listener and the adapter.
 */
package com.syvotix.apps.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.syvotix.apps.activity.Essayexcellent_Detail_Activity;
import com.syvotix.apps.activity.EssaysExcellentActivity;
import com.syvotix.apps.adapter.BaseAdapter;
import com.syvotix.apps.adapter.ViewHolder;
import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.base.mvp.BaseVFragment;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.retrofit.HttpUtil;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFragmentEssays extends BaseVFragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.title)
    TextView mTitle;
    BaseAdapter mBaseAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.essays_homefragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first page request at once. The adapter is built only when that request ends.
        getDatas_notify();

        int dp2px = SizeUtils.dp2px(10.5f);
        // Pushes the title below the status bar, adding the 10.5dp converted to pixels above and
        // below it.
        mTitle.setPadding(0,BarUtils.getStatusBarHeight()+dp2px,0,dp2px);
    }

    /**
     * Has a side effect: it attaches the load-more scroll listener. It is called only once, from
     * notifyList, when no adapter exists yet.
     */
    protected BaseAdapter getAdapter() {
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        //滚动停止
                        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        final RecyclerView.Adapter adapter = recyclerView.getAdapter();
                        final int itemCount = adapter.getItemCount();
                        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                        // Needs at least one child view, so an empty list does not keep firing
                        // requests. For example, with 20 rows and last visible index 19, the next
                        // call asks from start 20.
                        if (recyclerView.getChildCount() > 0) {
                            if (lastVisibleItemPosition == itemCount - 1) {
                                getDatas_notify();
                            }
                        }
                        LogUtils.e(getClass().getName() + "::recyclerview已经停止滚动");
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        //正在被外部拖拽,一般为用户正在用手指滚动
                        LogUtils.e(getClass().getName() + "::recyclerview正在被拖拽");
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        //自动滚动开始
                        LogUtils.e(getClass().getName() + "::recyclerview正在依靠惯性滚动");
                        break;
                }
            }
        });
        // The adapter is bound to the same datas list object, so rows added by addAll show up
        // after notifyDataSetChanged.
        return new BaseAdapter<EssaysExcellentActivity.ItemEssayExcellent>(R.layout.item_essayexcellent, datas, mActivity) {
            @Override
            protected void convert(ViewHolder holder, final EssaysExcellentActivity.ItemEssayExcellent item, final int position) {
                holder.setText(R.id.titleopenhomeitem, item.title)
                        .setText(R.id.introduction, item.Introduction)
                        .setText(R.id.countLook, String.valueOf(item.ClickNumber))
                        .setText(R.id.date, item.CreateTime.split(" ")[0]);
                final ImageView image = (ImageView) holder.getView(R.id.Image_ec_grid);
                try {
                    // The image URL is the fixed prefix followed by A_Img. Load errors are only
                    // logged.
                    ImageLoader.getInstance().displayImage("https://media.example/admin" + item.A_Img, image);
                } catch (Exception e) {
                    MyLogUtil.e(e);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle mBundle = new Bundle();
                        mBundle.putParcelable("coid", item);
                        toAWithBundle(Essayexcellent_Detail_Activity.class, mBundle);
                        // 返回列表时显示已增加的阅读数
                        datas.set(position, new EssaysExcellentActivity.ItemEssayExcellent(item.App_AId, item.ArticeId, item.A_Title, item.title, item.A_Img, item.Introduction, item.CreateTime, item.A_Content, item.ClickNumber + 1));
                        mBaseAdapter.notifyItemChanged(position);
                    }
                });
            }

        };
    }

    /**
     * Counts successful pages. The network-error toast is shown only while it is still 0.
     */
    int time;
    List<EssaysExcellentActivity.ItemEssayExcellent> datas = new ArrayList<>();

    protected void getDatas_notify() {
        progressShow();
        HashMap<String, String> map = new HashMap<>();
        // indexPage grows on every call, so start goes 0, 20, 40. A failed request steps it back
        // so that page is requested again.
        map.put("start", "" + indexPage++ * 20);
        map.put("length", "20");
        HttpUtil.postKYX("GetArticeList", (HashMap<String, String>) URLUtils.addSign(map), new CallBackForRetrofitChild<EssaysExcellentActivity.ItemEssayExcellent>(0) {
            @Override
            public void onEnd() {
                // In debug builds, ten placeholder rows are added when nothing loaded, so the list
                // can still be shown.
                if (BaseApp.isDebug && datas.isEmpty()) {
                    for (int i = 0; i < 10; i++) {
                        datas.add(new EssaysExcellentActivity.ItemEssayExcellent("标题  " + i, "CreateTime" + i));
                    }
                }
                // Runs after both success and failure in this callback, so the progress dialog is
                // always dismissed here.
                notifyList();
                progressDismiss();
            }

            @Override
            public void onElseCode(int code, String msg) {
                super.onElseCode(code, msg);
            }

            @Override
            public void onFailur(String... strings) {
                indexPage--;
                if (time == 0) {
                    ToastUtils.showShort(R.string.neterrplz);
                }
            }

            @Override
            public void onSuccesss(ArrayList<EssaysExcellentActivity.ItemEssayExcellent> sayExcellents) {
                super.onSuccesss(sayExcellents);
                time++;
                try {
                    // Errors while appending are swallowed, so a bad page adds nothing but still
                    // counts in time.
                    datas.addAll(sayExcellents);
                } catch (Exception e) {

                }
            }

            @Override
            public void onNullData() {
            }

            @Override
            public void cantRequest(int... ints) {

            }
        });
    }

    /**
     * Starts at 0. The post-increment in getDatas_notify makes the first request ask from 0.
     */
    private int indexPage;

    private void notifyList() {
        // The first call also installs the layout manager and turns off nested scrolling. Later
        // calls only refresh the existing rows.
        if (mBaseAdapter == null) {
            mBaseAdapter = getAdapter();
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setAdapter(mBaseAdapter);
        } else {
            mBaseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
