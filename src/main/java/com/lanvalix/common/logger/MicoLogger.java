/*
 * Buffers formatted log entries in memory and appends them to a rotating set of files, doing all
 * file work on one background HandlerThread. The static level methods go through cacheLog, which
 * builds a header on the caller's thread (timestamp, level letter, tag, optional thread name,
 * caller frames), may echo to logcat, and posts enabled entries to the handler. The handler adds
 * each entry to logCache and queues a flush once the cache exceeds cacheSize; a flush checks
 * storage permission, picks or rotates the current file and appends the whole batch. init creates
 * the handler, so flush and the delete methods need it to have run; cacheLog runs init lazily.
 * setApplication supplies the Context used for the permission check and app restart.
 */
package com.lanvalix.common.logger;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.content.PermissionChecker;
import android.util.Log;
import android.util.SparseArray;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日志记录
 */
public enum MicoLogger {

    /**
     * The only instance; every static method reads and writes its state through INSTANCE.
     */
    INSTANCE;

    //最小方法栈偏移
    private static final int MIN_STACK_OFFSET = 3;


    /**
     * Message codes dispatched by the handler built in createThread; all run in order on the one
     * handler thread.
     */
    private static final int MSG_LOG = 1;
    private static final int MSG_FLUSH = 2;
    private static final int MSG_DELETE_LOG = 3;
    private static final int MSG_DELETE_ZIP = 4;
    private static final int MSG_RESTART_APP = 5;

    /**
     * Pending entries, each a full text block; touched only inside writeLog and flushCache, which
     * both lock the instance.
     */
    private ArrayList<String> logCache;
    private Context mContext;
    private Handler mHandler;
    /**
     * Null until startup has run with storage permission granted; then the newest reusable file or
     * a newly created one.
     */
    private String curLogFileFullPath;
    /**
     * Once true it stays true, so later flushes skip the check; while false, each flush with
     * pending entries checks again.
     */
    private AtomicBoolean hasStoragePermission = new AtomicBoolean(false);
    /**
     * Set last in init, so a thread that sees true in cacheLog also sees the handler and
     * configuration.
     */
    private AtomicBoolean ready = new AtomicBoolean(false);

    /**
     * 单文件大小
     */
    private Long logfileSize;
    /**
     * 最大存储文件数
     */
    private int maxFileNumber;
    /**
     * 输出缓冲大小
     */
    private int cacheSize;
    /**
     * 日志名前缀
     */
    private String fileNameStr;
    /**
     * 日志文件拓展
     */
    private String fileExtensionStr;
    /**
     * 显示线程
     */
    private boolean showThreadInfo;
    /**
     * 回显
     */
    private boolean echo;
    /**
     * Frames added to the detected caller position; pushMethodOffset and popMethodOffset change it
     * for all threads at once.
     */
    private int methodOffset;
    private int methodCount;
    /**
     * Maps a Log priority to whether its entries are queued for the file; the logcat echo ignores
     * it.
     */
    private SparseArray<Boolean> levelPolicy;

    /**
     * SimpleDateFormat is not thread-safe, so getLogHeader formats under a lock on this object.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    /**
     * 配置
     */
    public static class Configuration {

        private int maxFileNumber = 3;
        /**
         * Parsed by FileSize.valueOf in init; a value such as "1.5MB" does not match and makes
         * init throw IllegalArgumentException.
         */
        private String maxFileSize = "3MB";
        /**
         * A flush is queued when the cache holds more than this many entries, so with 512 it
         * happens on the 513th entry.
         */
        private int cacheSize = 512;
        private String fileNameStr = "log";
        private String fileExtensionStr = "txt";
        private boolean showThreadInfo = false;
        private int methodOffset = 1;
        private int methodCount = 1;
        private boolean echo = false;

        /**
         * Only priorities present in this map can be toggled later; the constructor enables all
         * six standard ones.
         */
        private SparseArray<Boolean> levelPolicy = new SparseArray<>();

        public Configuration() {
            levelPolicy.put(Log.VERBOSE, true);
            levelPolicy.put(Log.DEBUG, true);
            levelPolicy.put(Log.INFO, true);
            levelPolicy.put(Log.WARN, true);
            levelPolicy.put(Log.ERROR, true);
            levelPolicy.put(Log.ASSERT, true);
        }

        /**
         * 文件名
         */
        public Configuration fileName(String fileNameStr) {
            this.fileNameStr = fileNameStr;
            return this;
        }

