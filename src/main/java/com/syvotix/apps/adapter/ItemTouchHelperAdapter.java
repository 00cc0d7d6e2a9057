/*
 * Callback contract for moving an item between positions and dismissing one.
 */
package com.syvotix.apps.adapter;

public interface ItemTouchHelperAdapter {

    //数据交换
    boolean onItemMove(int fromPosition, int toPosition);

    //数据删除
    void onItemDissmiss(int position);
}
