/*
 * Receives the binary HTTP response for a PDF link and writes its bytes to a file under the PDF
 * folder, named after the URL. It then hands that file to WebViewActivity's clients to open. A
 * per-URL value is saved through U_SP to mark a good or failed download. Both the success and
 * failure callbacks close the activity's progress dialog and clear its close flag.
 */
package com.syvotix.apps.activity;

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
	final WebViewActivity.WebViewClients clients;
	final WebViewActivity activity;
	final String finalUrl;

	/**
	 * allowedContentTypes goes to the loopj superclass, which only passes responses with a
	 * matching content type to onSuccess.
	 */
	PdfDownloadHandler( WebViewActivity.WebViewClients clients, WebViewActivity activity, String[] allowedContentTypes, String finalUrl) {
		super(allowedContentTypes);
		this.clients = clients;
		this.activity = activity;
		this.finalUrl = finalUrl;
	}

	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		File file = null;
		OutputStream output = null;
		// A null or empty body saves nothing and opens nothing, but the progress dialog is still
		// dismissed at the end.
		if (body != null && body.length > 0) {
			FileUtil.createDirFile(Constants.SD_PDF);
			// The file name comes only from the URL, so downloading the same URL again writes to
			// the same path.
			String savePath = Constants.SD_PDF + FileUtil.getFileName(this.finalUrl);
			InputStream input = null;
			try {
				input = new ByteArrayInputStream(body);
				file = FileUtil.createNewFile(savePath);
				output = new FileOutputStream(file);
				byte data[] = new byte[4096];
				int count;
				while ((count = input.read(data)) != -1) {
					output.write(data, 0, count);
				}

				output.flush();
				// A single space marks this URL as downloaded, and the empty string in the catch
				// block clears that mark after a failed write.
				U_SP.saveUpdate(this.finalUrl, " ");
				this.clients.openPdfFile(file);
			} catch (IOException e) {
				U_SP.saveUpdate(this.finalUrl, "");

				try {
					// Removes the partly written file so that no broken PDF stays at the saved
					// path.
					file.delete();
				} catch (Exception deleteError) {
					deleteError.printStackTrace();
				}

				ToastUtil.showLongToast(this.activity.getApplicationContext(), "下载出错， 建议稍后重试~");
				e.printStackTrace();
			} finally {
				try {
					if (output != null)
						output.close();
					input.close();
				} catch (IOException closeError) {
					closeError.printStackTrace();
				}

			}
		}
		dismissProgress();
	}

	public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
		dismissProgress();
		// A 404 shows a no-data message, and every other status shows a network-error message.
		if (statusCode == 404) {
			ToastUtil.showLongToast(this.activity.getApplicationContext(), activity.getString(R.string.nodatanow));
		} else {
			ToastUtil.showLongToast(this.activity.getApplicationContext(), activity.getString(R.string.neterrplz));
		}

	}

	/**
	 * Swallows any exception, so this can be called when the dialog was never created or is
	 * already gone.
	 */
	public void dismissProgress(){
		try {
			activity.mProgressDialog.dismiss();
			activity.close=false;
		}catch(Exception e){
		}
	}
}
