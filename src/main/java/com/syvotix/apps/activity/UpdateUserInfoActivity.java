/*
 * Edits one field of the user's profile or replaces the avatar, and picks the mode from the
 * "b_tag" intent extra: 0 shows a text input, 1 shows gallery and camera options, and any other
 * value shows a two-item spinner. Text and spinner values go through postSubmitContent under the
 * key from the "userinfo" extra. Photos go from gallery or camera to the system crop screen, and
 * onActivityResult then uploads the cropped file as a multipart part. Both paths sign their
 * parameters with URLUtils.addSign, call the same PostService method and finish the activity when
 * the response code is 0. The crop output path is kept in the static
 * Constants.mCropOutPutFilePath, and the camera file URI in mFileUri, so the step that launches an
 * activity and the step that handles its result share them.
 */
package com.syvotix.apps.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.syvotix.apps.bean.PrimarySchool_V_3_2_UpdateUserInfo;
import com.syvotix.apps.bean.SubmitUserResult;
import com.syvotix.apps.cache.ACache;
import com.syvotix.apps.http.HttpReques;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.FileUtil;
import com.syvotix.apps.utils.GetPathFromUri4kitkat;
import com.syvotix.apps.utils.HandlerUtil;
import com.syvotix.apps.utils.JsonParser;
import com.syvotix.apps.utils.KeyBoardUtil;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.OkUploadUtils;
import com.syvotix.apps.utils.PermissionHelper;
import com.syvotix.apps.utils.StringUtil;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.utils.retrofit.HttpUtil;
import com.syvotix.apps.utils.retrofit.PostService;
import com.syvotix.apps.view.CircularProgress;
import com.syvotix.apps.view.RoundImageView;
import com.syvotix.apps.view.TitleBarView;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateUserInfoActivity extends BaseActivity implements HttpReques.XHttpReques {
    /**
     * Request codes that tell onActivityResult which of the three launched activities (picker,
     * camera, cropper) is returning.
     */
    private static final int PHOTO_REQUEST_GALLERY = 0;
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    private static final int PHOTO_REQUEST_CUT = 2;
    private static final String TAG = "UpdateUserInfoActivity";
    private TitleBarView mTitleBarView;
    /**
     * Timestamp prefix of the camera file name, set when the camera is launched; after a crop it
     * is also used to build the avatar name stored in ACache.
     */
    private String currentTime;
    /**
     * Parameter key under which the edited value is posted; it is replaced by the "userinfo" extra
     * in every mode except the photo mode.
     */
    private String userTag = " ";
    private CircularProgress mProgress_View;
    /**
     * Spinner entries; the posted value is the index, so the first item sends "0" and the second
     * sends "1".
     */
    private static final String[] mCountries = {"女", "男"};
    private Spinner mSpinner;
    /**
     * 处理回来的数据
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 0 matches the HandlerUtil.sendMessage call in onSuccess, whose obj is the
            // parsed SubmitUserResult.
            if (msg.what == 0) {
                NetRespon((SubmitUserResult) msg.obj);
            }
        }
    };
    /**
     * Output URI given to the camera, then handed to the cropper when the camera result arrives.
     */
    Uri mFileUri;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_update_user_info);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        mTitleBarView = findViewById(R.id.view_title_bar);
        mTitleBarView.setleftImgButtonOnClick(this);
        mTitleBarView.setTitle("修改资料");
        mProgress_View = findViewById(R.id.probar);

        // Without a "b_tag" extra the default 2 applies, so the spinner branch below is used.
        if (getIntent().getIntExtra("b_tag", 2) == 0) {
            findViewById(R.id.view_user_content).setVisibility(View.VISIBLE);
            findViewById(R.id.user_input).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tag_tv)).setText(getIntent().getStringExtra("userData"));
            userTag = getIntent().getStringExtra("userinfo");
            findViewById(R.id.user_update_btn).setEnabled(true);
        } else if (getIntent().getIntExtra("b_tag", 2) == 1) {
            // Photo mode hides the submit button; the upload starts from the crop result instead.
            findViewById(R.id.user_update_btn).setVisibility(View.GONE);
            findViewById(R.id.view_user_photo).setVisibility(View.VISIBLE);
        } else {
            userTag = getIntent().getStringExtra("userinfo");
            findViewById(R.id.view_user_content).setVisibility(View.VISIBLE);
            findViewById(R.id.user_input).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tag_tv)).setText(getIntent().getStringExtra("userData"));
            mSpinner = findViewById(R.id.spinner);
            mSpinner.setVisibility(View.VISIBLE);
            //适配器
            ArrayAdapter<String> arr_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mCountries);
            //设置样式
            arr_adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            //加载适配器
            mSpinner.setAdapter(arr_adapter);
            mSpinner.setSelection(0, true);
            MyLogUtil.e("Spinner==" + mSpinner.getItemAtPosition(mSpinner.getSelectedItemPosition()) + "0==" + mSpinner.getSelectedItemPosition());
            // The listener only logs; the chosen value is read at submit time through
            // getSelectedItemPosition.
            mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    MyLogUtil.e("Spinnervalue==" + parent.getSelectedItem().toString() + "positon=" + pos);
                    MyLogUtil.e("Spinner==" + mSpinner.getItemAtPosition(mSpinner.getSelectedItemPosition()) + "p=" + mSpinner.getSelectedItemPosition());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.user_update_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtil.closeKey(UpdateUserInfoActivity.this);
                // The gender spinner skips checkUserValid because it always has a selection; text
                // input must pass validation first.
                if (((TextView) findViewById(R.id.tag_tv)).getText().toString().equals("性别")) {
                    postSubmitContent();
                } else {
                    if (checkUserValid()) {
                        MyLogUtil.e("userTag=" + userTag);
                        postSubmitContent();
                    }
                }
            }
        });
        // Asks for storage permission, and once it is granted opens the image picker; a denial
        // with id 1 leads to the settings dialog, and any other id shows a toast.
        findViewById(R.id.relatlay_option_photo).setOnClickListener(view -> PermissionHelper.requestStorage("\"英语口语外教网\"需要请求存储权限，来修改用户头像", () -> {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            try {
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
            } catch (Exception e) {
                ToastUtil.showToast(this, "打开相册出错啦");
                e.printStackTrace();
            }
        }, StorageDenyId -> {
            if (StorageDenyId == 1) {
                PermissionHelper.show2SettingsDialog("\"英语口语外教网\"需要请求存储权限，来修改用户头像", this, false);
            } else {
                ToastUtils.showLong("权限不足");
            }
        }));
        findViewById(R.id.relatlay_option_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the camera and storage permission groups; when granted, it creates a
                // timestamped file and passes its URI as the "output" extra so the camera writes
                // the full image there. A denial with id 1 opens settings, id 0 shows a toast, and
                // other ids do nothing.
                PermissionHelper.request("\"英语口语外教网\"需要存储权限和摄像头权限拍照，来修改用户头像", () -> {
                    try {
                        currentTime = System.currentTimeMillis() + "";
                        // For example, currentTime "12345" gives the file "12345head_pictrue.jpg"
                        // under Constants.SDCARD.
                        File file = new File(Constants.SDCARD, currentTime + "head_pictrue.jpg");
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra("output", getUriForFile(file));
                        startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                    } catch (Exception e) {
                        ToastUtil.showToast(UpdateUserInfoActivity.this, "无法打开摄像头失败");
                        e.printStackTrace();
                    }
                }, StorageDenyId -> {
                    if (StorageDenyId == 1) {
                        PermissionHelper.show2SettingsDialog("\"英语口语外教网\"需要存储权限和摄像头权限拍照，来修改用户头像", UpdateUserInfoActivity.this, false);
                    } else if (StorageDenyId == 0) {
                        ToastUtils.showLong("权限不足");
                    }
                }, "android.permission-group.CAMERA", "android.permission-group.STORAGE");
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult: resultCode" + resultCode);
        // Cancel codes return before the switch, so nothing is cropped or uploaded.
        if (resultCode == Constants.RESULT_CODE_CAMERA_CANCEL || resultCode == Constants.RESULT_CODE_CROP_CANCEL) {
            return;
        }
        switch (requestCode) {
            case PHOTO_REQUEST_GALLERY:
                // The picker returns the chosen image URI in data; with null data the crop is
                // skipped.
                if (data != null) {
                    startPhotoZoom(data.getData());
                }
                break;
            case PHOTO_REQUEST_TAKEPHOTO:
                // The camera result carries no image; the cropper reads the file behind mFileUri,
                // which getUriForFile set before launch.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    ToastUtil.showToast(this, "未找到存储卡，无法存储照片！");
                } else {
                    startPhotoZoom(mFileUri);
                }
                break;
            case PHOTO_REQUEST_CUT:
                RoundImageView userIcon = findViewById(R.id.item_update_head_iv);
                // The previous avatar name is kept in ACache under "pictruewaijiao"; deleting that
                // file before storing the new name leaves one local avatar at a time.
                String oldPicPath = ACache.get(this).getAsString("pictruewaijiao");
                if(!TextUtils.isEmpty(oldPicPath)){
                    FileUtil.deleteFile(Constants.SDCARD + oldPicPath);
                }
                ACache.get(this).put("pictruewaijiao", currentTime + "head_pictrue.jpg");
                // The preview is decoded from the crop output before the upload starts, so it
                // shows even if the request fails.
                userIcon.setImageBitmap(BitmapFactory.decodeFile(Constants.mCropOutPutFilePath));
                mProgress_View.setVisibility(View.VISIBLE);
                Map<String, String> param = new HashMap<>();
                List params = new ArrayList<>();
                File file = new File(Constants.mCropOutPutFilePath);
                MyLogUtil.e(TAG, "postHttpRequestUserByFile: " + file.getAbsolutePath());
                // If the crop file does not exist, only the signed text parameters are sent, with
                // no file part.
                if (file.exists()) {
                    param.put("UpFileName", "UpFileName");
                    params.add(OkUploadUtils.getPicPart("UpFileName", file.getPath()));
                }
                // Each entry of the signed map becomes a text part next to the file part in the
                // same list.
                for (Map.Entry<String, String> entry : URLUtils.addSign(param).entrySet()) {
                    OkUploadUtils.addTextKeyValue(params, entry.getKey(), entry.getValue());
                }
                HttpUtil.request1(new HttpUtil.GetCall<PrimarySchool_V_3_2_UpdateUserInfo>() {
                    @Override
                    public Call<PrimarySchool_V_3_2_UpdateUserInfo> getCall(PostService postService) {
                        return postService.PrimarySchool_V_3_2_UpdateUserInfo(params);
                    }

                }, new Callback<PrimarySchool_V_3_2_UpdateUserInfo>() {
                    @Override
                    public void onResponse(Call<PrimarySchool_V_3_2_UpdateUserInfo> call, Response<PrimarySchool_V_3_2_UpdateUserInfo> response) {
                        // The load flag is set and the picture folder is cleared on any HTTP
                        // response, whatever its code.
                        Constants.Config.ISLOAD = true;
                        try {
                            FileUtil.delFileNames(Constants.CDCARD_PATH_PICTRUE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mProgress_View.setVisibility(View.GONE);
                        // Code 0 finishes the activity; another code shows the server message; a
                        // null body shows a generic network error.
                        if (response.body() != null && response.body().getCode() == 0) {
                            com.syvotix.common.util.ToastUtil.showToast("修改资料成功");
                            UpdateUserInfoActivity.this.finish();
                        } else if (response.body() != null) {
                            com.syvotix.common.util.ToastUtil.showToast(response.body().getMsg());
                        } else {
                            com.syvotix.common.util.ToastUtil.showToast("网络异常");
                        }
                    }

                    @Override
                    public void onFailure(Call<PrimarySchool_V_3_2_UpdateUserInfo> call, Throwable t) {
                        mProgress_View.setVisibility(View.GONE);
                        com.syvotix.common.util.ToastUtil.showToast(R.string.net_error);
                    }
                });
                break;
        }
    }

    /**
     * 启动图片裁剪
     *
     * @param uri
     */
    private void startPhotoZoom(Uri uri) {

        try {
            Intent intent = new Intent("com.android.camera.action.CROP");

            // The crop output file gets a timestamped name in the external storage root; its path
            // is stored in a static field so onActivityResult can read it after the cropper
            // returns.
            File file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + "head_pictrue.jpg");
            Constants.mCropOutPutFilePath = file.getAbsolutePath();
            // On N and above the content URI is passed directly with read and write grants; from
            // KitKat up to N it is resolved to a file path and rebuilt as a file URI; below KitKat
            // the given URI is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.putExtra("noFaceDetection", false);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setDataAndType(uri, "image/*");
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String path = GetPathFromUri4kitkat.getPath(this, uri);
                intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
            } else {
                intent.setDataAndType(uri, "image/*");
            }
            intent.putExtra("output", Uri.fromFile(file));
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX,outputY 是剪裁图片的宽高
            intent.putExtra("outputX", 480);
            intent.putExtra("outputY", 480);
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            // Any exception is swallowed here, so no crop result arrives and nothing is uploaded.
            startActivityForResult(intent, PHOTO_REQUEST_CUT);
        } catch (Exception e) {

        }

    }

    private void postSubmitContent() {
        mProgress_View.setVisibility(View.VISIBLE);
        Map<String, String> param = new HashMap<>();
        List params = new ArrayList<>();
        // For gender the spinner index is sent, such as "1" for the second item; otherwise the
        // trimmed input text is sent; in both cases userTag is the key.
        if (((TextView) findViewById(R.id.tag_tv)).getText().toString().equals("性别")) {
            param.put(userTag, mSpinner.getSelectedItemPosition() + "");
        } else {
            param.put(userTag, ((EditText) findViewById(R.id.user_input)).getText().toString().trim());
        }
        for (Map.Entry<String, String> entry : URLUtils.addSign(param).entrySet()) {
            OkUploadUtils.addTextKeyValue(params, entry.getKey(), entry.getValue());
        }
        HttpUtil.request1(new HttpUtil.GetCall<PrimarySchool_V_3_2_UpdateUserInfo>() {
            @Override
            public Call<PrimarySchool_V_3_2_UpdateUserInfo> getCall(PostService postService) {
                return postService.PrimarySchool_V_3_2_UpdateUserInfo(params);
            }

        }, new Callback<PrimarySchool_V_3_2_UpdateUserInfo>() {
            @Override
            public void onResponse(Call<PrimarySchool_V_3_2_UpdateUserInfo> call, Response<PrimarySchool_V_3_2_UpdateUserInfo> response) {
                // Same response handling as the avatar upload in onActivityResult.
                Constants.Config.ISLOAD = true;
                try {
                    FileUtil.delFileNames(Constants.CDCARD_PATH_PICTRUE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mProgress_View.setVisibility(View.GONE);
                if (response.body() != null && response.body().getCode() == 0) {
                    com.syvotix.common.util.ToastUtil.showToast("修改资料成功");
                    UpdateUserInfoActivity.this.finish();
                } else if (response.body() != null) {
                    com.syvotix.common.util.ToastUtil.showToast(response.body().getMsg());
                } else {
                    com.syvotix.common.util.ToastUtil.showToast("网络异常");
                }
            }

            @Override
            public void onFailure(Call<PrimarySchool_V_3_2_UpdateUserInfo> call, Throwable t) {
                mProgress_View.setVisibility(View.GONE);
                com.syvotix.common.util.ToastUtil.showToast(R.string.net_error);
            }
        });
    }

    @Override
    public void onSuccess(String result, int requestType) {
        Constants.Config.ISLOAD = true;
        try {
            FileUtil.delFileNames(Constants.CDCARD_PATH_PICTRUE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mProgress_View.setVisibility(View.GONE);
        try {
            HandlerUtil.sendMessage(handler, 0, JsonParser.parseUserSubmit(result));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int requestType) {
        mProgress_View.setVisibility(View.GONE);
    }

    /**
     * Code 0 shows success and finishes the activity; any other code shows the message from the
     * bean.
     */
    void NetRespon(SubmitUserResult bean) {
        if (bean.code == 0) {
            ToastUtil.showLongToast(getApplicationContext(), "修改资料成功");
            UpdateUserInfoActivity.this.finish();
        } else {
            ToastUtil.showLongToast(getApplicationContext(), bean.msg);
        }
    }

    /**
     * 本地校验输入的资料
     *
     * @return
     */
    private boolean checkUserValid() {
        // Empty input is rejected. For "姓名", pure Latin letters need length 4 to 22 and text with
        // any CJK character needs length 2 to 11, so "Tom" fails (3 < 4) and "张三" passes (2).
        // Other mixes, such as digits, pass unchecked. For "年龄", the text must pass
        // StringUtil.isNumeric and be at most 3 characters long. Any other label passes.
        EditText mUserText = findViewById(R.id.user_input);
        if (TextUtils.isEmpty(mUserText.getText().toString().trim())) {
            ToastUtil.showToast(this, "请输入修改资料");
            return false;
        } else if (((TextView) findViewById(R.id.tag_tv)).getText().toString().equals("姓名")) {
            if (isEnglish(mUserText.getText().toString().trim())) {
                if (mUserText.getText().toString().trim().length() < 4 || mUserText.getText().toString().trim().length() > 22) {
                    ToastUtil.showToast(this, "2~11汉字或4~22个英文");
                    return false;
                }
            } else if (isContainChinese(mUserText.getText().toString().trim())) {
                if (mUserText.getText().toString().trim().length() < 2 || mUserText.getText().toString().trim().length() > 11) {
                    ToastUtil.showToast(this, "2~11汉字或4~22个英文");
                    return false;
                }
            }
            return true;
        } else if (((TextView) findViewById(R.id.tag_tv)).getText().toString().equals("年龄")) {
            if (!StringUtil.isNumeric(mUserText.getText().toString().trim())) {
                ToastUtil.showToast(this, "输入年龄有误");
                return false;
            } else if (mUserText.getText().toString().trim().length() > 3) {
                ToastUtil.showToast(this, "输入年龄有误");
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * 判断是不是纯英文
     *
     * @param speak
     * @return
     */
    public static boolean isEnglish(String speak) {
        // matches() requires the whole string to be Latin letters; the * also accepts an empty
        // string, but checkUserValid rejects empty input before calling this.
        String regularRegex = "^[a-zA-Z]*"; // 全英文正则表达式
        return speak.matches(regularRegex);
    }

    /**
     * 判断是否包含汉字
     *
     * @param number 字符串
     * @return 判断结果 true为包含 false为不包含
     */
    public static boolean isContainChinese(String number) {
        // find() returns true if any single character falls in the range U+4E00 to U+9FA5 anywhere
        // in the string, so "abc张" counts as containing Chinese.
        Pattern chinesePatter = Pattern.compile("[\\u4E00-\\u9FA5]+");
        Matcher chineseMatcher = chinesePatter.matcher(number);
        return chineseMatcher.find();
    }

    private Uri getUriForFile(File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            mFileUri = FileProvider.getUriForFile(this, "com.syvotix.learnadulteninhand.fileprovider", file);
        } else {
            mFileUri = Uri.fromFile(file);
        }
        return mFileUri;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event finishes the activity; repeated events from a held key go
        // to super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity with Constants.Config as resumed; onPause makes the matching
        // paused call.
        Constants.Config.setonResumeActivity(UpdateUserInfoActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Constants.Config.setonPauseActivity(UpdateUserInfoActivity.this);
    }
}
