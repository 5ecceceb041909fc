/*
 * Runs a form that creates a personal scene, or edits or deletes an existing one, from four text
 * fields: scene content, AI role, description and target. The "type" intent extra picks the mode:
 * when it is empty the form creates a scene, otherwise it is filled from the SceneInfo passed
 * under "key" and can edit or delete that scene. Submitting passes a fast-tap check, a login
 * check, a VIP check and field checks, then sends a JSON body to the matching ApiClient call.
 * After any successful request the screen posts a "refresh_my_scene" item on RxBus and closes. The
 * MessageCallback methods only forward to MessageCallbackDefaults with this activity.
 */
package com.dalvilia.aispoken.ui.activity.home;

import log.util.core.Logger;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.AppConfig.ApiUrls;
import com.fenvero.common.AppConfig.JsonUtil;
import com.fenvero.common.AppConfig.StringUtil;
import com.fenvero.common.AppConfig.ValidationUtil;
import com.fenvero.common.callback.MessageCallback;
import com.fenvero.common.callback.MessageCallbackDefaults;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.listener.SimpleCallback;
import com.dalvilia.aispoken.api.request.ApiClient;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.binding.CustomSceneBinding;
import com.dalvilia.aispoken.common.CouponItem;
import com.dalvilia.aispoken.manager.ChargeManager;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.network.bean.SceneInfo;
import com.dalvilia.aispoken.ui.dialog.DeleteSceneDialog;
import com.dalvilia.aispoken.utils.Utils;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CustomSceneActivity extends Activity implements View.OnClickListener, MessageCallback {
    public CustomSceneBinding binding;
    /**
     * Empty or null means create mode; any other value means edit mode.
     */
    private String type;
    private SceneInfo sceneInfo;
    /**
     * Set only in edit mode, from the passed scene; editScene and deleteScene send it as "id".
     */
    private String sceneId;

    /**
     * Sends all four fields, including target, which is never checked and may be empty; there is
     * no id, because the server assigns the scene.
     */
    private void createScene() {

        HashMap<String, Object> params = new HashMap<>();
        params.put("aiRole", binding.roleEt.getText().toString());
        params.put("content", binding.sceneEt.getText().toString());
        params.put("sceneDescription", binding.introEt.getText().toString());
        params.put("target", binding.targetEt.getText().toString());
        // The action name "addScenePersonal" goes with the params into the JSON body, which is
        // then posted as application/json.
        String json = RequestParams.buildObjectJson("addScenePersonal", params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        HttpRequestUtil.requestStringBean(ApiClient.getInstance().createScene(ApiUrls.getBaseUrl(), requestBody), new ResponseCallback() {

            @Override
            public void onSuccess(ResponseBean data) {
                showError("创建场景成功!");
                // The refresh event is posted before finish so that a screen listing the scenes
                // can reload.
                RxBus.get().post("refresh", new CouponItem("refresh_my_scene"));
                finish();
            }

            @Override
            public void onDefeat(String status, String message) {
                // A server refusal shows the server's own message here, while the edit and delete
                // paths show fixed text.
                showError(message);
            }

            @Override
            public void onFailure(String error) {
                showError("创建场景异常!");
            }
        });
    }

    private void initView() {

        type = getIntent().getStringExtra("type");

        // Read in both modes, but dereferenced only in edit mode, so a caller that passes a type
        // must also pass a SceneInfo under "key".
        sceneInfo = (SceneInfo) getIntent().getSerializableExtra("key");
        Logger.log("SceneAdapter", JsonUtil.toJson(sceneInfo));

        binding.rootLl.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, binding.rootLl);

        // no type means a new scene is created, otherwise the passed scene is edited
        if (StringUtil.isEmpty(type)) {
            binding.titleTv.setText("自定义场景");
            binding.createTv.setText("创建场景");
        } else {
            // Edit mode shows the delete button and changes the title and button text; null fields
            // are skipped, so their inputs stay empty.
            sceneId = sceneInfo.id;
            binding.titleTv.setText("修改场景");
            binding.deleteTv.setVisibility(View.VISIBLE);
            binding.createTv.setText("修改场景");
            String content = sceneInfo.content;
            if(content != null)
                binding.sceneEt.setText(content);
            String aiRole = sceneInfo.aiRole;
            if(aiRole != null)
                binding.roleEt.setText(aiRole);
            String sceneDescription = sceneInfo.sceneDescription;
            if(sceneDescription != null)
                binding.introEt.setText(sceneDescription);
            String target = sceneInfo.target;
            if(target != null)
                binding.targetEt.setText(target);

        }

        binding.titleTv.setTypeface(Typeface.DEFAULT_BOLD);


        binding.backIv.setOnClickListener(this);
        binding.deleteTv.setOnClickListener(this);
        binding.createTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.m_back_iv:
                finish();
                break;
            case R.id.m_delele_tv:

                // Deletion starts only from the dialog's callback, so a tap on delete asks for
                // confirmation first.
                DeleteSceneDialog deleteSceneDialog = new DeleteSceneDialog(this);
                deleteSceneDialog.setCallback(new SimpleCallback() {
                    @Override
                    public void callBack() {
                        deleteScene();
                    }
                });

                deleteSceneDialog.show();

                break;
            case R.id.m_create_tv:
                // Drops a tap that Utils.isFastDoubleClick(2000) reports as too soon, so that a
                // double tap does not send the form twice.
                if (Utils.isFastDoubleClick(2000)) {
                    return;
                }
                // Login is checked before VIP, and each failed check leaves the screen after
                // opening another one, without sending anything.
                if (!UserInfoStore.getInstance().isLoggedIn()) {
                    Utils.goLogin(this);
                    return;
                }
                if (!ChargeManager.getInstance().isVip()) {
                    Utils.goChargeNoVip(this);
                    return;
                }
                // Content, role and description are checked in that order, and the first one that
                // is empty or fails ValidationUtil.isValid shows its message and stops; target is
                // not checked.
                if (StringUtil.isEmpty(binding.sceneEt.getText().toString()) || !(ValidationUtil.isValid(binding.sceneEt.getText().toString()))) {
                    showError("请输入场景内容!");
                    return;
                }

                if (StringUtil.isEmpty(binding.roleEt.getText().toString()) || !(ValidationUtil.isValid(binding.roleEt.getText().toString()))) {
                    showError("请输入AI扮演角色!");
                    return;
                }

                if (StringUtil.isEmpty(binding.introEt.getText().toString()) || !(ValidationUtil.isValid(binding.introEt.getText().toString()))) {
                    showError("请输入场景介绍!");
                    return;
                }
                // The mode chosen in initView from type decides between creating and editing.
                if (StringUtil.isEmpty(type)) {
                    createScene();
                }else {
                    editScene();
                }

                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is made transparent before the content is set, and initView runs last
        // because it needs binding.
        Utils.setStatusBarFullTransparent(this);
        binding = CustomSceneBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
    }

    /**
     * Sends only the scene id with the "removeScenePersonal" action; on success it refreshes the
     * list and closes, as creating does.
     */
    private void deleteScene() {

        HashMap<String, Object> params = new HashMap<>();
        params.put("id", sceneId);
        String json = RequestParams.buildObjectJson("removeScenePersonal", params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        HttpRequestUtil.requestStringBean(ApiClient.getInstance().deleteScene(ApiUrls.getBaseUrl(), requestBody), new ResponseCallback() {

            @Override
            public void onSuccess(ResponseBean data) {
                showError("删除场景成功!");
                RxBus.get().post("refresh", new CouponItem("refresh_my_scene"));
                finish();
            }

            @Override
            public void onDefeat(String status, String message) {
                showError("删除场景失败!");
            }

            @Override
            public void onFailure(String error) {
                showError("删除场景异常!");
            }
        });
    }

    /**
     * Builds the same fields as createScene plus the id, under the "editScenePersonal" action, and
     * posts them to ApiClient.editScene.
     */
    private void editScene() {

        HashMap<String, Object> params = new HashMap<>();
        params.put("id", sceneId);
        params.put("aiRole", binding.roleEt.getText().toString());
        params.put("content", binding.sceneEt.getText().toString());
        params.put("sceneDescription", binding.introEt.getText().toString());
        params.put("target", binding.targetEt.getText().toString());
        String json = RequestParams.buildObjectJson("editScenePersonal", params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        HttpRequestUtil.requestStringBean(ApiClient.getInstance().editScene(ApiUrls.getBaseUrl(), requestBody), new ResponseCallback() {

            @Override
            public void onSuccess(ResponseBean data) {
                showError("修改场景成功!");
                RxBus.get().post("refresh", new CouponItem("refresh_my_scene"));
                finish();
            }

            @Override
            public void onDefeat(String status, String message) {
                // Unlike createScene, a server refusal here shows fixed text and not the server's
                // message.
                showError("修改场景失败!");
            }

            @Override
            public void onFailure(String error) {
                showError("修改场景异常!");
            }
        });
    }

    /**
     * Every MessageCallback method forwards to MessageCallbackDefaults with this activity;
     * showError is the one the request callbacks and the checks use for every message, success
     * ones included.
     */
    @Override
    public void showToast(CharSequence text) {
        MessageCallbackDefaults.showToast(this, text);
    }

    @Override
    public void showToastRes(int resId) {
        MessageCallbackDefaults.showToastRes(this, resId);
    }

    @Override
    public void onResult2(Object returnedData) {
        MessageCallbackDefaults.onResult2(this, returnedData);
    }

    @Override
    public void onResultDelayed(Object returnedData, long delayMillis) {
        MessageCallbackDefaults.onResultDelayed(this, returnedData, delayMillis);
    }

    @Override
    public void showError(CharSequence error) {
        MessageCallbackDefaults.showError(this, error);
    }
}
