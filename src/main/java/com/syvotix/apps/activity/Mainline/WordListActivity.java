/*
 * Shows the user's saved words in a RecyclerView built in code, loaded from the server in growing
 * batches, with delete behind a swipe menu and a confirmation dialog, and a tap opening a web
 * detail page. settitleBar adds the list and a hidden empty view to the base container, and
 * initViews sets the adapter and makes the first setWords request. When the list comes to rest on
 * its last item, loadMore raises top1 by 10 and refetches the whole list; nomore stops further
 * loads.
 */
package com.syvotix.apps.activity.Mainline;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvotix.apps.activity.BaseActivityy;
import com.syvotix.apps.activity.WebActivity;
import com.syvotix.apps.adapter.ViewHolder;
import com.syvotix.apps.adapter.WordsAdapter;
import com.syvotix.apps.model.ItemWordFromNet;
import com.syvotix.apps.utils.CallbackForasynchttp;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.DensityUtils;
import com.syvotix.apps.utils.DialogUtil;
import com.syvotix.apps.utils.HttpUtil;
import com.syvotix.learnadulteninhand.R;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.ArrayList;

public class WordListActivity extends BaseActivityy {

    /**
     * The adapter holds this same list; fetches replace its contents in place and deletes remove
     * from it, so the adapter sees both.
     */
    ArrayList<ItemWordFromNet> wordsAz = new ArrayList<ItemWordFromNet>();
    ViewGroup emptyview;
    RecyclerView mRecyclerView;
    WordsAdapter mWordsAdapter;
    AlertDialog.Builder builder;
    /**
     * Number of words requested; each load asks for the first top1 words, growing 10, 20, 30 and
     * so on.
     */
    int top1 = 10;
    /**
     * Assigned ahead of super.onCreate, so it already holds the user id if the base setup reaches
     * setWords.
     */
    int uid;
    //服务端是否已无更多数据
    private boolean nomore;
    LinearLayoutManager mLayoutManager;
    private TextView sortbyazb, sortbytimb;

