/*
 * Books a lesson from a package and checks the package's lesson lists against the test backend.
 * Before each test a user with a package is signed in, and the static fields BaseApp.coid,
 * Constants.Extra.solarHoliday and ORDER_INDEX are reset, since statics outlive each activity and
 * would otherwise carry over between tests. The booking test goes from the teacher grid to the
 * calendar, the hour grid, the tool grid and the confirm dialog, then finds the lesson under the
 * courses tab and reopens the package to see one lesson fewer and the hour taken. The paging test
 * loads more lessons and checks that none is missing or listed twice.
 */
package com.syvotix.apps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.syvotix.apps.Backend;
import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.fragment.FragmentOrderStatus;
import com.syvotix.apps.member.bean.HomeToday;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.view.XListView;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The package detail, booking a lesson through the calendar, and the package's lessons. */
@RunWith(RobolectricTestRunner.class)
public class OrdersMenuActivityTest {

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    @Before
    public void leosPackage() {
        Backend.signIn(1018, 518, "Leo Grant", "leo@mail.example", 2, "session-of-leo");
        BaseApp.coid = 7;
        Constants.Extra.solarHoliday = null;
        Constants.Extra.ORDER_INDEX = 0;
    }

    /**
     * When the first cell has an orders_btn child, that button gets the click, otherwise the cell
     * does, and the looper is idled so the click's posted work runs.
     */
    private static void tapFirst(View root, int grid) {
        GridView g = root.findViewById(grid);
        Backend.await(() -> g.getAdapter() != null && g.getAdapter().getCount() > 0);
        // The cell is inflated fresh through getView, because the grid is not laid out in this
        // test.
        View cell = g.getAdapter().getView(0, null, g);
        View button = cell.findViewById(R.id.orders_btn);
        (button != null ? button : cell).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the first day of next month on the calendar, which hands it to the detail screen. */
    private static String pickDay(CalendarsActivity days) {
        // Moving to the next month first makes the picked day fall after the current month.
        days.findViewById(R.id.calendar_next).performClick();
        GridView month = days.findViewById(R.id.calendar_grid);
        int first = 0;
        // Grid positions before the month's first day hold null items, so the loop skips to the
        // first real day.
        while (month.getAdapter().getItem(first) == null) {
            first++;
        }
        month.performItemClick(month.getAdapter().getView(first, null, month), first, first);
        // Picking a day finishes the calendar, which is how the day is handed back.
        assertTrue(days.isFinishing());
        // The day's toString is the text that the booking message and the lesson time are compared
        // with.
        return month.getAdapter().getItem(first).toString();
    }

    @Test
    public void aLessonIsBookedThroughTheCalendarAndListedUnderTheCourses() {
        OrdersMenuActivity orders = Robolectric.buildActivity(OrdersMenuActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrdersMenuActivity.class)).setup().get();
        TextView name = orders.findViewById(R.id.order_details_package);
        Backend.await(() -> name.getText().toString().contains("1-on-1 spoken English"));
        assertTrue(((TextView) orders.findViewById(R.id.orders_count_tv)).getText().toString().contains("节课"));

        tapFirst(orders.findViewById(R.id.orders_gridview).getRootView(), R.id.orders_gridview);
        Intent calendar = shadowOf(orders).getNextStartedActivity();
        assertEquals(CalendarsActivity.class.getName(), calendar.getComponent().getClassName());
        // The calendar receives teacher id 301 in the teachID extra.
        assertEquals(301, calendar.getIntExtra("teachID", 0));
        String day = pickDay(Robolectric.buildActivity(CalendarsActivity.class, calendar).setup().get());
        View details = orders.findViewById(R.id.orders_radio_gridview).getRootView();
        tapFirst(details, R.id.orders_radio_gridview);
        tapFirst(details, R.id.orders_tool_gridview);
        orders.findViewById(R.id.Linear_orders_btn).findViewById(R.id.orders_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait requires a showing dialog whose message starts with the success text, so the
        // confirm dialog is not mistaken for the result.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()).startsWith("预约成功"));
        // The message names the teacher, the picked day and 18:30, the first hour that was
        // offered.
        assertEquals("预约成功：Emma Wilson " + day + " 18:30",
                String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()));

        // onClick(1) is the menu choice for lessons not yet taken.
        orders.onClick(1); // "未上课程" from the courses tab's menu
        shadowOf(Looper.getMainLooper()).idle();
        Fragment courses = orders.getSupportFragmentManager().findFragmentById(R.id.fragmentRoot);
        // The courses list lives in a FragmentOrderStatus, so any such fragment among those
        // attached replaces the one found by container id.
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentOrderStatus) {
                courses = f;
            }
        }
        XListView list = courses.getView().findViewById(R.id.xlistView);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        ListAdapter a = list.getAdapter();
        HomeToday lesson = null;
        // The adapter mixes other items with lessons, so only HomeToday items are inspected, and
        // the last one found is kept.
        for (int i = 0; i < a.getCount(); i++) {
            if (a.getItem(i) instanceof HomeToday) {
                lesson = (HomeToday) a.getItem(i);
            }
        }
        assertEquals(day + " 18:30", lesson.ClassTime);
        assertEquals("未上课", lesson.ClassStatus);

        // The package has one lesson less, and the booked hour is no longer offered on that day.
        OrdersMenuActivity again = Robolectric.buildActivity(OrdersMenuActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrdersMenuActivity.class)).setup().get();
        TextView left = again.findViewById(R.id.orders_count_tv);
        // The package's count has dropped to 19.
        Backend.await(() -> left.getText().toString().contains("19 节课"));
        GridView hours = again.findViewById(R.id.orders_radio_gridview);
        tapFirst(again.findViewById(R.id.orders_gridview).getRootView(), R.id.orders_gridview);
        pickDay(Robolectric.buildActivity(CalendarsActivity.class, shadowOf(again).getNextStartedActivity()).setup().get());
        Backend.await(() -> hours.getAdapter() != null);
        // With 18:30 taken, the first hour offered on the same day now starts with 19:00.
        assertTrue(((TextView) hours.getAdapter().getView(0, null, hours)).getText().toString().startsWith("19:00"));
    }

    @Test
    public void pullingUpAfterTheFirstTwentyLessonsShowsEveryLessonOfThePackageOnce() {
        OrdersMenuActivity orders = Robolectric.buildActivity(OrdersMenuActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrdersMenuActivity.class)).setup().get();
        orders.onClick(0); // "全部课程" from the courses tab's menu
        shadowOf(Looper.getMainLooper()).idle();
        Fragment courses = null;
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentOrderStatus) {
                courses = f;
            }
        }
        XListView list = courses.getView().findViewById(R.id.xlistView);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 20);
        // Clicking the footer asks for the next page, and idling two seconds lets any delayed work
        // from it run.
        list.findViewById(R.id.views_xlv_footer_content).performClick(); // load more
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The wait ends either when more than 20 lessons plus header and footer are listed or when
        // the end-of-list toast shows.
        Backend.await(() -> list.getAdapter().getCount() > 22 // header, more than 20 lessons, footer
                || "亲，已经到底啦".equals(ShadowToast.getTextOfLatestToast()));
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof HomeToday) {
                shown.add(((HomeToday) list.getAdapter().getItem(i)).CLID);
            }
        }
        // Each of the 21 seeded lessons must appear exactly once, which catches a page loaded
        // twice as well as a missing lesson.
        for (int clid = 1; clid <= 21; clid++) { // the package's 21 seeded lessons
            assertEquals("lesson " + clid + " in " + shown, 1, Collections.frequency(shown, clid));
        }
    }
}
