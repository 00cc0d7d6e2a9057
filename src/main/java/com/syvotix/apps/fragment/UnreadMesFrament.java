/*
 * Lists the user's unread messages twenty at a time with pull-to-refresh and load-more. Each
 * request re-registers this fragment as the shared HttpReques listener. The reply arrives on the
 * main thread, is parsed in onSuccess and posted to the handler, and NetRespon then replaces or
 * extends the adapter. StartNo, odRefresh and isFlushtoLoad are set just before each request and
 * decide how its reply is applied.
 */
package com.syvotix.apps.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvotix.apps.adapter.ReadMsgAdapter;
import com.syvotix.apps.http.HttpReques;
import com.syvotix.apps.member.bean.ReadMsg;
import com.syvotix.apps.member.bean.ReadMsgResult;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.HandlerUtil;
import com.syvotix.apps.utils.JsonParser;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.view.ProgressBarView;
import com.syvotix.apps.view.XListView;
import com.syvotix.learnadulteninhand.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 未读消息: the same list as ReadMesFrament with RedFlag 0. Opening a message marks it read
 * (MsgDetailsActivity gets isread 0), and the list reloads when the tab is shown again or the
 * user comes back from the message.
 */
public class UnreadMesFrament extends BaseFragment implements HttpReques.XHttpReques, XListView.IXListViewListener {
    private View contextView;
    private XListView mXListView;
    private ProgressBarView mProgress_View;
    /**
     * Stays true until the first non-empty page arrives; decides whether an empty result shows the
     * empty-state text or a "reached the end" toast.
     */
    private boolean isError = true;
    ReadMsgAdapter adapter;
    /**
     * True means the next successful response replaces the adapter; false means it is merged into
     * the existing one, after which it resets to true.
     */
    private boolean odRefresh = true;
    /**
     * True until the footer has been added, so the footer is added at most once.
     */
    private boolean isData = true;
    /**
     * Turns true only when a first page of 20 arrives; until then onLoadMore does nothing.
     */
    private boolean Refresh;    //是否可以加载更多
    private int StartNo = 0;     // 起始跳跃值
    private boolean isFlushtoLoad; //是否是刷新加载更 true 刷新，false 加载
    /**
     * Passes each parsed reply, as what 0, to NetRespon on the thread that created this fragment;
     * it also runs the delayed refresh and load-more tasks.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                NetRespon((ReadMsgResult) msg.obj);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contextView == null) {
            contextView = inflater.inflate(R.layout.fragment_read, container, false);
        }
        return contextView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initEvents();
    }

    /**
     * This is the first tab, so the pager calls this before the view exists; onResume then does
     * the first load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mProgress_View is set only by initViews, so a non-null value means the views exist and a
        // reload can run.
        if (isVisibleToUser && mProgress_View != null) {
            reload();
        }
    }

    /**
     * Coming back from a message reloads, so the message just read leaves this list.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && mProgress_View != null) {
            reload();
        }
    }

    private void reload() {
        mProgress_View.setProgressVisible();
        // Goes back to the first page, and odRefresh true makes the reply replace the adapter.
        StartNo = 0;
        odRefresh = true;
        requestData();
    }

    private void requestData() {
        // HttpReques keeps one listener for everyone, so it must be set again before every send,
        // or the reply goes to whichever screen registered last.
        HttpReques.getInstance(getActivity()).setXHttpRequesListener(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("RedFlag", "0");
        params.put("Start", String.valueOf(StartNo));
        // Must match the 20 that NetRespon uses to decide whether more pages may exist.
        params.put("PageSize", "20");
        params.put("UID", String.valueOf(Constants.Extra.getWaiJiaoUId()));
        HttpReques.getInstance(getActivity()).getHttpRequestMsg("GetMyMessage", params, 0);
    }

    @Override
    protected void initViews() {
        mXListView = (XListView) contextView.findViewById(R.id.xlistView);
        mProgress_View = (ProgressBarView) contextView.findViewById(R.id.progress_view);

        mXListView.setPullLoadEnable(true);
        mXListView.setXListViewListener(this);
    }

    @Override
    protected void initEvents() {
        mProgress_View.setFlushButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgress_View.setProgressVisible();
                requestData();
            }
        });
    }

    @Override
    public void onSuccess(String json, int postName) {
        mProgress_View.setPbGone();
        MyLogUtil.e("json=" + json);
        try {
            HandlerUtil.sendMessage(handler, 0, JsonParser.parseReadMsg(json));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int postName) {
        // The error view shows only while nothing has loaded; later failures leave the current
        // list on screen.
        if (isError) {
            mProgress_View.setErrorGone();
        }
    }

    void NetRespon(ReadMsgResult result) {
        // A reply may arrive after the fragment has left its activity, and getString and the
        // adapter need it attached.
        if (!isAdded()) return;
        if (result.code == 0) {
            if (result.data != null && !result.data.isEmpty()) {
                isError = false;
                if (odRefresh || adapter == null) {
                    adapter = new ReadMsgAdapter(getActivity(), result.data, 0, true);
                    mXListView.setAdapter(adapter);
                    odRefresh = true;
                    // A full page of 20 means more may follow, so the footer appears and load-more
                    // is enabled, both only once.
                    if (result.data.size() >= 20) {
                        if (isData) {
                            mXListView.addFootView();
                            isData = false;
                            Refresh = true;
                        }
                    }
                } else {
                    adapter.addItemGroup(result.data, isFlushtoLoad);  //下拉刷新 true,  false 加载
                    // A merged reply resets odRefresh, so the next reply replaces the adapter
                    // unless its request sets it false again.
                    odRefresh = true;
                    adapter.notifyDataSetChanged();
                }

            } else if (isError || StartNo == 0) {
                // Nothing unread (any more): the list empties and the empty text shows.
                isError = true;
                // An empty adapter clears any earlier rows, for example after the last unread
                // message was read and the list reloaded from Start 0.
                adapter = new ReadMsgAdapter(getActivity(), new ArrayList<ReadMsg>(), 0, true);
                mXListView.setAdapter(adapter);
                mProgress_View.setErrorGone();
                mProgress_View.setemptyTextView(getString(R.string.unreadmes_empty));
            } else {
                // A later page came back empty, so the rows stay and the user is told there are no
                // more.
                ToastUtil.showLongToast(getActivity(), getString(R.string.unreadmes_no_more));
            }

        } else {
            ToastUtil.showLongToast(getActivity(), result.msg);
        }
    }

    @Override
    public void onRefresh() {
        // The request starts after 2000 ms, and the refresh header is stopped right after it is
        // sent, not when the reply arrives.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                StartNo = 0;
                // With odRefresh false, the first page goes through addItemGroup with true instead
                // of replacing the adapter.
                odRefresh = false;
                isFlushtoLoad = true;
                requestData();
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Does nothing until a full first page has set Refresh; with 20 rows shown, the
                // next request asks for Start 20.
                if (Refresh && adapter != null) {
                    // The next page starts after the messages already shown.
                    StartNo = adapter.getCount();
                    odRefresh = false;
                    isFlushtoLoad = false;
                    requestData();
                    onLoad();
                }
            }
        }, 2000);
    }

    private void onLoad() {
        mXListView.stopRefresh();
        mXListView.stopLoadMore();
        mXListView.setRefreshTime(getString(R.string.unreadmes_just_now));
    }
}
