/*
 * Puts each paging list into a plain host activity, inside a frame 300 pixels high, fills it with
 * twenty rows and scrolls to the last row. It then drives the load-more triggers by hand. Every
 * load request adds one to loads, through onLoadMore for XListView and through the load listener
 * for RefreshLayout. The tests check that a second trigger during a load adds nothing, and that a
 * new load happens only after the list is told the page has arrived (stopLoadMore or
 * setLoading(false)).
 */
package com.syvotix.apps.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.syvotix.learnadulteninhand.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages the order, message and coupon lists load: XListView (OrderActivity, ReadMesFrament)
 * and RefreshLayout (CouponsActivity, OtherMoreActivity) ask for the next page once at the end
 * of the list, until the screen says the page has come.
 */
@RunWith(RobolectricTestRunner.class)
public class PagingListsTest {
    private Activity host;
    /**
     * The count of load requests; JUnit makes a new instance for every test, so it starts at 0
     * each time.
     */
    private int loads;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * A page of twenty rows, which is the data both lists are filled with.
     */
    private ArrayAdapter<String> page() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            rows.add("order " + i);
        }
        return new ArrayAdapter<>(host, android.R.layout.simple_list_item_1, rows);
    }

    /**
     * root is the view placed in the activity: the list itself for XListView, and the
     * RefreshLayout wrapping the list otherwise. The first idle lets the adapter and layout work
     * run. The second idle lets the selection of the last row take effect, so the list really
     * stands at its end.
     */
    private void show(ListView list, android.view.View root) {
        host.setContentView(root, new FrameLayout.LayoutParams(-1, 300));
        list.setAdapter(page());
        shadowOf(Looper.getMainLooper()).idle();
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void xListViewLoadsTheNextPageOnceItsFooterIsAddedAndAgainAfterStop() {
        XListView list = new XListView(host);
        list.setPullLoadEnable(true);
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        show(list, list);
        // The list is at its end and idle, but no footer has been added yet, so no load is asked
        // for.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("no footer added, no next page", 0, loads);

        list.addFootView();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View footer = list.findViewById(R.id.views_xlv_footer_content);
        // Two clicks on the footer give one load, because the second click comes while the first
        // load is still running.
        footer.performClick();
        footer.performClick();
        assertEquals(1, loads);

        // stopLoadMore ends the running load, so the next footer click loads again and loads
        // becomes 2.
        list.stopLoadMore();
        footer.performClick();
        assertEquals(2, loads);

        list.stopLoadMore();
        // With pull loading turned off, a footer click after stopLoadMore asks for nothing, and
        // loads stays at 2.
        list.setPullLoadEnable(false);
        footer.performClick();
        assertEquals(2, loads);
    }

    @Test
    public void refreshLayoutLoadsOnceAtTheBottomWithItsFooterUntilLoadingEnds() {
        RefreshLayout refresh = new RefreshLayout(host);
        ListView list = new ListView(host);
        refresh.addView(list);
        // The footer layout is handed over together with the list it belongs to; it is not shown
        // until a load starts.
        refresh.setFooterView(host, list, R.layout.listview_footer);
        refresh.setOnLoadListener(() -> loads++);
        show(list, refresh);

        refresh.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Two idle events at the bottom give one load and add the footer once, because the layout
        // is already loading when the second event comes.
        refresh.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, loads);
        assertEquals(1, list.getFooterViewsCount());

        // Ending the load removes the footer. The last row is then selected again and the looper
        // idled, so the list is back at its end before the next idle event, which gives the second
        // load.
        refresh.setLoading(false);
        assertEquals(0, list.getFooterViewsCount());
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        refresh.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(2, loads);
    }
}
