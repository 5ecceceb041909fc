/*
 * Collects feedback text, a contact string and up to three uploaded pictures, then posts them as
 * one JSON request. initView fills the labels and wires the picture grid and buttons. Tapping the
 * add-picture view checks the image-read permission and opens a one-item media picker; each picked
 * file is uploaded before its local path and returned URL are appended to two parallel lists.
 * Submitting requires a logged-in user and non-empty, valid advice and contact text, joins the
 * URLs and sends everything; the network callbacks pass their outcome to a Handler, which either
 * closes the screen or re-enables the button.
 */
package com.dalvilia.aispoken.ui.activity.mine;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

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

public class FeedBackActivity extends BaseActivity<FeedbackBinding>
        implements View.OnClickListener {
    PicGridAdapter photoAdapter;
    /**
     * Local paths shown by the grid. Entry i pairs with photoUrls entry i, because both lists are
     * appended in the same upload callback and removed at the same position.
     */
    List<String> photoPaths = new ArrayList<>();
    /**
     * Remote addresses recorded after each successful upload; they are joined into photoUrlJoined
     * on submit.
     */
    List<String> photoUrls = new ArrayList<>();
    int photoCount = 0;


    @Override
    protected void initView() {
        // The "title" extra is used as the page title. The default page title is filled only when
        // it is absent or empty.
        pageTitle = getIntent().getStringExtra("title");
        // pageTitle only sets the title bar text; the request's title field always comes from the
        // fixed resource assigned below.
        if (StringUtil.isEmpty(pageTitle)) {
            pageTitle = getString(R.string.意见反馈);
        }
        // title, type and loadingText are read later by submitFeedback, so initView must have run
        // before any submit.
        title = getString(R.string.意见反馈);
        type = getString(R.string.举报);
        loadingText = getString(R.string.提交反馈中);
        contentHint = getString(R.string.反馈内容);
        binding.commitTv.setText(getString(R.string.提交反馈));
        binding.titleBar.titleTv.setText(pageTitle);
        Utils.setStatusBar(this, binding.titleBar.statusBar);
        binding.adviceTv.setText(getString(R.string.feedback));
        binding.contentTv.setText(contentHint);
        binding.feedbackEt.setHint(getString(R.string.feedback_tip));
        binding.mobileTipTv.setText(getString(R.string.feedback_contact_tip));
        binding.mobileEt.setHint(getString(R.string.feedback_contact));
        binding.photoTipTv.setText(getString(R.string.feedback_photo_tip));
        photoAdapter = new PicGridAdapter(this);
        // Tapping a grid item deletes that picture from both lists at the same index to keep them
        // paired. The add view is shown again because the count is now below three.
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

        binding.titleBar.backIv.setOnClickListener(this);
        binding.picIv.setOnClickListener(this);
        binding.commitTv.setOnClickListener(this);
    }

    @Override
    protected View getLayoutView() {
        // binding is assigned here.
        binding = FeedbackBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    /**
     * Asks the picker for a single item (select_mode 100, at most one); its result comes back to
     * onActivityResult with request code 900.
     */
    private void openPicker() {
        Intent intent = new Intent();
        intent.setClass(FeedBackActivity.this, PickerActivity.class);
        intent.putExtra("select_mode", 100);
        intent.putExtra("max_select_count", 1);
        startActivityForResult(intent, 900);
    }

    ArrayList<Media> selectedMedia;

    @Override
    protected void  onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 900 is the picker result. Only the first selected item is used, which matches the
        // one-item limit.
        if (requestCode == 900) {
            if (data != null) {
                selectedMedia = data.getParcelableArrayListExtra("select_result");
                if (selectedMedia.size() > 0) {
                    Media media = selectedMedia.get(0);

                    // The path and URL are stored only inside the success callback, so an upload
                    // that never succeeds leaves both lists unchanged. The URL is not passed to
                    // the callback; it is read from UserPrefs right after success.
                    UploadFileManager.getInstance(FeedBackActivity.this)
                            .uploadFeedBackToOSS(FeedBackActivity.this, media.path,
                                    "png", new BaseShareExportVoiceDataManage.OnCallBackOneResult() {
                                        @Override
                                        public void onSuccess() {
                                            photoPaths.add(media.path);
                                            // Reaching three pictures hides the add view, so no
                                            // further picks can start. For example, two stored
                                            // plus this one gives size 3 and the view goes;
                                            // removing any item shows it again.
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
            if (PermissionUtils.checkPermission(this, "android.permission.READ_MEDIA_IMAGES")) {
                // A result with request code 1000 is treated as the return from the permission
                // screen: the permission is checked again, and the picker opens only if it has now
                // been granted.
                openPicker();
            } else {
                // 文件读写权限未打开
                showError(getString(R.string.SD卡读写权限));
            }
        }
    }

    String title;
    String type;
    String loadingText;

    String advice;
    String contact;
    String contentHint;
    String pageTitle;
    String photoUrlJoined; //多个以\r\n相隔
    @Override
    public void onClick(View view) {
        // If the image-read permission is missing, the permission screen is opened with a label
        // and that permission instead of the picker.
        if (view.getId() == R.id.m_pic_iv) {
            if (!PermissionUtils.checkPermission(FeedBackActivity.this, "android.permission.READ_MEDIA_IMAGES")) {
                ArrayList<String> permissionsName = new ArrayList<>();
                permissionsName.add(getString(R.string.打开读写权限));
                ArrayList<String> permissions = new ArrayList<>();
                permissions.add("android.permission.READ_MEDIA_IMAGES");
                Utils.goPermission(FeedBackActivity.this, permissionsName, permissions);
                return;
            }
            openPicker();
        } else if (view.getId() == R.id.m_commit_tv) {
            // Login is checked before any field is read. In the tip dialog, position 1 is handled
            // as the login choice and opens the login screen; other positions do nothing here.
            if (!UserInfoStore.getInstance().isLoggedIn()) {
                Utils.showTip(this, getString(R.string.尚未登录), getString(R.string.取消), getString(R.string.登录), new OnItemClickListener() {
                    @Override
                    public void onItemsClick(int position) {
                        if (position == 1) {
                            Utils.goLogin(FeedBackActivity.this);
                        }
                    }
                });
                return;
            }
            advice = binding.feedbackEt.getText().toString();
            contact = binding.mobileEt.getText().toString();
            photoUrlJoined = "";
            // URLs are joined with \r\n and no trailing separator: [a] gives "a", [a, b] gives
            // "a\r\nb", and no pictures leaves an empty string, which is still sent.
            for (int i = 0; i < photoUrls.size(); i++) {
                if (i == 0) {
                    photoUrlJoined = photoUrls.get(i);
                } else {
                    photoUrlJoined += "\r\n" + photoUrls.get(i);
                }
            }
            // Advice is validated before contact, so only the first failing field's error is
            // shown.
            if (StringUtil.isEmpty(advice) || !ValidationUtil.isValid(advice)) {
                showError("请填写投诉原因以便我们核实情况!");
                return;
            }
            if (StringUtil.isEmpty(contact) || !ValidationUtil.isValid(contact)) {
                showError(getString(R.string.联系方式) + "!");
                return;
            }
            // The button stays disabled while the request is in flight so repeated taps cannot
            // send duplicates. The failure path in messageHandler turns it back on; success
            // finishes the activity instead.
            binding.commitTv.setClickable(false);

            submitFeedback();

        } else if (view.getId() == R.id.m_back_iv) {
            finish();
        }
    }

    /**
     * Puts five string fields in a map, wraps them with the SendAdvice action through
     * RequestParams and posts the result as application/json. Every outcome goes to
     * messageHandler: 1000 on success, 2000 carrying the server's msg on onDefeat, and 2000
     * carrying a fixed resource text on onFailure.
     */
    private void submitFeedback() {
        showLoading(loadingText);
        HashMap<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("type", type);
        params.put("advice", advice);
        params.put("contact", contact);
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
     * Built in a field initializer, so the Handler binds to the looper of the thread that
     * constructs the activity, which is the main thread. View updates triggered by the network
     * callbacks therefore run there, whichever thread the callback itself used.
     */
    Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    dismissLoading();
                    showError(getString(R.string.反馈已提交));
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
    protected void onDestroy() {
        super.onDestroy();
        // Drops any result messages still queued when the activity is destroyed.
        messageHandler.removeCallbacksAndMessages(null);
    }
}
