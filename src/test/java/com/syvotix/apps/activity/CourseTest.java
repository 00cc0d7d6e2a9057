/*
 * Exercises CoursePlayActivity as reached from the home banner, and gives other tests the helpers
 * to get there. bannerIntent builds MainFragment, waits for the home fragment's load, clicks one
 * banner page and drains the started intents until a course page appears. openCourse builds that
 * page and waits for its start button. The tests cover collecting (kept by the backend and seen
 * again by a second page), downloading the video to the card path, paging through other learners,
 * and a course nobody else has learned.
 */
package com.syvotix.apps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.syvotix.apps.Backend;
import com.syvotix.apps.base.MainFragment;
import com.syvotix.apps.fragment.HomeFragment;
import com.syvotix.apps.utils.Constants;
import com.syvotix.learnadulteninhand.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The course page a home banner opens. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    @Before
    public void loggedIn() {
        // These static fields outlive a test within one JVM, so they are reset here to keep one
        // test's page index or video path from changing the next.
        Constants.VIPPAGE_CURRENTITEM_ID = 0;
        Constants.VIDEO_PATH = "";
        Backend.signInAnna();
        // The download and the start of learning write to external storage and record audio, so
        // the permissions are granted up front.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /** The intent the home tab's first banner (type 0, course 1201) starts. */
    static Intent bannerIntent() {
        MainFragment main = Robolectric.buildActivity(MainFragment.class).setup().get();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        Backend.await(() -> home.getView().findViewById(R.id.loadingView).getVisibility() == View.GONE);
        ViewPager pager = findPager((ViewGroup) home.getView().findViewById(R.id.ad_view));
        // Half the looping adapter's count, rounded down to a multiple of five, picks the page: a
        // count of 1003 gives 501 and then 500. That page is instantiated and clicked directly.
        int count = pager.getAdapter().getCount() / 2;
        ((View) pager.getAdapter().instantiateItem(pager, count - count % 5)).performClick();
        Intent i;
        // Drains every intent the application started, skipping any other activity the click also
        // started, and returns the first course page; an empty queue ends in the AssertionError.
        while ((i = next()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(CoursePlayActivity.class.getName())) {
                return i;
            }
        }
        throw new AssertionError("the banner started no course page");
    }

    static Intent next() {
        // Idling the main looper first runs posted work, so activities started from posted
        // callbacks are already queued when the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Depth-first search for the first ViewPager under the group, children in order. A subtree
     * that holds one is searched twice, once to test and once to return, and null means none was
     * found.
     */
    private static ViewPager findPager(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof ViewPager) {
                return (ViewPager) v;
            }
            if (v instanceof ViewGroup && findPager((ViewGroup) v) != null) {
                return findPager((ViewGroup) v);
            }
        }
        return null;
    }

    static CoursePlayActivity openCourse() {
        CoursePlayActivity page = Robolectric.buildActivity(CoursePlayActivity.class, bannerIntent()).setup().get();
        // The start button is enabled only once the course data has arrived, so waiting on it
        // means the page is loaded.
        Backend.await(() -> page.findViewById(R.id.start_learn_btn).isEnabled());
        return page;
    }

    @Test
    public void bannerOpensTheCourseToCollectDownloadSeeOthersAndStart() {
        CoursePlayActivity page = openCourse();
        assertEquals("Meeting someone new", ((TextView) page.findViewById(R.id.video_title_iv)).getText().toString());
        View collect = page.findViewById(R.id.course_collect_ic);
        GridView others = page.findViewById(R.id.other_gridview);
        Backend.await(() -> others.getAdapter() != null);
        assertEquals(4, others.getAdapter().getCount());

        collect.performClick();
        Backend.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // the store holds it: the page opened again shows the course collected
        CoursePlayActivity again = openCourse();
        // The drawables are compared by constant state rather than by object, since each load of a
        // resource gives a new Drawable.
        assertSame(again.getResources().getDrawable(R.drawable.ico_collection_on).getConstantState(),
                again.findViewById(R.id.course_collect_ic).getBackground().getConstantState());

        page.findViewById(R.id.course_download_ic).performClick();
        // The download icon opens a dialog, and only its start button begins the download that
        // ends in the toast.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_start_down).performClick();
        Backend.await(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        File cached = new File(Constants.CDCARD_PATH_PICTRUE + "video/course_1201.mp4");
        // The cached file must hold all 2275 bytes the backend serves for the video.
        assertEquals(2275, cached.length());

        page.findViewById(R.id.start_learn_btn).performClick();
        Intent start = next();
        assertNotNull(start);
        assertEquals(ManageVideoActivity.class.getName(), start.getComponent().getClassName());
        // Starting to learn also leaves the course's subtitle file on the card.
        assertTrue(new File(Constants.CDCARD_SRT + "course_1201.srt").exists());
    }

    @Test
    public void noInTheDownloadDialogAfterTheDownloadFinishedKeepsTheCachedVideo() {
        CoursePlayActivity page = openCourse();
        page.findViewById(R.id.course_download_ic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_start_down).performClick();
        Backend.await(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        File cached = new File(Constants.CDCARD_PATH_PICTRUE + "video/course_1201.mp4");

        // the dialog opened again says the video is cached; No only closes it
        page.findViewById(R.id.course_download_ic).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals("该文件已经缓存到本地啦！", ((TextView) again.findViewById(R.id.isdown_tv)).getText().toString());
        again.findViewById(R.id.btn_stop_down).performClick();
        assertFalse(again.isShowing());
        // The first argument is the failure message; the length must still be 2275 after No closes
        // the dialog.
        assertEquals("the cached video was deleted", 2275, cached.length());
    }

    @Test
    public void otherLearnersPageByThreeCollectTogglesAndANewCourseHasNone() {
        CoursePlayActivity page = openCourse();
        GridView others = page.findViewById(R.id.other_gridview);
        Backend.await(() -> others.getAdapter() != null);
        View change = page.findViewById(R.id.change_other_tv);
        // Each click asks for the next group of other learners; with five in the store the second
        // group holds two, and the click after that finds none.
        change.performClick();
        // five others in the store: the next group starts at the fourth
        Backend.await(() -> others.getAdapter().getCount() == 2);
        change.performClick();
        Backend.await(() -> "no more learners".equals(ShadowToast.getTextOfLatestToast()));

        // Ben collected this course: a tap cancels, the next collects again
        Backend.signInBen();
        CoursePlayActivity ben = openCourse();
        View collect = ben.findViewById(R.id.course_collect_ic);
        collect.performClick();
        Backend.await(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        // A freshly opened page shows the uncollected icon, which proves the cancel reached the
        // store and did not only change this page's icon.
        assertSame(ben.getResources().getDrawable(R.drawable.ico_collection).getConstantState(),
                openCourse().findViewById(R.id.course_collect_ic).getBackground().getConstantState());
        collect.performClick();
        Backend.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        // Built directly with the VideoID extra instead of through the banner. Course 1202 has no
        // other learners, so the error text shows and the change button stays disabled.
        CoursePlayActivity shop = Robolectric.buildActivity(CoursePlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CoursePlayActivity.class).putExtra("VideoID", 1202)).setup().get();
        TextView none = shop.findViewById(R.id.error_other_tv);
        Backend.await(() -> none.getVisibility() == View.VISIBLE && shop.findViewById(R.id.start_learn_btn).isEnabled());
        assertEquals("Ta们还没有学习这段,赶紧学习哟", none.getText().toString());
        assertFalse(shop.findViewById(R.id.change_other_tv).isEnabled());
        assertEquals("At the shop", ((TextView) shop.findViewById(R.id.video_title_iv)).getText().toString());
    }
}
