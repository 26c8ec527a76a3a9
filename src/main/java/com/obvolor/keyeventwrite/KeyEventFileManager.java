/*
 * Buffers timestamped key-event lines in memory and appends them to one text file per day under
 * external storage. start creates a single-thread executor that runs the start, add, flush, stop
 * and crash tasks in submission order, so after creation the cache and file are only touched on
 * that thread. A scheduled executor only enqueues a flush task every 600 seconds. The start task
 * picks the folder, prunes old files, names today's file, starts the timer and installs a crash
 * handler. stop, or an uncaught exception, enqueues a task that writes what is left, restores the
 * previous handler and shuts both executors down.
 */
package com.obvolor.keyeventwrite;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import cn.obvolor.log.CustomLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class KeyEventFileManager
{
	/**
	 * Built once at class load; the name passed to start is appended to it to form the folder.
	 */
	private static String LOG_PATH_SDCARD_DIR = Environment    //该路径为存储在SDCARD中的路径
		    .getExternalStorageDirectory().getPath() + "/meeting/log/UIKeyEvent/";
	/**
	 * Set by start on the caller thread and read later by the start task on the executor thread.
	 */
	private String mSaveDirectoy;
	private enum typeRunnable{
		start,keyEventAdd,timeTask,stop,crash
	}
    /**
     * Set by setFolderPath, always ending in "/", and read by checkFileCounts and the start task.
     */
    private static String PATH_LOGCAT;
    private FileOutputStream out = null;
    /**
     * -1 turns pruning off; see checkFileCounts for how this limit is applied.
     */
    private int limitFileCounts = 10;
    private static KeyEventFileManager INSTANCE = null;
    private List<String> cache = null;
    private static final int DEFAULT_DELAY_SECOND = 600;
    private Thread.UncaughtExceptionHandler defaultHandler = null;
    private String TAG = KeyEventFileManager.class.getName();
    private File logFile = null;
    private ExecutorService executorService;
    private ScheduledExecutorService executor;
    
    /**
     * isFirstStart is set by start and cleared by exetStop. isFirstStop is true from
     * start until stop is called.
     */
    private volatile boolean isFirstStart = false;
    private boolean isFirstStop = true;
    @SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat logfileFormat = new SimpleDateFormat("yyyyMMdd"); 
    
    /**
     * Synchronized so that two threads calling it for the first time get the same instance.
     */
    public static synchronized KeyEventFileManager getInstance()
    {
        if (INSTANCE == null) {
            INSTANCE = new KeyEventFileManager();
        }
        return INSTANCE;
    }
//将一条KeyEvent信息交给executorService，加入cache等待写入文件
    public void setMessage(String message)
    {
        // Messages sent before start are dropped, because executorService is still null;
        // messages sent after stop are dropped too.
        if ((this.executorService == null) || (!this.isFirstStop))
            return;
        // The add runs on the executor, so messages enter the cache in call order, after the start
        // task.
        this.executorService.execute(new addRunnable(message,
                KeyEventFileManager.typeRunnable.keyEventAdd));
    }
/**
 * 启动KeyEvent记录，创建cache和线程池，并在executorService中执行execStart
 * 
 * @param saveDirectoy
 */
    public synchronized void start(String saveDirectoy)
    {
    	CustomLog.d(TAG, "start");
        // A repeat start is ignored until the stop task has run, even if stop was already called.
        if (this.isFirstStart)
            return;
        this.isFirstStart = true;
        this.isFirstStop = true;
        mSaveDirectoy = saveDirectoy;
        this.cache = new ArrayList<String>();
        // A single thread runs the start, add, timer, stop and crash tasks in submission order.
        this.executorService = Executors.newSingleThreadExecutor();
        // This pool only queues timer ticks; all writing stays on executorService.
        this.executor = Executors.newScheduledThreadPool(1);
        this.executorService.submit(new addRunnable("",
                KeyEventFileManager.typeRunnable.start));
    }
    private class addRunnable implements Runnable
    {
        private String data = "";
        private KeyEventFileManager.typeRunnable type;
        public addRunnable(String data, KeyEventFileManager.typeRunnable type)
        {
            this.data = data;
            this.type = type;
        }
        
        public void run()
        {
            switch (this.type)
            {
                default:
                    return;
                case start:
                	KeyEventFileManager.this.execStart(mSaveDirectoy);
                    return;
                case keyEventAdd:
                    if (KeyEventFileManager.this.cache == null)
                        return;
                    KeyEventFileManager.this.cache.add(this.data);
                    return;
                case timeTask:
                    KeyEventFileManager.this.writeToFile();
                    return;
                case stop:
                    KeyEventFileManager.this.exetStop();
                    return;
                // crash falls out of the switch to the exetStop call below, so it is handled like
                // stop.
                case crash:
            }
            KeyEventFileManager.this.exetStop();
        }
    }
//execStart在executorService中执行，由addRunnable的start类型决定
    private void execStart(String saveDirectoy)
    {
    	CustomLog.d(TAG, "execStart");
    	// setFolderPath also prunes old files, and its scan may already set logFile.
    	setFolderPath(LOG_PATH_SDCARD_DIR+saveDirectoy);     //设置PATH_LOGCAT
    	if (logFile == null){
        	// CreateNewFile only builds the File object; the file on disk appears at the first
        	// append.
        	if (!CreateNewFile(PATH_LOGCAT)){               //创建新的LOGCAT文件
        		Log.v(TAG, "新建失败");
        		return;
        	}else{
        		Log.v(TAG, "新建成功");
        	}
    	}
        // The timer and crash handler are set only once a file has been chosen.
        startTimer();
        crashException();
    }
//发生未捕获异常时先提交crash任务写出cache，再交给原来的处理器
    private void crashException()
    {
    	CustomLog.d(TAG, "crashException");
        // The previous handler is kept for chaining. The crash task is awaited before that handler
        // runs; exetStop hands the previous handler back.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
        {
            public void uncaughtException(Thread thread,Throwable ex)
            {
            	CustomLog.d(TAG, "uncaughtException");
                try
                {
                    // get() blocks the crashing thread until the crash task has written the cache;
                    // if the executor is already shut down, submit throws and the empty catch lets
                    // the previous handler run at once.
                    KeyEventFileManager.this.executorService.submit(new addRunnable("",
                            KeyEventFileManager.typeRunnable.crash)).get();
                }
                catch (Exception e)
                {}
                KeyEventFileManager.this.defaultHandler.uncaughtException(thread, ex);
            }
        });
    }
    
    private void startTimer()
    {
    	CustomLog.d(TAG, "starttimer");
    	 try
         {
             Runnable runnable = new Runnable()
             {
                 public void run()
                 {
                     // The tick does not write itself; it queues a flush so writing stays ordered
                     // with pending adds.
                     KeyEventFileManager.this.executorService.execute(new addRunnable("",
                             KeyEventFileManager.typeRunnable.timeTask));
                 }
             };
             // DEFAULT_DELAY_SECOND is 10 minutes; the first flush also waits a full 10 minutes.
             this.executor.scheduleAtFixedRate(runnable, DEFAULT_DELAY_SECOND,
                     DEFAULT_DELAY_SECOND, TimeUnit.SECONDS);
         }
         catch (Exception e)
         {}	
    }
    
    private void writeToFile()
    {
        try
        {
        	
            // Append mode keeps earlier flushes of the same day, and opening creates the file if
            // missing.
            this.out = new FileOutputStream(this.logFile, true);
            while (this.cache.size() > 0)
            {
                // Each line is removed only after its write; if a write throws, that line and the
                // rest stay in the cache for the next flush.
                this.out.write((this.cache.get(0) + "\n").getBytes());
                this.cache.remove(0);
            }
            this.out.close();
        }
        catch (Exception e)
        {}
    }
    
    public synchronized void stop()
    {
    	CustomLog.d(TAG, "stop");
        if ((!this.isFirstStop) || (!this.isFirstStart)
                || (this.executorService == null))
            return;
        // Clearing this makes setMessage drop new messages at once, while adds already queued
        // still run before the stop task.
        this.isFirstStop = false;
        this.executorService.submit(new addRunnable("",  KeyEventFileManager.typeRunnable.stop));
    }
