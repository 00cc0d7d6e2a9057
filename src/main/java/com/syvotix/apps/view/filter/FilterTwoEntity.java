/*
 * Names a category group and keeps the given list of choices; FilterView shows the name in its
 * left list and the choices in its right list.
 */
package com.syvotix.apps.view.filter;

import java.util.List;

/**
 * A group of the two-level category list: the group name on the left, its choices on the right.
 */
public class FilterTwoEntity {

    private String type;
    private List<FilterEntity> list;

    public FilterTwoEntity(String type, List<FilterEntity> list) {
        this.type = type;
        this.list = list;
    }

    public String getType() {
        return type;
    }

    public List<FilterEntity> getList() {
        return list;
    }
}
