package com.dalvilia.aispoken.manager;

import android.content.Context;

import com.bytedance.ads.convert.Oo0u30078.Oo0;
import com.fenvero.common.AppConfig.StringUtil;
import com.fenvero.common.AppConfigHolder;
import com.fenvero.common.retain.RetainManager;
import com.dalvilia.aispoken.utils.GravityEngineHelper;

/**
 * 支付追踪管理类
 * 负责处理支付成功后的各种统计上报
 */
public class PaymentTracker {
    
    /**
     * Created lazily on first use and shared for the life of the process.
     */
    private static PaymentTracker instance;
    
    public static PaymentTracker getInstance() {
        if (instance == null) {
            synchronized (PaymentTracker.class) {
                if (instance == null) {
                    instance = new PaymentTracker();
                }
            }
        }
        return instance;
    }
    
    /**
     * 处理支付成功后的统一追踪逻辑
     * @param context Android Context
     * @param payFee 支付金额（元）
     */
    public void trackPayment(Context context, String payFee) {
        // Any failure, such as an unparsable fee or a missing pay config, is only printed, and the
        // reports after it in this method are skipped.
        try {
            float payAmountYuan;
            // An empty payFee falls back to the configured fee.
            if (StringUtil.isNotEmpty(payFee)) {
                payAmountYuan = Float.parseFloat(payFee);
            } else {
                payAmountYuan = Float.parseFloat(AppConfigHolder.getInstance().getPayConfig().getFee());
            }
            
            // 1. 支付上报
            Oo0.〇0〇oO08(
                "active_pay", 
                "active_pay", 
                "active_pay", 
                1, 
                "", 
                "¥", 
                true, 
                (int) payAmountYuan
            );
            
            // 2. 支付统计上报
            RetainManager.getInstance().reportPay(context, null);
            
            // 3. GravityEngine支付事件上报
            String orderId = AppConfigHolder.getInstance().getPayConfig().getOut_trade_no();
            // When no trade number is stored, the current time in milliseconds stands in as the
            // order id, so the event still carries one.
            if (StringUtil.isEmpty(orderId)) {
                orderId = System.currentTimeMillis() + "";
            }
            
            // Converts yuan to fen, rounding to the nearest fen, e.g. 12.5 → 1250. The first report above gets
            // whole yuan instead (12.5 → 12).
            int payAmountFen = Math.round(payAmountYuan * 10.0F * 10.0F); // 转换为分
            GravityEngineHelper.getInstance().trackPayEvent(
                payAmountFen, 
                "CNY", 
                orderId, 
                "月卡", 
                "支付宝"
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 提交订单信息
     * @param context Android Context
     * @param orderId 订单ID
     * @param orderInfo 订单信息
     * @param payType 支付方式
     */
    public void submitOrder(Context context, String orderId, String orderInfo, String payType) {
        // Stores the id so trackPayment can later read it as out_trade_no. If storing fails, the
        // order report below still runs.
        try {
            // 更新订单信息
            AppConfigHolder.getInstance().getPayConfig().setOut_trade_no(orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // 提交订单上报
        RetainManager.getInstance().reportPayOrder(context, orderId, orderInfo, payType, null);
    }
    
    /**
     * 注册事件上报
     * @param context Android Context
     */
    public void onRegistered(Context context) {
        // 注册事件上报
        Oo0.o8〇0〇("aispoken", true);
        
        // 注册统计上报
        RetainManager.getInstance().reportRegister(context, null);
        
        // GravityEngine注册事件上报
        GravityEngineHelper.getInstance().trackRegisterEvent();
    }
    
    /**
     * 登录保留上报
     * @param context Android Context
     */
    public void onLogin(Context context) {
        // 保留上报
        RetainManager.getInstance().reportKeep(context, null);
    }
    
    /**
     * 激活上报
     * @param context Android Context
     */
    public void onAppStart(Context context) {
        // 激活上报
        RetainManager.getInstance().reportActive(context, null);
    }
}
