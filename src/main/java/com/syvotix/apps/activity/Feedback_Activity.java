/*
 * Collects a feedback report (a category picked from a two-column grid, free text, a mobile number
 * and up to three album images) and posts it as one multipart upload. Tapping an image slot stores
 * a slot number in id, asks for storage permission and opens the system image picker with that
 * number as the request code. onActivityResult resolves the returned URI to a file path, adds the
 * file to the shared files set, shows the bitmap in that slot and reveals the next slot. Submit
 * checks the category, the content and the phone in that order. submit() then turns the file set
 * and the text fields into request parts, signs the text fields and, on success, shows a dialog
 * whose button closes the screen.
 */
package com.syvotix.apps.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvotix.apps.adapter.BaseAdapter;
import com.syvotix.apps.adapter.ViewHolder;
import com.syvotix.apps.fragment.ItemCourse;
import com.syvotix.apps.fragment.SimpleSyvotixDialog;
import com.syvotix.apps.utils.PermissionHelper;
import com.syvotix.apps.utils.StringUtil;
import com.syvotix.apps.utils.retrofit.HttpUtil;
import com.syvotix.apps.utils.retrofit.PostService;
import com.syvotix.base.httpretrofit.RetrofitManager;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;

public class Feedback_Activity extends BaseActivityy {

