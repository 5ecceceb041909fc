/*
 * Shows a QR code image that comes from a "CreateQyQrCode" request, and lets the user save it to
 * the album or share it as an image to WEIXIN. initView runs loadQrCode, which uses the per-user
 * cached response in SPUtils while its stored expiry is in the future, and otherwise calls
 * requestQrCode. Both paths end in showQrCode, which loads the image with Glide. The save and
 * share clicks go through saveOrShareQrCode, which checks a storage permission and the shared
 * qrData/expireTime state. It then runs shareQrCode on TaskExecutor, which draws the view into a
 * bitmap and posts UI work back through the RunnableDispatcher methods. Each of those methods
 * passes the call to HandlerPosterKt.
 */
package com.dalvilia.aispoken.ui.activity.mine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.fenvero.common.AppConfig.ApiUrls;
import com.fenvero.common.AppConfig.FileUtil;
import com.fenvero.common.AppConfig.JsonUtil;
import com.fenvero.common.AppConfig.StringUtil;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.listener.HandlerPosterKt;
import com.dalvilia.aispoken.api.listener.RunnableDispatcher;
import com.dalvilia.aispoken.api.request.ApiClient3;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.binding.WeChatServiceActivityBinding;
import com.dalvilia.aispoken.manager.ConfigManager;
import com.dalvilia.aispoken.manager.TaskExecutor;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.manager.config.AppConstants;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.network.bean.UserInfo;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.utils.PermissionUtils;
import com.dalvilia.aispoken.utils.SPUtils;
import com.dalvilia.aispoken.utils.Utils;
import com.dalvilia.aispoken.utils.glide.GlideLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import Oo0u30078.o8u30070u3007.Oo0.Oo0;
import okhttp3.RequestBody;
import okhttp3.MediaType;

public class WeChatServiceActivity extends BaseActivity<WeChatServiceActivityBinding> implements View.OnClickListener, RunnableDispatcher {
    UserInfo userInfo;
    /**
     * Holds the latest response, with expire_in rewritten as an absolute millisecond time before
     * it is cached.
     */
    com.dalvilia.aispoken.network.bean.Data qrData;
    /**
     * Epoch milliseconds; saveOrShareQrCode compares it with System.currentTimeMillis() to decide
     * whether the code is still usable.
     */
    long expireTime;

    /**
     * Draws the view's current content at its measured size into an ARGB_8888 bitmap, so the view
     * must already be measured and laid out. At 4 bytes per pixel, a 600x600 view takes 1,440,000
     * bytes.
     */
    @NonNull
    private Bitmap captureView(View view) {
        Oo0.Oo0〇8("width2=" + view.getWidth() + ",height2=" + view.getHeight());
        // 获取控件的宽高
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        Oo0.Oo0〇8("width2=" + width + ",height2=" + height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    private void showQrCode(com.dalvilia.aispoken.network.bean.Data data) {
        // Glide loads the qr_code value of the response into qrImage.
        GlideLoader.init(this).applyDefault().load(data.qr_code).into(binding.qrImage);
    }

    private void loadQrCode() {
        // The key adds the userid, so each user keeps a separate cached code; the default "" means
        // nothing is cached yet.
        String qr_code = (String) SPUtils.get("CreateQyQrCode" + userInfo.userid, "");
        if (StringUtil.isEmpty(qr_code)) {
            requestQrCode();
        } else {
            qrData = new Gson().fromJson(qr_code, com.dalvilia.aispoken.network.bean.Data.class);
            // The cached expire_in was already turned into an absolute time by requestQrCode, so
            // it is parsed directly as milliseconds.
            expireTime = Long.parseLong(qrData.expire_in);
            if (qrData != null && expireTime > System.currentTimeMillis()) {
                showQrCode(qrData);
            } else {
                // An expired cache entry leads to a new request, whose success overwrites the same
                // key.
                requestQrCode();
            }
        }
    }

    /**
     * Runs on a TaskExecutor thread, so the share UI and the dismissal of the loading dialog are
     * handed back through post.
     */
    private void shareQrCode(View view, boolean isWeChat) {
        try {
            Bitmap bitmap = captureView(view);//截图
            if (bitmap != null) {
                if (isWeChat) {
                    // In the WEIXIN path the loading dialog is dismissed by the share listener's
                    // result, error or cancel callback, not by the code below.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            UMImage image = new UMImage(WeChatServiceActivity.this, bitmap);
                            new ShareAction(WeChatServiceActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                                    .withMedia(image)
                                    .setCallback(new UMShareListener() {
                                        @Override
                                        public void onStart(SHARE_MEDIA share_media) {
                                        }

                                        @Override
                                        public void onResult(SHARE_MEDIA share_media) {
                                            dismissLoading();
                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                            dismissLoading();
                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA share_media) {
                                            dismissLoading();
                                        }
                                    }).share();
                        }
                    });
                } else {
                    FileUtil.saveImageToAlbum(WeChatServiceActivity.this, bitmap);//保存到系统相册
                    showError("成功保存到相册");
                }
            }
            // Only the album path dismisses the loading dialog here, because the WEIXIN path
            // leaves that to the listener.
            if (!isWeChat) {
                post(() -> dismissLoading());
            }
        } catch (Exception e) {
            // Any exception thrown while capturing or saving ends with the 保存失败 message.
            showError("保存失败");
        }
    }

