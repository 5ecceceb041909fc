/*
 * Shows one scene, with its picture, names and optional target lines, from Intent extras, and
 * starts an examiner chat tied to that scene. initView copies the extras into fields and fills the
 * views. The start button checks login and then VIP status. It then rebuilds the role from the
 * JSON that YasiActivity caches under "yasiAnchorInfo", falling back to a built-in JSON default
 * when nothing is cached. Finally it launches ChatActivity with the role's fields plus sceneId.
 */
package com.dalvilia.aispoken.ui.activity.find;

import android.content.Intent;
import android.view.View;

import com.fenvero.common.AppConfig.JsonUtil;
import com.fenvero.common.AppConfig.StringUtil;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.binding.ActivityYasiDetailBinding;
import com.dalvilia.aispoken.manager.ChargeManager;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.network.bean.Datas;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.ui.activity.home.ChatActivity;
import com.dalvilia.aispoken.ui.adapter.TargetAdapter;
import com.dalvilia.aispoken.utils.SPUtils;
import com.dalvilia.aispoken.utils.Utils;
import com.dalvilia.aispoken.utils.glide.GlideLoader;

public class YasiDetailActivity extends BaseActivity<ActivityYasiDetailBinding> implements View.OnClickListener {

    /**
     * Created only when target has text; it stays null otherwise.
     */
    TargetAdapter lineAdapter;

    @Override
    protected void initView() {
        Utils.setStatusBar(YasiDetailActivity.this, binding.rootLl);
        // Any extra the caller did not supply is read as null.
        target = getIntent().getStringExtra("target");
        sceneName = getIntent().getStringExtra("sceneName");
        sceneNameEn = getIntent().getStringExtra("sceneNameEn");
        sceneImg = getIntent().getStringExtra("sceneImg");
        sceneId = getIntent().getStringExtra("sceneId");
        GlideLoader.init(this).applyDefault().load(sceneImg).into(binding.picIv);
        binding.nameTv.setText(sceneName);
        binding.transTv.setText(sceneNameEn);

        // With no target text the whole target section is hidden rather than shown empty.
        if (StringUtil.isEmpty(target)) {
            binding.targetLl.setVisibility(View.GONE);
        } else {
            binding.targetLl.setVisibility(View.VISIBLE);
            // Each newline-separated line becomes one list row: "A\nB" gives two rows, and a
            // trailing newline adds no empty row because split drops trailing empty strings.
            String[] lines = target.split("\n");
            lineAdapter = new TargetAdapter(this);
            lineAdapter.setMode(1);
            lineAdapter.setItems(lines);
            binding.targetLv.setAdapter(lineAdapter);
        }
        binding.backIv.setOnClickListener(this);
        binding.startTv.setOnClickListener(this);

    }

    @Override
    protected View getLayoutView() {
        binding = ActivityYasiDetailBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.m_back_iv) {
            finish();
        } else if (id == R.id.m_start_tv) {
            if (UserInfoStore.getInstance().isLoggedIn()) {
                if (ChargeManager.getInstance().isVip()) {
                    // The second argument is the default value, used when YasiActivity has never
                    // cached a role, for example before its request has ever succeeded.
                    String anchorJson = (String) SPUtils.get("yasiAnchorInfo",
                            "{\"roleNo\": 7,\"rolePic\": \"https://cdn.media-host.example/file/speak/resource/c4d72633-2e3b-401a-9623-26b7f7584cc01727171560059Mark.png\",\"roleVideo\": \"https://cdn.media-host.example/file/speak/resource/8d28f6a7-90aa-4ca7-b7ea-a4f91a153d701727171512133Mark.mp4\",\"isPrompt\": false,\"aiRole\": \"Mark\", \"avatar\": \"https://assets.storage-host.example/file/speak/resource/2024/12/19085cd907-d82c-4070-a519-b7e59b5ab33btmp1734574506802组 445@3x.png\",\"roleLabel\": \"雅思模拟考官\",\"freeEnable\": false, \"coverUrl\": \"https://cdn.media-host.example/file/speak/resource/role_cover/Mark.png\",\"greetTts\": \"https://cdn.media-host.example/file/speak/resource/6922b3ec-afce-4fcf-9c94-9a67ef4dd003tmp1727251500356Mark.mp3\",\"roleModel\": \"glm-4-long\",\"background\": \"https://assets.storage-host.example/file/speak/resource/2024/12/189079d494-a160-44e7-b4c5-dac360ba28e3tmp1734517183544组 436@3x.png\",\"ttsVoice\": \"al_eric\",\"ielts\": true,\"id\": \"1834187025700859908\",\"levelSup\": false,\"roleDescription\": \"Hi，我是雅思模拟考官，从事雅思考试已经有10年了，快来进行雅思模考练习吧！\"}");
                    // Parsed on every tap, so the most recently cached role is the one used.
                    Datas anchor = new JsonUtil().fromJson(anchorJson, Datas.class);

                    // Same extras as YasiActivity's banner launch, except that roleName is empty
                    // and sceneId is added to tie the chat to this scene.
                    Intent it = new Intent();
                    it.setClass(this, ChatActivity.class);
                    it.putExtra("type", "1");
                    it.putExtra("roleId", anchor.id);
                    it.putExtra("videoUrl", anchor.roleVideo);
                    it.putExtra("ttsVoice", anchor.ttsVoice);
                    it.putExtra("speakUrl", anchor.greetTts);
                    it.putExtra("coverUrl", anchor.coverUrl);
                    it.putExtra("isForbidTip", true);
                    it.putExtra("roleName", "");
                    it.putExtra("sceneId", sceneId);
                    startActivity(it);
                } else {
                    Utils.goChargeNoVip(this);
                }
            } else {
                Utils.goLogin(this);
            }
        }
    }

    /**
     * Set once in initView from the Intent; sceneId is used only when the start button is tapped.
     */
    String target;
    String sceneName;
    String sceneNameEn;
    String sceneImg;
    String sceneId;
}
