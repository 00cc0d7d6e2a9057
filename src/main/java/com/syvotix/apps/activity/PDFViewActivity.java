/*
 * Opens the PDF named by the "path" extra and shows its pages in a ListView, one bitmap per row.
 * initViews opens a read-only descriptor and a PdfRenderer on it. Both stay open for the life of
 * the screen and are released through closeRenderer, in onDestroy or right after a failed open.
 * PageAdapter takes its row count from the renderer and draws each page only when the list asks
 * for its row.
 */
package com.syvotix.apps.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * Shows a downloaded PDF (courseware, teaching material) page by page. Each page is drawn with
 * PdfRenderer when its row comes into view, at the width of the screen.
 */
public class PDFViewActivity extends BaseActivityy {
    private static final String KEY_PATH = "path";
    private ParcelFileDescriptor mDescriptor;
    private PdfRenderer mRenderer;

    /**
     * Called from download callbacks that hold no Context, so the application context starts the
     * screen in a new task.
     */
    public static void startMe(File file) {
        Context context = Utils.getApp();
        Intent intent = new Intent(context, PDFViewActivity.class);
        intent.putExtra(KEY_PATH, file.getAbsolutePath());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        String path = getIntent().getStringExtra(KEY_PATH);
        // A missing extra leaves file null, so the open below fails and the message replaces the
        // pages.
        File file = path == null ? null : new File(path);
        if (file != null) title.setText(file.getName());
        try {
            mDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            mRenderer = new PdfRenderer(mDescriptor);
        } catch (Exception e) {
            // Missing file, no permission, or not a PDF.
            MyLogUtil.e(e);
            // Closes whatever opened before the failure, e.g. the descriptor when the PdfRenderer
            // constructor rejects the file.
            closeRenderer();
            TextView message = (TextView) findViewById(R.id.pdf_view_message);
            message.setText(R.string.pdfview_cannot_open);
            message.setVisibility(View.VISIBLE);
            return;
        }
        ((ListView) findViewById(R.id.pdf_view_pages)).setAdapter(new PageAdapter());
    }

    @Override
    protected void onDestroy() {
        // The renderer and descriptor live as long as the screen, and this is where they are
        // released.
        closeRenderer();
        super.onDestroy();
    }

    /**
     * Closes the renderer before its descriptor and nulls both, so a second call does nothing and
     * getCount reports 0 afterwards.
     */
    private void closeRenderer() {
        try {
            if (mRenderer != null) mRenderer.close();
            if (mDescriptor != null) mDescriptor.close();
        } catch (Exception e) {
            MyLogUtil.e(e);
        }
        mRenderer = null;
        mDescriptor = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pdf_view;
    }

    private class PageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Gives 0 rows when no renderer is open, so the list stays empty.
            return mRenderer == null ? 0 : mRenderer.getPageCount();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is always an ImageView, since getView only ever returns ImageViews.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(PDFViewActivity.this);
                imageView.setAdjustViewBounds(true);
                imageView.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Only one page may be open at a time, so each page is closed right after drawing.
            PdfRenderer.Page page = mRenderer.openPage(position);
            // The width is the screen's, and the height keeps the page's aspect. Example: a
            // 612×792 page on a 1080 px screen gives 1080*792/612 = 1397 after integer division,
            // and Math.max keeps it at least 1.
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = Math.max(1, width * page.getHeight() / page.getWidth());
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The page is drawn onto a white fill, so areas the page leaves empty show white.
            bitmap.eraseColor(Color.WHITE);
            // With a null rect and matrix, the whole page is mapped onto the whole bitmap.
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            imageView.setImageBitmap(bitmap);
            return imageView;
        }
    }
}
