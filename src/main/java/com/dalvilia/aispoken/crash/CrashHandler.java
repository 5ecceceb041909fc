/*
 * Installs a process-wide handler for uncaught exceptions that shows a toast, writes the stack
 * trace and app and device details to crash.txt in the configured crash folder, and then kills the
 * process after a short pause. The single instance must get init first. That call captures the
 * previous default handler, sets crashPath and creates the folder, and getLogFiles, getCrashPath
 * and clearLogFiles all read that path. A crash flows from uncaughtException through
 * handleException into saveCrashInfo, which adds the text from getDeviceInfo.
 */
package com.dalvilia.aispoken.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.fenvero.common.AppConfig.FileUtil;
import com.dalvilia.aispoken.utils.CommonConfig;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    /**
     * Eagerly created singleton; the constructor is private, so getInstance is the only way to
     * reach it.
     */
    private static CrashHandler INSTANCE = new CrashHandler();
    private Context context;
    /**
     * The handler that was installed before init, used only when handleException declines, which
     * happens only for a null throwable.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private String crashPath;
    private SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());

    private CrashHandler() {}

    public static CrashHandler getInstance() { return INSTANCE; }

    /**
     * Keeps the application context so the handler holds no activity. Must run before any crash or
     * log-file call, since crashPath stays null until then and new File(null) throws.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        crashPath = CommonConfig.getCrashPath();
        File dir = new File(crashPath);
        if (!dir.exists()) dir.mkdirs();
        Log.e(TAG, "CrashHandler initialized, log path: " + crashPath);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // When handleException declines, the previous handler takes over if there is one; if there
        // is none, the else branch still ends the process.
        if (!handleException(e) && defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        } else {
            // The three-second wait gives the toast thread time to show its message before the
            // process is killed.
            try { Thread.sleep(3000); }
            catch (InterruptedException ex) { Log.e(TAG, "Error : ", ex); }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) return false;
        new Thread() {
            @Override public void run() {
                // A plain background thread has no Looper, and Toast needs one to show. The loop
                // keeps this thread alive so the message stays up until the process dies.
                Looper.prepare();
                Toast.makeText(context, "很抱歉，程序出现异常，即将退出。", Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();
        saveCrashInfo(ex, getDeviceInfo(context));
        return true;
    }

    private void saveCrashInfo(Throwable throwable, String deviceInfo) {
        StringWriter sw = new StringWriter();
        PrintWriter pw  = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        Throwable cause = throwable.getCause();
        // After the full trace, each cause in the chain is printed again as its own trace.
        while (cause != null) { cause.printStackTrace(pw); cause = cause.getCause(); }
        pw.close();
        String result    = sw.toString();
        String timeStamp = dateFormat.format(new Date());
        Log.e(TAG, "result==" + result);
        String filepath = crashPath + "crash.txt";
        Log.e(TAG, "filepath==" + filepath);
        // If getDeviceInfo returned null, string concatenation writes the text null in its place.
        FileUtil.writeFile(filepath, "Time: " + timeStamp + "\n" + deviceInfo + "\n" + result, true);
    }

    private String getDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi    = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            String versionName     = pi.versionName == null  ? "null" : pi.versionName;
            String versionCode     = pi.versionCode + "";
            String androidOSVersion= Build.VERSION.RELEASE;
            String androidSDK      = Build.VERSION.SDK_INT + "";
            String androidVendor   = Build.MANUFACTURER;
            String androidModel    = Build.MODEL;
            String androidCpuAbi   = Build.CPU_ABI;
            return "Version: " + versionName + "\n"
                    + "Version code: " + versionCode + "\n"
                    + "OS Version: " + androidOSVersion + "\n"
                    + "SDK: " + androidSDK + "\n"
                    + "Vendor: " + androidVendor + "\n"
                    + "Model: " + androidModel + "\n"
                    + "CPU ABI: " + androidCpuAbi + "\n";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Lists files in crashPath ending in ".log", plus the crash.txt record. Returns an empty array
     * when the folder is missing.
     */
    public File[] getLogFiles() {
        File folder = new File(crashPath);
        if (folder.exists() && folder.isDirectory()) {
            // Matches names ending in .log, or exactly crash.txt, the file that saveCrashInfo
            // writes.
            return folder.listFiles((dir, fileName) ->
                    fileName.endsWith(".log") || fileName.equals("crash.txt"));
        }
        return new File[0];
    }

    public String getCrashPath() { return crashPath; }

    public void clearLogFiles() {
        File[] files = getLogFiles();
        // Deletes every file that getLogFiles reports, crash.txt included.
        for (File file : files) { if (file.exists()) file.delete(); }
    }
}
