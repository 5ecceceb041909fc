/*
 * Shows and stores the chat settings: a blind-mode switch, a reading speed and a chat text size,
 * each speed and size having three choices. initView reads every value from SPUtils, with a
 * default for each, and then highlights the stored choices. Each tap on a choice button goes
 * through applySpeed or applyTextSize, which recolor that row of buttons and write the choice back
 * at once, so nothing is saved on exit. Leaving by the back key or the back icon posts a "refresh"
 * event on RxBus so that listeners can reload these settings.
 */
package com.dalvilia.aispoken.ui.activity.home;

import android.graphics.Typeface;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.hwangjr.rxbus.RxBus;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.binding.ChatSetBinding;
import com.dalvilia.aispoken.common.CouponItem;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.utils.SPUtils;
import com.dalvilia.aispoken.utils.Utils;
import com.suke.widget.SwitchButton;

public class ChatSetActivity extends BaseActivity<ChatSetBinding> implements View.OnClickListener {

    /**
     * Filled from SPUtils in initView; onClick updates speedIndex and chatSizeIndex, but
     * anchorSpeed and chatTextSize keep the values that were loaded.
     */
    float anchorSpeed;
    boolean isBlind;
    int speedIndex;
    int chatTextSize;
    int chatSizeIndex;

    @Override
    protected void initView() {
        binding.titleBar.statusBar.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, binding.titleBar.statusBar);

        binding.titleBar.titleTv.setText("设置");
        binding.titleBar.titleTv.setTypeface(Typeface.DEFAULT_BOLD);

        isBlind = (boolean) SPUtils.get("isBlind",false);
        anchorSpeed = (float) SPUtils.get("anchorSpeed",1.0f);
        // The defaults, index 2 for speed and index 1 for size, are the same indexes that onClick
        // pairs with 1.0f and 14.
        speedIndex = (int) SPUtils.get("speedIndex",2);
        chatTextSize = (int) SPUtils.get("chatTextSize",14);
        chatSizeIndex = (int) SPUtils.get("chatSizeIndex",1);

        // Registered before the setChecked call below, so if the switch reports that initial
        // change, the listener only writes back the value just read.
        binding.blindSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                isBlind = isChecked;
                SPUtils.put("isBlind",isChecked);
            }
        });
        binding.titleBar.backIv.setOnClickListener(this);
        binding.slowBtn.setOnClickListener(this);
        binding.normalBtn.setOnClickListener(this);
        binding.quickBtn.setOnClickListener(this);
        binding.smallBtn.setOnClickListener(this);
        binding.centerBtn.setOnClickListener(this);
        binding.bigBtn.setOnClickListener(this);

        binding.blindSwitch.setChecked(isBlind);

        // Both apply calls highlight the stored choices and also write the same values back to
        // SPUtils.
        applySpeed(speedIndex,anchorSpeed);

        applyTextSize(chatSizeIndex,chatTextSize);
    }


    /**
     * Index 1 to 3 selects small, center or big; the matching button gets white text on the theme
     * color and the others get title-colored text on a transparent background, so any index
     * outside 1 to 3 leaves none highlighted. Example: center gives (2, 16), so only centerBtn is
     * highlighted, both previews are set to size 16, and 2 and 16 are stored.
     */
    private void applyTextSize(int index,int textSize){
        binding.smallBtn.setContentColor(ContextCompat.getColor(ChatSetActivity.this, index == 1 ? R.color.white : R.color.title_color));
        binding.smallBtn.setBgColor(ContextCompat.getColor(ChatSetActivity.this, index == 1 ? R.color.theme_color : R.color.transparent));
        binding.centerBtn.setContentColor(ContextCompat.getColor(ChatSetActivity.this, index == 2 ? R.color.white : R.color.title_color));
        binding.centerBtn.setBgColor(ContextCompat.getColor(ChatSetActivity.this, index == 2 ? R.color.theme_color : R.color.transparent));
        binding.bigBtn.setContentColor(ContextCompat.getColor(ChatSetActivity.this, index == 3 ? R.color.white : R.color.title_color));
        binding.bigBtn.setBgColor(ContextCompat.getColor(ChatSetActivity.this, index == 3 ? R.color.theme_color : R.color.transparent));

        binding.previewTv.setTextSize(textSize);
        binding.previewTv2.setTextSize(textSize);

        SPUtils.put("chatSizeIndex",index);
        SPUtils.put("chatTextSize",textSize);
    }

    /**
     * Same highlight pattern as applyTextSize, for slow, normal and quick; the speed is only
     * stored here and is not applied to any view. Example: quick gives (3, 1.2f), which stores
     * speedIndex 3 and anchorSpeed 1.2.
     */
    private void applySpeed(int index,float speed){

        binding.slowBtn.setContentColor(ContextCompat.getColor(ChatSetActivity.this,  index == 1 ?R.color.white : R.color.title_color));
        binding.slowBtn.setBgColor(ContextCompat.getColor(ChatSetActivity.this,   index == 1 ?R.color.theme_color: R.color.transparent));
        binding.normalBtn.setContentColor(ContextCompat.getColor(ChatSetActivity.this, index == 2 ?R.color.white : R.color.title_color));
        binding.normalBtn.setBgColor(ContextCompat.getColor(ChatSetActivity.this,   index == 2 ? R.color.theme_color: R.color.transparent));
        binding.quickBtn.setContentColor(ContextCompat.getColor(ChatSetActivity.this, index == 3 ? R.color.white : R.color.title_color));
        binding.quickBtn.setBgColor(ContextCompat.getColor(ChatSetActivity.this,   index == 3 ? R.color.theme_color: R.color.transparent));

        SPUtils.put("anchorSpeed",speed);
        SPUtils.put("speedIndex",index);
    }

    @Override
    protected View getLayoutView() {
        // initView reads binding, so it has to be assigned here before initView runs.
        binding = ChatSetBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // let listeners reload the chat settings
        RxBus.get().post("refresh", new CouponItem("refresh_chat_set"));
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.m_back_iv:
                // The back icon goes through onBackPressed so that it also posts the refresh
                // event.
                onBackPressed();
                break;
            // Speed index 1, 2 or 3 maps to 0.8f, 1.0f or 1.2f; the field is updated before the
            // call, which also saves the index.
            case R.id.m_slow_gv:
                speedIndex = 1;
                applySpeed(1,0.8f);
                break;
            case R.id.m_normal_gv:
                speedIndex = 2;
                applySpeed(2,1.0f);
                break;
            case R.id.m_quick_gv:
                speedIndex = 3;
                applySpeed(3,1.2f);
                break;
            // Size index 1, 2 or 3 maps to 14, 16 or 18.
            case R.id.m_small_gv:
                chatSizeIndex = 1;
                applyTextSize(1,14);
                break;
            case R.id.m_center_gv:
                chatSizeIndex = 2;
                applyTextSize(2,16);
                break;

            case R.id.m_big_gv:
                chatSizeIndex = 3;
                applyTextSize(3,18);
                break;
        }
    }
}
