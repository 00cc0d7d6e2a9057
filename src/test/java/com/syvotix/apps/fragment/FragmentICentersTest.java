/*
 * Tests the Mine tab of the main screen: the profile the backend serves for the signed-in user,
 * the title bar that appears once the scroll view is scrolled down, the screen each menu entry
 * starts, and the two customer-service routes. Every test reaches the tab through mineOf, which
 * builds the main screen without an intent and clicks the Mine tab. Started screens are read from
 * the activity's Robolectric shadow, and each read consumes the intent it returns.
 */
package com.syvotix.apps.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvotix.apps.Backend;
import com.syvotix.apps.activity.ChangeActivity;
import com.syvotix.apps.activity.CollectActivity;
import com.syvotix.apps.activity.CouponsActivity;
import com.syvotix.apps.activity.HistoryActivity;
import com.syvotix.apps.activity.JobActivity;
import com.syvotix.apps.activity.MsgTabActivity;
import com.syvotix.apps.activity.MyAbeanActivity;
import com.syvotix.apps.activity.MyAwardActivity;
import com.syvotix.apps.activity.OrderActivity;
import com.syvotix.apps.activity.OtherAppActivity;
import com.syvotix.apps.activity.PriceMenuActivity;
import com.syvotix.apps.activity.SettingsActivity;
import com.syvotix.apps.activity.SignInActivity;
import com.syvotix.apps.activity.To_Complaint_Feedback_Activity;
import com.syvotix.apps.activity.WebActivity;
import com.syvotix.apps.activity.WebViewActivity;
import com.syvotix.apps.base.MainFragment;
import com.syvotix.apps.utils.Constants;
import com.syvotix.learnadulteninhand.R;

import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Mine tab (profile, title bar, menu) and customer service. */
@RunWith(RobolectricTestRunner.class)
public class FragmentICentersTest {

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    @Before
    public void reset() {
        // Both constants are static and other tests change them; resetting them keeps the start
        // tab at 0 and TabOptions true for every test here.
        Constants.VIPPAGE_CURRENTITEM_ID = 0;
        Constants.TabOptions = true;
    }

    static MainFragment mineOf() {
        MainFragment main = Robolectric.buildActivity(MainFragment.class).setup().get();
        // Idling after the click lets the tab's fragment transaction run before any view inside it
        // is looked up.
        main.findViewById(R.id.main_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Clicks one entry and checks the next started activity by class name; when nothing starts,
     * the failure message names the entry's resource so the failing row is clear.
     */
    private static void opens(MainFragment main, int entry, Class<?> screen) {
        main.findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("entry " + main.getResources().getResourceEntryName(entry) + " opened nothing", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void showsTheServedProfileAndTheTitleAsTheListScrolls() {
        Backend.signInBen();
        MainFragment main = mineOf();
        TextView name = main.findViewById(R.id.centre_name);
        // The name appears only after the profile request answers, hence the wait; the picture
        // path is checked only once the profile has been shown.
        Backend.await(() -> "Ben Cole".equals(name.getText().toString()));
        assertEquals("/files/start_ad.png", Constants.Extra.getPic());

        ScrollView list = main.findViewById(R.id.pullzoom_scrollview);
        View title = main.findViewById(R.id.actionbar).findViewById(R.id.views_tab_title);
        // 2000 pixels is far enough down for the title to show; scrolling back to 0 hides it
        // again, so both directions of the switch are covered.
        list.scrollTo(0, 2000);
        assertEquals(View.VISIBLE, title.getVisibility());
        list.scrollTo(0, 0);
        assertEquals(View.GONE, title.getVisibility());
    }

    @Test
    public void eachMenuEntryReachesItsScreen() {
        Backend.signInBen();
        MainFragment main = mineOf();
        opens(main, R.id.my_conters_meg, MsgTabActivity.class);
        opens(main, R.id.my_conters_change, ChangeActivity.class);
        opens(main, R.id.my_conters_collect, CollectActivity.class);
        opens(main, R.id.my_conters_practicing, HistoryActivity.class);
        // Two entries lead to HistoryActivity; each is clicked on its own so both bindings are
        // checked.
        opens(main, R.id.my_history, HistoryActivity.class);
        opens(main, R.id.my_tuijian_practicing, OtherAppActivity.class);
        opens(main, R.id.my_conters_setting, SettingsActivity.class);
        opens(main, R.id.my_abean, MyAbeanActivity.class);
        opens(main, R.id.my_conters_coupons, CouponsActivity.class);
        opens(main, R.id.my_conters_jiaocai, WebViewActivity.class);
        opens(main, R.id.my_conters_job, JobActivity.class);
        opens(main, R.id.price_menu, PriceMenuActivity.class);
        opens(main, R.id.sign_in_bg, SignInActivity.class);
        opens(main, R.id.item_feedback, To_Complaint_Feedback_Activity.class);
        opens(main, R.id.my_award, MyAwardActivity.class);
        opens(main, R.id.my_centre_rbt_package, OrderActivity.class);
        opens(main, R.id.date_guide, WebActivity.class);
    }

    @Test
    public void customerServiceDialsTheHotlineOrOpensTheOnlineService() {
        Backend.signInBen();
        MainFragment main = mineOf();
        main.findViewById(R.id.my_live800_service).performClick();
        // The service entry shows an AlertDialog; its positive button is what starts the dial
        // intent checked next.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        // The online route starts the service chat screen and passes a source label as an extra.
        main.findViewById(R.id.setting_line_question).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ServiceMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("个人中心", chat.getStringExtra(ServiceMessageActivity.EXTRA_SOURCE));
    }
}