    private void requestQrCode() {
        showLoading("请稍后...");
        HashMap<String, String> map = new HashMap<>();
        // Combines the app name, "_安卓_" and the userid, for example "<app_name>_安卓_42" for user
        // 42.
        map.put("remarkState", getString(R.string.app_name) + "_安卓_" + userInfo.userid);
        String json = RequestParams.buildCommonJson("CreateQyQrCode", map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        HttpRequestUtil.requestData(ApiClient3.getInstance().postJsonRaw(ApiUrls.getBaseUrl(), requestBody), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                dismissLoading();
                qrData = (com.dalvilia.aispoken.network.bean.Data) responseBean.data;
                // The server's expire_in is read as seconds and turned into an absolute
                // millisecond time. For example, now = 1,000,000 ms and expire_in "7200" gives
                // 1,000,000 + 7,200,000 = 8,200,000.
                expireTime = System.currentTimeMillis() + Long.parseLong(qrData.expire_in) * 1000;
                // The absolute value replaces the relative one before caching, which is what lets
                // loadQrCode parse it directly.
                qrData.expire_in = expireTime + "";
                SPUtils.put("CreateQyQrCode" + userInfo.userid, JsonUtil.toJson(qrData));
                showQrCode(qrData);
            }

            @Override
            public void onDefeat(String code, String msg) {
                dismissLoading();
                showError(msg);
                // A defeat makes wx_tv visible whatever the customer-service check in initView
                // decided.
                binding.wxTv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(String msg) {
                dismissLoading();
                showError(msg);
            }
        });
    }

    private void saveOrShareQrCode(View view, boolean isWeChat) {
        // Without the permission, the user is sent to the permission flow with an explanation, and
        // nothing is saved or shared on this tap.
        if (!PermissionUtils.checkPermission(this, android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> msgList = new ArrayList<>();
            msgList.add("存储权限用于保存图片!");
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(this, msgList, permissions);
            return;
        }
        // A missing or expired code triggers a new request and shows 二维码已失效, so the user has to
        // tap again once the new code has loaded.
        if (qrData != null && expireTime > System.currentTimeMillis()) {
            showLoading("请稍后...");
            // Capturing and sharing run off the calling thread on TaskExecutor.
            TaskExecutor.getInstance().execute(() -> {
                shareQrCode(view, isWeChat);
            });
        } else {
            requestQrCode();
            showError("二维码已失效");
        }
    }

    @Override
    protected void initView() {
        binding.titleBar.titleTv.setText("联系我们");
        binding.titleBar.rightTv.setText("在线客服");
        binding.titleBar.rightTv.setTextColor(ContextCompat.getColor(this, R.color.third_color));
        Utils.setStatusBar(this, binding.titleBar.statusBar);
        // userInfo must be set before loadQrCode, because both the cache key and the request use
        // userid.
        userInfo = UserInfoStore.getInstance().getUserInfo();
        loadQrCode();
        List<String> customerServiceList = ConfigManager.getInstance().getCustomerServiceList();
        // wx_tv is shown only when the configured customer-service list contains
        // AppConstants.cachedChatToken.
        if (customerServiceList != null && customerServiceList.contains(AppConstants.cachedChatToken)) {
            binding.wxTv.setVisibility(View.VISIBLE);
        } else {
            binding.wxTv.setVisibility(View.GONE);
        }
        binding.titleBar.backIv.setOnClickListener(this);
        binding.titleBar.rightTv.setOnClickListener(this);
        binding.contactTv.setOnClickListener(this);
        binding.saveTv.setOnClickListener(this);
        binding.wxTv.setOnClickListener(this);
    }

    @Override
    protected View getLayoutView() {
        binding = WeChatServiceActivityBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.m_back_iv:
                finish();
                break;
            case R.id.m_right_tv:
            // The title bar's right text and contact_tv both open the service screen through
            // Utils.goService(0, this).
            case R.id.m_contact_tv:
                Utils.goService(0, this);
                break;
            case R.id.save_tv:
                // The same qrImage view is captured in both cases; false saves it to the album and
                // true shares it to WEIXIN.
                saveOrShareQrCode(binding.qrImage, false);
                break;
            case R.id.wx_tv:
                saveOrShareQrCode(binding.qrImage, true);
                break;
        }
    }

    /**
     * Each RunnableDispatcher method passes this activity to HandlerPosterKt; shareQrCode uses
     * post to hand its UI work over from the worker thread.
     */
    @Override
    public boolean post(Runnable runnable) {
        return HandlerPosterKt.post(this, runnable);
    }

    @Override
    public void removeCallbacks(Runnable runnable) {
        HandlerPosterKt.removeCallbacks(this, runnable);
    }

    @Override
    public boolean postDelayed(Runnable runnable, long delay) {
        return HandlerPosterKt.postDelayed(this, runnable, delay);
    }

    @Override
    public Handler getHandler() {
        return HandlerPosterKt.getHandler(this);
    }

    @Override
    public boolean postAtTime(Runnable runnable, long time) {
        return HandlerPosterKt.postAtTime(this, runnable, time);
    }

    @Override
    public void removeAllCallbacks() {
        HandlerPosterKt.removeAllCallbacks(this);
    }
}
