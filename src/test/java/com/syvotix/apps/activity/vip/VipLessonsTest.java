/*
 * Robolectric tests that drive the VIP lesson screens against a running backend: the dashboard,
 * package switching, booking, lesson detail, cancelling, class records, ratings, gifts and the
 * materials page. Each test signs a user in through Backend, builds a screen, clicks its views,
 * then drains the main looper and polls Backend.await until an asynchronous HTTP answer has
 * changed the UI. Started activities are taken from the shadow application's queue and, when the
 * next screen is needed, rebuilt from that same intent by open. Some tests book lessons directly
 * through HttpUtil and then find the new lesson by the highest clid in the booked list. fresh
 * resets shared static app state before every test so no test depends on what an earlier one left
 * behind.
 */
package com.syvotix.apps.activity.vip;

import static com.syvotix.apps.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syvotix.apps.Backend;
import com.syvotix.apps.activity.AbeanBuyActivity;
import com.syvotix.apps.activity.CommnentTeacherAcitvity;
import com.syvotix.apps.activity.LoginActivity;
import com.syvotix.apps.activity.PDFViewActivity;
import com.syvotix.apps.activity.PreClassActivity;
import com.syvotix.apps.activity.ThanksAcitvity;
import com.syvotix.apps.activity.WebViewActivity;
import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.base.MainFragment;
import com.syvotix.apps.bean.BACK2;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.SPUtil;
import com.syvotix.apps.utils.U_SP;
import com.syvotix.apps.utils.retrofit.HttpUtil;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.base.httpretrofit.config.ConfigsForHttpretrofitSDK;
import com.syvotix.learnadulteninhand.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/** VIP 1-on-1 lessons against the stand-in's data/vip.json. */
@RunWith(RobolectricTestRunner.class)
public class VipLessonsTest {
    /** Ben's seeded upcoming lesson: tomorrow 10:00 with Emma Stone on QQ. */
    private static final String TOMORROW_QQ = "5024";

