/*
 * A single callback that receives the clicked view, its position and its row id.
 */
package com.syvotix.apps.biz;

import android.view.View;

/**
 * GridView的点击事件
 */

public interface GridItemClickListener {
    void onGridItemClicked(View view, int position, long rowId);
}
