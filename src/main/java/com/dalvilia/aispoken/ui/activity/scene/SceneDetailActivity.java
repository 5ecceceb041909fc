/*
 * Shows one scene, passed in as a serialized SceneInfo, and lets the user chat with it or act on
 * it. initView reads the "type" and "detail" extras, fills the texts, image and target list, and
 * labels the main button by type. onClick uses the same type to choose between editing a custom
 * scene in CustomSceneActivity and follow-reading a built-in one. Chatting and follow-reading need
 * a login and remaining quota, while editing needs only a login.
 */
package com.dalvilia.aispoken.ui.activity.scene;

import android.content.Intent;
import android.view.View;

import com.fenvero.common.AppConfig.StringUtil;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.binding.SceneDetailBinding;
import com.dalvilia.aispoken.manager.UsageQuotaManager;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.network.bean.SceneInfo;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.ui.adapter.TargetAdapter;
import com.dalvilia.aispoken.utils.Utils;
import com.dalvilia.aispoken.utils.glide.GlideLoader;

public class SceneDetailActivity extends BaseActivity<SceneDetailBinding> implements View.OnClickListener {
    SceneInfo scene;
    String type;
    TargetAdapter adapter;

    @Override
    protected View getLayoutView() {
        binding = SceneDetailBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        type = getIntent().getStringExtra("type");
        Utils.setStatusBar(this, binding.rootLl);
        scene = (SceneInfo) getIntent().getSerializableExtra("detail");
        // Only the exact value "custom" marks a user-made scene, and any other value shows the
        // follow-read label.
        if (type.equals("custom")) {
            binding.readButton.setText("修改场景");
        } else {
            binding.readButton.setText("跟读学习");
        }
        // Strip escaped line breaks from the image address
        String sceneImg = scene.sceneImg.replace("\\/r\\/n", "").trim();
        GlideLoader.init(this).applyDefault(R.mipmap.icon_defult_face2).load(sceneImg).into(binding.bgIv);

        binding.nameTv.setText(scene.sceneNameEn);
        binding.transNameTv.setText(scene.sceneName);
        binding.descTv.setText(scene.sceneDescription);

        // An empty target hides the list; otherwise each line of target becomes one row, so "A\nB"
        // gives two rows.
        if (StringUtil.isEmpty(scene.target)) {
            binding.targetLayout.setVisibility(View.GONE);
        } else {
            binding.targetLayout.setVisibility(View.VISIBLE);
            String[] targets = scene.target.split("\n");
            adapter = new TargetAdapter(this);
            adapter.setItems(targets);
            binding.targetLv.setAdapter(adapter);
        }

        binding.backIv.setOnClickListener(this);
        binding.readButton.setOnClickListener(this);
        binding.chatTv.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        // One Intent is made up front, and only the chat and read branches use it.
        Intent intent = new Intent();
        int id = view.getId();
        if (id == R.id.m_back_iv) {
            finish();
        } else if (id == R.id.m_chat_tv) {
            if (!UserInfoStore.getInstance().isLoggedIn()) {
                Utils.goLogin(this);
                return;
            }
            // The quota check comes after the login check, so a logged-out user is sent to login
            // rather than to the charge screen.
            if (!UsageQuotaManager.getInstance().hasRemaining()) {
                Utils.goCharge(this);
                return;
            }
            intent.setClass(this, SceneChatActivity.class);
            intent.putExtra("ttsVoice", scene.ukTts);
            intent.putExtra("roleId", scene.id);
            intent.putExtra("sceneImg", scene.sceneImg);
            startActivity(intent);
        } else if (id == R.id.m_read_tv) {
            if (!UserInfoStore.getInstance().isLoggedIn()) {
                Utils.goLogin(this);
                return;
            }
            if (type.equals("custom")) {
                intent.setClass(this, CustomSceneActivity.class);
                // Any non-empty type puts CustomSceneActivity in edit mode, and it reads this
                // scene id; this screen then closes itself.
                intent.putExtra("type", "change");
                intent.putExtra("id", scene.id);
                startActivity(intent);
                finish();
            } else {
                // Follow-reading a built-in scene also needs remaining quota, while editing a
                // custom scene does not.
                if (!UsageQuotaManager.getInstance().hasRemaining()) {
                    Utils.goCharge(this);
                    return;
                }
                String sentence = scene.sentence;
                // Only one leading line break is removed, so "\n\nHi" becomes "\nHi".
                if (sentence.startsWith("\n")) {
                    sentence = sentence.replaceFirst("\n", "");
                }
                intent.setClass(this, FollowReadActivity.class);
                intent.putExtra("sentence", sentence);
                startActivity(intent);
            }

        }
    }
}
