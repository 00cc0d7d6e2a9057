/*
 * Handles the binary response for a courseware PDF. On success, it writes the bytes to a file
 * under Constants.SD_PDF named after the URL, marks the URL in U_SP, and hands the file to the
 * activity's openPdfFile. On a write error, it stores an empty mark, deletes the partial file and
 * shows a retry toast. On an HTTP failure, a 404 gives the no-data toast and any other status
 * gives the network-error toast. Both success and failure dismiss the progress dialog.
 */
package com.syvotix.apps.activity.vip;

import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.FileUtil;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.utils.U_SP;
import com.syvotix.learnadulteninhand.R;
import com.loopj.android.http.BinaryHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;

    class PdfDownloadHandler extends BinaryHttpResponseHandler {
        private final ClassRecordsActivityNew activity;
        private final String url;

        PdfDownloadHandler(ClassRecordsActivityNew activity, String[] types, String url) {
            super(types);
            this.activity = activity;
            this.url = url;
        }


        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            // The directory is created first so that createNewFile below has a parent to write
            // into.
            FileUtil.createDirFile(Constants.SD_PDF);
            String name = FileUtil.getFileName(url);
            name = Constants.SD_PDF + name;
            InputStream inputStream = null;
            OutputStream os = null;
            File file = null;
            try {
                inputStream = new ByteArrayInputStream(bytes);
                file = FileUtil.createNewFile(name);
                os = new FileOutputStream(file);
                int byteRead;
                byte[] buffer = new byte[1024 * 4];
                // Copies the in-memory response to the file in 4 KB chunks.
                while ((byteRead = inputStream.read(buffer)) != -1) {
                    os.write(buffer, 0, byteRead);
                }
                os.flush();
                // A single space is stored under the URL after a complete write; the error path
                // stores an empty string instead.
                U_SP.saveUpdate(url, " ");
                activity.openPdfFile(file);
            } catch (IOException e) {
                U_SP.saveUpdate(url, "");
                try {
                    // file is still null if createNewFile threw, and the inner catch absorbs the
                    // resulting exception.
                    file.delete();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                activity.showLongToast("下载出错， 建议稍后重试~");
                e.printStackTrace();
            } finally {
                try {
                    if (os != null) {
                        os.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            // Runs after the streams are closed, on both the success and the error path.
            dismissProgress();
        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            dismissProgress();
            if (i == 404) {
                ToastUtil.showLongToast(activity.getApplicationContext(), activity.getString(R.string.nodatanow));
                return;
            }
            ToastUtil.showLongToast(activity.getApplicationContext(), activity.getString(R.string.neterrplz));
        }

        /**
         * Any exception while dismissing is ignored.
         */
        public void dismissProgress() {
            try {
                ((ClassRecordsActivityNew) activity).mProgressDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }
