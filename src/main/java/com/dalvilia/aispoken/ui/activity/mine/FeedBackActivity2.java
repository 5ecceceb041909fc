/*
 * Complaint screen built on the same feedback layout. The title bar is drawn transparent with a
 * white icon and text, and the submit label and the description prompt come from two optional
 * intent extras with fixed fallbacks. Pictures are picked one at a time and uploaded, then tracked
 * in parallel path and URL lists that are capped at three by hiding the add view. Submit reads the
 * fields, requires login and valid advice and contact text, then posts a SendAdvice JSON request
 * whose title and type come from fixed resources. Success shows a notice, opens
 * FeedBackResultActivity and closes this screen; failure re-enables the button.
 */
package com.dalvilia.aispoken.ui.activity.mine;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.fenvero.common.AppConfig.ApiUrls;
import com.fenvero.common.AppConfig.StringUtil;
import com.fenvero.common.AppConfig.ValidationUtil;
import com.fenvero.common.callback.OnItemClickListener;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.request.ApiClient3;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.binding.FeedbackBinding;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.manager.config.UserPrefs;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.ui.adapter.PicGridAdapter;
import com.dalvilia.aispoken.utils.PermissionUtils;
import com.dalvilia.aispoken.utils.Utils;
import com.dalvilia.aispoken.utils.export.BaseShareExportVoiceDataManage;
import com.dalvilia.aispoken.utils.export.UploadFileManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FeedBackActivity2 extends BaseActivity<FeedbackBinding> {
    PicGridAdapter photoAdapter;
    /**
     * Local paths shown by the grid, kept index-aligned with photoUrls: both are appended in the
     * upload callback and removed at the same position.
     */
    List<String> photoPaths = new ArrayList<>();
    List<String> photoUrls = new ArrayList<>();
    String pageTitle;
    String subject;
    String reportType;
    String contactText;
    String adviceText;
    String photoUrlJoined; //多个以\r\n相隔



    /**
     * Routes each view to its handler through method references. initView calls this last, once
     * binding and the adapter exist.
     */
    public void bindClickListeners() {
        binding.titleBar.backIv.setOnClickListener(this::onBackClick);
        binding.picIv.setOnClickListener(this::onPickImageClick);
        binding.commitTv.setOnClickListener(this::onSubmitClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Unlike FeedBackActivity, the fields are read and the URLs joined before the login check, so
     * the stored texts are refreshed even when the user is sent to log in.
     */
    private void onSubmitClick(View view) {
        adviceText  =  binding.feedbackEt.getText().toString();
        contactText  =  binding.mobileEt.getText().toString();
        photoUrlJoined  =  "";
        // Joins the URLs with \r\n between entries: [a, b] gives "a\r\nb", and no pictures sends
        // an empty string.
        for (int i = 0; i < photoUrls.size(); i++) {
            if (i == 0) {
                photoUrlJoined = photoUrls.get(i);
            } else {
                photoUrlJoined += "\r\n" + photoUrls.get(i);
            }
        }

        if (!UserInfoStore.getInstance().isLoggedIn()) {
            Utils.showTip(FeedBackActivity2.this, getString(R.string.尚未登录), getString(R.string.取消), getString(R.string.登录), new OnItemClickListener() {
                @Override
                public void onItemsClick(int position) {
                    if (position == 1) {
                        Utils.goLogin(FeedBackActivity2.this);
                    }
                }
            });
            return;
        }
        // Advice is validated before contact, and each failure stops the submit after showing its
        // own message.
        if (StringUtil.isEmpty(adviceText) || !ValidationUtil.isValid(adviceText)) {
            showError("请填写投诉原因以便我们核实情况!");
            return;
        }
        if (StringUtil.isEmpty(contactText) || !ValidationUtil.isValid(contactText)) {
            showError("请留下您的联系方式!");
            return;
        }
        // Disabled until the request ends, which blocks duplicate submits; only the failure path
        // in messageHandler re-enables it.
        binding.commitTv.setClickable(false);

        submitFeedback();
    }
    private void onPickImageClick(View view) {
        // This screen checks MANAGE_EXTERNAL_STORAGE, both here and when a code-1000 result comes
        // back. The label passed to the permission screen is a fixed string rather than a
        // resource.
        if (!PermissionUtils.checkPermission(FeedBackActivity2.this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            ArrayList<String> permissionsName = new ArrayList<>();
            permissionsName.add("存储权限用于举报模块获取手机本地图片，以便用户进行选择图片上传!");
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add("android.permission.MANAGE_EXTERNAL_STORAGE");
            Utils.goPermission(FeedBackActivity2.this, permissionsName, permissions);
            return;
        }

        openPicker();
    }
    /**
     * Requests a single item from the picker; the result returns with request code 900.
     */
    private void openPicker() {
        Intent intent = new Intent();
        intent.setClass(FeedBackActivity2.this, PickerActivity.class);
        intent.putExtra("select_mode", 100);
        intent.putExtra("max_select_count", 1);
        startActivityForResult(intent, 900);
    }
    ArrayList<Media> selectedMedia;

    @Override
    protected void  onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 900) {
            if (data != null) {
                selectedMedia = data.getParcelableArrayListExtra("select_result");
                // Only the first selected item is used. Its path and URL are stored only after the
                // upload reports success, and the URL is read from UserPrefs at that point.
                if (selectedMedia.size() > 0) {
                    Media media = selectedMedia.get(0);

                    UploadFileManager.getInstance(FeedBackActivity2.this)
                            .uploadFeedBackToOSS(FeedBackActivity2.this, media.path,
                                    "png", new BaseShareExportVoiceDataManage.OnCallBackOneResult() {
                                        @Override
                                        public void onSuccess() {
                                            photoPaths.add(media.path);
                                            // At three pictures the add view is hidden; deleting a
                                            // grid item shows it again.
                                            if (photoPaths.size() == 3) {
                                                binding.picIv.setVisibility(View.GONE);
                                            }
                                            photoAdapter.setPictures(photoPaths);
                                            photoAdapter.notifyDataSetChanged();
                                            String picUrl = UserPrefs.getInstance().getFeedBackUrl();
                                            photoUrls.add(picUrl);
                                        }
                                    });

                }
            }
        } else if (requestCode == 1000) {
            // 申请文件读写权限
            if (PermissionUtils.checkPermission(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                // Reached when a code-1000 result returns and the storage permission is now
                // granted.
                openPicker();
            } else {
                // 文件读写权限未打开
                showError(getString(R.string.SD卡读写权限));
            }
        }
    }
    /**
     * The request's title and type always come from fixed resources; the extras only change what
     * is displayed. Outcomes are forwarded to messageHandler as 1000 for success and 2000 with a
     * message otherwise.
     */
    private void submitFeedback() {
        showLoading("提交中...");
        HashMap<String, String> params = new HashMap<>();
        params.put("title", getString(R.string.意见反馈));
        params.put("type", getString(R.string.举报));
        params.put("advice", adviceText);
        params.put("contact", contactText);
        params.put("url", photoUrlJoined);
        String json = RequestParams.buildCommonJson("SendAdvice", params);
        RequestBody body =
                RequestBody.create(MediaType.parse("application/json"), json);
        HttpRequestUtil.requestData(ApiClient3.getApi().sendAdvice(ApiUrls.getUrl(), body), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean o) {
                messageHandler.sendEmptyMessage(1000);
            }

            @Override
            public void onDefeat(String code, String msg) {
                Message message = new Message();
                message.what = 2000;
                message.obj = msg;
                messageHandler.sendMessage(message);
            }

            @Override
            public void onFailure(String msg) {
                Message message = new Message();
                message.what = 2000;
                message.obj = getString(R.string.反馈失败);
                messageHandler.sendMessage(message);
            }
        });
    }

    /**
     * Created in a field initializer, so it runs its callback on the main thread that constructs
     * the activity, keeping the view updates off the network callback's thread.
     */
    Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    dismissLoading();
                    showError("举报已提交");
                    // The result screen is started before this one finishes, so leaving the result
                    // screen does not return to this form.
                    startActivity(new Intent(FeedBackActivity2.this, FeedBackResultActivity.class));
                    finish();
                    break;
                case 2000:
                    dismissLoading();
                    String errorMsg = (String)msg.obj;
                    showError(errorMsg);
                    binding.commitTv.setClickable(true);
                    break;
            }
            return false;
        }
    });

    @Override
    protected void initView() {
        //沉浸式
        Utils.setStatusBar(this, binding.titleBar.statusBar);
        // Makes the status bar transparent and switches the back icon and title text to white so
        // they show over the layout behind them.
        binding.titleBar.statusBar.setBackgroundResource(R.color.transparent);
        binding.titleBar.backIv.setImageResource(R.mipmap.icon_arrow_left_white);
        binding.titleBar.titleTv.setTextColor(ContextCompat.getColor(this, R.color.white));

        Intent intent = getIntent();
        // "key" becomes the submit button label and "key2" goes into the description prompt.
        // Either one falls back to a fixed text when it is absent or empty; for example, key2 =
        // "X" gives the prompt with X inside the brackets.
        if (intent != null) {
            pageTitle = intent.getStringExtra("key");
            subject = intent.getStringExtra("key2");
        }

        if (StringUtil.isEmpty(pageTitle)) {
            pageTitle = "举报";
        }
        if (StringUtil.isEmpty(subject)) {
            subject = "其他问题";
        }
        // The title bar text is fixed and does not depend on the extras.
        binding.titleBar.titleTv.setText("我要投诉");
        binding.commitTv.setText(pageTitle);

        binding.contentTv.setText(String.format("描述【%s】的具体情况", subject));
        photoAdapter = new PicGridAdapter(FeedBackActivity2.this);
        // Removing a picture drops the same index from both lists so they stay paired, and the add
        // view reappears because fewer than three remain.
        photoAdapter.setClickListener(new OnItemClickListener() {
            @Override
            public void onItemsClick(int position) {
                photoPaths.remove(position);
                photoUrls.remove(position);
                photoAdapter.setPictures(photoPaths);
                photoAdapter.notifyDataSetChanged();
                binding.picIv.setVisibility(View.VISIBLE);
            }
        });
        binding.picGv.setAdapter(photoAdapter);
        bindClickListeners();
    }

    @Override
    protected View getLayoutView() {
        // binding is assigned here.
        binding = FeedbackBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any result messages still queued at destruction.
        messageHandler.removeCallbacksAndMessages(null);
    }
}
