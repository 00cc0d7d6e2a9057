/*
 * Builds a FilterView in a plain activity and fills it from ModelUtil with three dimension titles.
 * Tab clicks are routed to show, and the choice from the tab's list is caught by a listener. The
 * test picks the second entry and checks three things: the listener gets that very entity, the
 * panel closes, and the tab's text starts with the entity's key. Finally, a tab that was opened
 * and is tapped again closes the panel.
 */
package com.syvotix.apps.view.filter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.syvotix.learnadulteninhand.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The filter bar of the all-courses screen, wired as VideosAllSpokenpractice_Acitvity wires it. */
@RunWith(RobolectricTestRunner.class)
public class FilterViewTest {

    @Test
    public void aChoiceReachesItsListenerClosesThePanelAndNamesTheTab() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final FilterView filter = new FilterView(host);
        host.setContentView(filter);
        FilterData data = new FilterData();
        data.setCategory(ModelUtil.getCategoryData());
        data.setFilters(ModelUtil.getSortData());
        // The sorts slot holds ModelUtil.getRagneData, and its choices reach
        // setOnItemSortClickListener; this is the list that the filter_tab_sort tab opens.
        data.setSorts(ModelUtil.getRagneData());
        filter.setDimensionTitle("课程分类", "选择难度", "默认排序");
        filter.setFilterData(host, data);
        // Every tab click goes to show, the way the all-courses screen wires the bar.
        filter.setOnFilterClickListener(filter::show);
        // A one-element array, so that the lambda can store the chosen entity.
        final FilterEntity[] difficulty = new FilterEntity[1];
        filter.setOnItemSortClickListener(entity -> difficulty[0] = entity);
        // Idling the looper lets the work posted by setFilterData and the layout finish before any
        // click.
        shadowOf(Looper.getMainLooper()).idle();

        TextView tab = filter.findViewById(R.id.filter_tab_sort);
        tab.performClick();
        assertTrue(filter.isShowing());
        ListView choices = filter.findViewById(R.id.filter_list_right);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 with id 1 selects the second entry of getSorts.
        choices.performItemClick(null, 1, 1);

        // assertSame requires the listener to receive the entity object held in the data, not an
        // equal copy.
        assertSame(data.getSorts().get(1), difficulty[0]);
        assertFalse(filter.isShowing());
        assertTrue(tab.getText().toString().startsWith(data.getSorts().get(1).getKey()));

        // The first click opens the panel again, and the second click on the same tab closes it.
        tab.performClick();
        tab.performClick();
        assertFalse("the open tab tapped again closes", filter.isShowing());
    }
}
