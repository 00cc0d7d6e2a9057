/*
 * Tests the PDF viewer through the courseware that the class-records screen downloads. The
 * courseware helper binds every record row, clicks the courseware button of the row whose number
 * matches, then polls the application's started-activity queue until the viewer intent appears and
 * builds the viewer from it. External storage is marked mounted before each test so the download
 * has somewhere to write. One record yields a two-page PDF, and the other a file the viewer
 * rejects with its message.
 */
package com.syvotix.apps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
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
import org.robolectric.shadows.ShadowEnvironment;

/** The PDF viewer, opened with the courseware that class records download. */
@RunWith(RobolectricTestRunner.class)
public class PDFViewActivityTest {

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    @Before
    public void storage() {
        // Without a mounted state the download would have no storage to write to, and no viewer
        // would start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Downloads the courseware of a class record and opens the viewer the download starts. */
    private static PDFViewActivity courseware(ClassRecordsActivityNew records, int clid) {
        RecyclerView list = records.findViewById(com.syvotix.common.R.id.recyclerView);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Rows are created and bound by hand for each position because a RecyclerView that was
            // never laid out has no child views to search.
            RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(h, i);
            // Only the row whose number label is the fixed prefix followed by clid is clicked, so
            // record 5001 starts only its own download.
            if (((TextView) h.itemView.findViewById(R.id.classNo)).getText().toString().equals("课节编号：" + clid)) {
                h.itemView.findViewById(R.id.toLookCourseware).performClick();
            }
        }
        // A one-element array lets the lambda store the intent it polled, since a lambda can only
        // capture effectively final locals.
        Intent[] viewer = {null};
        // Each poll pops one started intent, so intents for other activities are consumed and
        // skipped until the viewer's arrives.
        Backend.await(() -> (viewer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && viewer[0].getComponent().getClassName().equals(PDFViewActivity.class.getName()));
        return Robolectric.buildActivity(PDFViewActivity.class, viewer[0]).setup().get();
    }

    @Test
    public void showsThePagesOfAPdfAndTheErrorForAnythingElse() {
        Backend.signInBen();
        ClassRecordsActivityNew records = Robolectric.buildActivity(ClassRecordsActivityNew.class).setup().get();
        RecyclerView list = records.findViewById(com.syvotix.common.R.id.recyclerView);
        // Waits for the records to load; the courseware helper loops over the item count and would
        // click nothing on an empty list.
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
        // A rejected file leaves the page list with no child views.
        assertEquals(0, ((ListView) notPdf.findViewById(R.id.pdf_view_pages)).getChildCount());
    }
}
