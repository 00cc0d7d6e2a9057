/*
 * Dialog button handler that, when pressed, asks WebViewClients to open the app-store page for a
 * fixed package id, using the stored activity as context.
 */
package com.syvotix.apps.activity;

import android.content.DialogInterface;

class GoToMarketListener implements DialogInterface.OnClickListener {
   final WebViewActivity.WebViewClients clients;
   final WebViewActivity activity;

   GoToMarketListener( WebViewActivity.WebViewClients clients,  WebViewActivity activity) {
      this.clients = clients;
      this.activity = activity;
   }

   public void onClick( DialogInterface dialog, int which) {
      this.clients.goToMarket(this.activity, "cn.wps.moffice_eng");
   }
}
