/*
 * Tests the recording lifecycle of KeyEventFileManager and KeyEventWrite under Robolectric by
 * reading the files left on a shadowed external storage root. setUp points storage at one shared
 * temp root, clears the manager's INSTANCE field by reflection, and snapshots the live threads and
 * the default uncaught-exception handler. Each test then starts, writes and stops, and waits for
 * its own new "pool-" threads to end before it checks the files. The tests cover line format and
 * order, pruning of old files, repeated or out-of-session calls, a folder that cannot be made, and
 * handing crashes on to the earlier handler.
 */
package com.obvolor.keyeventwrite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyEventWriteTest
{
	// KeyEventFileManager fixes its folder when it first loads, so every test uses this one root.
	private static Path root;
	private Set<Thread> threadsBefore;
	private Thread.UncaughtExceptionHandler handlerBefore;

	@Before
	public void setUp() throws Exception
	{
		// The temp root is created only for the first test and shared after that, so each test
		// uses its own folder name to keep its files apart.
		if (root == null)
			root = Files.createTempDirectory("keyevent-storage");
		ShadowEnvironment.setExternalStorageDirectory(root);
		// A new singleton for each test, as in a new app process.
		Field instance = KeyEventFileManager.class.getDeclaredField("INSTANCE");
		instance.setAccessible(true);
		// Passing null as the target works because INSTANCE is static; if the field is renamed,
		// getDeclaredField throws and every test fails here.
		instance.set(null, null);
		// This snapshot lets awaitStopped ignore threads that existed before this test, including
		// ones left by earlier tests.
		this.threadsBefore = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		// The crash tests replace the default handler, so tearDown puts this saved one back to
		// stop it leaking into later tests in the same JVM.
		this.handlerBefore = Thread.getDefaultUncaughtExceptionHandler();
	}

	@After
	public void tearDown()
	{
		Thread.setDefaultUncaughtExceptionHandler(this.handlerBefore);
	}

	private static File folder(String dir)
	{
		return new File(Environment.getExternalStorageDirectory(), "meeting/log/UIKeyEvent/" + dir);
	}

	private static File todaysFile(String dir)
	{
		return new File(folder(dir), new SimpleDateFormat("yyyyMMdd").format(new Date()) + "_keyevent.txt");
	}

	// Waits, with a bound, until the manager's task and timer threads have ended after a stop.
	private void awaitStopped() throws InterruptedException
	{
		long end = System.currentTimeMillis() + 10000;
		while (true)
		{
			boolean running = false;
			// A thread counts as still running if it is new since setUp and named like
			// pool-3-thread-1, the naming of the java.util.concurrent default thread factory.
			for (Thread thread : Thread.getAllStackTraces().keySet())
				if (!this.threadsBefore.contains(thread) && thread.getName().startsWith("pool-"))
					running = true;
			if (!running)
				return;
			// The test fails after 10 s instead of hanging if such a thread never ends.
			assertTrue("the recording threads did not end", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	private static void assertLines(File file, String... codes) throws Exception
	{
		assertTrue(file + " is missing", file.isFile());
		List<String> lines = Files.readAllLines(file.toPath());
		// The line count must match exactly, and the failure message shows the whole list so extra
		// or missing lines are visible.
		assertEquals(lines.toString(), codes.length, lines.size());
		for (int i = 0; i < codes.length; i++)
			assertTrue(lines.get(i), lines.get(i).matches("\\d{4}-\\d{2}-\\d{2}-\\d{6}_" + codes[i]));
	}

	@Test
	public void startWriteAndStopInARowWriteEveryLineInOrder() throws Exception
	{
		KeyEventFileManager.getInstance().start("row");
		KeyEventWrite.write(KeyEventConfig.LOGIN_INFO);
		KeyEventWrite.write(KeyEventConfig.START_MEETING);
		KeyEventFileManager.getInstance().stop();
		awaitStopped();
		assertLines(todaysFile("row"), KeyEventConfig.LOGIN_INFO, KeyEventConfig.START_MEETING);
	}

	@Test
	public void writesBeforeStartAndAfterStopAreDroppedWithoutThrowing() throws Exception
	{
		// No session is running, so this write must be dropped without throwing; the final
		// assertion shows that neither "before" nor "after" reached the file.
		KeyEventWrite.write("before");
		KeyEventFileManager.getInstance().start("dropped");
		KeyEventWrite.write(KeyEventConfig.BASIC_INFO);
		KeyEventFileManager.getInstance().stop();
		awaitStopped();
		KeyEventWrite.write("after");
		assertLines(todaysFile("dropped"), KeyEventConfig.BASIC_INFO);
	}

	@Test
	public void startCutsAFolderOfTwelveFilesToTheNineNewest() throws Exception
	{
		List<String> names = new ArrayList<String>();
		for (int day = 1; day <= 12; day++)
			names.add(String.format("202501%02d_keyevent.txt", day));
		folder("prune").mkdirs();
		for (String name : names)
			assertTrue(new File(folder("prune"), name).createNewFile());
		KeyEventFileManager.getInstance().start("prune");
		KeyEventWrite.write(KeyEventConfig.BASIC_INFO);
		KeyEventFileManager.getInstance().stop();
		awaitStopped();
		// subList(3, 12) keeps days 04 to 12, the nine newest, so days 01 to 03 must be deleted;
		// today's file is then the tenth name.
		Set<String> expected = new HashSet<String>(names.subList(3, 12));
		expected.add(todaysFile("prune").getName());
		// The names are compared as sets because File.list returns no defined order.
		assertEquals(expected, new HashSet<String>(Arrays.asList(folder("prune").list())));
	}

	@Test
	public void startWhereTheFolderCannotBeMadeStillStops() throws Exception
	{
		// A plain file stands where the folder should be, so it can be neither made nor listed.
		folder("blocked").getParentFile().mkdirs();
		// A plain file at the folder's path makes mkdirs fail; the test passes if start, write and
		// stop don't throw and the threads still end.
		assertTrue(folder("blocked").createNewFile());
		KeyEventFileManager.getInstance().start("blocked");
		KeyEventWrite.write(KeyEventConfig.BASIC_INFO);
		KeyEventFileManager.getInstance().stop();
		awaitStopped();
	}

	@Test
	public void secondStartAndStopAreIgnoredAndANewStartAppends() throws Exception
	{
		KeyEventFileManager.getInstance().start("again");
		// A start during a session must not switch folders, so the write lands under "again" and
		// "other" is never created.
		KeyEventFileManager.getInstance().start("other");
		KeyEventWrite.write(KeyEventConfig.LOGIN_INFO);
		KeyEventFileManager.getInstance().stop();
		KeyEventFileManager.getInstance().stop();
		awaitStopped();
		// A restart in the same folder on the same day must append, leaving both codes in one file
		// in order.
		KeyEventFileManager.getInstance().start("again");
		KeyEventWrite.write(KeyEventConfig.START_MEETING);
		KeyEventFileManager.getInstance().stop();
		awaitStopped();
		assertLines(todaysFile("again"), KeyEventConfig.LOGIN_INFO, KeyEventConfig.START_MEETING);
		assertFalse(folder("other").exists());
	}

	// Stands for the default handler that was there before start.
	private static class PreviousHandler implements Thread.UncaughtExceptionHandler
	{
		private final File file;
		/**
		 * These fields are volatile because the crashing thread writes them and the test thread
		 * reads them; -1 makes the length check fail if the handler is never called.
		 */
		private volatile Throwable handed;
		private volatile long lengthWhenHanded = -1;

		PreviousHandler(File file)
		{
			this.file = file;
		}

		public void uncaughtException(Thread thread, Throwable ex)
		{
			// The file length is read before the exception is stored, to prove the cached line was
			// on disk before the exception was handed on.
			this.lengthWhenHanded = this.file.length();
			this.handed = ex;
		}
	}

	// The handler is installed on the task thread: waits until it has replaced before.
	private static void awaitHandlerReplaced(Thread.UncaughtExceptionHandler before) throws Exception
	{
		long end = System.currentTimeMillis() + 10000;
		// The loop compares by identity and waits until the manager has installed a handler of its
		// own.
		while (Thread.getDefaultUncaughtExceptionHandler() == before)
		{
			assertTrue(System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	// Throws on a new thread and waits for it to end.
	private static Throwable crash() throws Exception
	{
		final RuntimeException boom = new RuntimeException("boom");
		Thread thread = new Thread(new Runnable()
		{
			public void run()
			{
				// The thread has no handler of its own, so the exception goes through its group to
				// the default handler; join returns only after that handler has run.
				throw boom;
			}
		});
		thread.start();
		thread.join();
		return boom;
	}

	@Test
	public void uncaughtExceptionWritesTheCacheAndReachesThePreviousHandler() throws Exception
	{
		PreviousHandler previous = new PreviousHandler(todaysFile("crash"));
		Thread.setDefaultUncaughtExceptionHandler(previous);
		KeyEventFileManager.getInstance().start("crash");
		KeyEventWrite.write(KeyEventConfig.LOGIN_INFO);
		// A crash before the handler swap would go straight to previous with an empty file.
		awaitHandlerReplaced(previous);
		Throwable boom = crash();
		// No stop is called: the threads are expected to end after the crash.
		awaitStopped();
		assertSame(boom, previous.handed);
		assertTrue("the line was not written before the exception was handed on", previous.lengthWhenHanded > 0);
		assertLines(todaysFile("crash"), KeyEventConfig.LOGIN_INFO);
	}

	@Test
	public void uncaughtExceptionAfterStopAndAfterARestartReachesThePreviousHandler() throws Exception
	{
		PreviousHandler previous = new PreviousHandler(todaysFile("restart"));
		Thread.setDefaultUncaughtExceptionHandler(previous);
		KeyEventFileManager.getInstance().start("restart");
		KeyEventFileManager.getInstance().stop();
		awaitStopped();
		// The restart's handler is awaited as replacing whatever is default after stop, which need
		// not be previous itself.
		Thread.UncaughtExceptionHandler afterStop = Thread.getDefaultUncaughtExceptionHandler();
		assertSame(crash(), previous.handed);
		KeyEventFileManager.getInstance().start("restart");
		KeyEventWrite.write(KeyEventConfig.LOGIN_INFO);
		awaitHandlerReplaced(afterStop);
		Throwable boom = crash();
		awaitStopped();
		// The second crash must also reach previous, so the handler installed on restart still
		// hands on to the original one.
		assertSame(boom, previous.handed);
		assertLines(todaysFile("restart"), KeyEventConfig.LOGIN_INFO);
	}
}
