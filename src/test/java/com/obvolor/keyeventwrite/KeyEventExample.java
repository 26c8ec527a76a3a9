/*
 * Drives one recording session end to end under Robolectric and prints the result, with no
 * assertions. It starts recording into "example", writes two codes, stops, then polls the file on
 * the shadowed storage until both lines appear.
 */
package com.obvolor.keyeventwrite;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Does what an app does: start recording, write two codes, stop, then prints today's file.
 * Run it with: mvn -q test -Dtest=KeyEventExample
 */
@RunWith(RobolectricTestRunner.class)
public class KeyEventExample
{
	@Test
	public void run() throws Exception
	{
		KeyEventFileManager.getInstance().start("example");
		KeyEventWrite.write(KeyEventConfig.LOGIN_INFO);
		KeyEventWrite.write(KeyEventConfig.START_MEETING);
		KeyEventFileManager.getInstance().stop();

		File file = new File(Environment.getExternalStorageDirectory(), "meeting/log/UIKeyEvent/example/"
				+ new SimpleDateFormat("yyyyMMdd").format(new Date()) + "_keyevent.txt");
		// The stop task writes the file on the manager's thread: wait for both lines, 10 s at most.
		long end = System.currentTimeMillis() + 10000;
		while ((!file.isFile() || Files.readAllLines(file.toPath()).size() < 2)
				&& System.currentTimeMillis() < end)
			Thread.sleep(20);
		// This prints whatever is there once the wait ends, even if the deadline passed with fewer
		// than two lines.
		System.out.println(file);
		for (String line : Files.readAllLines(file.toPath()))
			System.out.println(line);
	}
}
