/*
 * Presenter base that fetches a PDF from a URL into the Constants.SD_PDF folder and opens it in
 * PDFViewActivity. toLookPDF makes sure the folder exists and names the target file with
 * FileUtil.getFileName(url). It then passes a file-writing response handler to HttpUtil.get
 * through downloadFile. initialize and destroy are empty overrides.
 */
package com.syvotix.apps.base.mvp;

import com.syvotix.apps.activity.PDFViewActivity;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.FileUtil;
import com.syvotix.apps.utils.HttpUtil;
import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.ToastUtils;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

public class BasePI extends BaseP {
    @Override
    public void initialize() {

    }

    @Deprecated
    public void toLookPDF(final String url) {
        FileUtil.createDirFile(Constants.SD_PDF);
        File file = FileUtil.createNewFile(Constants.SD_PDF + FileUtil.getFileName(url));

        downloadFile(url, new FileAsyncHttpResponseHandler(file) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File response) {
                // Only status 200 opens the viewer; any other success code leaves the downloaded
                // file unopened.
                if (statusCode == 200)
                    PDFViewActivity.startMe(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File errorResponse) {
                throwable.printStackTrace();
                ToastUtils.showLong(R.string.neterrplz);
            }
        });
    }

    private void downloadFile(String url, FileAsyncHttpResponseHandler fileAsyncHttpResponseHandler) {
        HttpUtil.get(url, fileAsyncHttpResponseHandler);
    }

    @Override
    public void destroy() {

    }
}
