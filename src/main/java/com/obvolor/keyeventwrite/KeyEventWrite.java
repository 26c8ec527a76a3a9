/*
 * Prefixes each key event with the local time as yyyy-MM-dd-HHmmss and an underscore, passes it to
 * the shared file manager, and echoes the bare event to the debug log.
 */
package com.obvolor.keyeventwrite;

import android.annotation.SuppressLint;

import cn.obvolor.log.CustomLog;

import java.text.SimpleDateFormat;
import java.util.Date;

// 调用这个类的write方法实现KeyEvent写文件。
/**
 * 这个类用来记录KeyEvent
 * 
 */
@SuppressLint("SimpleDateFormat")
public class KeyEventWrite
{
	private static SimpleDateFormat keyEventTime = new SimpleDateFormat(
			"yyyy-MM-dd-HHmmss");
	private static String tag = KeyEventWrite.class.getName();

	/**
	 * 为keyevent加上时间前缀，交给KeyEventFileManager写入本地日志文件
	 * 
	 * @param op
	 */
    public static void write(String op)
	{

		Date nowtime = new Date();
        String time = keyEventTime.format(nowtime);
        // Dropped unless the manager has been started and not yet stopped.
        KeyEventFileManager.getInstance().setMessage(time + "_" + op);
		CustomLog.d(tag, op);
	}
}
