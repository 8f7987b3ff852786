/*
 * Restarts the app through BasicSetting.restartApp when the ACTION_REPLAY broadcast arrives,
 * logging the running version first. Any other action, including a null one, is only logged.
 */
package com.lanrivio.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melrovo.log.Logger;
import com.lanrivio.activity.DMBApplication;
import com.qualarex.devicesetting.settings.BasicSetting;

/**
 * @ClassName: BootAutoStart 
 * @Description: 开机启动广播跳转
 *
 */
public class BootAutoStart extends BroadcastReceiver 
{
	
	private static final Logger logger = Logger.getLogger("BootAutoStart" ,"ACTIVITY");
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		this.context = context;
		// Putting the literal first keeps a null action from throwing.
		if ("com.lanrivio.ACTION_REPLAY".equals(action)) {
			logger.i("REPLAY ["+ DMBApplication.getVersion() +"] AFTER SET !");
			BasicSetting.restartApp();
		}else{
			logger.i("action=" + action);
		}
	}
}
