/*
 * Shows the auto-renewal state of a subscription passed in the intent as the serializable
 * "subscribe" extra. initView reads that Data once, picks the on or off layout from its status,
 * and counts the days left before the deduction date. The action button either confirms through
 * Utils.showTip and then calls cancelSubscribe, or opens Utils.goCharge when renewal is off.
 * cancelSubscribe posts a PaymentSubscribeUnsign request for ALI carrying this subscription's id.
 */
package com.dalvilia.aispoken.ui.activity.mine;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;

import com.fenvero.common.AppConfig.ApiUrls;
import com.fenvero.common.callback.OnItemClickListener;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.request.ApiClient2;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.binding.QuitSubscribeBinding;
import com.dalvilia.aispoken.network.bean.Data;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.utils.Utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class QuitSubscribeActivity extends BaseActivity<QuitSubscribeBinding> implements View.OnClickListener {
    /**
     * Read from the intent in initView; status and deducttime must be non-null, because both are
     * used directly.
     */
    Data subscribeInfo;
    @Override
    protected void initView() {
        binding.includedBinding.statusBar.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this,binding.includedBinding.statusBar);
        binding.includedBinding.titleTv.setText("自动续费设置");
        binding.includedBinding.titleTv.setTypeface(Typeface.DEFAULT_BOLD);

        Intent intent = getIntent();
        subscribeInfo = (Data) intent.getSerializableExtra("subscribe");


        // Only status "1" counts as renewal on; any other value shows the off state and turns the
        // button into a membership purchase.
        if (subscribeInfo.status.equals("1")) {
            binding.statusImage.setImageResource(R.mipmap.icon_vip_red);
            binding.statusText.setText("自动续费状态：已开启");
            binding.subscribeView.setText("取消自动续费");
            binding.openTipText.setVisibility(View.GONE);
            binding.closeTipText.setVisibility(View.VISIBLE);
        }else {
            binding.statusImage.setImageResource(R.mipmap.icon_vip_gray);
            binding.statusText.setText("自动续费状态：已关闭");
            binding.subscribeView.setText("开通会员");
            binding.openTipText.setVisibility(View.VISIBLE);
            binding.closeTipText.setVisibility(View.GONE);
        }

        binding.vipEndtimeText.setText("会员续费预计扣费时间："+ subscribeInfo.deducttime);
        // The deduction date is parsed with the yyyy-MM-dd pattern and compared in seconds with
        // the current time divided by 1000; a date already past shows 0 days.
        long endTime = Long.parseLong(ApiUrls.dateToTimestamp(subscribeInfo.deducttime,"yyyy-MM-dd"));
        if (endTime < System.currentTimeMillis()/1000){
            binding.vipDayText.setText("续费剩余时间：0天");
        } else {
            // whole days from the start of today to the deduction date
            String current = ApiUrls.timestampToDate(""+System.currentTimeMillis()/1000,"yyyy-MM-dd");
            // Formatting now as a date and parsing it back gives midnight today, so the division
            // yields whole days. For a deduction on the 20th seen at any hour of the 17th, the
            // result is (3*86400)/86400 = 3.
            long time = Long.parseLong(ApiUrls.dateToTimestamp(current,"yyyy-MM-dd"));
            long days = (endTime - time)/(24*60*60);
            binding.vipDayText.setText("续费剩余时间："+days+"天");
        }

        binding.subscribeView.setOnClickListener(this);
        binding.includedBinding.backIv.setOnClickListener(this);
    }

    @Override
    protected View getLayoutView() {
        binding = QuitSubscribeBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    private void cancelSubscribe(){
        Map<String,Object> params = new HashMap<>();
        params.put("platformcode","ALI");
        // ids is a one-element list holding this subscription's id.
        params.put("ids", Collections.singletonList(subscribeInfo.id));
        String json = RequestParams.buildTokenJson("PaymentSubscribeUnsign",params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        // The current time in seconds is sent as the request timestamp. Only success gives
        // feedback: it shows the cancelled notice and closes. Server rejections and transport
        // failures leave the screen unchanged.
        HttpRequestUtil.requestDataWithStatus(ApiClient2.getApi().unsignSubscribe(""+System.currentTimeMillis()/1000,body), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean result) {
                showError("订阅已取消");
                finish();
            }

            @Override
            public void onDefeat(String code, String msg) {

            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.m_back_iv:
                finish();
                break;

            case R.id.m_subscribe_tv:
                if (subscribeInfo.status.equals("1")) {

                    // 取消订阅
                    Utils.showTip(this, "确定要取消自动续费功能?", "取消", "确认", new OnItemClickListener() {
                        @Override
                        public void onItemsClick(int position) {
                            // Only position 1 runs the cancellation; any other position does
                            // nothing.
                            if (position == 1){
                                cancelSubscribe();
                            }
                        }
                    });
                }else {
                    // 开通会员
                    Utils.goCharge(this,0,false);
                }
                break;
        }
    }
}
