/*
 * Opens the game home screen, waits for the backend's three categories and checks that tapping one
 * starts the level map with that category's id; a user is signed in before each test so the list
 * loads.
 */
package com.syvotix.apps.activity.Mainline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.syvotix.apps.Backend;
import com.syvotix.learnadulteninhand.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game's categories, as the home tab's game entry opens them. */
@RunWith(RobolectricTestRunner.class)
public class BHomeAtyTest {

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    @Before
    public void signIn() {
        Backend.signInAnna();
    }

    @Test
    public void listsTheCategoriesAndATapOpensItsLevelMap() {
        BHomeAty home = Robolectric.buildActivity(BHomeAty.class,
                new Intent(RuntimeEnvironment.getApplication(), BHomeAty.class)).setup().get();
        RecyclerView list = home.findViewById(R.id.home_rv);
        // The count shows the categories arrived, and the child count shows rows are laid out, so
        // findViewHolderForAdapterPosition returns a holder.
        Backend.await(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0);

        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        assertEquals("Daily verbs", ((TextView) second.itemView.findViewById(R.id.adapters_b_home_item_name)).getText().toString());
        second.itemView.performClick();

        // The tap starts the map synchronously, so the queue is read directly with no wait.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(BGuideAty.class.getName(), started.getComponent().getClassName());
        // Adapter position 1 carries category id 2.
        assertEquals(2, started.getIntExtra("KEY_CATEGORY_ID", 0));
    }
}
