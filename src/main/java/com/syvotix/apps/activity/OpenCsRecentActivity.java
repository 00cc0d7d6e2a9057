/*
 * Shows a list of open classes fetched from the server for one type value, with a two-dimension
 * filter view whose sort and filter picks both fetch again. settitleBar binds the views and starts
 * the first fetch with type "0". getDataByDimension empties the shared list mItemOpenCses and
 * sends the request. When the callback finishes, notifyListOpsnsRecent builds the RecyclerView
 * adapter on first use and refreshes it on later calls. A request counter lets only the newest
 * request add rows, and tapping a row opens a detail screen for that class id.
 */
package com.syvotix.apps.activity;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.apps.activity.table.ScreenUtils;
import com.syvotix.apps.adapter.BaseAdapter;
import com.syvotix.apps.adapter.ViewHolder;
import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.bean.ItemOpenCsPercent;
import com.syvotix.apps.utils.CallbackForasynchttp;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.DensityUtils;
import com.syvotix.apps.utils.HttpUtil;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.view.filter.FilterData;
import com.syvotix.apps.view.filter.FilterEntity;
import com.syvotix.apps.view.filter.FilterView;
import com.syvotix.apps.view.filter.ModelUtil;
import com.syvotix.learnadulteninhand.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenCsRecentActivity extends BaseActivityy
{
    RecyclerView listDimensions;
    ViewGroup keywordsContainer;
    /**
     * Last type value requested; getDataByDimension ignores a call that repeats it.
     */
    String dimesionLast;
    int heightofkeywordsofdp;
    boolean show;
    /**
     * Handed by reference to the adapter, so it is changed in place and the adapter is notified
     * rather than replaced.
     */
    List<ItemOpenCsPercent.OpenClassListBean.DataBean> mItemOpenCses = new ArrayList<>();
    /**
     * Bumped once per request; each callback keeps its own copy and compares it against this, so
     * replies from requests that were superseded add nothing.
     */
    private int mRequestSeq;
    RecyclerView recyclerViewcsrecent;
    /**
     * Created in notifyListOpsnsRecent, so it stays null until the first request's callback
     * finishes.
     */
    BaseAdapter adapter;
    ViewGroup dimension_one;
    ViewGroup dimension_two;
    CheckBox dimension_on;
    CheckBox dimension_tw;

    @Override protected int getLayoutId()
    {
        return R.layout.activity_opencsrecent;
    }

    @Override protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onClick(View view)
    {
        super.onClick(view);
        switch (view.getId())
        {
        }
    }

    /**
     * Example: picking "1" after "0" raises mRequestSeq from 1 to 2 and empties the list; if the
     * reply for "0" (seq 1) then arrives late, its rows are dropped in onSuccesss.
     */
    private void getDataByDimension(final String dimension)
    {
        // TextUtils.equals treats two nulls as equal, so an initial null type matches the unset
        // dimesionLast and is skipped.
        if (TextUtils.equals(dimension, dimesionLast))
        {
            return;
        }
        dimesionLast = dimension;
        final int seq = ++mRequestSeq;
        try
        {
            // Any exception from showing the dialog is swallowed, so the request is still sent.
            mProgressDialog.show();
        } catch (Exception e)
        {
        }
        // Clearing before the request shows an empty list while loading; the adapter is notified
        // so it drops the old rows at once.
        if (!mItemOpenCses.isEmpty())
        {
            mItemOpenCses.clear();
            if (adapter != null)
            {
                adapter.notifyDataSetChanged();
            }
        }
        // The type value is sent as the Type query parameter, together with the user id from
        // Constants.Extra.
        HttpUtil.get("https://ies.example/ECI/kouyuxiu/ies_base.ashx?AppKey=APP_KEY_PLACEHOLDER&action=GetOpenClassListByType&UID=" + Constants.Extra.getUId() + "&Type=" + dimension,
                new CallbackForasynchttp<ItemOpenCsPercent.OpenClassListBean.DataBean>()
                {
                    @Override protected void onFailur()
                    {
                        showToast(R.string.neterrplz);
                    }

                    @Override protected void onNullData()
                    {
                        showToast(R.string.noopencsdatanow);
                        if (TextUtils.equals(dimension, "0"))
                        {
                        }
                    }

                    // Redraws the list from whatever mItemOpenCses now holds, then closes the
                    // dialog, again swallowing any exception.
                    @Override protected void dismissProgress()
                    {
                        // Debug builds fill an empty list with placeholder rows
                        if (BaseApp.isDebug && mItemOpenCses.isEmpty())
                        {
                            for (int i = 0; i < 10; i++)
                            {
                                mItemOpenCses.add(new ItemOpenCsPercent.OpenClassListBean.DataBean("原价99", "xian价99", i, i + "简介", i + "subtitle", i + "pathimg", i + "日期", i, i % 2));
                            }
                        }
                        notifyListOpsnsRecent();
                        try
                        {
                            mProgressDialog.dismiss();
                        } catch (Exception e)
                        {
                        }
                    }

                    // Only appends, and only for the latest request; the list was already emptied
                    // before the request, so rows from the previous filter are not kept.
                    @Override protected void onSuccesss(ArrayList<ItemOpenCsPercent.OpenClassListBean.DataBean> list)
                    {
                        if (seq == mRequestSeq)
                        {
                            mItemOpenCses.addAll(list);
                        }
                    }
                });
    }

    /**
     * On the first call it finds the RecyclerView, gives it a vertical layout and an adapter bound
     * to mItemOpenCses. Every later call only notifies that adapter.
     */
    private void notifyListOpsnsRecent()
    {
        if (recyclerViewcsrecent == null)
        {
            recyclerViewcsrecent = (RecyclerView) findView(R.id.recyclerViewcsrecent);
            recyclerViewcsrecent.setLayoutManager(new LinearLayoutManager(this));
            recyclerViewcsrecent.setAdapter(adapter = new BaseAdapter<ItemOpenCsPercent.OpenClassListBean.DataBean>(R.layout.item_opencspercentnew, mItemOpenCses, this)
            {
                @Override protected void convert(ViewHolder holder, final ItemOpenCsPercent.OpenClassListBean.DataBean item, int position)
                {
                    holder.setText(R.id.titleopencspercent, item.Title).setText(R.id.teacher, "主讲：" + item.TeacherName).setText(R.id.timeopencspercent, "时间：" + item.DateTime);
                    TextView view = (TextView) holder.getView(R.id.finishOr);
                    // Status 1 picks a sign-up label by IsSignUp: 1 gives green text on the light
                    // rounded background, anything else gives white text on green. Any other
                    // Status shows the ended label in white on grey.
                    if (item.Status == 1)
                    {
                        if (item.IsSignUp == 1)
                        {
                            view.setText("已报名");
                            view.setTextColor(getResources().getColor(R.color.syvotix_1abc9c));
                            view.setBackgroundResource(R.drawable.roundcornergree);
                        } else
                        {
                            view.setText("去报名");
                            view.setTextColor(Color.WHITE);
                            view.setBackgroundResource(R.drawable.roundcornergreen);
                        }
                    } else
                    {
                        view.setText("已结束");
                        view.setBackgroundResource(R.drawable.roundgrayfill);
                        view.setTextColor(Color.WHITE);
                    }
                    // The button and the whole row share one listener. Either one puts the class
                    // id into mBundle under "LID", opens OpenCDetailActivity and logs the same
                    // analytics event.
                    View.OnClickListener clickListener = new View.OnClickListener()
                    {
                        @Override public void onClick(View v)
                        {
                            mBundle.putInt("LID", item.OpenClassid);
                            toAWithBundle(OpenCDetailActivity.class);
                            MobclickAgent.onEvent(OpenCsRecentActivity.this, "click_OpenClassApply_Success");
                        }
                    };
                    view.setOnClickListener(clickListener);
                    holder.itemView.setOnClickListener(clickListener);
                    ImageView imageView = (ImageView) holder.getView(R.id.Image_ec_grid);
                    try
                    {
                        // The item's image path is appended to a fixed host. Exceptions from the
                        // loader are logged so one row cannot break the bind.
                        ImageLoader.getInstance().displayImage("http://video.example" + item.PathImg, imageView);
                    } catch (Exception e)
                    {
                        MyLogUtil.e(e);
                    }
                }
            });
        } else
        {
            adapter.notifyDataSetChanged();
        }
    }

    @Override protected void settitleBar()
    {
        // Must run before realFilterView is used below, because the generated binding class fills
        // that field.
        ButterKnife.bind(this);
        getDataByDimension("0");
        super.settitleBar();
        keywordsContainer = (ViewGroup) findView(R.id.keywordsContainer);
        title.setText("公开课");
        title.setTextColor(getResources().getColor(R.color.blackthree));
        heightofkeywordsofdp = ScreenUtils.getScreenHeight(this) - DensityUtils.dp2px(this, 50.0F);
        dimension_one = (ViewGroup) findView(R.id.dimension_one);
        dimension_two = (ViewGroup) findView(R.id.dimension_two);
        dimension_on = (CheckBox) findView(R.id.dimension_on);
        dimension_tw = (CheckBox) findView(R.id.dimension_tw);
        listDimensions = (RecyclerView) findView(R.id.keywords);
        listDimensions.setLayoutManager(new LinearLayoutManager(this));
        listDimensions.setHasFixedSize(true);
        listDimensions.setNestedScrollingEnabled(false);
        initListeners(dimension_one, dimension_two);
        // The first dimension lists ModelUtil.getCourseData as sorts and the second lists
        // getRagneDat as filters. A click in either passes the entity's value as the type to
        // fetch.
        FilterData data = new FilterData();
        data.setSorts(ModelUtil.getCourseData());

        data.setFilters(ModelUtil.getRagneDat());
        realFilterView.setDimensionTitle(null, "课程", "等级");
        realFilterView.setFilterData(this, data);
        realFilterView.setOnFilterClickListener(new FilterView.OnFilterClickListener()
        {
            @Override public void onFilterClick(int index)
            {
                realFilterView.show(index);
            }
        });
        realFilterView.setOnItemSortClickListener(new FilterView.OnItemSortClickListener()
        {
            @Override public void onItemSortClick(FilterEntity entity)
            {
                getDataByDimension(entity.getValue());
                markClickEvent(entity);
            }
        });
        realFilterView.setOnItemFilterClickListener(new FilterView.OnItemFilterClickListener()
        {
            @Override public void onItemFilterClick(FilterEntity entity)
            {
                getDataByDimension(entity.getValue());
                markClickEvent(entity);
            }
        });
    }

    /**
     * Logs one entry mapping the entity's key, turned into a string, to its value under the event
     * name.
     */
    public void markClickEvent(FilterEntity entity)
    {
        Map<String, String> map = new HashMap<>();
        map.put(String.valueOf(entity.getKey()), entity.getValue());
        super.markClickEvent("click_Recent_openclass", map);
    }

    @BindView(R.id.real_filterView) FilterView realFilterView;

    /**
     * In debug builds, back first closes an open filter panel; release builds always leave the
     * screen.
     */
    @Override public void onBackPressed()
    {
        if (BaseApp.isDebug)
        {
            if (realFilterView.isShowing())
            {
                realFilterView.resetAllStatus();
            } else
            {
                super.onBackPressed();
            }
        } else
        {
            super.onBackPressed();
        }
    }

}
