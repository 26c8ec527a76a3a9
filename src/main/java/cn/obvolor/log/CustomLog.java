/*
 * Forwards debug and error messages unchanged to android.util.Log under the caller's tag.
 */
package cn.obvolor.log;

import android.util.Log;

/**
 * 日志输出，交给 android.util.Log
 */
public class CustomLog
{
	public static void d(String tag, String msg)
	{
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg)
	{
		Log.e(tag, msg);
	}
}
