/*
 * Compares the server-configured version with the installed one, offers an update, downloads the
 * new APK on a background thread and hands it to the system installer. checkUpdate leads to
 * showUpdateDialog, whose update button opens the progress dialog and starts DownloadThread;
 * showUpdatingDialog starts the same download directly. The thread writes Download/tmp.apk under
 * external storage, keeps the percentage in progress and messages the handler, which moves the
 * progress bar and, at end of stream, calls installApk. The flag, progress, saveDir, dialog and
 * progressBar fields are shared between the UI and the download thread.
 */
package com.dalvilia.aispoken.manager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.fenvero.common.callback.MessageCallback;
import com.fenvero.common.AppConfig.StringUtil;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.utils.PermissionUtils;
import com.dalvilia.aispoken.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

public class SoftUpdater implements MessageCallback{
    private static final int MSG_PROGRESS = 1;   //更新进度条
    private static final int MSG_INSTALL = 2;   //安装apk

    private ProgressBar progressBar;
    private Dialog dialog;

    /**
     * volatile because the dialog callbacks set it on the UI thread while the download loop reads
     * it.
     */
    private volatile boolean cancelled = false;//是否取消
    private int progress;//下载进度，默认0;
    /**
     * Set by the download thread and read by installApk to locate tmp.apk.
     */
    private String saveDir;
    private Context context;
    public SoftUpdater(Context context) {
        this.context = context;
    }

    /**
     * 开启新线程下载
     */
    private void startDownload() {
        new DownloadThread().start();
    }

