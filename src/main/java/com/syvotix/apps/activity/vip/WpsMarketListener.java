/*
 * Dialog button listener that calls the activity's goToMarket with a fixed package id, opening
 * that app's market page, or showing a toast when no market app is installed.
 */
package com.syvotix.apps.activity.vip;

import android.content.DialogInterface;

class WpsMarketListener implements DialogInterface.OnClickListener {
    private final ClassRecordsActivityNew activity;

    WpsMarketListener(ClassRecordsActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.goToMarket(activity, "cn.wps.moffice_eng");
    }
}
