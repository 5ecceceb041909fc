/*
 * Shows the signed-in user's name, phone and weixin fields from UserInfoStore, and lets the user
 * either save edits to the server or log out. initView fills the fields and wires the click
 * listeners. A Save click checks the phone and name into the phone and name fields, then
 * saveUserInfo sends an UpdateUserInfo JSON request. On success it stores the profile locally,
 * posts a "refresh" RxBus event and closes the screen. Logout clears the WEIXIN authorization, the
 * stored user and the VIP prefs, then posts two refresh events before closing.
 */
package com.dalvilia.aispoken.ui.activity.mine;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.AppConfig.ApiUrls;
import com.fenvero.common.AppConfig.StringUtil;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.request.ApiClient3;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.binding.ActivityUserinfoBinding;
import com.dalvilia.aispoken.common.CouponItem;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.manager.config.UserPrefs;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.network.bean.UserInfo;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.utils.Utils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.MediaType;

public class UserInfoActivity extends BaseActivity<ActivityUserinfoBinding>
        implements View.OnClickListener {
    /**
     * Filled in initView for display only; saveUserInfo reads the store again into a local of the
     * same name.
     */
    UserInfo userInfo;
    /**
     * Set by the Save branch of onClick just before saveUserInfo reads them, so that order must
     * hold.
     */
    String phone, name;

    private void logout() {
        // The listener is null, so the result of dropping the WEIXIN authorization is never
        // checked before the local data is cleared.
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
        UserInfoStore.getInstance().clearUserInfo();
        // VIP state is reset to an empty end time and status "-1".
        UserPrefs.getInstance().setVipEndTime("");
        UserPrefs.getInstance().setVipStatus("-1");
        // Subscribers on the "refresh" tag tell the two events apart by the "userinfo" and
        // "refresh_study_plan" payloads.
        RxBus.get().post("refresh", new CouponItem("userinfo"));
        RxBus.get().post("refresh", new CouponItem("refresh_study_plan"));
        finish();
    }

    /**
     * The local store is updated only after the server accepts the request. On defeat or failure
     * the screen stays open and the error is shown.
     */
    private void saveUserInfo() {
        UserInfo userInfo = UserInfoStore.getInstance().getUserInfo();
        userInfo.name = name;
        userInfo.telephone = phone;
        // The weixin value is read from the screen as displayed, since it is not copied into a
        // field in onClick.
        userInfo.weixin = binding.wxTv.getText().toString();
        HashMap<String, String> map = new HashMap<>();
        map.put("name", userInfo.name);
        map.put("sex", userInfo.sex + "");
        // qq, email and photo are sent as stored, so the server gets the whole profile and not
        // just the edited fields.
        map.put("qq", userInfo.qq);
        map.put("telephone", userInfo.telephone);
        map.put("weixin", userInfo.weixin);
        map.put("email", userInfo.email);
        map.put("photo", userInfo.photo);
        String json = RequestParams.buildCommonJson("UpdateUserInfo", map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        HttpRequestUtil.requestData(ApiClient3.getInstance().updateUserInfo(ApiUrls.getBaseUrl(), requestBody), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                // Stores the local userInfo captured from saveUserInfo, which holds the edited
                // name, phone and weixin.
                UserInfoStore.getInstance().saveUserInfo(userInfo);
                // Only the "userinfo" refresh is posted here; the study-plan refresh is sent only
                // on logout.
                RxBus.get().post("refresh", new CouponItem("userinfo"));
                finish();
            }

            @Override
            public void onDefeat(String code, String msg) {
                showError(msg);
            }

            @Override
            public void onFailure(String msg) {
                showError(msg);
            }
        });
    }

    @Override
    protected void initView() {
        Utils.setStatusBar(this, binding.rootBinding.statusBar);
        binding.rootBinding.titleTv.setText(getString(R.string.用户资料));
        binding.rootBinding.rightTv.setText(getString(R.string.退出));
        binding.rootBinding.rightTv.setTextColor(ContextCompat.getColor(this, R.color.title_color));
        userInfo = UserInfoStore.getInstance().getUserInfo();
        // A null name is shown as an empty field.
        binding.usernameEt.setText(userInfo.name == null ? "" : userInfo.name);
        if (StringUtil.isEmpty(userInfo.telephone)) {
            // The phone field shows the 绑定手机号 placeholder text, which onClick maps back to "" on
            // save.
            binding.phoneEt.setText(getString(R.string.绑定手机号));
        } else {
            binding.phoneEt.setText(userInfo.telephone);
        }
        binding.wxTv.setText(userInfo.weixin == null ? "" : userInfo.weixin);
        binding.rootBinding.backIv.setOnClickListener(this);
        binding.rootBinding.rightTv.setOnClickListener(this);
        binding.phoneEt.setOnClickListener(this);
        binding.saveTv.setOnClickListener(this);
    }

    @Override
    protected View getLayoutView() {
        binding = ActivityUserinfoBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.m_back_iv) {
            finish();
        } else if (view.getId() == R.id.m_right_tv) {
            logout();
        } else if (view.getId() == R.id.m_save_tv) {//保存
            phone = binding.phoneEt.getText().toString();
            name = binding.usernameEt.getText().toString();
            // If the placeholder is left unchanged, phone becomes "", so the next check shows
            // 请输入手机号码.
            if (phone.equals(getString(R.string.绑定手机号))) {
                phone = "";
            }
            // The phone is checked before the name, and only the first failing check shows an
            // error.
            if (StringUtil.isEmpty(phone)) {
                showError(getString(R.string.请输入手机号码));
            } else if (StringUtil.isEmpty(name)) {
                showError(getString(R.string.请输入用户名));
            } else {
                saveUserInfo();
            }

        }
    }
}
