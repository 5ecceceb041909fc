/*
 * Collects a star rating and optional free-text advice, then submits both as a satisfaction survey
 * to the feedback API. The rating and text are captured from listeners into fields as the user
 * edits. The submit tap checks that a rating exists and that the user is logged in before sending.
 * The loading indicator shown on submit is dismissed in each of the three response callbacks, and
 * the screen closes only on success.
 */
package com.dalvilia.aispoken.ui.activity.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.fenvero.common.AppConfig.ApiUrls;
import com.fenvero.common.AppConfig.StringUtil;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.request.ApiClient3;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.binding.ActivityEvaBinding;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.utils.Utils;

import java.util.HashMap;

import okhttp3.MediaType;

public class EvaActivity extends BaseActivity<ActivityEvaBinding> implements View.OnClickListener {
/**
 * Stays null until the rating bar reports a change, which is how a missing rating is detected on
 * submit.
 */
String ratingScore;
String adviceText;
@Override
    public void onClick(View view) {
        int id=view.getId();
        if(id==R.id.m_back_iv) finish();
        else if(id==R.id.m_eva_tv){
            // Rating is required; advice text is optional. Without login, the app goes to the
            // login screen and no request or loading indicator is started.
            if(StringUtil.isEmpty(ratingScore)) showError(getString(R.string.满意度打分));
            else{
                if(UserInfoStore.getInstance().isLoggedIn()) {
                showLoading(getString(R.string.提交中));
                submitEvaluation();
                }else Utils.goLogin(this);
            }
        }
    }
    //提交满意度
    private void submitEvaluation() {
    //    advice 格式：星级|建议

    var params=new HashMap<String, Object>();
    params.put("title","满意度测评");
    params.put("type","满意度");
    // For a rating of 4.0 and the text "好", this yields "4.0|好". With no text typed, it is "4.0|".
    params.put("advice",ratingScore+"|"+(adviceText==null?"":adviceText));
    params.put("contact","");
    params.put("url","");
        // The params are wrapped under the "SendAdvice" action and posted as an application/json
        // body.
        var contentJson= RequestParams.buildCommonJson("SendAdvice",params);
        var body=okhttp3.RequestBody.create(MediaType.parse("application/json"), contentJson);
        HttpRequestUtil.requestData(
                ApiClient3.getService().sendAdvice(ApiUrls.getUrl(), body),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(ResponseBean m) {
                        //隐藏dialog
                        dismissLoading();
                        showError(getString(R.string.满意度已提交));
                        finish();

                    }

                    @Override
                    public void onDefeat(String code, String msg) {
                        // A server-side rejection and a transport failure get the same message.
                        // Both leave the screen open, so the user can retry.
                        showError(getString(R.string.满意度提交失败));
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(String msg) {
                        showError(getString(R.string.满意度提交失败));
                        dismissLoading();

                    }
                }
        );

    }

    @Override
    protected void initView() {
        binding.inputBar.titleTv.setText(getString(R.string.满意度测评));

        Utils.setStatusBar(this, binding.inputBar.statusBar);

        binding.inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 捕获输入框 内容
                adviceText=binding.inputEdit.getText().toString();
                binding.limitText.setText(adviceText.length()+"/200");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.evaRating.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar ratingBar, float rating, boolean fromUser) {
                // The float rating is stored as text, for example 3.5 becomes "3.5", and is later
                // placed before the "|" in the advice field.
                ratingScore=""+rating;
            }
        });
        binding.inputBar.backIv.setOnClickListener(this);
        binding.evaText.setOnClickListener(this);
    }

    @Override
    protected View getLayoutView() {
        binding = ActivityEvaBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }
}
