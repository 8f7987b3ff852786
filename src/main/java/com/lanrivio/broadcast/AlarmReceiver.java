/*
 * Reacts to alarm broadcasts by matching the action string. The off-time and close-screen actions
 * both run closeScreen, which stops playback and releases the program through ProgramApi. The
 * on-time action reboots the device through PowerManager. Any other action is only logged.
 */
package com.lanrivio.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.melrovo.log.Logger;
import com.lanrivio.program.ProgramApi;

/**
 * AlarmReceiver类,关机、重启广播接收
 *
 */
public class AlarmReceiver extends BroadcastReceiver {

	private static final Logger logger = Logger.getLogger("AlarmReceiver", "ACTIVITY");

	@Override
	public void onReceive(Context context, Intent intent) {

		// The literal is compared against the action, so a null action gives false here and ends
		// up logged as "null" in the final branch.
		if("action_off_time".equals(intent.getAction())){
			logger.i("************ACTION_OFF_TIME******");//定时关机闹钟
			this.closeScreen();
		}else if("action_ON_time".equals(intent.getAction())){
			logger.i("*****************reboot send success********************");//定时开机闹钟
			PowerManager pManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			// PowerManager.reboot needs the REBOOT permission, which is granted only to
			// system-level apps; without it the call throws SecurityException instead of
			// rebooting.
			pManager.reboot("");
		}else if("action_closescreen".equals(intent.getAction())){
			logger.i("*****************closeScreenReceiver********************");
			this.closeScreen();
		}else{
			logger.i("************"+intent.getAction()+"******");
		}

	}

	/**
	 * Shared by the off-time and close-screen actions; playback is stopped before the program is
	 * finished and released.
	 */
	private void closeScreen() {
		ProgramApi.stopPlay();
		ProgramApi.finishProgram();
		ProgramApi.release();
		logger.i("closeScreen success");
	}

}