    /**
     * Runs once for the class; every test below needs the backend to answer its HTTP calls.
     */
    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    @Before
    public void fresh() {
        // Zero is the no-package value that aUserWithoutPackageIsAskedToChooseOne asserts, so a
        // package id left by an earlier test would break it.
        BaseApp.coid = 0;
        ForeignteachersFragment.preSucceed = false;
        // dashboard sets this to 3 before building the main screen; resetting it keeps that choice
        // from carrying into tests that don't ask for it.
        Constants.VIPPAGE_CURRENTITEM_ID = 0;
        // Reported as mounted so code that checks the storage state before saving files, such as
        // the courseware download, goes ahead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    // ---- helpers ----

    private static void idle() {
        // Runs every task queued on the main looper, so posted UI work and delivered callbacks
        // finish before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Drains the looper first because a click may only post its startActivity call; then removes
     * and returns the oldest started intent, or null when none was started.
     */
    private static Intent started() {
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Checks that the next started intent targets screen, then builds a fresh activity of that
     * class from the same intent so its extras reach onCreate; the intent is consumed from the
     * queue.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Class<T> screen) {
        Intent i = started();
        assertNotNull("nothing started", i);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    private static String toast() {
        idle();
        // String.valueOf turns "no toast yet" into the text null, so comparisons fail with a
        // readable message instead of a NullPointerException.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Row i of a RecyclerView, bound by its adapter. */
    private static View row(RecyclerView list, int i) {
        RecyclerView.Adapter a = list.getAdapter();
        // Creates and binds a holder outside the list's own layout, so any position can be read
        // even if it was never laid out; the view returned is not a child of the list, but the
        // listeners set while binding still fire.
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    private static Dialog dialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void press(int which) {
        Dialog d = dialog();
        // Accepts both the platform AlertDialog and the support-library one; any other Dialog type
        // fails the cast with ClassCastException.
        Button b = d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(which)
                : ((android.support.v7.app.AlertDialog) d).getButton(which);
        // The looper is drained after the click so work the button handler posts has run when
        // press returns.
        b.performClick();
        idle();
    }

    private static String message() {
        TextView m = dialog().findViewById(android.R.id.message);
        // Returns an empty string when the latest dialog has no standard message view, so callers
        // can compare it without a null check.
        return m == null ? "" : m.getText().toString();
    }

    /** The main screen of the last dashboard(), to bring it back to the front. */
    private static org.robolectric.android.controller.ActivityController<MainFragment> mainScreen;

    /** Ben on the teachers tab of the main screen, his first package loaded. */
    private static ForeignteachersFragment dashboard() {
        // Must be set before setup() creates MainFragment; the instanceof check below confirms
        // that this value put the teachers fragment in main_container.
        Constants.VIPPAGE_CURRENTITEM_ID = 3;
        // setup() runs create, start and resume, so the fragment is attached and has a view when
        // it is looked up.
        mainScreen = Robolectric.buildActivity(MainFragment.class).setup();
        MainFragment main = mainScreen.get();
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(f instanceof ForeignteachersFragment);
        return (ForeignteachersFragment) f;
    }

    private static ForeignteachersFragment bensDashboard() {
        Backend.signInBen();
        ForeignteachersFragment f = dashboard();
        // The package name view stays empty until the dashboard's request returns, so waiting for
        // text means the first package has loaded.
        Backend.await(() -> text(f.getView(), R.id.pckNamelearning).length() > 0);
        return f;
    }

    /** Books through the app's own booking call, as PreClassActivity sends it; the answer's Code. */
    private static String book(int coid, int tuid, String time, int tool) {
        // The same parameters the booking screen sends; UVersion is fixed text rather than a real
        // version.
        HashMap<String, String> p = new HashMap<>();
        p.put("COID", coid + "");
        p.put("TUID", tuid + "");
        p.put("SelectTime", time);
        p.put("ClassTools", tool + "");
        p.put("UVersion", "Version");
        // A one-element array because the anonymous callback can only write through an effectively
        // final local; null means no answer yet.
        String[] code = {null};
        HttpUtil.postURLPrimarySchool("PrimarySchool_Step4_BookClass", (HashMap<String, String>) URLUtils.addSign(p),
                new CallBackForRetrofitChild<BACK2>(0) {
                    @Override
                    public void onSucceed(BACK2 b) {
                        code[0] = b.getCode();
                    }

                    @Override
                    public void cantRequest(int... c) {
                    }

                    @Override
                    public void onEnd() {
                    }
                });
        // Only onSucceed sets the code; cantRequest and onEnd leave it null, so this wait ends
        // only on a parsed answer.
        Backend.await(() -> code[0] != null);
        return code[0];
    }

    /** The next slot on a half hour at least minutes from now, "yyyy-MM-dd HH:mm:ss". */
    private static String slot(int minutes) {
        // Adds the minutes, then rounds up to the next :00 or :30. Example: at 10:07 with minutes
        // 1 the calendar reads 10:08, m is 8, 30 - 8 = 22 minutes are added, giving 10:30; at
        // 10:40 m % 30 is 10, so 20 are added and the hour rolls to 11:00.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, minutes);
        int m = c.get(Calendar.MINUTE);
        c.add(Calendar.MINUTE, m == 0 || m == 30 ? 0 : 30 - m % 30);
        // Seconds are cleared so the result sits exactly on the half hour; milliseconds are not
        // shown by the pattern.
        c.set(Calendar.SECOND, 0);
        // A fixed locale keeps the digits and format the same whatever the JVM default is.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(c.getTime());
    }

    private static ClassToolsActivity lesson(String clid) {
        ClassToolsActivity a = Robolectric.buildActivity(ClassToolsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClassToolsActivity.class).putExtra("Clid", clid)).setup().get();
        // The room button's enabled state is taken as the sign that the lesson's data has arrived,
        // so later clicks act on a loaded lesson.
        Backend.await(() -> a.findViewById(R.id.btn_course_room).isEnabled());
        return a;
    }

    /** Taps one of the lesson screen's buttons and confirms its dialog; the Date page answers. */
    private static void confirm(ClassToolsActivity a, int button, int dialogButton, java.util.function.BooleanSupplier done) {
        // Cleared so a toasted() check sees only toasts caused by this click.
        ShadowToast.reset();
        a.findViewById(button).performClick();
        // The dialog button is a view in the dialog's own layout, so it is clicked by id instead
        // of through press.
        dialog().findViewById(dialogButton).performClick();
        Backend.await(done);
    }

    private static boolean toasted() {
        return ShadowToast.shownToastCount() > 0;
    }

    /** The next started activity of that class, skipping others (e.g. the permission request). */
    private static Intent startedOf(Class<?> screen) {
        Intent[] found = {null};
        Backend.await(() -> {
            Intent i;
            // Drains the started-activity queue inside the poll, dropping intents of other
            // classes; the found[0] check stops draining right after a match, leaving later
            // intents queued for started().
            while (found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The row of a class record list that shows that lesson number. */
    private static View record(RecyclerView list, int clid) {
        // Binds each row in turn through row(), so rows beyond the visible ones are searched as
        // well; a missing lesson number fails the test.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View r = row(list, i);
            if (text(r, R.id.classNo).equals("课节编号：" + clid)) {
                return r;
            }
        }
        throw new AssertionError("no record " + clid);
    }

    private static ClassRecordsActivityNew records() {
        ForeignteachersFragment f = bensDashboard();
        f.getView().findViewById(R.id.toClassRecord).performClick();
        ClassRecordsActivityNew a = open(ClassRecordsActivityNew.class);
        RecyclerView list = a.findViewById(com.syvotix.common.R.id.recyclerView);
        // The records list loads asynchronously; an empty adapter means the first page has not
        // arrived.
        Backend.await(() -> list.getAdapter().getItemCount() > 0);
        return a;
    }

    // ---- 10.1 ----

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a common phone: the lessons start on the first screen
    public void dashboardShowsThePackageLessonsAndTeachersAndSwitchesPackage() {
        ForeignteachersFragment f = bensDashboard();
        View v = f.getView();
        assertEquals("Ben Cole", text(v, R.id.nickname));
        assertEquals("General English 48", text(v, R.id.pckNamelearning));
        // Usage must read used and remaining counts as digits, with exactly two spaces between the
        // parts.
        assertTrue(text(v, R.id.pckUsage).matches("已用:\\d+  剩余:\\d+"));
        assertEquals("2026-09-01;2027-09-01", text(v, R.id.pckdeadline));
        assertEquals(3001, BaseApp.coid);
        RecyclerView lessons = v.findViewById(R.id.recyclerViewnomorethanthreebooks);
        assertEquals(3, lessons.getAdapter().getItemCount());
        // getItemCount counts adapter items, while getChildCount counts laid-out views, so after
        // the looper runs this proves all three rows fit the 360x640 screen set by the qualifiers.
        idle();
        assertEquals("each lesson is laid out on the page", 3, lessons.getChildCount());
        assertTrue(text(row(lessons, 0), R.id.goodsubjectsortime).startsWith("上课时间："));
        RecyclerView teachers = v.findViewById(R.id.recyclerViewnomorethanthreeteachers);
        assertEquals(2, teachers.getAdapter().getItemCount());
        assertEquals("4.9分", text(row(teachers, 0), R.id.score));

        row(lessons, 0).performClick();
        Intent lesson = started();
        assertEquals(ClassToolsActivity.class.getName(), lesson.getComponent().getClassName());
        // The Clid extra is passed as a string, here four digits starting with 50.
        assertTrue(lesson.getStringExtra("Clid").matches("50\\d\\d"));
        v.findViewById(R.id.toMorebookeds).performClick();
        assertEquals(AllMyBookedsActivity.class.getName(), started().getComponent().getClassName());
        v.findViewById(R.id.toClassRecord).performClick();
        assertEquals(ClassRecordsActivityNew.class.getName(), started().getComponent().getClassName());
        v.findViewById(R.id.materialNamelearning).performClick();
        assertEquals(Constants.SYVOTIX_material + 502, started().getStringExtra("web_url"));

        v.findViewById(R.id.changePackage).performClick();
        ListView packages = dialog().findViewById(R.id.recyclerViewpop);
        assertEquals(2, packages.getAdapter().getCount());
        // Selects position 1, the second package, then confirms the dialog with its ok button.
        packages.performItemClick(null, 1, 1);
        dialog().findViewById(com.syvotix.common.R.id.ok).performClick();
        // Switching reloads the dashboard asynchronously; the new package name shows that the
        // reload finished.
        Backend.await(() -> text(v, R.id.pckNamelearning).equals("Business English 20"));
        assertEquals(3002, BaseApp.coid);
        // The chosen package is stored in preferences as well as in the static field.
        assertEquals(3002, U_SP.getInt("coid"));
        assertEquals("Business Talk", text(v, R.id.materialNamelearningg));
        assertEquals(1, lessons.getAdapter().getItemCount());
    }

    @Test
    public void aUserWithoutPackageIsAskedToChooseOne() {
        Backend.signInAnna();
        ForeignteachersFragment f = dashboard();
        // A user without a package gets a toast once the dashboard has loaded, so this wait marks
        // that the request finished.
        Backend.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(0, BaseApp.coid);
        assertEquals("", text(f.getView(), R.id.pckNamelearning));
        f.getView().findViewById(R.id.tosuretobook).performClick();
        assertEquals("请先 更换套餐", toast());
        // No screen starts: the booking button only toasts while no package is chosen.
        assertNull(started());
        f.getView().findViewById(R.id.changePackage).performClick();
        assertEquals("You have no other package", toast());
    }

    // ---- 10.2 ----

    @Test
    public void bookingAFreeSlotShowsOnTheDashboardAndTheSlotIsThenTaken() {
        ForeignteachersFragment f = bensDashboard();
        String usage = text(f.getView(), R.id.pckUsage);
        // Reads the count after the three characters "剩余:"; for usage "已用:2  剩余:46" this gives 46.
        int left = Integer.parseInt(usage.substring(usage.indexOf("剩余:") + 3));
        // Stopping the main screen now lets the later restart run its resume path, which reloads
        // the counts.
        mainScreen.pause().stop();
        f.getView().findViewById(R.id.tosuretobook).performClick();
        org.robolectric.android.controller.ActivityController<AllteachersActivity> allScreen =
                Robolectric.buildActivity(AllteachersActivity.class, started()).setup();
        AllteachersActivity all = allScreen.get();
        AllteachersFragment byOrder = (AllteachersFragment) all.fm.findFragmentByTag("5");
        // Four teachers in the list fragment tagged "5" mean its request has returned.
        Backend.await(() -> byOrder.mItemPreClasses.size() == 4);
        assertEquals("James Hart", byOrder.mItemPreClasses.get(0).FullName);
        RecyclerView list = byOrder.getView().findViewById(R.id.category_gridview);
        row(list, 0).findViewById(R.id.toClass).performClick();

        SPUtil.getSpUtil("user_info", Context.MODE_PRIVATE).putSPValue("u_pw", "ben2024");
        PreClassActivity pre = open(PreClassActivity.class);
        assertEquals("James Hart", text(pre.getWindow().getDecorView(), R.id.teacher));
        ViewGroup slots = pre.getSupportFragmentManager().findFragmentByTag("15").getView().findViewById(R.id.rl_user_courses);
        // Waits for both the slot views and the class tools list, since clicking a slot uses the
        // tools.
        Backend.await(() -> slots.getChildCount() > 0 && !pre.mClasstools.isEmpty());
        View first = slots.getChildAt(0);
        // The slot's tag holds its time as "yyyy-MM-dd HH:mm:ss"; characters 11 to 16 are HH:mm.
        String time = (String) first.getTag(R.id.tag_first_id);
        // The first pass books the slot and closes the follow-up dialog with its negative button;
        // the second pass repeats the same booking, which must be refused with the taken-slot
        // toast.
        for (int attempt = 0; attempt < 2; attempt++) {
            ShadowToast.reset();
            first.performClick();
            // popView is a private field, read by reflection; item 0 picks the first class tool.
            ListView tools = ReflectionHelpers.getField(pre, "popView");
            tools.performItemClick(null, 0, 0);
            press(DialogInterface.BUTTON_POSITIVE);
            if (attempt == 0) {
                Backend.await(() -> "还可以继续选其他的课程~".equals(message()));
                press(DialogInterface.BUTTON_NEGATIVE);
            }
        }
        Backend.await(() -> "该时间点已被预订，请选择其他时间".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // back: the teacher list closes after a booking and the dashboard reloads
        allScreen.pause().stop().restart().start().resume();
        assertTrue(all.isFinishing());
        mainScreen.restart().start().resume();
        // The remaining count must drop by exactly one after the single successful booking.
        Backend.await(() -> text(f.getView(), R.id.pckUsage).endsWith("剩余:" + (left - 1)));

        // the lesson is among the booked ones of the next two weeks (10.3)
        f.getView().findViewById(R.id.toMorebookeds).performClick();
        AllMyBookedsActivity booked = open(AllMyBookedsActivity.class);
        RecyclerView rows = booked.findViewById(R.id.recyclerViewnomorethanthreebooks);
        // The wait also covers a null adapter, since the list may not have one until its data
        // arrives.
        Backend.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 5);
        View mine = null;
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View r = row(rows, i);
            // Matches on teacher name and the HH:mm part of the booked time; if several rows
            // match, the last one is kept.
            if (text(r, R.id.name).equals("James Hart") && text(r, R.id.goodsubjectsortime).contains(time.substring(11, 16))) {
                mine = r;
            }
        }
        assertNotNull(mine);
        assertEquals("上课工具：QQ", text(mine, R.id.classTool));
        mine.performClick();
        assertEquals(ClassToolsActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void teachersByChosenTimeAndRecommendedAndTheIntroAudio() {
        ForeignteachersFragment f = bensDashboard();
        f.getView().findViewById(R.id.tosuretobook).performClick();
        AllteachersActivity all = open(AllteachersActivity.class);
        AllteachersFragment byOrder = (AllteachersFragment) all.fm.findFragmentByTag("5");
        Backend.await(() -> byOrder.mItemPreClasses.size() == 4);
        byOrder.getView().findViewById(R.id.title_activity_).performClick();
        idle();
        // The time-table fragment is tagged with the resource id of title_activity_b as a string.
        Fragment table = all.fm.findFragmentByTag(String.valueOf(R.id.title_activity_b));
        ViewGroup slots = table.getView().findViewById(R.id.rl_user_courses);
        Backend.await(() -> slots.getChildCount() > 0);
        View early = slots.getChildAt(0);
        // Picks the first slot before 08:00; if there is none, early stays the first slot. String
        // comparison works because times are zero-padded.
        for (int i = 0; i < slots.getChildCount(); i++) {
            String t = (String) slots.getChildAt(i).getTag(R.id.tag_first_id);
            if (t.substring(11).compareTo("08:00") < 0) {
                early = slots.getChildAt(i);
                break;
            }
        }
        String time = (String) early.getTag(R.id.tag_first_id);
        early.performClick();
        idle();
        assertEquals(time, byOrder.selectedtimelast);
        // The teacher filter is checked only when an early slot was found.
        if (time.substring(11).compareTo("08:00") < 0) {
            // Emma Stone teaches from 08:00
            Backend.await(() -> {
                // Starts true only for a non-empty list, so an empty result keeps the poll waiting
                // instead of passing.
                boolean onlyEarly = !byOrder.mItemPreClasses.isEmpty();
                for (com.syvotix.apps.bean.VipUserIndex.RecommendTutorListBean t : byOrder.mItemPreClasses) {
                    onlyEarly &= !t.FullName.equals("Emma Stone");
                }
                return onlyEarly;
            });
        }

        f.getView().findViewById(R.id.toMoreteachers).performClick();
        AllteachersActivity recommended = open(AllteachersActivity.class);
        AllteachersFragment rf = (AllteachersFragment) recommended.fm.findFragmentByTag("5");
        // The recommended list has two teachers, unlike the four of the booking list.
        Backend.await(() -> rf.mItemPreClasses.size() == 2);
        assertEquals("所有推荐老师", ((TextView) ReflectionHelpers.getField(recommended, "title")).getText().toString());
        RecyclerView list = rf.getView().findViewById(R.id.category_gridview);
        row(list, 0).performClick();
        TeacherDetailActivity detail = open(TeacherDetailActivity.class);
        assertEquals("James Hart", text(detail.getWindow().getDecorView(), R.id.tv_course_name));
        // Registers a 500 ms duration and no preparation delay for this source, which
        // ShadowMediaPlayer needs before it can play it.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource("http://video.example/files/tutor_intro.wav"),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(500, 0));
        detail.findViewById(R.id.playInstruction).performClick();
        idle();
        // The audio goes through the static player in AudioController, so its data source shows
        // which file was played.
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource("http://video.example/files/tutor_intro.wav"),
                shadowOf(com.syvotix.apps.utils.AudioController.mMediaPlayer).getDataSource());
    }

    // ---- 10.4 ----

    @Test
    public void lessonDetailCopiesTheAccountCallsSupportAndChecksTheEntryWindow() {
        Backend.signInBen();
        ClassToolsActivity a = lesson(TOMORROW_QQ);
        View v = a.getWindow().getDecorView();
        assertEquals("Emma Stone", text(v, R.id.tv_course_name));
        assertEquals("课程序号：" + TOMORROW_QQ, text(v, R.id.tv_course_id));
        assertEquals("上课工具：QQ", text(v, R.id.tv_course_tools));
        assertEquals("上课账号：88002001", text(v, R.id.tv_course_password));
        a.findViewById(R.id.toCopy).performClick();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts only the account number, without the label, on the clipboard.
        assertEquals("88002001", clip.getPrimaryClip().getItemAt(0).getText().toString());
        a.findViewById(R.id.call_phone).performClick();
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());

        // tomorrow's lesson is outside the window of 30 minutes
        confirm(a, R.id.btn_course_room, R.id.btn_single, VipLessonsTest::toasted);
        assertEquals("提前30分钟允许进入教室", toast());
    }

    @Test
    public void aLessonWithinThirtyMinutesOpensItsToolOrTheStore() {
        Backend.signInBen();
        // Both lessons start at the next half hour at least one minute away, with tools 1 and 2
        // and different teachers, so both fall inside the entry window.
        assertEquals("success", book(3001, 2003, slot(1), 1));
        assertEquals("success", book(3001, 2004, slot(1), 2));
        // The second booking is taken to have the highest clid, with the first one just below it.
        String skypeLesson = lastLessonClid(3001);
        // Skype not installed: its download
        ClassToolsActivity skype = lesson(skypeLesson);
        confirm(skype, R.id.btn_course_room, R.id.btn_single, VipLessonsTest::toasted);
        assertEquals("检测您未安装,Skype工具", toast());
        press(DialogInterface.BUTTON_POSITIVE);
        Intent download = started();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().endsWith("com.skype.raider_102892230.apk"));
        // QQ not installed, then installed
        ClassToolsActivity qq = lesson(String.valueOf(Integer.parseInt(skypeLesson) - 1));
        confirm(qq, R.id.btn_course_room, R.id.btn_single, VipLessonsTest::toasted);
        assertEquals("检测您未安装,QQ工具", toast());
        // Installing this package in the shadow package manager makes the app's installed check
        // pass on the second try.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // peek leaves the intent in the queue so started() can read it next.
        confirm(qq, R.id.btn_course_room, R.id.btn_single,
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent chat = started();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=88002003", chat.getDataString());
        // within three hours the lesson can't be cancelled
        confirm(qq, R.id.btn_course_cancel, R.id.btn_right, VipLessonsTest::toasted);
        assertEquals("该课程不能取消", toast());
    }

    @Test
    public void cancellingFreesTheSlotAndALostSessionLeadsToLogin() {
        Backend.signInBen();
        // Characters 0 to 11 are the date plus a space of a slot three days away; the booking is
        // then placed at 21:00 that day.
        String later = slot(60 * 24 * 3).substring(0, 11) + "21:00:00";
        assertEquals("success", book(3001, 2004, later, 2));
        // The same slot with another tool is answered "fail" while the first booking holds it.
        assertEquals("fail", book(3001, 2004, later, 3));
        ClassToolsActivity a = lesson(lastLessonClid(3001));
        confirm(a, R.id.btn_course_cancel, R.id.btn_right, () -> "取消成功".equals(message()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        // Rebooking the same slot succeeds only because the cancel freed it.
        assertEquals("success", book(3001, 2004, later, 2));

        ClassToolsActivity b = lesson(lastLessonClid(3001));
        // An empty token makes the next request come back as an expired session.
        ConfigsForHttpretrofitSDK.setToken("");
        confirm(b, R.id.btn_course_cancel, R.id.btn_right, () -> "Your login has expired, please log in again".equals(message()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        // Handling the expired session clears the stored package id to 0.
        assertEquals(0, U_SP.getInt("coid"));
    }

    /** The clid of the latest booked lesson of a package, read through the app's booked-lessons call. */
    private static String lastLessonClid(int coid) {
        HashMap<String, String> p = new HashMap<>();
        p.put("COID", coid + "");
        // From today to fourteen days ahead, date part only.
        p.put("Start", slot(0).substring(0, 10));
        p.put("End", slot(60 * 24 * 14).substring(0, 10));
        List<com.syvotix.apps.activity.table.Lesson> got = new ArrayList<>();
        boolean[] done = {false};
        HttpUtil.postKYX("GetLessonTimeList", (HashMap<String, String>) URLUtils.addSign(p),
                new CallBackForRetrofitChild<com.syvotix.apps.activity.table.LessonData>(0) {
                    @Override
                    public void onSucceed(com.syvotix.apps.activity.table.LessonData d) {
                        got.addAll(d.class_list);
                        done[0] = true;
                    }

                    @Override
                    public void cantRequest(int... c) {
                    }

                    @Override
                    public void onEnd() {
                    }
                });
        Backend.await(() -> done[0]);
        // An empty list leaves max at 0, so the method then returns "0".
        int max = 0;
        for (com.syvotix.apps.activity.table.Lesson l : got) {
            max = Math.max(max, l.clid);
        }
        return String.valueOf(max);
    }

    // ---- 10.5 to 10.8 ----

    @Test
    public void recordsPageByTwentyAndTheCoursewareOpensInTheViewer() {
        ClassRecordsActivityNew a = records();
        RecyclerView list = a.findViewById(com.syvotix.common.R.id.recyclerView);
        // The first page holds exactly twenty records.
        assertEquals(20, list.getAdapter().getItemCount());
        View first = record(list, 5001);
        assertEquals("所用套餐：General English 48", text(first, R.id.pckname));
        assertFalse(((CompoundButton) first.findViewById(R.id.absentOr)).isChecked());
        assertTrue(((CompoundButton) record(list, 5004).findViewById(R.id.absentOr)).isChecked());
        // A tall exact size lays out every row so the list can reach its end.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        // setScrollState is private; moving from dragging to idle fires the scroll-state
        // listeners, which load the next page.
        ReflectionHelpers.callInstanceMethod(list, "setScrollState",
                ReflectionHelpers.ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_DRAGGING));
        ReflectionHelpers.callInstanceMethod(list, "setScrollState",
                ReflectionHelpers.ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_IDLE));
        Backend.await(() -> list.getAdapter().getItemCount() > 20);
        // The second page adds records but fewer than twenty.
        assertTrue(list.getAdapter().getItemCount() < 40);

        first.findViewById(R.id.toLookCourseware).performClick();
        // startedOf skips other started screens, such as a permission request, before the viewer.
        assertTrue(startedOf(PDFViewActivity.class).getStringExtra("path").endsWith("pdf/courseware.pdf"));
    }

    @Test
    public void ratingARecordIsStoredOnce() {
        ClassRecordsActivityNew a = records();
        RecyclerView list = a.findViewById(com.syvotix.common.R.id.recyclerView);
        // The first rating is accepted and closes the screen; the second on the same lesson is
        // refused and the screen stays open.
        for (int time = 0; time < 2; time++) {
            record(list, 5003).findViewById(R.id.tocomment).performClick();
            CommnentTeacherAcitvity rate = open(CommnentTeacherAcitvity.class);
            ((RatingBar) rate.findViewById(R.id.commnent_teacher_rating)).setRating(4);
            ((TextView) rate.findViewById(R.id.commnent_teacher_content)).setText("Very patient");
            ShadowToast.reset();
            rate.findViewById(R.id.commnent_teacher_submit).performClick();
            Backend.await(() -> ShadowToast.shownToastCount() > 0);
            assertEquals(time == 0 ? "Thank you for your rating" : "该课程已评价", toast());
            assertEquals(time == 0, rate.isFinishing());
        }
    }

    @Test
    public void theTeachersEvaluationLeadsToThanksAndTooFewBeansToBuying() {
        ClassRecordsActivityNew a = records();
        RecyclerView list = a.findViewById(com.syvotix.common.R.id.recyclerView);
        record(list, 5001).findViewById(R.id.tocommentforteacher).performClick();
        CommnentsForTeacherAcitvitynew ev = open(CommnentsForTeacherAcitvitynew.class);
        // mThree is set when the evaluation data arrives, so the text checks run on loaded data.
        Backend.await(() -> ev.mThree != null);
        View v = ev.getWindow().getDecorView();
        assertEquals("Ben spoke clearly and asked good questions.", text(v, R.id.comments));
        assertEquals("greet, introduce, pleasure", text(v, R.id.classwords));
        assertTrue(text(v, R.id.classcorrction).startsWith("I go to cinema yesterday"));
        ev.findViewById(R.id.description).performClick();
        ThanksAcitvity thanks = open(ThanksAcitvity.class);
        assertEquals("导       师:James Hart", text(thanks.getWindow().getDecorView(), R.id.teachername));
        // Gift 5 costs more beans than are left, so the dialog it opens leads to buying beans on
        // its positive button.
        giveGift(thanks, 5);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(AbeanBuyActivity.class.getName(), started().getComponent().getClassName());
    }

    private static void giveGift(ThanksAcitvity thanks, int gift) {
        RecyclerView gifts = thanks.findViewById(R.id.gifts);
        ((CompoundButton) row(gifts, gift).findViewById(R.id.giftpic)).setChecked(true);
        thanks.findViewById(R.id.description).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // Waits until the progress dialog is gone and the latest message no longer ends with
        // "A豆~", the message shown before the request; then the answer dialog is showing.
        Backend.await(() -> !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog)
                && !message().endsWith("A豆~"));
    }

    @Test
    public void thanksMovesTheBeansUntilTooFewAreLeft() {
        // A separate user with its own bean balance, so gifts here do not change the other tests'
        // user.
        Backend.signIn(1003, 503, "Dana Diaz", "dana@mail.example", 2, "session-of-dana");
        ThanksAcitvity thanks = Robolectric.buildActivity(ThanksAcitvity.class,
                new Intent(RuntimeEnvironment.getApplication(), ThanksAcitvity.class)).setup().get();
        RecyclerView cards = thanks.findViewById(R.id.picker);
        // Two teacher cards mean the picker's data has loaded; card 0 is chosen before giving.
        Backend.await(() -> cards.getAdapter().getItemCount() == 2);
        row(cards, 0).performClick();
        giveGift(thanks, 2);
        assertEquals("打赏 James Hart 老师成功！", message());
        press(DialogInterface.BUTTON_POSITIVE);
        // 500 of her 1000 beans are left: 1000 more are too many
        giveGift(thanks, 3);
        assertEquals("前去购买~", message());
    }

    // ---- 10.9 ----

    @Test
    public void materialsPageLoadsAndItsLinksDownloadOrReadAloud() {
        Backend.signInBen();
        ForeignteachersFragment f = dashboard();
        f.getView().findViewById(R.id.materialNamelearning).performClick();
        WebViewActivity web = open(WebViewActivity.class);
        android.webkit.WebView page = web.findViewById(R.id.webview);
        assertEquals(Constants.SYVOTIX_material + 502, shadowOf(page).getLastLoadedUrl());
        android.webkit.WebViewClient client = shadowOf(page).getWebViewClient();

        // Calling the client directly stands for tapping a link in the page.
        client.shouldOverrideUrlLoading(page, "https://ies.learnhub.example/app/user/UserAudio.aspx?sid=1");
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent read = started();
        assertEquals("com.syvotix.apps.activity.TextTranslateActivity", read.getComponent().getClassName());
        assertEquals("Hello, my name is Ben. Nice to meet you.", read.getStringExtra("text"));

        // A PDF link first asks for storage permission in a dialog.
        client.shouldOverrideUrlLoading(page, "https://www.learnhub.example/files/courseware.pdf?code=ab12");
        assertTrue(message().contains("存储权限"));
        press(DialogInterface.BUTTON_POSITIVE);
        // The permission request runs through a fragment tagged PermissionHelper; its private
        // permissions field holds what it asked for.
        android.app.Fragment ask = web.getFragmentManager().findFragmentByTag("PermissionHelper");
        String[] wanted = ReflectionHelpers.getField(ask, "permissions");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(wanted);
        // After granting in the shadow application, the result is delivered by hand with request
        // code 1 and every entry PERMISSION_GRANTED, which is 0.
        ask.onRequestPermissionsResult(1, wanted, new int[wanted.length]);
        assertTrue(startedOf(PDFViewActivity.class).getStringExtra("path").endsWith("pdf/courseware.pdf"));
    }
}
