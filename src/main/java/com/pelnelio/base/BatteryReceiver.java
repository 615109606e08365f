/*
 * Converts each battery broadcast it receives into a whole percentage and passes it to native code
 * through AppTools.sendToCpp as setBatteryLevel.
 */
package com.pelnelio.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.pelnelio.base.tools.AppTools;

/** 电池电量监听: 回传电量百分比 */
public class BatteryReceiver extends BroadcastReceiver {

	public Activity mActivity;

	@Override
	public void onReceive(Context context, Intent intent) {
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		// Integer maths truncates: level 30 of scale 50 gives 60 and level 1 of 3 gives 33; with
		// neither extra present the defaults give 0 * 100 / 100 = 0.
		AppTools.sendToCpp("setBatteryLevel", "level", level * 100 / scale);
	}
}
