/*
 * Lets the user create, edit or delete a personal scene from one form screen. onCreate inflates
 * the binding and calls setupViews, which reads the "type" extra to choose create or edit mode.
 * onClick validates the inputs and calls addScene or editScene, or opens a confirm dialog that
 * leads to removeScene. setupViews sets type and id, and onClick copies the inputs into the other
 * fields just before a request reads them. Each request posts a refresh event on RxBus and closes
 * the screen when it succeeds, and shows only a toast on any error.
 */
package com.dalvilia.aispoken.ui.activity.scene;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.toast.ToastDelegate;
import com.fenvero.common.toast.ToastUtils;
import com.fenvero.common.AppConfig.StringUtil;
import com.fenvero.common.AppConfig.ApiUrls;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.common.CouponItem;
import com.dalvilia.aispoken.binding.CustomSceneBinding;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.api.request.ApiClient;
import com.dalvilia.aispoken.api.listener.SimpleCallback;
import com.dalvilia.aispoken.ui.dialog.DeleteSceneDialog;
import com.dalvilia.aispoken.utils.Utils;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CustomSceneActivity extends Activity implements View.OnClickListener, ToastDelegate {
    /**
     * setupViews fills type and id from the intent, and onClick fills the other four from the
     * input fields right before a request is built, so they stay null until then.
     */
    String type, id, target, content, aiRole, sceneDescription;
    public CustomSceneBinding binding;


    /**
     * Posts the four form values under the "addScenePersonal" name with the current token; unlike
     * editScene it sends no id.
     */
    private void addScene() {
        HashMap<String, String> params = new HashMap<>();
        params.put("aiRole", aiRole);
        params.put("content", content);
        params.put("sceneDescription", sceneDescription);
        params.put("target", target);

        String body = RequestParams.buildObjectJson("addScenePersonal", params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);
        HttpRequestUtil.requestStringBean(ApiClient.getService().createScene(ApiUrls.getToken(), requestBody), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean result) {
                showToast("创建场景成功!");
                // Posting under the "refresh" tag lets any subscriber to that tag reload its scene
                // list before this screen closes; delete and edit post the same event.
                RxBus.get().post("refresh", new CouponItem("refresh_my_scene"));
                finish();
            }

            @Override
            public void onDefeat(String code, String message) {
                // Both error paths keep the screen open with the user's input so the user can
                // retry, and neither shows the server's code or message.
                showToast("创建场景失败!");
            }

            @Override
            public void onFailure(String message) {
                showToast("创建场景异常!");
            }
        });
    }

    /**
     * The delete button is made visible only in edit mode, and setupViews reads id from the intent
     * in that same mode.
     */
    private void removeScene() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);

        String body = RequestParams.buildObjectJson("removeScenePersonal", params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);
        HttpRequestUtil.requestStringBean(ApiClient.getService().deleteScene(ApiUrls.getToken(), requestBody), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean result) {
                showToast("删除场景成功!");
                RxBus.get().post("refresh", new CouponItem("refresh_my_scene"));
                finish();
            }

            @Override
            public void onDefeat(String code, String message) {
                showToast("删除场景失败!");
            }

            @Override
            public void onFailure(String message) {
                showToast("删除场景异常!");
            }
        });
    }


    /**
     * Sends the same values as addScene plus the id of the scene being changed, under the
     * "editScenePersonal" name.
     */
    private void editScene() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("aiRole", aiRole);
        params.put("content", content);
        params.put("sceneDescription", sceneDescription);
        params.put("target", target);

        String body = RequestParams.buildObjectJson("editScenePersonal", params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);
        HttpRequestUtil.requestStringBean(ApiClient.getService().editScene(ApiUrls.getToken(), requestBody), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean result) {
                showToast("修改场景成功!");
                RxBus.get().post("refresh", new CouponItem("refresh_my_scene"));
                finish();
            }

            @Override
            public void onDefeat(String code, String message) {
                showToast("修改场景失败!");
            }

            @Override
            public void onFailure(String message) {
                showToast("修改场景异常!");
            }
        });
    }

    private void setupViews() {
        // Any non-empty "type" extra selects edit mode; SceneDetailActivity passes "change"
        // together with the scene id.
        type = getIntent().getStringExtra("type");
        binding.rootLl.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, binding.rootLl);
        // Without a type the screen creates a new scene, otherwise it edits an existing one
        if (StringUtil.isEmpty(type)) {
            binding.titleTv.setText("自定义场景");
            binding.createTv.setText("创建场景");
        } else {
            id = getIntent().getStringExtra("id");
            binding.titleTv.setText("修改场景");
            binding.deleteTv.setVisibility(View.VISIBLE);
            binding.createTv.setText("修改场景");
        }
        binding.titleTv.setTypeface(Typeface.DEFAULT_BOLD);

        binding.backIv.setOnClickListener(this);
        binding.deleteTv.setOnClickListener(this);
        binding.createTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // This local id holds the clicked view's id and hides the scene id field, while
        // removeScene still reads the field.
        int id = view.getId();
        if (id == R.id.m_back_iv) {
            finish();
        } else if (id == R.id.m_delele_tv) {
            // removeScene runs only from the dialog's callback, never directly from the click.
            DeleteSceneDialog dialog = new DeleteSceneDialog(this);
            dialog.setCallback(new SimpleCallback() {
                @Override
                public void callBack() {
                    removeScene();
                }
            });
            dialog.show();
        } else if (id == R.id.m_create_tv) {
            // A logged-out user is sent to the login screen, and nothing is read or sent.
            if (!UserInfoStore.getInstance().isLoggedIn()) {
                Utils.goLogin(this);
                return;
            }
            // The inputs are read at click time into the fields that addScene and editScene use.
            content = binding.sceneEt.getText().toString();
            aiRole = binding.roleEt.getText().toString();
            sceneDescription = binding.introEt.getText().toString();
            target = binding.targetEt.getText().toString();
            // Only content and AI role are required, checked in that order, so with both empty
            // only the content prompt shows; description and target may be empty.
            if (StringUtil.isEmpty(content)) {
                showToast("请输入场景内容!");
            } else if (StringUtil.isEmpty(aiRole)) {
                showToast("请输入AI角色!");
            } else {
                if (StringUtil.isEmpty(type)) {
                    addScene();
                } else {
                    editScene();
                }
            }

        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The status bar is made transparent before the layout is set, and binding must be
        // assigned before setupViews reads its views.
        super.onCreate(savedInstanceState);
        Utils.setStatusBarFullTransparent(this);
        binding = CustomSceneBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupViews();
    }

    /**
     * Each ToastDelegate method forwards to ToastUtils with this activity as context, which is how
     * the request callbacks show their messages.
     */
    @Override
    public void showLongToast(CharSequence message) {
        ToastUtils.showLong(this, message);
    }

    @Override
    public void showToast(CharSequence message) {
        ToastUtils.show(this, message);
    }

    @Override
    public void showToastRes(int resId) {
        ToastUtils.showRes(this, resId);
    }

    @Override
    public void showDelayedToast(Object tag, long delayMillis) {
        ToastUtils.showDelayed(this, tag, delayMillis);
    }

    @Override
    public void cancelToast(Object tag) {
        ToastUtils.cancel(this, tag);
    }
}