    @Override protected void onCreate(Bundle savedInstanceState) {
        uid = Constants.Extra.getUId();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override protected void settitleBar() {
        findView(R.id.containerparent).setBackgroundResource(R.color.f1f1f1);
        titlebar.setBackgroundResource(R.color.f1f1f1);
        // Built in code at match_parent (-1) with a 10dp bottom padding; setClipToPadding(false)
        // lets rows scroll into that padding.
        mRecyclerView = new RecyclerView(this);
        mRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        mRecyclerView.setPadding(0, 0, 0, DensityUtils.dp2px(this, 10));
        mRecyclerView.setClipToPadding(false);
        container.addView(mRecyclerView);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();

                int totalItemCount = recyclerView.getAdapter().getItemCount();
                // Loads more only when the list has rows, scrolling has stopped and the last
                // visible position is the final item, e.g. position 9 of 10.
                if (recyclerView.getChildCount() > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == (totalItemCount - 1)) {
                    loadMore();
                }
            }
        });
        // A FrameLayout holding a blank TextView, kept hidden until onNullData shows it.
        emptyview = new FrameLayout(this);
        emptyview.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        TextView view = new TextView(this);
        emptyview.addView(view);
        container.addView(emptyview);
        emptyview.setVisibility(View.GONE);
        // The base setup runs only after the list and empty view are added, and the title text is
        // set after it.
        super.settitleBar();
        title.setText("单词本");
    }

    protected void switchActivity(Class<?> activity, Bundle bundle) {
        Intent intent = new Intent(this, activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        this.startActivity(intent);
    }

    @Override protected void initViews() {
        builder = new AlertDialog.Builder(this);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mWordsAdapter = new WordsAdapter<ItemWordFromNet>(R.layout.item_wordlist, wordsAz, this) {
            @Override
            protected void convert(final ViewHolder helper, final ItemWordFromNet item, final int position) {
                // Content is trimmed, so each item needs non-null content.
                helper.setText(R.id.word, item.Title).setText(R.id.translation, item.Content.trim());
                // Empty phonetics are written as "" so a recycled row does not keep the previous
                // word's text.
                if (!TextUtils.isEmpty(item.AmericanPhoneticSymbol)) {
                    helper.setText(R.id.usa, item.AmericanPhoneticSymbol);
                } else {
                    helper.setText(R.id.usa, "");
                }
                if (!TextUtils.isEmpty(item.BritishPhoneticSymbol)) {
                    helper.setText(R.id.un, item.BritishPhoneticSymbol);
                } else {
                    helper.setText(R.id.un, "");
                }
                helper.setOnClickListener(R.id.deleteword, new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // The position captured at bind time identifies the row for the adapter's
                        // removal.
                        deletWord(item, position);
                        ((SwipeMenuLayout) helper.itemView).quickClose();
                    }
                });
                helper.setOnClickListener(R.id.wordcontainer, new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // The word title is appended to the query string as it stands.
                        mBundle.putString("path", "http://web.words-host.example/words/?userId=0&words=" + item.Title);
                        mBundle.putString("title", "单词详情");
                        switchActivity(WebActivity.class, mBundle);
                    }
                });
            }
        };

        mRecyclerView.setAdapter(mWordsAdapter);
        setWords();
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }
    }

    private void getWordsAz() {
    }

    private void sortWords(int orderBy) {

    }

    private void loadMore() {
        if (!nomore) {
            // E.g. 10 becomes 20, and setWords then fetches the first 20 words afresh rather than
            // appending the next 10.
            top1 += 10;
            setWords();
        } else {
            showToast(R.string.nomore);
        }
    }

    private void deletWord(final ItemWordFromNet w, final int itemPostion) {
        // The negative button, labelled with the sure string, performs the delete, and the
        // positive one only dismisses; the shared builder's message and buttons are overwritten on
        // each call.
        builder.setMessage("确定要删除 " + w.Title + " 吗？").setNegativeButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                DialogUtil.showProgressDialog(WordListActivity.this, true);
                HttpUtil.post("https://ies.learning-host.example/ECI/kouyuxiu/ies_base.ashx?AppKey=YOUR_APP_KEY&action=DeleteNewWords&ID=" + w.Id, new CallbackForasynchttp() {
                    @Override protected void dismissProgress() {
                        DialogUtil.dismissProgressDialog();
                    }

                    @Override protected void onSucceedString(String response) {
                        // Removes the word by object from the backing list, then has the adapter
                        // drop the row at the captured position.
                        wordsAz.remove(w);
                        mWordsAdapter.onItemDissmiss(itemPostion);
                        showToast(getString(R.string.deletesucceed));
                    }

                    @Override protected void onNullData() {
                    }

                    @Override protected void onFailur() {
                        showToast(R.string.neterrplz);
                    }

                    @Override protected void onMinusSeven() {
                        showToast(R.string.havenotmadeit);
                    }
                });
            }
        }).setPositiveButton(com.lxj.xpopup.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    private void setWords() {
        DialogUtil.showProgressDialog(this, true);
        HttpUtil.post("https://ies.learning-host.example/ECI/kouyuxiu/ies_base.ashx?AppKey=YOUR_APP_KEY&action=GetNewWordsList&UID=" + uid + "&OrderBy=0&IsDesc=1&Top=" + top1,
                new CallbackForasynchttp<ItemWordFromNet>() {

                    @Override protected void dismissProgress() {
                        DialogUtil.dismissProgressDialog();
                    }

                    @Override protected void onSuccesss(ArrayList<ItemWordFromNet> als) {
                        // A reply the same size as the list shown is taken as the end; e.g. with
                        // 13 words on the server, top1 20 returns 13 and replaces the 10 shown,
                        // then top1 30 returns 13 again and sets nomore.
                        if (wordsAz.size() != als.size()) {
                            wordsAz.clear();
                            wordsAz.addAll(als);
                            mWordsAdapter.notifyDataSetChanged();
                        } else {
                            nomore = true;
                            showToast(R.string.nomore);
                        }
                    }

                    @Override protected void onNullData() {
                        // Nothing in this class hides the empty view again once it is shown.
                        emptyview.setVisibility(View.VISIBLE);
                        nomore = true;
                        showToast(R.string.nodatanow);
                    }

                    @Override protected void onFailur() {
                        showToast(R.string.neterrplz);
                        // A network failure on any load closes the whole screen, not just the
                        // failed page.
                        finish();
                    }
                });
    }

}