    TextView submit;
    /**
     * Image slots fill in order: toGetPic reveals toGetPic1 once it has an image, and toGetPic1
     * reveals toGetPic2.
     */
    ImageView toGetPic, toGetPic1, toGetPic2;
    EditText mailcontent;
    /**
     * Holds the resolved path only between resolving and displaying one picked image; it is
     * cleared to null right after use.
     */
    String mCurrentPhotoPath;
    EditText phonenum;
    /**
     * Slot number (1 to 3) of the last tapped image view, also used as the picker request code so
     * the result can be routed back to that slot.
     */
    int id;
    List<ItemCourse> types = new ArrayList<>();
    RecyclerView type_feedback;
    private BaseAdapter<ItemCourse> adapter;
    /**
     * A HashSet, so picking the same path twice keeps one entry; it only grows, and a new pick for
     * a filled slot is added beside the earlier file rather than replacing it.
     */
    private Set<File> files = new HashSet();
    /**
     * COID of the selected category; -1 means none chosen, which blocks submission.
     */
    int FeedBackType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText(R.string.setting_feedback);
        mailcontent = (EditText) findView(R.id.suggestions);
        phonenum = (EditText) findView(R.id.phonenum);
        toGetPic = (ImageView) findView(R.id.toGetPic);
        toGetPic1 = (ImageView) findView(R.id.toGetPic1);
        toGetPic2 = (ImageView) findView(R.id.toGetPic2);
        // The numbers 1 to 4 are the COIDs sent as FeedBackType; the texts are only the labels
        // shown in the grid.
        types.add(new ItemCourse(1, "用户投诉"));
        types.add(new ItemCourse(2, "用户建议"));
        types.add(new ItemCourse(3, "功能反馈"));
        types.add(new ItemCourse(4, "性能反馈"));
        type_feedback = (RecyclerView) findView(R.id.type_feedback);
        type_feedback.setLayoutManager(new GridLayoutManager(this, 2));
        type_feedback.setHasFixedSize(true);
        type_feedback.setNestedScrollingEnabled(false);
        type_feedback.setAdapter(adapter = new BaseAdapter<ItemCourse>(R.layout.item_type_feedback, types, this) {
            @Override
            protected void convert(ViewHolder holder, ItemCourse item, int position) {
                TextView courseName = (TextView) holder.getView(R.id.courseName);
                courseName.setText(item.CourseName);
                // Only the item whose COID equals FeedBackType gets the highlighted icon; every
                // other row gets the plain one.
                if (FeedBackType == item.COID)
                    courseName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.class_icon_chohl, 0, 0, 0);
                else courseName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.class_icon_cho, 0, 0, 0);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FeedBackType = item.COID;
                        // Rebinds every row so the icon moves off the previously selected item,
                        // because convert only sets it while binding.
                        notifyDataSetChanged();
                    }
                });
            }
        });
        // Registers the submit button and the three image slots with the activity's onClick below.
        initListeners(findView(R.id.submit), toGetPic, toGetPic1, toGetPic2);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.toGetPic:
                id = 1;
                toPickFromAlbum();
                break;
            case R.id.toGetPic1:
                id = 2;
                toPickFromAlbum();
                break;
            case R.id.toGetPic2:
                id = 3;
                toPickFromAlbum();
                break;
            case R.id.submit:
                String mailcontents = mailcontent.getText().toString().trim();
                String phon = phonenum.getText().toString().trim();
                // Example: with a category chosen and text typed but a phone that fails
                // StringUtil.isMobile, the third toast is shown and nothing is sent.
                if (FeedBackType == -1) showLongToast("请选择类型");
                else if (TextUtils.isEmpty(mailcontents)) {
                    showLongToast("内容不能为空哦~");
                } else if (!StringUtil.isMobile(phon))
                    showLongToast("手机号不正确呢~");
                else {
                    int size = files.size();
                    submit(mailcontents, phon);
                }
                break;
        }
    }

    /**
     * Sends everything as one map of parts. Each image becomes a file part named aa_0, aa_1 and so
     * on, and every signed text field becomes a text/plain part in the same map. The progress
     * indicator shown here is hidden in onEnd.
     */
    private void submit(String mailcontents, String phon) {
        progressShow();
        List<Map<String, String>> fileNameList = new ArrayList<>();
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, okhttp3.RequestBody> fileParams = new HashMap<>();
        try {
            int i = 0;
            for (File file : files) {
                // Files whose names do not end in .jpg or .png are skipped, and i is only advanced
                // for kept files, so part names stay contiguous.
                if (!file.getName().endsWith(".jpg") && !file.getName().endsWith(".png")) continue;
                okhttp3.RequestBody fileRequestBody = okhttp3.RequestBody.create(okhttp3.MediaType.parse("multipart/form-data;charset=UTF-8"), file);
                // The key carries the part name aa_i, then a quote and a filename attribute
                // holding the file's own name, so the server sees a named file part.
                fileParams.put("aa_" + i + "\";filename=\"" + file.getName(), fileRequestBody);

                Map<String, String> stringStringHashMap = new HashMap<>();
                // Example: files a.jpg, b.gif and c.png give parts aa_0 and aa_1 (in set iteration
                // order) and UpFileNameList [{"UpFileName":"aa_0"},{"UpFileName":"aa_1"}]; an
                // empty set gives "[]".
                stringStringHashMap.put("UpFileName", "aa_" + i);
                fileNameList.add(stringStringHashMap);
                i++;
            }
            // Lists the part names so the server can find the uploaded files among the other
            // parts.
            hashMap.put("UpFileNameList", new Gson().toJson(fileNameList));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // SourceType is always sent as "0".
        hashMap.put("FeedBackType", "" + FeedBackType);
        hashMap.put("FeedBackContent", "" + mailcontents);
        hashMap.put("Phone", phon);
        hashMap.put("SourceType", "0");
        // Only the map returned by addSign is copied into the parts, so any fields it adds are
        // sent along with these four.
        Map<String, String> stringStringMap = URLUtils.addSign(hashMap);
        for (Map.Entry<String, String> stringStringEntry : stringStringMap.entrySet()) {
            String key = stringStringEntry.getKey();
            String value = stringStringEntry.getValue();
            fileParams.put(key, okhttp3.RequestBody.create(MediaType.parse("text/plain"), "" + value));
        }
        HttpUtil.request(RetrofitManager.getInstance().createReq(PostService.class).uploadFiles(fileParams), new CallBackForRetrofitChild<String>(0) {
            @Override
            public void onEnd() {
                progressDismiss();
            }

            @Override
            public void onElseCode(int code, String errorMsg) {
                super.onElseCode(code, errorMsg);
            }

            @Override
            public void onSucceedString(String result) {
                super.onSucceedString(result);
                // A success with a body is handled the same way as a success with no data: both
                // show the confirmation dialog.
                onNullData();
            }

            @Override
            public void onNullData() {
                // The dialog's only button finishes the activity, so the screen stays open until
                // the user confirms.
                SimpleSyvotixDialog.getInstance().setType(1).setTitle(getString(R.string.submitsucceed)).setBody(getString(R.string.submitfeedbacksucceed)).setSingleButton(getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).show(getSupportFragmentManager(), "");

                markClickEvent("点击意见反馈 提交");
            }

            @Override
            public void onFailur(String... errorMsg) {
                showLongToast(R.string.neterrplz);
            }

            @Override
            public void cantRequest(int... reason) {

            }
        });
    }

    private void toPickFromAlbum() {
        // The first callback runs once storage permission is granted. The second gets a state
        // value: 1 leads to a dialog pointing to the app settings, and any other value shows a
        // short insufficient-permission toast.
        PermissionHelper.requestStorage("\"英语口语外教网\"需要请求存储权限，来上传用户反馈图片", () -> {
            Intent getImage = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            try {
                // Passing id as the request code is what lets onActivityResult accept only codes 1
                // to 3.
                startActivityForResult(getImage, id);
            } catch (Exception e) {
                showToast("系统图库出错哦");
                e.printStackTrace();
            }
        }, state -> {
            if (state == 1) {
                PermissionHelper.show2SettingsDialog("\"英语口语外教网\"需要请求存储权限，来上传用户反馈图片", Feedback_Activity.this, false);
            } else {
                ToastUtils.showLong("权限不足");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 200 only shows a toast and returns; it never reaches the image handling.
        if (requestCode == 200) {
            Toast.makeText(this, "用户从设置回来了", Toast.LENGTH_LONG).show();
            return;
        }
        // Ignores every result that did not come from one of the three image slots.
        if (requestCode != 1 && requestCode != 2 && requestCode != 3) return;
        //得到图片的全路径
        Uri uri = null;
        // resultCode is not checked. A result with no intent or no URI leaves mCurrentPhotoPath
        // null (it is cleared after each use), so nothing is added.
        if (data != null) {
            uri = data.getData();
            if (uri == null) return;
            mCurrentPhotoPath = getAbsolutePath(uri);
        }
        if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
            File file = new File(mCurrentPhotoPath);
            // The file is added before it is shown, so it is uploaded even if decodeFile cannot
            // produce a bitmap.
            files.add(file);
            Log.e("照片路径", mCurrentPhotoPath);
            // Switches on the id field rather than requestCode; both hold the same slot number
            // because id was used as the request code.
            switch (id) {
                case 1:
                    toGetPic.setImageBitmap(BitmapFactory.decodeFile(mCurrentPhotoPath));
                    if (!toGetPic1.isShown()) {
                        toGetPic1.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    toGetPic1.setImageBitmap(BitmapFactory.decodeFile(mCurrentPhotoPath));
                    if (!toGetPic2.isShown()) {
                        toGetPic2.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    toGetPic2.setImageBitmap(BitmapFactory.decodeFile(mCurrentPhotoPath));
                    break;
            }
            mCurrentPhotoPath = null;
        }
    }


    /**
     * Returns a filesystem path for a file URI or a URI with no scheme, or the media store's DATA
     * column for a content URI. Any other scheme, a null cursor, an empty result or a missing
     * column gives null.
     */
    private String getAbsolutePath(Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Asks only for the DATA column. The cursor is closed whether or not a row was found.
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }
}