//exet是execute,这个是KeyEventFileManager的关闭函数
    private void exetStop()
    {
    	CustomLog.d(TAG, "exetStop");
        // Lines are written here without being removed from the cache; a failed line is printed
        // and the loop goes on.
        if (this.cache.size() > 0)
            
            try
            {
                this.out = new FileOutputStream(this.logFile, true);
                for (int i = 0; i < this.cache.size(); i++)
                {
                    try
                    {
                        this.out.write((this.cache.get(i) + "\n").getBytes());
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                this.out.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        // Cleared so that the next start chooses a file again.
        this.logFile = null;
        this.out = null;
        this.isFirstStart = false;
        // Hands the previous handler back, so that a later start chains to it and not to this one.
        Thread.setDefaultUncaughtExceptionHandler(this.defaultHandler);
        // shutdown lets the current task finish; any later submit to these executors is rejected.
        this.executorService.shutdown();
        this.executor.shutdown();
    }
//按当天日期生成日志文件对象
    private boolean CreateNewFile(String dir)
    {
    	CustomLog.d(TAG, "CreateNewFile");
        Date nowtime = new Date();
        // The file name depends on the day start runs, so a session running past midnight keeps
        // writing to the earlier day's file.
        String needWriteFiel = logfileFormat.format(nowtime);
        logFile = new  File(dir, needWriteFiel + "_keyevent.txt");
        return true;
    }
    
    private void setFolderPath(String folderPath)
    {
    	 CustomLog.e(TAG, "setFolderPath = " + folderPath);
         File folder = new File(folderPath);
         // If the folder can't be made, only a log entry follows and listFiles later returns null.
         if (!folder.exists())
             folder.mkdirs();
         if (!folder.isDirectory())
         {
             CustomLog.e(TAG,
                     "The logcat folder path is not a directory: " + folderPath);
         }
         // Normalised to end in "/" so the path can be used as a folder in either form.
         PATH_LOGCAT = (folderPath.endsWith("/")?folderPath:folderPath+"/");
         checkFileCounts();
         CustomLog.e(TAG, "setFolderPath end");
    	
    }
//文件数达到上限时按路径排序，删除最旧的文件
    private void checkFileCounts()
    {
    	CustomLog.d(TAG, "checkFileCounts");
        if (this.limitFileCounts == -1)
        	return;
        CustomLog.d(TAG, "PATH_LOGCAT=" + PATH_LOGCAT);
        File folder = new File(PATH_LOGCAT);
        File[] files = folder.listFiles();
        // null when the folder could not be made or read: nothing to cut.
        if (files == null)
        	return;
        List<String> mPathString = new ArrayList<String>();
        Date date = new Date();
        //这部分的文件都取出来了
        for (int i=0;i<files.length;i++){
        	File file = files[i];
        	String nameFile = file.getName();
        	if (nameFile.equalsIgnoreCase(logfileFormat.format(date)+"_keyevent")){
        		logFile = file;
        	}
        	mPathString.add(file.getAbsolutePath());
        }
        // Below the limit nothing is removed.
        if (files.length < this.limitFileCounts)
            return;
        // Names share a folder and a yyyyMMdd prefix, so sorting the paths puts the oldest days
        // first.
        Collections.sort(mPathString);
        // With 12 files and a limit of 10, removeNum is 3: the three oldest are deleted, leaving 9
        // and room for today's file; with exactly 10 files, one is deleted.
        int removeNum =  mPathString.size() - this.limitFileCounts + 1;
        for (int i=0;i<mPathString.size();i++){
        	if (i < removeNum){
        		 File removeFile = new File(mPathString.get(i));
                 removeFile.delete();
        	}
        }
    }
}