        /**
         * 文件后缀
         */
        public Configuration fileExtension(String fileExtensionStr) {
            this.fileExtensionStr = fileExtensionStr;
            return this;
        }

        /**
         * 文件最大大小
         */
        public Configuration maxFileSize(String maxFileSize) {
            this.maxFileSize = maxFileSize;
            return this;
        }

        /**
         * 日志文件个数
         */
        public Configuration maxFileNumber(int maxFileNumber) {
            this.maxFileNumber = maxFileNumber;
            return this;
        }

        /**
         * 缓存数量
         */
        public Configuration cacheSize(int cacheSize) {
            this.cacheSize = cacheSize;
            return this;
        }

        /**
         * 显示线程信息
         */
        public Configuration showThreadInfo(boolean showThreadInfo) {
            this.showThreadInfo = showThreadInfo;
            return this;
        }

        /**
         * 偏移量
         */
        public Configuration methodOffset(int methodOffset) {
            this.methodOffset = methodOffset;
            return this;
        }

        /**
         * 调用栈层数
         */
        public Configuration methodCount(int methodCount) {
            this.methodCount = methodCount;
            return this;
        }

        /**
         * 是否回显
         */
        public Configuration echo(boolean echo) {
            this.echo = echo;
            return this;
        }


        private void setLevel(int level, boolean enable) {
            // Unknown priorities are ignored, so enableLevel(42) leaves the policy unchanged.
            if (levelPolicy.get(level) != null) {
                levelPolicy.put(level, enable);
            }
        }

        /**
         * 开关日志等级
         */
        public Configuration enableLevel(int level) {
            setLevel(level, true);
            return this;
        }

        /**
         * A disabled level is still echoed to logcat when echo is on; only the file copy is
         * dropped.
         */
        public Configuration disableLevel(int level) {
            setLevel(level, false);
            return this;
        }
    }

    /**
     * 配置初始化
     */
    public static synchronized void init() {
        init(new Configuration());
    }

    public static synchronized void init(Configuration configuration) {

        // Parsing happens first, so a malformed size throws before any field is replaced.
        INSTANCE.logfileSize = FileSize.valueOf(configuration.maxFileSize).getSize();
        INSTANCE.cacheSize = configuration.cacheSize;
        INSTANCE.maxFileNumber = configuration.maxFileNumber;
        INSTANCE.fileNameStr = configuration.fileNameStr;
        INSTANCE.fileExtensionStr = configuration.fileExtensionStr;
        INSTANCE.showThreadInfo = configuration.showThreadInfo;
        INSTANCE.methodCount = configuration.methodCount;
        INSTANCE.methodOffset = configuration.methodOffset;
        INSTANCE.echo = configuration.echo;
        // Cloned so later changes to the same Configuration do not affect the running logger.
        INSTANCE.levelPolicy = configuration.levelPolicy.clone();

        // On a repeat init the existing handler and cache are kept; the new cacheSize only changes
        // the flush threshold.
        INSTANCE.createThread();
        INSTANCE.ready.set(true);
    }


    /**
     * Without this call mContext stays null, checkStoragePermission returns false, and entries
     * stay cached instead of written.
     */
    public static void setApplication(Application application) {
        INSTANCE.mContext = application.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Flushes each time any activity stops, so buffered entries reach disk when the
                // app leaves the foreground.
                MicoLogger.flush();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }


