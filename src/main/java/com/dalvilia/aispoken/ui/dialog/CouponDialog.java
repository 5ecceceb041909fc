/*
 * Shows a coupon offer with a countdown to the coupon's end time, the coupon value, the discounted
 * price and the struck-through original price. setCouponInfo, setChargeInfo and setListener must
 * be called before showing: chargeInfo is read whenever couponInfo is non-null, and the listener
 * is called on every dismiss. Buying reports 1 to the listener and dismissing reports 0. Both
 * paths save the coupon as JSON under vip_coupon only if nothing is stored there yet, so the first
 * saved coupon is kept.
 */
package com.dalvilia.aispoken.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.DynamicConfig;

import com.google.gson.Gson;
import com.fenvero.common.callback.OnItemClickListener;
import com.fenvero.common.AppConfig.StringUtil;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.network.bean.ChargeInfo;
import com.dalvilia.aispoken.network.bean.CouponInfos;
import com.dalvilia.aispoken.utils.SPUtils;
import com.dalvilia.aispoken.utils.Utils;
import com.dalvilia.aispoken.widget.RotateTextView;

/**
 * 优惠券弹窗
 *
 */

public class CouponDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    Context context;
    CountdownView countdownView;
    TextView oldPriceText, priceText;
    RotateTextView couponPriceText;
    View buyButton;

    ChargeInfo chargeInfo;
    CouponInfos couponInfo;
    OnItemClickListener listener;

    public CouponDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    public void setCouponInfo(CouponInfos couponInfo) {
        this.couponInfo = couponInfo;
    }

    public void setChargeInfo(ChargeInfo chargeInfo) {
        this.chargeInfo = chargeInfo;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.m_buy_tv:
                // Saving here as well as in onDismiss is harmless because of the empty check.
                // dismiss() also leads to onDismiss, which reports 0 to the listener in addition
                // to the 1 reported here.
                if (StringUtil.isEmpty((String) SPUtils.get("vip_coupon", "")))
                    SPUtils.put("vip_coupon", new Gson().toJson(couponInfo));
                dismiss();
                listener.onItemsClick(1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_coupon);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        countdownView = findViewById(R.id.m_coupon_time_tv);
        oldPriceText = findViewById(R.id.m_old_price_tv);
        priceText = findViewById(R.id.m_price_tv);
        couponPriceText = findViewById(R.id.m_coupon_price_tv);
        buyButton = findViewById(R.id.m_buy_tv);

        buyButton.setOnClickListener(this);
        setOnDismissListener(this);

        if (couponInfo != null) {
            //优惠券
            if (StringUtil.isEmpty(couponInfo.end_time)) {
                couponInfo.start_time = System.currentTimeMillis() + "";
                couponInfo.end_time = couponInfo.endtime + "";
            }
            DynamicConfig.Builder builder = new DynamicConfig.Builder();
            builder.setShowDay(false).setShowHour(true).setShowMinute(true).setShowSecond(true).setShowMillisecond(true);
            DynamicConfig dyConfig = builder.build();
            countdownView.dynamicShow(dyConfig);

            // Milliseconds left: an end_time 90000 ms after now starts a 90000 ms countdown, shown
            // as hours, minutes, seconds and milliseconds with days hidden.
            long time = Long.parseLong(couponInfo.end_time) - System.currentTimeMillis();
            countdownView.start(time);
            couponPriceText.setText(Utils.setFormat("#.#", couponInfo.price) + "元");
            String cprice = chargeInfo.realprice;
            // Float subtraction of the two price strings: a realprice of "99" and a coupon price
            // of "20" give "79.0", which is then formatted with the "#.#" pattern.
            String curNum = "" + (Float.parseFloat(cprice) - Float.parseFloat(couponInfo.price));
            priceText.setText(Utils.setFormat("#.#", curNum));
            oldPriceText.setText("原价:" + Utils.setFormat("#.#", chargeInfo.orginalprice) + "元");
            oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            oldPriceText.getPaint().setAntiAlias(true);//抗锯齿
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (StringUtil.isEmpty((String) SPUtils.get("vip_coupon", "")))
            SPUtils.put("vip_coupon", new Gson().toJson(couponInfo));
        listener.onItemsClick(0);
    }

    public void setListener(OnItemClickListener listener){
        this.listener=listener;
    }

}
