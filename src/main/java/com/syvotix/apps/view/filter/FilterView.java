/*
 * Draws three tab TextViews over a hidden panel that holds a left and a right ListView, and keeps
 * all selection state in arrays indexed by the tab position constants. show fills the lists from
 * the current FilterData and opens the panel. A tap in the right list goes through choose and
 * remember, which record the index and key, close the panel and then notify that tab's listener.
 * The category tab tracks two groups: shownGroup is the one being browsed in the left list, and
 * selectedGroup is the one the last choice came from. Every change of state ends in updateTabs.
 */
package com.syvotix.apps.view.filter;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvotix.learnadulteninhand.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter bar with up to three tabs: category (0, two levels), sort (1) and filter (2). A tab tap is
 * reported to OnFilterClickListener, which normally calls show(position) to open that tab's
 * choices under the bar. Picking a choice closes the panel, puts the choice on the tab and hands
 * the chosen entity to the listener of that tab.
 */
public class FilterView extends LinearLayout {

    public static final int POSITION_CATEGORY = 0;
    public static final int POSITION_SORT = 1;
    public static final int POSITION_FILTER = 2;

    private static final int COLOR_NORMAL = 0xFF333333;
    private static final int COLOR_SELECTED = 0xFF1ABC9C;

    /**
     * All three arrays are indexed by the POSITION_ constants.
     */
    private final TextView[] tabs = new TextView[3];
    private final String[] titles = new String[3];
    /** Key of the choice made on each tab, shown instead of its title; null until a choice. */
    private final String[] labels = new String[3];
    /** Index of the choice made on each tab (for the category: inside selectedGroup), -1 for none. */
    private final int[] selected = {-1, -1, -1};
    /**
     * The category group that holds selected[POSITION_CATEGORY]; it only has meaning while that
     * index is not -1.
     */
    private int selectedGroup = 0;
    /**
     * The group listed on the right while the category tab is browsed; it can differ from
     * selectedGroup until a choice is made.
     */
    private int shownGroup = 0;
    /**
     * The tab whose panel is open, or -1 when the panel is closed.
     */
    private int showingPosition = -1;

    private View panel;
    private ListView leftList;
    private ListView rightList;
    /**
     * Starts empty, so show finds null lists and refuses to open before data arrives.
     */
    private FilterData data = new FilterData();

    private OnFilterClickListener onFilterClickListener;
    private OnItemCategoryClickListener onItemCategoryClickListener;
    private OnItemSortClickListener onItemSortClickListener;
    private OnItemFilterClickListener onItemFilterClickListener;