    /**
     * 检查存储卡写权限，有权限时准备日志文件
     */
    private boolean checkStoragePermission() {
        if (mContext != null) {
            // Checked against the stored application context; on a grant the log file is prepared
            // right away by startup.
            hasStoragePermission.set(PermissionChecker.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
            if (hasStoragePermission.get()) {
                startup();
            }
            return hasStoragePermission.get();
        }
        return false;
    }

    private void startup() {
        // Returns early, writing nothing, if either LoggerUtil.createLogFile call reports failure.
        String logPath = LoggerUtil.PATH;
        if (!LoggerUtil.createLogFile(logPath) || !LoggerUtil.createLogFile(LoggerUtil.PATH_ZIP)) {
            return;
        }

        //是否可以继续使用最新的旧文件
        boolean useOldFile = false;
        File dir = new File(logPath);
        File[] files = dir.listFiles();
        if (files.length != 0) {
            // Sorted oldest first by lastModified, so the last element is the most recently
            // written file.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    return Long.compare(o1.lastModified(), o2.lastModified());
                }
            });
            // curLogFileFullPath points here even when the file is too big; the branch below then
            // replaces it with a new file.
            File logFile = files[files.length - 1];
            curLogFileFullPath = logFile.getAbsolutePath();
            // With the default limit of 3145728 bytes a 3145727-byte file is reused, while one of
            // exactly 3145728 bytes is not.
            if (logFile.length() < logfileSize) {
                useOldFile = true;
            }
        }
        String filePath;
        if (!useOldFile) {
            //没有旧文件可用
            String newFile = fileNameStr + "-" + System.currentTimeMillis() + "." + fileExtensionStr;
            filePath = logPath + File.separator + newFile;
            curLogFileFullPath = filePath;
            if (!LoggerUtil.createLogNewFile(logPath, newFile)) {
                return;
            }
        }
        //清理数量，按修改时间从旧到新删除
        File[] currentFiles = dir.listFiles();
        // Removes the excess from the oldest end of the earlier sorted listing; for example, four
        // files with a limit of three deletes files[0].
        if (currentFiles.length > maxFileNumber) {
            int diff = currentFiles.length - maxFileNumber;
            for (int i = 0; i < diff; i++) {
                files[i].delete();
            }
        }
    }

    private void createThread() {
        // Checked separately so a repeat init neither replaces the buffered entries nor starts a
        // second thread.
        if (logCache == null) {
            logCache = new ArrayList<String>(cacheSize);
        }
        if (mHandler != null) {
            return;
        }

        // One background-priority thread serializes writes, flushes, deletions and the restart in
        // the order they were posted.
        HandlerThread mHandlerThread = new HandlerThread("LoggingHandlerThread", android.os.Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Any throwable from a message is printed and swallowed, so one failing write does
                // not stop the looper.
                try {
                    switch (msg.what) {
                        case MSG_LOG: {
                            writeLog((String) msg.obj);
                            break;
                        }
                        case MSG_FLUSH: {
                            flushCache();
                            break;
                        }
                        case MSG_DELETE_LOG: {
                            // Zip files are deleted before log files when both are requested.
                            LoggerUtil.deleteLogZipFile();
                            LoggerUtil.deleteLogFile();
                            break;
                        }
                        case MSG_DELETE_ZIP: {
                            LoggerUtil.deleteLogZipFile();
                            break;
                        }
                        case MSG_RESTART_APP: {
                            restartApp();
                            break;
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        };
    }

    private void regulateLogFiles() {
        if (curLogFileFullPath != null) {
            File file = new File(curLogFileFullPath);
            // Rotates if the current file was removed externally or has grown past the limit; the
            // check runs before a write, so a file can exceed the limit by the batch that follows.
            if (!file.exists() || file.length() > logfileSize) {
                startup();
            }
        }

    }

    private synchronized void flushCache() {
        // If permission is still missing the entries stay cached and are retried on the next
        // flush.
        if (!logCache.isEmpty()) {
            if (this.hasStoragePermission.get() || checkStoragePermission()) {
                regulateLogFiles();
                appendWriteFile(curLogFileFullPath, logCache);
                // The cache is cleared whether or not the append succeeded.
                logCache.clear();
            }
        }
    }

    /**
     * 追加写日志文件
     */
    private static boolean appendWriteFile(String path, ArrayList<String> content) {
        RandomAccessFile randomAccessFile = null;
        try {
            // Mode "rw" creates the file when absent; seeking to the current length makes every
            // write an append.
            randomAccessFile = new RandomAccessFile(path, "rw");
            long fileLength = randomAccessFile.length();
            randomAccessFile.seek(fileLength);
            int size = content.size();
            if (size > 0) {
                for (int i = 0; i < size; ++i) {
                    // Entries are written in cache order as UTF-8 bytes; each already carries its
                    // own newlines from cacheLog.
                    randomAccessFile.write(content.get(i).getBytes("UTF-8"));
                }
            }

            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only after an IOException; the file is closed in either case.
        return false;
    }

    private void restartApp() {
        try {
            Context context = MicoLogger.INSTANCE.mContext;
            if (context != null) {
                // The launch intent is scheduled through AlarmManager 1000 ms ahead, then the
                // process kills itself so the alarm relaunches it.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                PendingIntent restartIntent = PendingIntent.getActivity(context,
                        0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000, restartIntent);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(2);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private synchronized void writeLog(String msg) {
        // Runs on the handler thread; posting MSG_FLUSH instead of flushing inline lets the flush
        // run as a later message on the same thread.
        logCache.add(msg);
        if (logCache.size() > cacheSize) {
            mHandler.sendEmptyMessage(MSG_FLUSH);
        }
    }

    private static String getStackTraceString(Throwable tr) {
        // A null throwable adds an empty string, so log(tag, msg, null) keeps only the message.
        if (tr == null) {
            return "";
        }

        Throwable t = tr;
        while (t != null) {
            t = t.getCause();
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    private static String getSimpleClassName(String name) {
        // For "a.b.Outer$Inner" this gives "Outer$Inner"; with no dot, lastIndexOf returns -1 and
        // the whole name is kept.
        int lastIndex = name.lastIndexOf(".");
        return name.substring(lastIndex + 1);
    }

    /**
     * 确定方法栈偏移量
     */
    private static int getStackOffset(StackTraceElement[] trace) {
        // If trace[5] is the first frame outside MicoLogger this returns 4; with the default
        // methodOffset 1 and methodCount 1, getStackInfo then prints trace[6].
        for (int i = MIN_STACK_OFFSET; i < trace.length; i++) {
            StackTraceElement e = trace[i];
            String name = e.getClassName();
            if (!name.equals(MicoLogger.class.getName()) && !name.equals(MicoLogger.class.getName())) {
                return --i;
            }
        }
        // Returns -1 when every scanned frame belongs to MicoLogger.
        return -1;
    }

    private static String formatArgs(String msg, Object... args) {
        // With no arguments the text is used verbatim, so a literal "%" in a plain message is not
        // treated as a format specifier.
        return (args.length == 0) ? msg : String.format(msg, args);
    }

    private static String getStackInfo() {

        MicoLogger logger = MicoLogger.INSTANCE;
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        StringBuilder builder = new StringBuilder();

        int stackOffset = getStackOffset(trace);
        stackOffset += logger.methodOffset;
        int methodCount = logger.methodCount;

        // Clamps methodCount so the highest index used, stackOffset + methodCount, stays below
        // trace.length.
        if (methodCount + stackOffset > trace.length) {
            methodCount = trace.length - stackOffset - 1;
        }

        // Frames are written from the farthest caller (highest index) to the nearest; each begins
        // with a space.
        for (int i = methodCount; i > 0; i--) {
            int stackIndex = stackOffset + i;
            if (stackIndex >= trace.length) {
                continue;
            }

            builder.append(" ")
                    .append(getSimpleClassName(trace[stackIndex].getClassName()))
                    .append(".")
                    .append(trace[stackIndex].getMethodName())
                    .append(" ")
                    .append(" (")
                    .append(trace[stackIndex].getFileName())
                    .append(":")
                    .append(trace[stackIndex].getLineNumber())
                    .append(")");
            // A newline follows every frame except the first one written, the one where i equals
            // methodCount.
            if (i != methodCount) {
                builder.append("\n");
            }
        }
        return builder.toString();
    }

    /**
     * Leaves out date, level and tag, which Log.println already shows in logcat.
     */
    public static String getEchoHeader() {
        MicoLogger logger = MicoLogger.INSTANCE;
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        StringBuilder builder = new StringBuilder();

        if (logger.showThreadInfo) {
            builder.append(" Thread:")
                    .append(Thread.currentThread().getName());
        }

        builder.append(MicoLogger.getStackInfo());
        return builder.toString();
    }

    /**
     * Produces, for example, "<timestamp> D/MyTag Thread:main Foo.bar  (Foo.java:42)"; an unknown
     * level adds no letter and a null or empty tag leaves just "/".
     */
    private static String getLogHeader(int level, String tag) {

        MicoLogger logger = MicoLogger.INSTANCE;
        StringBuilder builder = new StringBuilder();
        //日期
        synchronized (logger.simpleDateFormat) {
            builder.append(logger.simpleDateFormat.format(new Date()))
                    .append(" ");
        }

        //等级
        switch (level) {
            case Log.VERBOSE: {
                builder.append("V");
                break;
            }
            case Log.DEBUG: {
                builder.append("D");
                break;
            }
            case Log.INFO: {
                builder.append("I");
                break;
            }
            case Log.WARN: {
                builder.append("W");
                break;
            }
            case Log.ERROR: {
                builder.append("E");
                break;
            }
            case Log.ASSERT: {
                builder.append("A");
                break;
            }
        }

        //tag
        builder.append("/");
        if (tag != null && tag.length() > 0) {
            builder.append(tag);
        }

        //线程名
        if (logger.showThreadInfo) {
            builder.append(" Thread:")
                    .append(Thread.currentThread().getName());
        }

        //栈层数
        builder.append(MicoLogger.getStackInfo());
        return builder.toString();
    }

    private static void cacheLog(int priority, String tag, String msg) {
        // Double-checked lazy init under the class lock, the same lock the static synchronized
        // init takes, so only one caller configures.
        if (!INSTANCE.ready.get()) {
            synchronized (MicoLogger.class) {
                if (!INSTANCE.ready.get()) {
                    init();
                }
            }
        }
        // Each entry is a newline, the header, a newline, the message and a final newline, built
        // on the caller's thread so the stack frames are the caller's.
        StringBuilder builder = new StringBuilder();
        builder.append("\n")
                .append(MicoLogger.getLogHeader(priority, tag))
                .append("\n")
                .append(msg)
                .append("\n");

        // The echo comes before the level check, so disabled levels still appear in logcat.
        if (INSTANCE.echo) {
            Log.println(priority, tag, MicoLogger.getEchoHeader() + " " + msg);
        }

        Boolean isEnable = INSTANCE.levelPolicy.get(priority);
        if (isEnable != null && isEnable) {
            Message message = Message.obtain();
            message.what = MSG_LOG;
            message.obj = builder.toString();
            // The entry is handed to the handler thread, which alone touches logCache through
            // writeLog.
            INSTANCE.mHandler.sendMessage(message);
        }
    }

    /**
     * 静默式添加方法栈偏移量，慎用
     */
    public static synchronized void pushMethodOffset(int offset) {
        // Changes the frame printed by every thread's headers until the matching pop; calls must
        // be balanced, as in UncaughtExceptionHandler.
        INSTANCE.methodOffset += offset;
    }

    /**
     * 静默式添加方法栈偏移量，慎用
     */
    public static void pushMethodOffset() {
        pushMethodOffset(1);
    }

    /**
     * 静默式减少方法栈偏移量，慎用
     */
    public static synchronized void popMethodOffset(int offset) {
        // Reverses a previous pushMethodOffset by the same amount.
        INSTANCE.methodOffset -= offset;
    }

    /**
     * 静默式减少方法栈偏移量，慎用
     */
    public static void popMethodOffset() {
        popMethodOffset(1);
    }


    public static void log(String tag, String msg) {
        // Always logged at DEBUG; no format arguments are applied.
        cacheLog(Log.DEBUG, tag, msg);
    }

    public static void log(String tag, String msg, Throwable tr) {
        String content = msg;
        if (tr != null) {
            // The trace follows on its own line below the message.
            content += "\n" + getStackTraceString(tr);
        }
        cacheLog(Log.DEBUG, tag, content);
    }

    public static void log(String msg) {
        // A null tag leaves the header as "D/" with no tag.
        cacheLog(Log.DEBUG, null, msg);
    }


    public static void a(String tag, String format, Object... args) {
        // Both a and wtf log at ASSERT.
        cacheLog(Log.ASSERT, tag, formatArgs(format, args));
    }

    public static void d(String tag, String format, Object... args) {
        cacheLog(Log.DEBUG, tag, formatArgs(format, args));
    }


    public static void e(String tag, String msg, Throwable tr) {
        String content = msg;
        // With a message and a throwable the result is "msg : trace"; a null message gives just
        // the trace; both null give an empty entry.
        if (tr != null && msg != null) {
            content += " : " + Log.getStackTraceString(tr);
        }

        if (tr != null && content == null) {
            content = Log.getStackTraceString(tr);
        }
        if (content == null) {
            content = "";
        }
        cacheLog(Log.ERROR, tag, content);
    }


    public static void w(String tag, String format, Object... args) {
        cacheLog(Log.WARN, tag, formatArgs(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        cacheLog(Log.INFO, tag, formatArgs(format, args));
    }

    public static void v(String tag, String format, Object... args) {
        cacheLog(Log.VERBOSE, tag, formatArgs(format, args));
    }

    public static void wtf(String tag, String format, Object... args) {
        cacheLog(Log.ASSERT, tag, formatArgs(format, args));
    }

    public static void flush() {
        // Only queues the flush; the write happens later on the handler thread and needs init to
        // have run first.
        INSTANCE.mHandler.sendEmptyMessage(MSG_FLUSH);
    }

    public static String getZipLogFile() {
        // Stays empty when the zip directory is missing or holds no regular files.
        String fileName = "";
        try {
            File dir = new File(LoggerUtil.PATH_ZIP);
            if (dir.exists() && dir.isDirectory()) {
                long time = 0;
                File files[] = dir.listFiles();
                for (File file : files) {
                    // Picks the regular file with the latest lastModified; a file reporting 0
                    // never wins, and on a tie the first one listed is kept.
                    if (file.isFile() && ((file.lastModified() - time) > 0)) {
                        time = file.lastModified();
                        fileName = file.getAbsolutePath();
                    }
                }
            }
        } catch (Throwable t) {
            Log.e("log", Log.getStackTraceString(t));
        }
        return fileName;
    }

    public static void createZipFile(final Handler handler, final long meUid) {
        // With no handler nothing is flushed or zipped.
        if (handler == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                //开始压缩前，先将当前的日志写到文件
                MicoLogger.INSTANCE.flushCache();
                LoggerUtil.createZipFile(LoggerUtil.PATH, LoggerUtil.PATH_ZIP, handler, meUid);
            }
        }).start();
    }

    public static void deleteLogZipFile() {
        // Queued behind earlier messages, so pending writes complete before the deletion.
        INSTANCE.mHandler.sendEmptyMessage(MSG_DELETE_ZIP);
    }

    public static void deleteLogFile() {
        INSTANCE.mHandler.sendEmptyMessage(MSG_DELETE_LOG);
    }

    /**
     * Logs an uncaught throwable at ERROR under the thread's name, then queues a flush and an app
     * restart.
     */
    public static class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
        private Thread.UncaughtExceptionHandler defaultUEHandler;

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            try {
                // Shifts the printed frame two further up the stack for this one entry, then
                // restores the offset.
                MicoLogger.pushMethodOffset(2);
                MicoLogger.e(t.getName(), null, e);
                MicoLogger.popMethodOffset(2);
                // The entry, the flush and the restart are queued in that order, so the batch is
                // written before the process is killed.
                MicoLogger.flush();
                Handler mHandler = MicoLogger.INSTANCE.mHandler;
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(MSG_RESTART_APP);
                }
            } catch (Throwable t2) {
                t2.printStackTrace();
            }
        }
    }

    /**
     * Converts sizes such as "3MB", "512 kb" or "10" into bytes using multiples of 1024; for
     * example "2 KBs" gives 2 × 1024 = 2048.
     */
    public static class FileSize {
        static final long BYTES_KB = 1024L;
        static final long BYTES_MB = BYTES_KB * 1024L;
        static final long BYTES_GB = BYTES_MB * 1024L;
        /**
         * Digits, optional whitespace, an optional case-insensitive kb, mb or gb, then an optional
         * trailing "s"; decimals are rejected.
         */
        private static final Pattern FILE_SIZE_PATTERN = Pattern.compile("([0-9]+)\\s*(|kb|mb|gb)s?", Pattern.CASE_INSENSITIVE);
        private static final int DOUBLE_GROUP = 1;
        private static final String LENGTH_PART = "([0-9]+)";
        private static final int UNIT_GROUP = 2;
        private static final String UNIT_PART = "(|kb|mb|gb)s?";
        final long size;

        FileSize(final long size) {
            this.size = size;
        }

        public long getSize() {
            return size;
        }

        /**
         * Returns the object from a String pattern.
         */
        public static FileSize valueOf(final String str) {
            final Matcher matcher = FILE_SIZE_PATTERN.matcher(str);
            if (!matcher.matches()) {
                throw new IllegalArgumentException("String value [" + str + "] is not in the expected format.");
            }
            final String amountString = matcher.group(DOUBLE_GROUP);
            final String unit = matcher.group(UNIT_GROUP);
            // A digit string too long for a long makes Long.valueOf throw NumberFormatException.
            final long amount = Long.valueOf(amountString);
            final long multiplier;
            // With no unit the empty group matches and the amount is taken as bytes.
            if (unit.equalsIgnoreCase("")) {
                multiplier = 1L;
            } else if (unit.equalsIgnoreCase("kb")) {
                multiplier = BYTES_KB;
            } else if (unit.equalsIgnoreCase("mb")) {
                multiplier = BYTES_MB;
            } else if (unit.equalsIgnoreCase("gb")) {
                multiplier = BYTES_GB;
            } else {
                throw new IllegalStateException("Unexpected " + unit);
            }
            return new FileSize(amount * multiplier);
        }

    }
}
