package com.syvotix.apps.activity;

import android.view.View;
import android.widget.TextView;

import com.syvotix.apps.adapter.BaseAdapter;
import com.syvotix.apps.adapter.ViewHolder;
import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.bean.VipUserIndex;
import com.syvotix.apps.utils.CallbackForasynchttp;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.HttpUtil;
import com.syvotix.learnadulteninhand.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表
 */
public class MsgsActivity extends BaseList_A {
	List<Msgs> datas = new ArrayList<>();

	@Override
	protected BaseAdapter getAdapter() {
		mRecyclerView.setBackgroundResource(R.color.f1f1f1);
		return new BaseAdapter<Msgs>(R.layout.item_msg, datas, this) {
			@Override
			protected void convert(final ViewHolder holder, final Msgs item, final int position) {
				holder.setText(R.id.msgtime, item.PushTime).setText(R.id.msgcontent, item.PushMessage);
				final TextView msgtitle = holder.getView(R.id.msgtitle);
				msgtitle.setText(item.TypeName);
				holder.setOnClickListener(R.id.wordcontainer, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						readMsg(item, position);
					}
				});
				holder.setOnClickListener(R.id.delete, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteMsg(item);
					}
				});
			}
		};
	}

	/**
	 * 删除消息
	 * @param item
	 */
	private void deleteMsg(final Msgs item) {
		progressShow();
		String str_p = "AppKey=YOUR_APP_KEY&action=DeleteMessage" //
				+ "&MID=" + item.Id//
				+ "&UID=" + Constants.Extra.getUId();
		HttpUtil.post("https://api.example/ECI/kouyuxiu/ies_base.ashx?" + str_p, new CallbackForasynchttp() {
			@Override
			protected void onFailur() {
				showLongToast(R.string.neterrplz);
			}
			@Override
			protected void dismissProgress() {
				progressDismiss();
			}
			@Override
			protected void onSucceedString(String s) {
				onNullData();
			}

			@Override
			protected void onElse(int code, String err) {
				if (BaseApp.isDebug) showLongToast("对接口失败");
			}

			@Override
			protected void onNullData() {
				datas.remove(item);
				mHomeAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 点击消息，跳转
	 */
	private void readMsg(Msgs item, int position) {
		if (item.TUID != 0) {
			switch (item.MsgType) {
				case 5:
					mBundle.putParcelable("LID", new VipUserIndex.RecommendTutorListBean(item.TUID,"",0,"subjects","scroe"));
					toAWithBundle(PreClassActivity.class);
					break;
			}
		}
	}

	private boolean isFirstTime = true;

	@Override
	protected void getDatas_notify() {
		if (isLoading) return;
		progressShow();
		String str_p = "AppKey=YOUR_APP_KEY&action=GetUserRemindInfoList" //
				+ "&UID=" + Constants.Extra.getWaiJiaoUId()
				+ "&pageindex=" + indexPage++ + "&pagesize=" + top;
		HttpUtil.get("https://api.example/ECI/kouyuxiu/ies_base.ashx?" + str_p, new CallbackForasynchttp<Msgs>() {
			@Override
			protected void onFailur() {
				indexPage--;
				if (isFirstTime) setLoadResult(true);
			}

			@Override
			protected void dismissProgress() {
				isLoading = false;
				if (BaseApp.isDebug && datas.isEmpty()) {
					for (int i = 0; i < 10; i++) {
						datas.add(new Msgs(i, "标题 " + i, "内容 " + i, "https://www.baidu.com/s?wd=" + i, "时间" + i, i));
					}
				}
				notifyList();
				hideLoadview();
			}

			@Override
			protected void onSuccesss(ArrayList<Msgs> list) {
				try {
					datas.addAll(list);
					disLoadResult();
					isFirstTime = false;
				} catch (Exception e) {
				}
			}

			@Override
			protected void onNullData() {
				if (isFirstTime) setLoadResult(false);
			}
		});
	}

	@Override
	protected void settitleBar() {
		canLoadmore = true;
		super.settitleBar();
		title.setText(R.string.titile_msgs);
	}

	/**
	 * 消息实体
	 */
	public static class Msgs {
		public int Id, CLID, TUID, MsgType, UID;

		public String TypeName, PushMessage, PushTime;
		public List<MessageListBean> MessageList;

		public Msgs(int id, String title, String content, String url, String date, int read) {
			Id = id;
			TypeName = title;
			PushMessage = content;
			PushTime = date;
		}

		public static class MessageListBean {
			public int Id, MsgType, TUID, IsRead;
			public String MessageTitle, MessageContent, MessageURL, CreateTime;

			public MessageListBean(int id, String title, String content, String url, String date, int read) {
				Id = id;
				MessageTitle = title;
				MessageContent = content;
				MessageURL = url;
				CreateTime = date;
				IsRead = read;
			}
		}
	}
}