    //更新dialog
    private void showUpdateDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.DialogStyle).setTitle("").setMessage("").create();
        final AlertDialog dialog = alertDialog;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update,null);
        dialog.setView(view);
        // Size and content are applied to the window after show(). setContentView replaces the
        // inflated view, so the text and buttons are looked up through the window. The width is
        // the full screen width.
        dialog.show();
        //控制dialog大小
        dialog.getWindow().setLayout((int) (1.0 * Utils.getScreenW(context)),
                ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setContentView(R.layout.dialog_update);
        TextView desc = dialog.getWindow().findViewById(R.id.desc);
        if(StringUtil.isEmpty(ConfigManager.getInstance().getNewVersionDesc())){
            desc.setText(context.getString(R.string.修复若干bug));
        }else{
            desc.setText(ConfigManager.getInstance().getNewVersionDesc());
        }
        dialog.getWindow().findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().findViewById(R.id.update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses this dialog before opening the progress dialog, which starts the
                // download.
                dialog.dismiss();
                showDownloadProgress();
            }
        });
    }

    private void showDownloadProgress() {
        // 构造软件下载对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.正在更新));
        // 给下载对话框增加进度条
        final LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(
                R.layout.softupdate_progress, null);
        progressBar = v.findViewById(R.id.update_progress);
        builder.setView(v);
        // 取消更新
        builder.setNegativeButton(context.getString(R.string.取消), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                cancelled = true;
            }
        });
        dialog = builder.create();
        // 对话框被取消时停止下载
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelled = true;
            }
        });
        dialog.show();
        // 开启新线程下载新版本
        startDownload();
    }

    /**
     * 在线程中实现下载
     */
    private class DownloadThread extends Thread {//线程类
        @Override
        public void run() {
            // Without MANAGE_EXTERNAL_STORAGE granted nothing is fetched, and run goes straight to
            // dismissing the dialog.
            try {
                //sd卡根目录,
                if (PermissionUtils.checkPermission(context, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                    String sdPath = Environment.getExternalStorageDirectory() + "/";
                    saveDir = sdPath + "Download";
                    //创建URL
                    URL url = new URL(ConfigManager.getInstance().getNewVersionUrl());
                    //创建连接
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                    conn.connect();
                    //获取文件大小
                    int length = conn.getContentLength();
                    //创建输入流
                    is = conn.getInputStream();
                    //创建文件夹
                    File file = new File(saveDir);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    //创建文件
                    File apkFile = new File(saveDir, "tmp.apk");

                    // FileOutputStream without append truncates an existing tmp.apk, so each
                    // download starts from an empty file.
                    fos = new FileOutputStream(apkFile);
                    // 当前进度
                    int count = 0;
                    int numRead;
                    // Reads in 1024-byte chunks. After each read, progress is count divided by the
                    // Content-Length, times 100: for example, 512,000 of 2,048,000 bytes gives
                    // 0.25 × 100 = 25. The float division keeps the result from truncating to 0
                    // before the multiplication.
                    byte[] buffer = new byte[1024];
                    //循环读取，直到读完或取消
                    while (true) {
                        //读取
                        numRead = is.read(buffer);
                        //拿到当前进度
                        count += numRead;
                        //计算当前百分比
                        progress = (int) ((float) count / length * 100);
                        // 更新进度条
                        handler.sendEmptyMessage(MSG_PROGRESS);
                        // A read of -1 marks end of stream, so MSG_INSTALL is sent and the loop
                        // ends without writing. Progress is posted before this check, so a final
                        // progress message also goes out.
                        if (numRead <= 0) {
                            // 下载完成
                            handler.sendEmptyMessage(MSG_INSTALL);
                            break;
                        }
                        //写入文件
                        fos.write(buffer, 0, numRead);
                        // Cancellation is checked only after a chunk is written. The loop stops
                        // within one chunk of the flag being set, leaves a partial tmp.apk and
                        // sends no MSG_INSTALL.
                        if (cancelled) {
                            break;
                        }
                    }
                    } finally {
                        //关闭
                        if (fos != null) {
                            // Close errors are swallowed so both streams still get closed and the
                            // connection released.
                            try { fos.close(); } catch (IOException ignored) { }
                        }
                        if (is != null) {
                            try { is.close(); } catch (IOException ignored) { }
                        }
                        conn.disconnect();
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 取消下载对话框显示
            dialog.dismiss();
        }
    }
    /**
     * Handler() with no Looper binds to the thread that constructs this SoftUpdater, so progress
     * updates and installation run there rather than on the download thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //更新进度
                case MSG_PROGRESS:
                    progressBar.setProgress(progress);
                    break;
                //安装
                case MSG_INSTALL:
                    installApk();
                    break;
            }
        }
    };

    /**
     * 安装下载的apk，7.0及以上通过FileProvider提供文件Uri
     */
    private void installApk() {
        // 安装文件
        File apkfile = new File(saveDir, "tmp.apk");
        // Only an APK that exists and passes the package-name and signature check is installed;
        // otherwise the method returns without any message.
        if (!apkfile.exists() || !isSignedLikeInstalledApp(apkfile)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName()+".updatefileprovider", apkfile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * ctx isn't used; the code comes from Utils.getVersionCode().
     */
    private int getVersionCode(Context ctx) {
        return Utils.getVersionCode();
    }

    /**
     * 校验下载的apk与当前应用包名及签名一致
     */
    private boolean isSignedLikeInstalledApp(File apkFile) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // Returns false when the archive can't be parsed, carries no signatures or declares
        // another package name.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals needs the same signatures in the same order, and an installed package
            // without signatures also fails.
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 对比服务器配置
     */
    private boolean hasNewVersion() {
        // Integer.valueOf needs a numeric config string and throws NumberFormatException
        // otherwise. For example, a server code of "31" against an installed 30 gives true, while
        // "30" gives false.
        int v = getVersionCode(context);
        //服务器配置的版本号大于当前版本时存在新版本
        if (Integer.valueOf(ConfigManager.getInstance().getNewVersionCode()) > v) {
            return true;
        }
        return false;
    }

    /**
     * Supported when the next-release value is 0, when it is at least the installed code, or when
     * the new-version code is 0 or less. For example, installed 30, next-release 25 and
     * new-version 31 give false; with next-release 30 the result is true.
     */
    public boolean isVersionSupported() {
        if(Integer.valueOf(ConfigManager.getInstance().getNextReleaseVersion()) == 0){
           return true;
        }
        int v = getVersionCode(context);
        if (Integer.valueOf(ConfigManager.getInstance().getNextReleaseVersion()) >= v ||
                Integer.valueOf(ConfigManager.getInstance().getNewVersionCode()) <= 0) {
            return true;
        }
        return false;
    }

    /**
     * 对比版本号
     */
    public void checkUpdate(int type) {
        //有新版本时弹出升级窗口，type为2时提示已是最新版本
        if(hasNewVersion()){
            showUpdateDialog();
        }else{
            if(type == 2){
                showError(context.getString(R.string.最新版本));
            }
        }
    }
    /**
     * 更新
     */
    public void showUpdatingDialog() {
        // Same progress dialog as showDownloadProgress, but with the update dialog style and no
        // cancel button or cancel listener, so this dialog never sets cancelled.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogStyle);
        builder.setTitle("正在更新");
        //给下载对话框增加进度条
        final LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.softupdate_progress, null);
        progressBar = v.findViewById(R.id.update_progress);
        builder.setView(v);
        dialog = builder.create();
        dialog.show();
        //子线程下载
        startDownload();
    }

    /**
     * These overrides only delegate to the interface's default methods; checkUpdate reaches
     * showError to report that no newer version exists.
     */
    @Override
    public void showToast(CharSequence msg) {
        MessageCallback.super.showToast(msg);
    }

    @Override
    public void showToastRes(int resId) {
        MessageCallback.super.showToastRes(resId);
    }

    @Override
    public void onResult2(Object o) {
        MessageCallback.super.onResult2(o);
    }

    @Override
    public void onResultDelayed(Object o, long delayMillis) {
        MessageCallback.super.onResultDelayed(o, delayMillis);
    }

    @Override
    public void showError(CharSequence msg) {
        MessageCallback.super.showError(msg);
    }
}
