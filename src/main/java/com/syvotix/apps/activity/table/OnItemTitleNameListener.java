/*
 * Callback that receives a title string for an item.
 */
package com.syvotix.apps.activity.table;

public interface OnItemTitleNameListener
{
	void onItemTitleName(String title);
}
