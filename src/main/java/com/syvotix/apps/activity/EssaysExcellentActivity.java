/*
 * Shows a paged list of articles and opens the detail screen for a tapped one. getDatas_notify
 * requests a page using top, indexPage and isLoading from BaseList_A and appends the results to
 * datas, which backs the adapter. A tap puts the item in the bundle, starts
 * Essayexcellent_Detail_Activity and raises the row's click count locally.
 */
package com.syvotix.apps.activity;

import android.view.View;
import android.widget.ImageView;

import com.syvotix.apps.adapter.BaseAdapter;
import com.syvotix.apps.adapter.ViewHolder;
import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.bean.Homedata;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.retrofit.HttpUtil;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.learnadulteninhand.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EssaysExcellentActivity extends BaseList_A {
	List<ItemEssayExcellent> datas = new ArrayList<>();

	@Override
	protected BaseAdapter getAdapter() {
		BaseAdapter<ItemEssayExcellent> adapter = new BaseAdapter<ItemEssayExcellent>(R.layout.item_essayexcellent, datas, this) {
			@Override
			protected void convert(ViewHolder holder, ItemEssayExcellent item, int position) {
				holder.setText(R.id.titleopenhomeitem, item.title)
						.setText(R.id.introduction,item.Introduction)
						.setText(R.id.countLook, String.valueOf(item.ClickNumber))
						.setText(R.id.date,item.CreateTime.split(" ")[0]);
				ImageView imageopen = (ImageView) holder.getView(R.id.Image_ec_grid);
				try {
					// A_Img is expected to be a path that is appended to the host prefix; any
					// exception is logged and the row stays without an image.
					ImageLoader.getInstance().displayImage("https://video.learnhub.example/admin"+item.A_Img, imageopen);
				} catch (Exception e) {
					MyLogUtil.e(e);
				}
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mBundle.putParcelable("coid", item);
						toAWithBundle(Essayexcellent_Detail_Activity.class);
						// The item is replaced by a copy with ClickNumber plus one, so the row
						// shows the new count without a reload; nothing is sent to the server
						// here.
						datas.set(position, new ItemEssayExcellent(item.App_AId, item.ArticeId, item.A_Title, item.title, item.A_Img, item.Introduction, item.CreateTime, item.A_Content, item.ClickNumber + 1));
						mHomeAdapter.notifyItemChanged(position);
						markClickEvent("click_Article_content_number");
					}
				});
			}
		};
		return adapter;
	}
	/**
	 * Counts successful page loads, so the network error toast and the empty-result state appear
	 * only before the first page has arrived.
	 */
	int time;
	@Override
	protected void getDatas_notify() {
		if (isLoading) return;
		progressShow();
		HashMap<String, String> pp = new HashMap();
		// The post-increment uses the current page and then advances it, e.g. top 10 and indexPage
		// 0 request start 0, and the next call requests start 10.
		pp.put("start", top * indexPage++ + "");
		pp.put("length", top + "");
/*添加共用的数据*/
		pp = (HashMap<String, String>) URLUtils.addSign(pp);
		HttpUtil.postKYX("GetArticeList", pp, new CallBackForRetrofitChild<ItemEssayExcellent>("ErrorCode", "Body", "Msg") {
			@Override
			public void onEnd() {
				isLoading = false;
				// Debug builds fill an empty list with ten placeholder items so the layout can be
				// seen.
				if (BaseApp.isDebug && datas.isEmpty()) {
					for (int i = 0; i < 10; i++) {
						datas.add(new ItemEssayExcellent("标题  " + i));
					}
				}
				notifyList();
				hideLoadview();
			}

			@Override
			public void onElseCode(int code, String body) {
				super.onElseCode(code, body);
			}

			@Override
			public void onFailur(String... ss) {
				// Rolls back the increment from the request, so the next attempt asks for the same
				// page.
				indexPage--;
				if (time == 0) showLongToast(R.string.neterrplz);
			}

			@Override
			public void onSuccesss(ArrayList<ItemEssayExcellent> items) {
				super.onSuccesss(items);
				time++;
				try {
					datas.addAll(items);
					disLoadResult();
				} catch (Exception e) {
				}
			}

			@Override
			public void onNullData() {
				if (time == 0) setLoadResult(false);
			}

			@Override
			public void cantRequest(int... is) {
			}
		});
	}

	@Override
	protected void settitleBar() {
		super.settitleBar();
		canLoadmore = true;
		title.setText("精选文章");
	}

	public static class ItemEssayExcellent extends Homedata.ArticleBean {
		/**
		 * Copies every displayed field so a new instance can replace the one in datas with a
		 * changed click count.
		 */
		public ItemEssayExcellent(int App_AId, int ArticeId, String A_Title, String title, String A_Img, String A_Introduction, String A_CreateTime, String A_Content, int clickCount) {
			this.ArticeId =ArticeId;
			this.App_AId =App_AId;
			this.A_Title = A_Title;
			this.title = title;
			this.A_Img = A_Img;
			this.Introduction = A_Introduction;
			this.CreateTime = A_CreateTime;
			this.A_Content = A_Content;
			this.ClickNumber = clickCount;
		}
		public ItemEssayExcellent(String A_Introduction) {
			Introduction =A_Introduction;
		}
		public ItemEssayExcellent(String A_Introduction, String A_CreateTime) {
			this(A_Introduction);
			CreateTime = A_CreateTime;
		}
	}
}
