/*
 * Watches connectivity changes on behalf of a BaseActivity, and registers itself with that
 * activity as it is constructed. On each change it refreshes the activity's status window. When a
 * network becomes available, it sets the continue type to network and starts
 * ContinueScheduleManager unless a continuation is already running. When the network is lost, it
 * stops the scheduled download and clears the continuing flag, but only for a network-triggered
 * continuation.
 */
package com.galneno;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melrovo.log.Logger;
import com.lanrivio.activity.BaseActivity;
import com.lanrivio.activity.DMBApplication;
import com.qualarex.communication.datacontroller.ScheduleDownloadManager;

public class NetworkChangeReceiver extends BroadcastReceiver{
	
	private static final Logger LOGGER = Logger.getLogger("NetworkChangeReceiver",
			"TCP");

    private ContinueScheduleManager mContinueScheduleManager;

    private BaseActivity mContext;

    public NetworkChangeReceiver(BaseActivity activity){
        super();

        mContext = activity;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mContext.registerReceiver(this,intentFilter);
    }

	public void onReceive(Context context, Intent intent) {
		// Asks the application context for the connectivity service, not the context passed to
		// this method.
		ConnectivityManager connectionManager = (ConnectivityManager)DMBApplication
				.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		 NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();

         mContinueScheduleManager = ContinueScheduleManager.getInstance();
         mContext.refreshStatusWindow();

		 if(networkInfo != null && networkInfo.isAvailable()){
			 LOGGER.i("networkInfo is Available");
             mContinueScheduleManager.setContinueType(ContinueScheduleManager.TYPE_NET);

             // A continuation that is already running is left alone, so repeated broadcasts do not
             // start it twice.
             if (!mContinueScheduleManager.isContinuing()) {
                 mContinueScheduleManager.start();
             } else {
                 LOGGER.i("ASSERT! isContinuing...,continueType:" + mContinueScheduleManager.getContinueType());
             }
        }else {
			 LOGGER.i("networkInfo is not Available");
             ScheduleDownloadManager.getInstance().stopDownload();
             // Continuations of other types keep their continuing flag when the network drops.
             if (mContinueScheduleManager.getContinueType() == ContinueScheduleManager.TYPE_NET)
                 mContinueScheduleManager.setContinuing(false);
		 }
	}

}
