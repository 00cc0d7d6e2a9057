/*
 * Shows a two-column grid of practice videos and reloads it whenever the user picks a category,
 * difficulty or sort option in the filter bar. settitleBar binds the views, loads the unfiltered
 * list, fills the filter view with three option sets and sends each pick to getDataByDimension
 * with the chosen FilterEntity, logging a click event as well. getDataByDimension picks an API
 * name and parameters from that entity, empties the shared mItemOpenCses list and posts the
 * request. The callback appends the results, and onEnd creates or refreshes the adapter. Tapping a
 * cell stores the video id and title, opens VideoActivity and raises that cell's dubbing count
 * locally.
 */
package com.syvotix.apps.spokenpractice;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.apps.activity.BaseActivityy;
import com.syvotix.apps.activity.VideoActivity;
import com.syvotix.apps.adapter.BaseAdapter;
import com.syvotix.apps.adapter.ViewHolder;
import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.bean.CategoryInfo;
import com.syvotix.apps.bean.CategoryList;
import com.syvotix.apps.cache.ACache;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.SPUtil;
import com.syvotix.apps.utils.retrofit.HttpUtil;
import com.syvotix.apps.view.filter.FilterData;
import com.syvotix.apps.view.filter.FilterEntity;
import com.syvotix.apps.view.filter.FilterTwoEntity;
import com.syvotix.apps.view.filter.FilterView;
import com.syvotix.apps.view.filter.ModelUtil;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.learnadulteninhand.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class VideosAllSpokenpractice_Acitvity extends BaseActivityy {
    /**
     * Assigned only inside notifyListOpsnsRecent, when the first request reaches onEnd, so it
     * stays null until then.
     */
    RecyclerView recyclerViewcsrecent;
    @BindView(R.id.real_filterView)
    FilterView realFilterView;
    /**
     * Backing list shared by the adapter and the request callback: it is cleared before each
     * request, filled in onSucceed, and one entry is replaced when a cell is tapped.
     */
    List<CategoryList> mItemOpenCses = new ArrayList<>();
    /**
     * Holds the entity last requested. It starts as an empty FilterEntity, so the first call with
     * null in settitleBar differs from it and triggers a load.
     */
    FilterEntity mFilterEntityLast = new FilterEntity();

    /**
     * Created lazily on the first onEnd and reused for every later result.
     */
    BaseAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_videsallspokenpractice;
    }

    @Override
    protected void settitleBar() {
        // Binding has to run before the filter view is used below, because realFilterView is set
        // only by this call.
        ButterKnife.bind(this);
        super.settitleBar();
        title.setText("全部课程");
        // Null selects the default request: the difficulty API with a page size of 100 and no
        // filter.
        getDataByDimension(null);
        FilterData filterData = new FilterData();
        filterData.setCategory(ModelUtil.getCategoryData());
        filterData.setFilters(ModelUtil.getSortData());
        filterData.setSorts(ModelUtil.getRagneData());
        realFilterView.setDimensionTitle("课程分类", "选择难度", "默认排序");
        realFilterView.setFilterData(this, filterData);
        realFilterView.setOnFilterClickListener(new FilterView.OnFilterClickListener() {
            @Override
            public void onFilterClick(int position) {
                // Stops any grid scrolling before the dropdown for the tapped dimension opens.
                BaseAdapter.forceStopRecyclerViewScroll(recyclerViewcsrecent);
                realFilterView.show(position);
            }
        });
        realFilterView.setOnItemCategoryClickListener(new FilterView.OnItemCategoryClickListener() {
            @Override
            public void onItemCategoryClick(FilterTwoEntity entity, FilterEntity filterEntity) {
                getDataByDimension(filterEntity);
                // The event payload is a single entry that maps the entity's value to its key.
                markClickEvent("click_dubbing_whole_classification",
                        Collections.singletonMap(filterEntity.getValue(), filterEntity.getKey()));
            }

        });
        realFilterView.setOnItemSortClickListener(new FilterView.OnItemSortClickListener() {
            @Override
            public void onItemSortClick(FilterEntity entity) {//获取难度类型关联参数
                getDataByDimension(entity);
                markClickEvent("click_dubbing_whole_SelectDifficulty",
                        Collections.singletonMap(entity.getValue(), entity.getKey()));
            }
        });
        realFilterView.setOnItemFilterClickListener(new FilterView.OnItemFilterClickListener() {
            @Override
            public void onItemFilterClick(FilterEntity entity) {// 获取排序方式
                getDataByDimension(entity);
                markClickEvent("click_dubbing_whole_defaultcollation",
                        Collections.singletonMap(entity.getValue(), entity.getKey()));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back key closes an open filter dropdown first only when BaseApp.isDebug is set;
        // otherwise it always leaves the activity.
        if (BaseApp.isDebug) {
            if (realFilterView.isShowing()) {
                realFilterView.resetAllStatus();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }

    }

    /**
     * The parameter shadows the field, and the check compares references. Tapping the same entity
     * object twice therefore sends no second request, while an equal but new object does. Example:
     * the field starts as an empty entity, the first call passes null, the two differ, the load
     * runs and the field becomes null; a later null call is then skipped.
     */
    void getDataByDimension(FilterEntity mFilterEntityLast) {// 根据相关的参数获取数据
        if(this.mFilterEntityLast!=mFilterEntityLast) {
            this.mFilterEntityLast = mFilterEntityLast;
            try {
                // Any exception from showing the dialog is ignored, so the request still goes out.
                mProgressDialog.show();
            } catch (Exception e) {

}
            Constants.Extra.getUId();
            HashMap<String, String> hashMap = new HashMap<>();
            String api;
            // Branch order matters. Keys containing either sort word are checked first, then any
            // key containing "L" is treated as a difficulty, then value "0", and anything else
            // counts as a category ID. Example: key "L2" with value "2" posts
            // GetQuestionListByDifficulty with difficultys=2 and pageSize 20.
            if (mFilterEntityLast != null) {
                if (mFilterEntityLast.getKey().contains("最新") || mFilterEntityLast.getKey().contains("热门")) {
                    api = "GetQuestionListByDifferentSort";
                    hashMap.put("SortType", "" + mFilterEntityLast.getValue());
                    hashMap.put("pageSize", "20");
                } else if (mFilterEntityLast.getKey().contains("L")) {
                    api = "GetQuestionListByDifficulty";

                    hashMap.put("difficultys", mFilterEntityLast.getValue());
                    hashMap.put("pageSize", "20");
                } else if (TextUtils.equals(mFilterEntityLast.getValue(), "0")) {
                    api = "GetQuestionListByDifficulty";
                    hashMap.put("pageSize", "100");
                } else {
                    api = "GetCategoryInfo";
                    hashMap.put("CatID", "" + mFilterEntityLast.getValue());
                    hashMap.put("pageSize", "20");
                }

            } else {
                api = "GetQuestionListByDifficulty";
                hashMap.put("pagesize", "100");

            }

            // The list is cleared before the request returns, so the grid stays empty until
            // onEnd refreshes it.
            if (!mItemOpenCses.isEmpty()) {
                mItemOpenCses.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }


            // URLUtils.addSign signs the parameters before posting, and the callback reads the
            // ErrorCode, Body and Msg fields of the response.
            HttpUtil.postKYX(api, (HashMap<String, String>) URLUtils.addSign(hashMap), new CallBackForRetrofitChild<CategoryInfo>("ErrorCode", "Body", "Msg") {

                @Override
                protected void onSucceed(CategoryInfo categoryInfo) {
                    super.onSucceed(categoryInfo);
                    try {
                        // A null VideoList makes addAll throw, and that exception is turned into
                        // the no-data toast.
                        mItemOpenCses.addAll(categoryInfo.VideoList);
                    } catch (Exception e) {
                        onNullData();
                    }
                }

                @Override
                protected void onNullData() {
                    showToast(R.string.nodatanow);
                }

                @Override
                protected void onElseCode(int ecode, String message) {
                    super.onElseCode(ecode, message);
                }

                @Override
                public void onFailur(String... message) {
                    super.onFailur();
                }

                @Override
                public void cantRequest(int... ecode) {

                }

                @Override
                public void onEnd() {
                    // Builds or refreshes the grid from whatever the list now holds, then closes
                    // the dialog and ignores any error from doing so.
                    notifyListOpsnsRecent();
                    try {
                        mProgressDialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * On the first call this finds the RecyclerView and gives it a two-column grid and an adapter
     * over mItemOpenCses. Later calls only notify the adapter, because it keeps reading the same
     * list object.
     */
    private void notifyListOpsnsRecent() {
        if (adapter == null) {
            recyclerViewcsrecent = (RecyclerView) findView(R.id.recyclerViewcsrecent);
            recyclerViewcsrecent.setLayoutManager(new GridLayoutManager(this, 2));
            recyclerViewcsrecent.setAdapter(adapter = new BaseAdapter<CategoryList>(R.layout.item_video_courseall1, mItemOpenCses, this) {
                @Override
                protected void convert(ViewHolder holder, final CategoryList item, final int position) {
                    holder.setText(R.id.titleopencspercent, item.VideoTitle)
                            .setText(R.id.playcount, item.DubbingCount + "");
                    // IsNew equal to 1 shows the badge and any other value hides it. Both branches
                    // set the visibility because a recycled cell keeps its previous state.
                    if (item.IsNew == 1) {
                        holder.getView(R.id.newShowor).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.newShowor).setVisibility(View.GONE);
                    }

                    final TextView type = (TextView) holder.getView(R.id.type);
                    // The tag is hidden when both names are empty. When both are set, CategoryName
                    // wins because it is written last.
                    if (TextUtils.isEmpty(item.VideoCategoryName) && TextUtils.isEmpty(item.CategoryName)) {
                        type.setVisibility(View.GONE);
                    } else {
                        type.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(item.VideoCategoryName)) {
                            type.setText(item.VideoCategoryName);
                        }
                        if (!TextUtils.isEmpty(item.CategoryName)) {
                            type.setText(item.CategoryName);
                        }
                    }
                    ((RatingBar) holder.getView(R.id.range)).setRating(item.Difficulty);
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The intent carries no extras, so the chosen video reaches the next
                            // screen only through these preference and ACache entries.
                            SPUtil spUtil = SPUtil.getSpUtil("video_info", MODE_PRIVATE);
                            spUtil.putSPValue("video_id", item.VideoID);
                            MyLogUtil.e("video===>" + spUtil.getSPValue("video_id", 0));
                            ACache.get(mContext).put("video_name", item.VideoTitle);
                            ACache.get(mContext).put("video_id", item.VideoID);
                            Intent intent = new Intent();
                            intent.setClass(mContext, VideoActivity.class);
                            mContext.startActivity(intent);
                            // Replaces the tapped item with a copy whose DubbingCount is one
                            // higher, then redraws only that cell; position is the one captured
                            // when the cell was bound.
                            mItemOpenCses.set(position, new CategoryList(item.VideoID, item.VideoTitle, item.VideoCategoryName, item.CategoryName, item.VideoImg, item.VideoTitleEnglish, item.VideoDesc, item.VideoTVImg, item.VideoOrdiImg, item.Difficulty, item.DubbingCount + 1));
                            adapter.notifyItemChanged(position);
                        }
                    };
                    holder.itemView.setOnClickListener(onClickListener);
                    ImageView imageViewec_grid = (ImageView) holder.getView(R.id.Image_ec_grid);

                    try {
                        // The item's image path is appended to a fixed host. Loading errors are
                        // only logged.
                        ImageLoader.getInstance().displayImage("http://video.learnsite.example" + item.VideoImg, imageViewec_grid);
                    } catch (Exception e) {
                        MyLogUtil.e(e);
                    }

                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }


}
