/*
 * Shows the user's lesson records as a paged list and lets them open the comment, thanks or
 * courseware view for each lesson. onCreate attaches a layout manager and a scroll listener,
 * builds the adapter over the shared record list, and requests the first page. getRecords posts
 * the page Index and a Size of 20 to "GetLessonListNew" through one callback that is created on
 * the first call and reused. A successful page is appended to record and the adapter is refreshed.
 * goToMarket and openPdfFile are package-visible so the dialog listener and the PDF download
 * handler can call back into this activity.
 */
package com.syvotix.apps.activity.vip;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.syvotix.apps.activity.BaseActivityy;
import com.syvotix.apps.activity.CommnentTeacherAcitvity;
import com.syvotix.apps.activity.PDFViewActivity;
import com.syvotix.apps.activity.ThanksAcitvity;
import com.syvotix.apps.adapter.BaseAdapter;
import com.syvotix.apps.adapter.SectionAdapter;
import com.syvotix.apps.adapter.ViewHolder;
import com.syvotix.apps.base.mvp.BasePI;
import com.syvotix.apps.bean.ItemClassRecord;
import com.syvotix.apps.bean.Three;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.DialogUtil;
import com.syvotix.apps.utils.FileUtil;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.utils.retrofit.HttpUtil;
import com.syvotix.apps.view.RoundImageView;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.learnadulteninhand.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClassRecordsActivityNew extends BaseActivityy {

    /**
     * Avatar drawables chosen by Sex % 2, so Sex 0 or 2 picks the first entry and Sex 1 picks the
     * second.
     */
    int[] head = { R.drawable.tutor_woman, R.drawable.tutor_man };
    /**
     * Next page number to request; getRecords posts the current value and a loaded page increments it.
     */
    protected int index;
    protected RecyclerView mRecyclerView;
    private SectionAdapter mHomeAdapter;
    /**
     * Backing list of the attached adapter; each page is appended in arrival order, so rows keep
     * their server order across pages.
     */
    private List<ItemClassRecord> record = new ArrayList<>();
    int ucuid = Constants.Extra.getWaiJiaoUId();
    /**
     * Created on the first getRecords call and reused by every later request, so all pages share
     * one set of handlers.
     */
    private CallBackForRetrofitChild book;
    /**
     * The adapter actually attached to mRecyclerView, and the one the request callback notifies
     * after appending a page.
     */
    BaseAdapter mHomeAdapter1;

    @Override
    protected void createPp() {
        mPresenter = new BasePI();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Loads the next page when scrolling stops with the last row visible. Only a page that
        // loaded successfully advances index.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int item = layoutManager.findLastVisibleItemPosition();
                // All three checks must hold: rows exist, scrolling has stopped, and the last
                // visible position is the final row; with 20 rows loaded, that is position 19.
                if (recyclerView.getChildCount() > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && item == totalItemCount - 1) {
                    getRecords();
                }
            }
        });
        setAdaper();
        getRecords();
    }

    protected void setAdaper() {
        mHomeAdapter = new SectionAdapter();
        mHomeAdapter1 = new BaseAdapter<ItemClassRecord>(R.layout.item_classrecordnew, record,
                this) {

            @Override
            protected void convert(ViewHolder holder, final ItemClassRecord itemClassRecord, int position) {
                ((RoundImageView) holder.getView(R.id.headforteacher)).setImageResource(head[itemClassRecord.Sex % 2]);
                try {
                    // 教师姓名
                    holder.setText(R.id.teacher, itemClassRecord.FullName);
                } catch (Exception e) {
                }
                try {
                    // 课程时间
                    StringBuilder builder = new StringBuilder().append(itemClassRecord.ClassTime).append("-");
                    String end;
                    if (TextUtils.isEmpty(itemClassRecord.ClassEndTime)) {
                        // no end time given: start time plus 25 minutes
                        String[] parts = itemClassRecord.ClassTime.substring(11, itemClassRecord.ClassTime.length()).split(":");
                        end = parts[0] + ":" + (Integer.valueOf(parts[1]) + 25);
                    } else {
                        end = itemClassRecord.ClassEndTime.substring(11);
                        // A trailing ":00" is dropped, so a time part of 20:00:00 is shown as
                        // 20:00.
                        if (end.endsWith(":00")) {
                            end = end.substring(0, end.length() - 3);
                        }
                    }
                    holder.setText(R.id.classtime, builder.append(end).toString());
                } catch (Exception e) {
                }
                try {
                    // 课节编号
                    holder.setText(R.id.classNo, String.valueOf("课节编号：" + itemClassRecord.CLID));
                } catch (Exception e) {
                }
                try {
                    // 所用套餐
                    holder.setText(R.id.pckname, String.valueOf("所用套餐：" + itemClassRecord.CourseName));
                } catch (Exception e) {
                }
                try {
                    // 所上课程
                    holder.setText(R.id.classname, String.valueOf("所上课程：" + itemClassRecord.CategoryName));
                } catch (Exception e) {
                }
                try {
                    // 课程内容
                    holder.setText(R.id.classcontent, String.valueOf("课程内容：" + itemClassRecord.SubjectName));
                } catch (Exception e) {
                }
                // Any Status other than 1 counts as absent; 8 and 0 are View.GONE and
                // View.VISIBLE, so absent rows hide the comment and thanks buttons.
                final boolean absent = itemClassRecord.Status != 1;
                int v = absent ? 8 : 0;
                holder.setVisibility(R.id.tocomment, v)
                        .setVisibility(R.id.tocommentforteacher, v)
                        .setVisibility(R.id.description, v);
                // Click listeners are set only on rows where these buttons are visible.
                if (!absent) {
                    holder.setOnClickListener(R.id.tocomment, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stores the row under "Top", the key CommnentsForTeacherAcitvitynew
                            // reads in getData.
                            mBundle.putParcelable("Top", itemClassRecord);
                            toAWithBundle(CommnentTeacherAcitvity.class);
                        }
                    });
                    holder.setOnClickListener(R.id.tocommentforteacher, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mBundle.putParcelable("Top", (itemClassRecord));
                            toAWithBundle(CommnentsForTeacherAcitvitynew.class);
                        }
                    });
                    holder.setOnClickListener(R.id.description, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Fills the same "uid" and "LID" keys that the evaluation screen sends
                            // to ThanksAcitvity, but here LID holds a Three built from this row.
                            mBundle.putInt("uid", itemClassRecord.TUID);// 教师id，从课节信息中获取
                            mBundle.putParcelable("LID", new Three(itemClassRecord.FullName,
                                    itemClassRecord.ClassTime, itemClassRecord.Sex));
                            toAWithBundle(ThanksAcitvity.class);
                        }
                    });
                }

                ((CheckBox) holder.getView(R.id.absentOr)).setChecked(absent);

                // 查看课件
                holder.setOnClickListener(R.id.toLookCourseware,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int id = v.getId();
                                // 课件查看
                                if (id == R.id.toLookCourseware) {
                                    if (TextUtils.isEmpty(itemClassRecord.Documents)) {
                                        showLongToast("暂无课件");
                                        return;
                                    }
                                    String documents = itemClassRecord.Documents;
                                    MyLogUtil.e(documents);
                                    // Drops the query part so the extension check below sees
                                    // ".pdf"; for example "a/b.pdf?code=x" becomes "a/b.pdf".
                                    if (documents.contains(".pdf?code=")) {
                                        documents = documents
                                                .substring(0, documents.indexOf("?code="));
                                    }
                                    // A download starts only when the address ends in ".pdf" and
                                    // external storage exists; otherwise the click does nothing.
                                    if (!(!documents.endsWith(".pdf") || !FileUtil.isSdcardExist())) {
                                        getPresenter().downloadFilePdf(documents);
                                    }
                                }
                            }
                        });
            }

        };
        mRecyclerView.setAdapter(mHomeAdapter1);
    }

    /**
     * Returns the records whose ClassTime starts with the given 10-character string, scanning the
     * list in order; a ClassTime shorter than 10 characters throws.
     */
    private List<ItemClassRecord> getContactsWithLetter(String letter) {
        List<ItemClassRecord> contactsWithLetter = new ArrayList<>();
        for (int i = 0; i < record.size(); i++) {
            ItemClassRecord contacts = record.get(i);
            if (TextUtils.equals(contacts.ClassTime.substring(0, 10), letter)) {
                contactsWithLetter.add(contacts);
            }
        }
        return contactsWithLetter;
    }

    /**
     * Opens the market details page for the package. NEW_TASK lets this start from a non-activity
     * context, and a missing market app produces a toast instead of a crash.
     */
    final void goToMarket(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ee) {
            ToastUtil.showToast(context, "未安装应用市场");
            ee.printStackTrace();
        }
    }

    /**
     * Called by PdfDownloadHandler with the file it has just written.
     */
    final void openPdfFile(File file) {
        PDFViewActivity.startMe(file);
    }

    protected void getRecords() {
        // The progress dialog shown here is closed by the callback's onEnd.
        DialogUtil.showProgressDialog(this, true);
        final HashMap<String, String> map = new HashMap<>();
        // Sends the current page, so the first request is Index 0.
        map.put("Index", String.valueOf(index));
        map.put("Size", String.valueOf(20));
        // Signs the parameter map before it is sent.
        HashMap<String, String> sign = (HashMap) URLUtils.addSign(map);
        book = book == null ? new CallBackForRetrofitChild<ItemClassRecord>(0) {
            @Override
            public void onSuccesss(ArrayList<ItemClassRecord> mT) {
                // Only a successful page advances index, so an empty or failed page is requested
                // again on the next scroll to the bottom.
                index++;
                record.addAll(mT);
                mHomeAdapter1.notifyDataSetChanged();
            }

            @Override
            public void onElseCode(int code, String msg) {
                onElse(code, msg);

            }

            protected void onElse(int code, String msg) {
                // Code -3 shows the generic server-error string and logs the message; any other
                // code shows the server's message directly.
                if (code != -3) showLongToast(msg);
                else {
                    showLongToast(R.string.servererr);
                    MyLogUtil.e(msg);
                }
            }

            @Override
            public void onEnd() {
                dismissProgress();
            }

            protected void dismissProgress() {
                DialogUtil.dismissProgressDialog();
            }

            @Override
            public void onNullData() {
                // No rows were appended, so index stays the same and a later scroll asks for the
                // same page again.
                showToast(getString(R.string.norecordsnow));
            }

            @Override
            public void cantRequest(int... error) {
            }
        } : book;
        HttpUtil.postKYX("GetLessonListNew", sign, book);
    }

    @Override
    protected void initViews() {
        // onCreate uses mRecyclerView right after super.onCreate, so this lookup must have run by
        // then.
        mRecyclerView = (RecyclerView) findView(com.syvotix.common.R.id.recyclerView);
    }

    @Override
    protected void settitleBar() {
        super.settitleBar();
        title.setText("上课记录");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.classrecords_activity;
    }
}
