/*
 * Callbacks BaseVF calls across its lifecycle to supply the layout and set up the screen.
 */
package com.syvotix.common.base.mvvm;

import android.os.Bundle;
import android.view.View;

public interface IView {
    int getLayoutId();

    void initData(Bundle bundle);

    void initView(Bundle savedInstanceState, View contentView);

    void doBusiness();

    void onDebouncingClick(View view);

}
