/*
 * Shows the given text as a long toast on the given activity.
 */
package com.evdelix.xrapk.toutiao.utils;

import android.app.Activity;
import android.widget.Toast;

public class TipsUtil
{
	public static void showToast(Activity activity,String content)
	{
		Toast.makeText(activity, content, Toast.LENGTH_LONG).show();
	}
}
