package com.syvotix.apps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvotix.apps.Backend;
import com.syvotix.apps.activity.vip.ClassRecordsActivityNew;
import com.syvotix.learnadulteninhand.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Job 16.3, the PDF viewer, opened with the courseware that class records (10.5) download. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PDFViewActivityTest.HostPdfRenderer.class, PDFViewActivityTest.HostPdfPage.class})
public class PDFViewActivityTest {

    /**
     * The host's side of android.graphics.pdf.PdfRenderer (pdfium doesn't run under Robolectric):
     * reads the file, refuses what is not a PDF as the device does (IOException), counts its pages
     * and takes their size from the MediaBox.
     */
    @Implements(PdfRenderer.class)
    public static class HostPdfRenderer {
        int pages;
        int width;
        int height;
        @RealObject
        PdfRenderer real;

        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws IOException {
            String text;
            try (FileInputStream in = new FileInputStream(input.getFileDescriptor())) {
                text = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
            }
            if (!text.startsWith("%PDF-")) {
                throw new IOException("file not in PDF format or corrupted");
            }
            Matcher page = Pattern.compile("/Type\\s*/Page(?!s)").matcher(text);
            while (page.find()) {
                pages++;
            }
            Matcher box = Pattern.compile("/MediaBox\\s*\\[\\s*0 0 (\\d+) (\\d+)").matcher(text);
            boolean found = box.find();
            width = found ? Integer.parseInt(box.group(1)) : 612;
            height = found ? Integer.parseInt(box.group(2)) : 792;
        }

        @Implementation
        protected int getPageCount() {
            return pages;
        }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                    ReflectionHelpers.ClassParameter.from(PdfRenderer.class, real),
                    ReflectionHelpers.ClassParameter.from(int.class, index));
        }

        @Implementation
        protected void close() {
        }
    }

    /** A page of HostPdfRenderer, of its document's size; rendering leaves the white bitmap as it is. */
    @Implements(PdfRenderer.Page.class)
    public static class HostPdfPage {
        HostPdfRenderer doc;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            doc = Shadow.extract(renderer);
        }

        @Implementation
        protected int getWidth() {
            return doc.width;
        }

        @Implementation
        protected int getHeight() {
            return doc.height;
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        }

        @Implementation
        protected void close() {
        }
    }

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    @Before
    public void storage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Downloads the courseware of a class record and opens the viewer the download starts. */
    private static PDFViewActivity courseware(ClassRecordsActivityNew records, int clid) {
        RecyclerView list = records.findViewById(com.syvotix.common.R.id.recyclerView);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(h, i);
            if (((TextView) h.itemView.findViewById(R.id.classNo)).getText().toString().equals("课节编号：" + clid)) {
                h.itemView.findViewById(R.id.toLookCourseware).performClick();
            }
        }
        Intent[] viewer = {null};
        Backend.await(() -> (viewer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && viewer[0].getComponent().getClassName().equals(PDFViewActivity.class.getName()));
        return Robolectric.buildActivity(PDFViewActivity.class, viewer[0]).setup().get();
    }

    @Test
    public void showsThePagesOfAPdfAndTheErrorForAnythingElse() {
        Backend.signInBen();
        ClassRecordsActivityNew records = Robolectric.buildActivity(ClassRecordsActivityNew.class).setup().get();
        RecyclerView list = records.findViewById(com.syvotix.common.R.id.recyclerView);
        Backend.await(() -> list.getAdapter().getItemCount() > 0);

        PDFViewActivity pdf = courseware(records, 5001);
        ListView pages = pdf.findViewById(R.id.pdf_view_pages);
        assertEquals(2, pages.getAdapter().getCount());
        ImageView first = (ImageView) pages.getAdapter().getView(0, null, pages);
        assertNotNull(first.getDrawable());
        assertEquals(View.GONE, pdf.findViewById(R.id.pdf_view_message).getVisibility());

        PDFViewActivity notPdf = courseware(records, 5002);
        TextView message = notPdf.findViewById(R.id.pdf_view_message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("This PDF cannot be opened", message.getText().toString());
        assertEquals(0, ((ListView) notPdf.findViewById(R.id.pdf_view_pages)).getChildCount());
    }
}
