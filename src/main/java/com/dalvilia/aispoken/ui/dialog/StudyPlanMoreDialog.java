/*
 * Shows a full-width menu for one study plan that offers delete plus either restart or switch,
 * depending on the action string. Each choice opens a CommonDialog confirmation. Confirming clears
 * the cached study words and sends a JSON request carrying the plan id, plus the plan number for
 * delete and restart. On success each request posts a refresh_study_plan event on the RxBus
 * "refresh" tag and closes the menu; on any error nothing happens and the menu stays open.
 * setPlanId, setPlanNum and setAction must be called before showing, because onCreate and onClick
 * read these fields.
 */
package com.dalvilia.aispoken.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.AppConfig.ApiUrls;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.request.ApiClient;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.common.CouponItem;
import com.dalvilia.aispoken.manager.StudyWordCache;
import com.dalvilia.aispoken.network.bean.ResponseBean;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class StudyPlanMoreDialog extends Dialog implements View.OnClickListener {
    ImageView closeImage;
    Context context;
    TextView retryText;
    TextView deleteText;
    /**
     * planNum and planId are sent as string values under the keys "plannum" and "id".
     */
    String planNum;
    String planId;
    /**
     * Only the exact value "switch" selects switching; any other value means restart.
     */
    String action;
    public StudyPlanMoreDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context=context;
    }

    private void deletePlan(){
        HashMap<String, Object> map=new HashMap<>();
        map.put("id", planId);
        map.put("plannum",planNum);
        // The request name and the parameter map are turned into a JSON string by
        // RequestParams.buildObjectJson and sent as an application/json body.
        RequestBody requestBody= RequestBody.create(MediaType.parse("application/json"),RequestParams.buildObjectJson("deleteStudyPlan",map));
        // Delete goes through requestStringBean while restart and switch go through
        // requestDataStrict; in each case only onSuccess acts.
        HttpRequestUtil.requestStringBean(ApiClient.getService().deleteStudyPlan(ApiUrls.getBaseUrl(), requestBody), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                // Posting under the "refresh" tag lets subscribers elsewhere reload the plan list
                // after the change.
                RxBus.get().post("refresh", new CouponItem("refresh_study_plan"));
                dismiss();
            }

            @Override
            public void onDefeat(String errorStatus, String message) {

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    private void restartPlan(){
        HashMap<String, Object> map=new HashMap<>();
        map.put("id", planId);
        map.put("plannum",planNum);
        RequestBody requestBody= RequestBody.create(MediaType.parse("application/json"),RequestParams.buildObjectJson("restartPlan",map));
        HttpRequestUtil.requestDataStrict(ApiClient.getService().restartPlan(ApiUrls.getBaseUrl(), requestBody), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                RxBus.get().post("refresh", new CouponItem("refresh_study_plan"));
                dismiss();
            }

            @Override
            public void onDefeat(String errorStatus, String message) {

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    private void switchPlan(){
        HashMap<String, Object> map=new HashMap<>();
        map.put("id", planId);
        // Switching sends only the plan id, with no plan number.
        RequestBody requestBody= RequestBody.create(MediaType.parse("application/json"),RequestParams.buildObjectJson("switchPlan",map));
        HttpRequestUtil.requestDataStrict(ApiClient.getService().switchPlan(ApiUrls.getBaseUrl(), requestBody), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                RxBus.get().post("refresh", new CouponItem("refresh_study_plan"));
                dismiss();
            }

            @Override
            public void onDefeat(String errorStatus, String message) {

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * type picks the request that runs after confirmation: 1 restarts, 2 deletes and any other
     * value switches. For example, the retry button with action "switch" passes 3 and so reaches
     * switchPlan. The cancel button gets a null listener.
     */
    private void showConfirm(int type,String message) {
        CommonDialog commonDialog = new CommonDialog(context);
        commonDialog.setMessage(message);
        commonDialog.setNegativeButton("取消",null);
        commonDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The word cache is cleared before the request is sent, so it is already gone even
                // if the server call then fails.
                StudyWordCache.getInstance().clearStudyWords();
                if(type==1){
                    restartPlan();
                }else if(type==2){
                    deletePlan();
                }else{
                    switchPlan();
                }
            }
        });
        commonDialog.show();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id== R.id.m_close_iv){
            dismiss();
        }else if(id== R.id.m_delele_tv){
            showConfirm(2,"删除词书\n"+
                            "将会清除该词书的背诵记录,\n" +
                            "但标记收藏的单词将会保留");
        }else if(id== R.id.m_retry_tv){
            // One button leads to two different confirmations; onCreate labels it to match.
            if(action.equals("switch")){
                showConfirm(3,"切换词书\n"+
                        "将会切换到该词书的学习计划,\n" +
                        "标记收藏的单词将会保留");
            }else{
                showConfirm(1,"重新学习词书\n"+
                        "将会清除该词书的背诵记录,\n" +
                        "但标记收藏的单词将会保留");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_more);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeImage=findViewById(R.id.m_close_iv);
        retryText=findViewById(R.id.m_retry_tv);
        deleteText=findViewById(R.id.m_delele_tv);
        // The label chosen here must agree with the branch in onClick, which tests action the same
        // way.
        if(action.equals("switch")){
            retryText.setText("切换词书");
        }else{
            retryText.setText("重新学习");
        }
        closeImage.setOnClickListener(this);
        retryText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
    }

    public void setPlanNum(String planNum) {
        this.planNum = planNum;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
