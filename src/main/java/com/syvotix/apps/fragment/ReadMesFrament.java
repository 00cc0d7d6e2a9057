/*
 * Shows a paged list of messages fetched from the "GetMyMessage" request, with RedFlag 1 and 20
 * items per page, in an XListView that supports pull-to-refresh and load-more. requestData sends
 * the offset held in StartNo. onSuccess parses the JSON and posts the result through the handler,
 * which passes it to NetRespon. NetRespon either builds a new adapter or merges the page into the
 * existing one, depending on odRefresh. The isError, isData and Refresh flags record whether any
 * data has arrived yet, whether the footer was added, and whether load-more is allowed.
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
import com.syvotix.apps.member.bean.ReadMsgResult;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.HandlerUtil;
import com.syvotix.apps.utils.JsonParser;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.view.ProgressBarView;
import com.syvotix.apps.view.XListView;
import com.syvotix.learnadulteninhand.R;

import java.util.HashMap;

/**
 * 阅读消息
 */

public class ReadMesFrament extends BaseFragment implements HttpReques.XHttpReques, XListView.IXListViewListener {
    private View contextView;
    private XListView mXListView;
    private ProgressBarView mProgress_View;
    /**
     * Stays true until the first non-empty page arrives; until then, errors and empty results show
     * the progress view's error or empty state instead of a toast.
     */
    private boolean isError = true;
    ReadMsgAdapter adapter;
    /**
     * When true, the next response replaces the adapter. Refresh and load-more set it to false so
     * the response is merged instead, and NetRespon sets it back to true after merging.
     */
    private boolean odRefresh = true;
    /**
     * Lets the footer be added only once, on the first full page.
     */
    private boolean isData = true;
    private boolean Refresh;    //是否可以加载更多
    private int StartNo = 0;     // 起始跳跃值
    private int PageNo = 0;   //起始页数
    private boolean isFlushtoLoad; //是否是刷新加载更 true 刷新，false 加载
    /**
     * The no-argument Handler uses the Looper of the thread that constructs the fragment. A
     * message with what == 0 carries a parsed ReadMsgResult.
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
        MyLogUtil.e("onCreateView");
        // Inflates only once and returns the same view on later calls; initViews still looks the
        // children up again on each onActivityCreated.
        if (contextView == null) {
            contextView = inflater.inflate(R.layout.fragment_read, container, false);
        }
        return contextView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MyLogUtil.e("onActivityCreated");
        initViews();
        initEvents();
        // Loads only if the page is already visible; otherwise setUserVisibleHint starts the load
        // when it becomes visible.
        if (getUserVisibleHint()) {
            mProgress_View.setProgressVisible();
            StartNo = 0;
            odRefresh = true;
            requestData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mProgress_View != null) {
            // mProgress_View is only set in initViews; if this runs before onActivityCreated the
            // load is left to onActivityCreated.
            mProgress_View.setProgressVisible();
            StartNo = 0;
            odRefresh = true;
            requestData();
        }
    }

    /**
     * Re-registers this fragment on the shared HttpReques instance before each request so the
     * reply comes to onSuccess or onError here. For example, StartNo 20 with PageSize 20 asks for
     * items 21 to 40.
     */
    private void requestData() {
        HttpReques.getInstance(getActivity()).setXHttpRequesListener(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("RedFlag", "1");
        params.put("Start", String.valueOf(StartNo));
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
        // If parsing throws, the trace is printed and no message is posted, so the list stays as
        // it was.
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
        // Only failures before any data has loaded change the view; later failures are silent.
        if (isError) {
            mProgress_View.setErrorGone();
        }
    }

    void NetRespon(ReadMsgResult result) {
        // Code 0 means success; any other code shows result.msg as a toast.
        if (result.code == 0) {
            if (result.data != null && !result.data.isEmpty()) {
                isError = false;
                if (odRefresh) {
                    adapter = new ReadMsgAdapter(getActivity(), result.data, 1, false);
                    mXListView.setAdapter(adapter);
                    // A full page of 20 suggests more data exists, so the footer is added and
                    // Refresh enables load-more. A first page of 7 leaves Refresh false, and
                    // onLoadMore then does nothing.
                    if (result.data.size() >= 20) {
                        if (isData) {
                            mXListView.addFootView();
                            isData = false;
                            Refresh = true;
                        }
                    }
                } else {
                    adapter.addItemGroup(result.data, isFlushtoLoad);  //下拉刷新 true,  false 加载
                    odRefresh = true;
                    adapter.notifyDataSetChanged();
                }

            } else {
                // An empty page before any data shows the empty text; after data has loaded, it
                // means the end of the list was reached.
                if (isError) {
                    mProgress_View.setErrorGone();
                    MyLogUtil.e("暂无消息已读");
                    mProgress_View.setemptyTextView("暂无消息已读");
                } else {
                    ToastUtil.showLongToast(getActivity(), "亲，已经到底啦");
                }
            }

        } else {
            ToastUtil.showLongToast(getActivity(), result.msg);
        }
    }

    @Override
    public void onRefresh() {
        // Waits 2000 ms before requesting. onLoad stops the indicators right after the request is
        // sent, not when the reply arrives.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                StartNo = 0;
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
                // Stays false unless the first page was full, so load-more is ignored for short
                // lists.
                if (Refresh) {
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
        mXListView.setRefreshTime("刚刚");
    }
}
