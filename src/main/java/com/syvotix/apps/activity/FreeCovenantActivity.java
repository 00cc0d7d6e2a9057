/*
 * Opens the free trial sign-up page for the signed-in user in WebActivity, by putting the page
 * address, with the user id appended, and the title into the screen's own intent.
 */
package com.syvotix.apps.activity;

import android.os.Bundle;

import com.syvotix.apps.utils.Constants;
import com.syvotix.learnadulteninhand.R;

/**
 * 免费预约：the free trial sign-up page for the current user, shown in the app's web page screen.
 */
public class FreeCovenantActivity extends WebActivity {
    private static final String URL_FREE_COVENANT = "https://www.learning.example/lps/appzhuanxiang/App_index.htm?search=370906";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // WebActivity reads the page and its title from these extras.
        getIntent().putExtra("path", URL_FREE_COVENANT + "&uid=" + Constants.Extra.getUId());
        // Both extras are set before super.onCreate, which is where WebActivity reads them.
        getIntent().putExtra("title", getString(R.string.foreign_8));
        super.onCreate(savedInstanceState);
    }
}
