/*
 * Lets the user send or delete the app's three log files. Each log row calls shareFile with a path
 * held in LogUtils and a display name. shareFile checks that the file exists and then hands it to
 * WeChat, through a FileProvider share intent on Android 7.0 and later, or through the WeChat
 * OpenSDK on older versions. The clear row deletes whichever of the three files exist.
 */
package com.dalvilia.aispoken.ui.activity.mine;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.fenvero.common.AppConfig.FileUtil;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.binding.ActivityLogBinding;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.utils.LogUtils;
import com.dalvilia.aispoken.utils.Utils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

public class LogActivity extends BaseActivity<ActivityLogBinding> implements View.OnClickListener {
    private ImageView backIcon;
    private TextView titleView;
    private LinearLayout alLogLayout, logLayout, crashLogLayout, clearLayout;

    /**
     * 分享文件
     */
    private void shareFile(String filePath, String filename) {
        File fileLog = new File(filePath);
        Log.e("CrashHandler", "sendFile filePath==" + filePath);
        // A missing file stops here with a toast, so no share is attempted for a log never written
        // or already cleared.
        if(!fileLog.exists()) {
            showToast("文件不存在!");
            return;
        }
        // From Android 7.0, file URIs passed to other apps throw, so a content URI is made
        // instead; its authority must match a FileProvider declared under the package name plus
        // ".fileprovider".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);//向微信发送请求
            Uri uri = FileProvider.getUriForFile(LogActivity.this, getPackageName() + ".fileprovider", fileLog);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("text/plain");
            // NEW_TASK plus an explicit component targets WeChat's share screen directly; if that
            // activity is absent, startActivity throws and the toast reports WeChat as not
            // installed.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
            shareIntent.setPackage("com.tencent.m");
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            shareIntent.setComponent(comp);
            try {
                startActivity(shareIntent);
            } catch (ActivityNotFoundException e) {
                showToast("未安装微信!");
            }
        }else{
            // Below Android 7.0 the OpenSDK is given the plain file path, and the app is
            // registered with its ID before sendReq.
            IWXAPI api;
            String appID = "YOUR_WECHAT_APP_ID";
            api = WXAPIFactory.createWXAPI(this, appID, true);
            api.registerApp(appID);

            WXFileObject fileObj = new WXFileObject();
            fileObj.setFilePath(filePath);

            WXMediaMessage msg = new WXMediaMessage();
            msg.description = "日志";
            msg.mediaObject = fileObj;
            msg.mediaTagName = "日志";
            msg.title = filename;

            SendMessageToWX.Req req = new SendMessageToWX.Req();

            // The timestamp keeps the transaction tag distinct between shares.
            req.transaction = "file" + System.currentTimeMillis();
            // WXSceneSession sends the file to a chat session.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            req.message = msg;

            api.sendReq(req);
        }

    }

    @Override
    protected void initView() {

        binding.rootBinding.titleTv.setText("日志");
        Utils.setStatusBar(this,binding.rootBinding.statusBar);

        binding.rootBinding.backIv.setOnClickListener(this);
        binding.clearLl.setOnClickListener(this);
        binding.logLl.setOnClickListener(this);
        binding.crashLl.setOnClickListener(this);
        binding.alLogLl.setOnClickListener(this);
    }

    @Override
    protected View getLayoutView() {

        binding = ActivityLogBinding.inflate(getLayoutInflater());

        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.m_back_iv) {
            this.finish();
        } else if (id == R.id.m_al_log_ll) {
            shareFile(LogUtils.alFilePath, "debug.txt");
        }else if(id == R.id.m_log_ll){
            shareFile(LogUtils.sFilePath, "log.txt");
        }else if(id == R.id.m_crash_ll){
            shareFile(LogUtils.crashLogPath, "crash.txt");
        } else if (id == R.id.m_clear_ll) {
            // Each file is checked first so a missing one is skipped; the toast shows even when
            // nothing was deleted.
            if (FileUtil.fileExists(LogUtils.alFilePath))
                FileUtil.deleteFile(LogUtils.alFilePath);
            if (FileUtil.fileExists(LogUtils.sFilePath))
                FileUtil.deleteFile(LogUtils.sFilePath);
            if (FileUtil.fileExists(LogUtils.crashLogPath))
                FileUtil.deleteFile(LogUtils.crashLogPath);
            showToast("日志已清除!");
        }
    }
}