    public FilterView(Context context) {
        super(context);
        init(context);
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.widgets_filter_view, this);
        panel = findViewById(R.id.filter_panel);
        leftList = (ListView) findViewById(R.id.filter_list_left);
        rightList = (ListView) findViewById(R.id.filter_list_right);
        int[] ids = {R.id.filter_tab_category, R.id.filter_tab_sort, R.id.filter_tab_filter};
        for (int i = 0; i < tabs.length; i++) {
            final int position = i;
            tabs[i] = (TextView) findViewById(ids[i]);
            // A tab tap does not open the panel itself; it only notifies the listener, which
            // decides whether to call show.
            tabs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onFilterClickListener != null) {
                        onFilterClickListener.onFilterClick(position);
                    }
                }
            });
        }
        leftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a group only changes what is browsed; nothing is selected until a choice
                // is tapped on the right.
                shownGroup = position;
                showCategory();
            }
        });
        rightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(position);
            }
        });
        // All titles start null, so every tab stays hidden until setDimensionTitle is called.
        updateTabs();
    }

    /**
     * Tab titles; a null title hides that tab.
     */
    public void setDimensionTitle(String category, String sort, String filter) {
        titles[POSITION_CATEGORY] = category;
        titles[POSITION_SORT] = sort;
        titles[POSITION_FILTER] = filter;
        updateTabs();
    }

    /**
     * New choices; earlier selections are forgotten and the panel closes.
     */
    public void setFilterData(Activity activity, FilterData data) {
        // A null argument becomes an empty FilterData, so every tab then refuses to open.
        this.data = data == null ? new FilterData() : data;
        for (int i = 0; i < selected.length; i++) {
            selected[i] = -1;
            labels[i] = null;
        }
        // The group is reset to 0 along with the selections, so the category tab reopens on the
        // first group.
        selectedGroup = 0;
        resetAllStatus();
    }

    /**
     * Opens the choices of a tab; showing the open tab again closes it. A tab without choices
     * does not open.
     */
    public void show(int position) {
        if (position == showingPosition) {
            resetAllStatus();
            return;
        }
        if (position == POSITION_CATEGORY) {
            if (isEmpty(data.getCategory())) {
                return;
            }
            showingPosition = position;
            // The category panel opens on the group of the current choice, or on group 0 when
            // there is none.
            shownGroup = selectedGroup;
            leftList.setVisibility(VISIBLE);
            showCategory();
        } else {
            List<FilterEntity> choices = choicesOf(position);
            if (isEmpty(choices)) {
                return;
            }
            showingPosition = position;
            // Sort and filter are one-level lists, so the left list is hidden and only the right
            // one is filled.
            leftList.setVisibility(GONE);
            // The stored index colours the current choice; -1 matches no row.
            rightList.setAdapter(adapter(keysOf(choices), selected[position]));
        }
        // Opening another tab while one is open just refills the lists and switches
        // showingPosition.
        panel.setVisibility(VISIBLE);
        updateTabs();
    }

    public boolean isShowing() {
        return showingPosition != -1;
    }

    /**
     * Closes the panel; the choices made so far stay on the tabs.
     */
    public void resetAllStatus() {
        showingPosition = -1;
        panel.setVisibility(GONE);
        updateTabs();
    }

    private void showCategory() {
        List<FilterTwoEntity> groups = data.getCategory();
        List<String> types = new ArrayList<>();
        for (FilterTwoEntity group : groups) {
            types.add(group.getType());
        }
        leftList.setAdapter(adapter(types, shownGroup));
        List<FilterEntity> choices = groups.get(shownGroup).getList();
        // The current choice is highlighted only in its own group: with choice 2 made in group 1,
        // browsing group 0 highlights nothing.
        rightList.setAdapter(adapter(keysOf(choices), shownGroup == selectedGroup ? selected[POSITION_CATEGORY] : -1));
    }

    private void choose(int index) {
        // The open tab decides which list the index belongs to; with the panel closed nothing
        // happens.
        int position = showingPosition;
        if (position == POSITION_CATEGORY) {
            FilterTwoEntity group = data.getCategory().get(shownGroup);
            FilterEntity entity = group.getList().get(index);
            // Choosing moves the selected group to the browsed one, which replaces any choice made
            // in another group.
            selectedGroup = shownGroup;
            // remember closes the panel before the listener runs, so the listener sees the panel
            // closed and the tab already showing the chosen key.
            remember(position, index, entity);
            if (onItemCategoryClickListener != null) {
                onItemCategoryClickListener.onItemCategoryClick(group, entity);
            }
        } else if (position != -1) {
            FilterEntity entity = choicesOf(position).get(index);
            remember(position, index, entity);
            if (position == POSITION_SORT && onItemSortClickListener != null) {
                onItemSortClickListener.onItemSortClick(entity);
            } else if (position == POSITION_FILTER && onItemFilterClickListener != null) {
                onItemFilterClickListener.onItemFilterClick(entity);
            }
        }
    }

    private void remember(int position, int index, FilterEntity entity) {
        selected[position] = index;
        // The key replaces the title on the tab until new data is set.
        labels[position] = entity.getKey();
        resetAllStatus();
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setVisibility(titles[i] == null ? GONE : VISIBLE);
            // With a choice, the tab shows its key, otherwise its title; a tab titled Sort with
            // the choice Newest reads Newest ▼, or Newest ▲ while it is open.
            String text = labels[i] != null ? labels[i] : titles[i];
            tabs[i].setText(text + (i == showingPosition ? " ▲" : " ▼"));
            tabs[i].setTextColor(i == showingPosition ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    private List<FilterEntity> choicesOf(int position) {
        // Any position other than sort maps to the filter list.
        return position == POSITION_SORT ? data.getSorts() : data.getFilters();
    }

    private static List<String> keysOf(List<FilterEntity> entities) {
        List<String> keys = new ArrayList<>();
        for (FilterEntity entity : entities) {
            keys.add(entity.getKey());
        }
        return keys;
    }

    private static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Colours the row at selectedIndex with the selected colour and every other row with the
     * normal one; rows are reused, so both colours must be set each time.
     */
    private ArrayAdapter<String> adapter(List<String> texts, final int selectedIndex) {
        return new ArrayAdapter<String>(getContext(), R.layout.widgets_filter_item, R.id.filter_item_text, texts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(position == selectedIndex ? COLOR_SELECTED : COLOR_NORMAL);
                return view;
            }
        };
    }

    public void setOnFilterClickListener(OnFilterClickListener onFilterClickListener) {
        this.onFilterClickListener = onFilterClickListener;
    }

    public void setOnItemCategoryClickListener(OnItemCategoryClickListener onItemCategoryClickListener) {
        this.onItemCategoryClickListener = onItemCategoryClickListener;
    }

    public void setOnItemSortClickListener(OnItemSortClickListener onItemSortClickListener) {
        this.onItemSortClickListener = onItemSortClickListener;
    }

    public void setOnItemFilterClickListener(OnItemFilterClickListener onItemFilterClickListener) {
        this.onItemFilterClickListener = onItemFilterClickListener;
    }

    public interface OnFilterClickListener {
        void onFilterClick(int position);
    }

    public interface OnItemCategoryClickListener {
        void onItemCategoryClick(FilterTwoEntity entity, FilterEntity filterEntity);
    }

    public interface OnItemSortClickListener {
        void onItemSortClick(FilterEntity entity);
    }

    public interface OnItemFilterClickListener {
        void onItemFilterClick(FilterEntity entity);
    }
}
