/*
 * Holds the lists a FilterView offers, one per tab. The setters store the given lists themselves,
 * so later changes to a list show through the getter.
 */
package com.syvotix.apps.view.filter;

import java.util.List;

/**
 * The three dimensions of a FilterView: category (two levels), sort and filter. A null list hides
 * nothing by itself; the tab titles passed to setDimensionTitle decide which tabs show.
 */
public class FilterData {

    private List<FilterTwoEntity> category;
    private List<FilterEntity> sorts;
    private List<FilterEntity> filters;

    public List<FilterTwoEntity> getCategory() {
        return category;
    }

    public void setCategory(List<FilterTwoEntity> category) {
        this.category = category;
    }

    public List<FilterEntity> getSorts() {
        return sorts;
    }

    public void setSorts(List<FilterEntity> sorts) {
        this.sorts = sorts;
    }

    public List<FilterEntity> getFilters() {
        return filters;
    }

    public void setFilters(List<FilterEntity> filters) {
        this.filters = filters;
    }
}
