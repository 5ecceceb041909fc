/*
 * Runs the membership purchase screen: it loads the user's bills and the product list from the
 * server, shows the products in a horizontal list, prices the selected product and starts payment
 * through WeChat Pay or Alipay. The bills decide the firstWeek flag, which switches week products
 * to their first-promotion price. A coupon stored as JSON under "vip_coupon" lowers the lifetime
 * product's price and shows a countdown until it expires. The product response is handed to the
 * handler, which refreshes the coupon and then builds the list and selects product 0. Whoever sets
 * PayCallback receives the pay text and subscription state, and RxBus "refresh" events report
 * payment success or a dismissed coupon.
 */
package com.dalvilia.aispoken.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.DynamicConfig;

import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.fenvero.common.callback.OnItemClickListener;
import com.fenvero.common.AppConfig.StringUtil;
import com.fenvero.common.AppConfig.ApiUrls;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.request.ApiClient2;
import com.dalvilia.aispoken.api.request.ApiClient3;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.binding.VipCenterBinding;
import com.dalvilia.aispoken.common.CouponItem;
import com.dalvilia.aispoken.manager.ChargeManager;
import com.dalvilia.aispoken.manager.ConfigManager;
import com.dalvilia.aispoken.manager.PaymentTracker;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.manager.payment.AliPayManager;
import com.dalvilia.aispoken.manager.payment.WeChatPayManager;
import com.dalvilia.aispoken.network.bean.Bills;
import com.dalvilia.aispoken.network.bean.ChargeInfo;
import com.dalvilia.aispoken.network.bean.CouponInfos;
import com.dalvilia.aispoken.network.bean.Data;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.ui.activity.mine.WeChatServiceActivity;
import com.dalvilia.aispoken.ui.adapter.VipChargeAdapter;
import com.dalvilia.aispoken.ui.dialog.ConfirmDialog;
import com.dalvilia.aispoken.ui.dialog.CouponDialog;
import com.dalvilia.aispoken.ui.dialog.EquityDialog;
import com.dalvilia.aispoken.ui.dialog.PayDialog;
import com.dalvilia.aispoken.utils.SPUtils;
import com.dalvilia.aispoken.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class VipCenterFragment extends Fragment {
    private static final Logger LOG = LoggerFactory.getLogger(VipCenterFragment.class);

    private VipCenterBinding binding;
    private VipChargeAdapter adapter;

    /**
     * Replaced as a whole by each product response. It stays empty until then, so setupProductList
     * builds nothing before that.
     */
    private List<ChargeInfo> chargeInfos = new ArrayList<>();
    /**
     * True until a bill of a subscription type is found. While it is true, products whose name
     * contains "week" are priced at firstpromoteprice.
     */
    private boolean firstWeek = true;
    /**
     * True while a stored coupon is unexpired (set by refreshCoupon) or after the coupon dialog is
     * answered. startPay and showPayDialog read it to decide whether to send the coupon id.
     */
    private boolean hasCoupon = false;
    /**
     * Set in selectChargeInfo only for the lifetime product, from whether any "vip_coupon" JSON is
     * stored, without checking its expiry.
     */
    private boolean couponApplicable = false;
    /**
     * Id of the last product whose name contains ".life". Only an order for this product carries a
     * coupon id.
     */
    private String lifeProductId;
    private CouponInfos coupon;

    /**
     * Amount actually charged: realprice, replaced by firstpromoteprice for a week product during
     * the first week, or reduced by the coupon for the lifetime product.
     */
    private String price;
    private String realPrice;
    private String firstPromotePrice;
    private String productName;
    private String productId;
    /**
     * The selected product's issubscribe, defaulted to "0" when empty. The value "1" marks a
     * subscription, which skips the pay-method dialog.
     */
    private String subscribeState;
    private String renewPrice;
    private String duration;
    private String subtitle;
    private int selectedIndex;
    private PayCallback payCallback;
    private EquityDialog loadingDialog;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (getActivity() == null || !isAdded() || getActivity().isFinishing()) return;
            // 1000: product list loaded
            if (msg.what == 1000) {
                // The coupon is refreshed first so that the first selectChargeInfo(0) inside
                // setupProductList already sees the coupon object and the hasCoupon flag.
                refreshCoupon();
                setupProductList();
            }
        }
    };


    /**
     * Opens the equity dialog, which is created once and reused.
     */
    private final ClickableSpan compareSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            showLoadingDialog();
        }
    };

    /**
     * With the customer-service flag on, this opens the generic service entry. With it off,
     * logged-in users get the WeChat service screen and everyone else gets the login screen.
     */
    private final ClickableSpan serviceSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            if (ConfigManager.getInstance().isCustomerServiceEnabled()) {
                Utils.goService(0, requireActivity());
            } else {
                if (UserInfoStore.getInstance().isLoggedIn()) {
                    startActivity(new Intent(requireActivity(), WeChatServiceActivity.class));
                } else {
                    Utils.goLogin(requireActivity());
                }
            }
        }
    };

    /**
     * Shows a one-button notice containing the consumer-protection text.
     */
    private final ClickableSpan protectionSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            ConfirmDialog confirmDialog = new ConfirmDialog(requireContext());
            confirmDialog.setTitleText(getString(R.string.消费者权益保护法));
            confirmDialog.setMessage(getString(R.string.保护法内容));
            confirmDialog.setPositiveButton(getString(R.string.知道了),
                    R.drawable.bg_tip, R.color.white, null);
            confirmDialog.show();
        }
    };

    /**
     * Fetches the billing history, derives firstWeek from it and also stores the result under
     * "firstweek". An empty history, or one without subscription bills, leaves the offer on.
     * Failures do nothing, so the default of true stays. This request and loadProductInfo are not
     * ordered. If the bills arrive after the list exists, the adapter is told to re-read the
     * first-week state and redraw.
     */
    private void loadBills() {
        Map<String, Object> params = new HashMap<>();
        String json = RequestParams.buildCommonJson("GetBills",params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        HttpRequestUtil.requestData(ApiClient3.getInstance().getBills(ApiUrls.getTimestamp(), requestBody), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean result) {
                List<Bills> bills = parseBills(result.getHistoryList());
                if (!bills.isEmpty()) {
                    // A bill of type 12, 13 or 14 ends the first-week offer
                    boolean hasSubscribe = false;
                    for (Bills bill : bills) {
                        // Null entries are skipped, and a null type never matches.
                        if (bill == null) continue;
                        if (bill.type != null && (bill.type.equals("12")
                                || bill.type.equals("13")
                                || bill.type.equals("14"))) {
                            hasSubscribe = true;
                            break;
                        }
                    }
                    if (hasSubscribe) {
                        SPUtils.put("firstweek", false);
                        firstWeek = false;
                    } else {
                        SPUtils.put("firstweek", true);
                        firstWeek = true;
                    }
                } else {
                    SPUtils.put("firstweek", true);
                    firstWeek = true;
                }
                Log.d("requestBills", "onSuccess: isShowFirstWeek=" + firstWeek);
                // The adapter exists only after the product list is built, which may still be
                // pending.
                if (adapter != null) {
                    adapter.refreshFirstWeek();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String endpoint) {
            }

            @Override
            public void onDefeat(String endpoint, String status) {

            }
        });
    }

    /**
     * Bills and products are requested in parallel. The agreement text and the listeners need only
     * the binding.
     */
    private void initData() {
        loadBills();
        setupAgreementText();
        loadProductInfo();
        bindListeners();
    }

    /**
     * Asks for products of type "101". The timestamp argument is Unix seconds.
     */
    private void loadProductInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("apiversion", "0");
        params.put("producttype", "101");
        String body = RequestParams.buildTokenJson("GetProductInfo", params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);
        HttpRequestUtil.requestChargeInfos(ApiClient2.getInstance().getProductInfo(System.currentTimeMillis() / 1000 + "",
                requestBody), new ResponseCallback() {

            @Override
            public void onFailure(String endpoint) {

            }

            @Override
            public void onSuccess(ResponseBean result) {
                // The response can arrive after the fragment is detached, in which case it is
                // ignored.
                if (!isAdded() || getContext() == null) {
                    return;
                }
                // Unchecked cast: the callback data is taken to be a List of ChargeInfo. Each name
                // containing ".life" overwrites lifeProductId, so the last matching product wins.
                List<ChargeInfo> chargeInfos = (List<ChargeInfo>) result.data;
                VipCenterFragment.this.chargeInfos = chargeInfos;
                for (int i = 0; i < VipCenterFragment.this.chargeInfos.size(); i++) {
                    String name = VipCenterFragment.this.chargeInfos.get(i).productname;
                    if (name != null && name.contains(".life")) {
                        lifeProductId = VipCenterFragment.this.chargeInfos.get(i).productid;
                    }
                }
                // UI work is deferred to the handler as message 1000.
                handler.sendEmptyMessage(1000);
            }

            @Override
            public void onDefeat(String endpoint, String status) {

            }
        });
    }

    /**
     * Reads the stored coupon and drops it if it is unreadable or expired. Otherwise it shows the
     * coupon price and a countdown to end_time. VIP users keep whatever state they had. end_time
     * is compared with System.currentTimeMillis(), so it is epoch milliseconds. A missing value
     * becomes "0", which is always in the past and clears the coupon. Example: an end_time 60,000
     * ms ahead gives le = 60,000 and a one-minute countdown. An empty store clears only the flag,
     * not the coupon field.
     */
    private void refreshCoupon() {
        if (ChargeManager.getInstance().isVip()) {
            return;
        }
        String jsonData = (String) SPUtils.get("vip_coupon", "");
        if (StringUtil.isEmpty(jsonData)) {
            hasCoupon = false;
        } else {
            coupon = new Gson().fromJson(jsonData, CouponInfos.class);
            if (coupon == null) {
                hasCoupon = false;
                SPUtils.remove("vip_coupon");
                return;
            }
            if (StringUtil.isEmpty(coupon.end_time)) {
                coupon.end_time = "0";
            }
            // Long.parseLong throws if end_time is not numeric.
            long le = Long.parseLong(coupon.end_time) - System.currentTimeMillis();
            if (le < 0) {
                hasCoupon = false;
                SPUtils.remove("vip_coupon");
            } else {
                hasCoupon = true;
                binding.couponLayout.setVisibility(View.VISIBLE);
                binding.priceText.setText(Utils.setFormat("#.#", coupon.price));

                DynamicConfig dynamicConfig = new DynamicConfig.Builder()
                        .setShowDay(false)
                        .setShowHour(true)
                        .setShowMinute(true)
                        .setShowSecond(true)
                        .setShowMillisecond(true)
                        .build();
                binding.countdownView.dynamicShow(dynamicConfig);
                // Recomputed just before starting, so the countdown excludes the time spent
                // configuring the view.
                le = Long.parseLong(coupon.end_time) - System.currentTimeMillis();
                binding.countdownView.start(le);
                // On expiry the coupon is removed from storage before the product is reselected.
                // selectChargeInfo then finds no "vip_coupon" and prices the lifetime product
                // without the discount.
                binding.countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        binding.couponLayout.setVisibility(View.GONE);
                        SPUtils.remove("vip_coupon");
                        selectChargeInfo(adapter.selectedPosition);
                    }
                });
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateRenewHint() {
        if ("1".equals(subscribeState)) {
            binding.renewHintText.setVisibility(View.GONE);
            binding.renewHintText.setText("到期后以" + renewPrice + "元续费，会员延长" + duration + "天");
        } else {
            binding.renewHintText.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the chosen product's fields into the pricing state, computes the price to charge and
     * pushes it to the callback, the adapter and the list. Positions at or beyond the list size,
     * and calls after detach, are ignored. Example: a week product with realprice "30" and
     * firstpromoteprice "9.9" gets price "9.9" while firstWeek is true and "30" once it is false;
     * realPrice stays "30".
     */
    private void selectChargeInfo(int position) {
        if (!isAdded() || getContext() == null) {
            return;
        }

        if (chargeInfos != null && !chargeInfos.isEmpty() && position < chargeInfos.size()) {
            price = chargeInfos.get(position).realprice;
            realPrice = price;
            firstPromotePrice = chargeInfos.get(position).firstpromoteprice;
            productName = chargeInfos.get(position).productname;
            productId = chargeInfos.get(position).productid;
            subscribeState = chargeInfos.get(position).issubscribe;
            renewPrice = chargeInfos.get(position).realprice;
            duration = chargeInfos.get(position).duration;
            // Overrides the raw copy above so that an empty issubscribe reads as "0".
            subscribeState = StringUtil.isEmpty(chargeInfos.get(position).issubscribe) ? "0" : chargeInfos.get(position).issubscribe;

            // Names are matched by substring, so productname must be non-null here.
            if (firstWeek && chargeInfos.get(position).productname.contains("week")) {
                price = chargeInfos.get(position).firstpromoteprice;
            }
            if (!firstWeek && chargeInfos.get(position).productname.contains("week")) {
                price = chargeInfos.get(position).realprice;
            }
            // Lifetime discount for non-VIP users: it applies when any coupon JSON is stored and
            // the current price exceeds 90. Example: realprice "128" with coupon price "30" gives
            // 128 - 30 = 98.0, stored as "98.0". It reads the coupon field that refreshCoupon
            // filled from storage.
            if (productName.contains("life") && !ChargeManager.getInstance().isVip()) {
                String couponName = (String) SPUtils.get("vip_coupon", "");
                if (StringUtil.isEmpty(couponName)) {
                    couponApplicable = false;
                } else {
                    couponApplicable = true;
                }
                if (Float.parseFloat(price) > 90 && couponApplicable) {
                    price = String.valueOf(Float.parseFloat(chargeInfos.get(position).realprice) - Float.parseFloat(coupon.price));
                }
            }
            updateRenewHint();
            // The pay tip and the adapter highlight change only when a PayCallback is set. The tip
            // shows the final price.
            if (payCallback != null) {
                payCallback.showPayTip(String.format(getString(R.string.确认支付), price), false);
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                payCallback.onPayStateChange(subscribeState, false);
            }
            // Scrolls so that the selected card stays in view.
            if (adapter != null && binding.productList != null) {
                binding.productList.scrollToPosition(adapter.selectedPosition);
            }
        }
    }

    /**
     * The empty listener makes blockerView clickable, so taps on it are consumed instead of
     * reaching the views beneath.
     */
    private void bindListeners() {
        binding.blockerView.setOnClickListener(v -> {

        });
    }

    @SuppressLint("SetTextI18n")
    private void setupProductList() {
        if (!chargeInfos.isEmpty()) {
            adapter = new VipChargeAdapter(requireContext());
            adapter.setCharges(chargeInfos);
            adapter.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemsClick(int position) {
                    if (adapter.selectedPosition != position) {
                        adapter.selectedPosition = position;
                        adapter.notifyDataSetChanged();
                        selectChargeInfo(position);
                    }
                }
            });
            binding.productList.setAdapter(adapter);
            binding.productList.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
            // The size is captured here so that every item except the last gets a 10dp gap on its
            // right.
            final int count = chargeInfos.size();
            binding.productList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    if (parent.getChildAdapterPosition(view) != count - 1) {
                        outRect.set(0, 0, Utils.dip2px(requireContext(), 10), 0);
                    }
                }
            });

            selectChargeInfo(0);
            updateRenewHint();
        }
    }

    /**
     * Accepts either Bills objects or JSON maps, because the history arrives typed as Object. Maps
     * are re-serialized with Gson and parsed as Bills. Non-list input and items of other types
     * yield nothing, and a conversion error drops only that item, so the result is never null.
     */
    private List<Bills> parseBills(Object obj) {
        List<Bills> billsList = new ArrayList<>();
        if (obj instanceof List) {
            for (Object item : ((List<?>) obj)) {
                if (item instanceof Bills) {
                    billsList.add((Bills) item);
                } else if (item instanceof Map) {
                    String mapJson = new Gson().toJson(item);
                    try {
                        Bills bill = new Gson().fromJson(mapJson, Bills.class);
                        if (bill != null) {
                            billsList.add(bill);
                        }
                    } catch (Exception e) {
                        Log.e("VipCenterFragment", "转换Bills对象失败", e);
                    }
                }
            }
        }
        return billsList;
    }

    /**
     * Pays through Alipay with the computed price. The coupon id is sent only for the lifetime
     * product with a held coupon, and "0" otherwise. price must parse as a number.
     */
    private void startPay() {
        String real_couponId = "0";
        if (productId.equals(lifeProductId)) {
            if (coupon != null && hasCoupon) {
                real_couponId = String.valueOf(coupon.coupoid);
            }
        }
        AliPayManager.getInstance(requireContext()).payProduct(Double.parseDouble(price), productName, real_couponId, productId, requireContext());
    }

    /**
     * Asks for a coupon and offers the first one in a dialog. An empty or null coupon list, or no
     * answer, shows nothing and closes the screen.
     */
    private void loadCoupon() {
        Map<String, Object> params = new HashMap<>();
        params.put("scene", "default");
        String body = RequestParams.buildTokenJson("GetCouponInfo", params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);
        HttpRequestUtil.requestDataWithStatus(ApiClient2.getInstance().getCouponInfo(System.currentTimeMillis() / 1000 + "", requestBody), new ResponseCallback() {
            @Override
            public void onFailure(String endpoint) {
                requireActivity().finish();
            }

            @Override
            public void onSuccess(ResponseBean result) {
                Data data = (Data) result.data;
                List<CouponInfos> couponList = data.coupo;
                if (couponList != null && couponList.size() > 0) {
                    // Product 0 is selected and its ChargeInfo is passed to the dialog, so the
                    // offer is shown against the first product. chargeInfos must not be empty
                    // here, or get(0) throws.
                    selectChargeInfo(0);
                    coupon = data.coupo.get(0);
                    CouponDialog couponDialog = new CouponDialog(requireContext());
                    couponDialog.setCouponInfo(coupon);
                    couponDialog.setChargeInfo(chargeInfos.get(0));
                    couponDialog.setListener(new OnItemClickListener() {
                        @Override
                        public void onItemsClick(int position) {
                            // Either choice marks the coupon as held, and then refreshCoupon
                            // rereads storage, setting hasCoupon back to false if "vip_coupon" is
                            // absent. Choice 1 opens payment. Choice 0 posts "coupon_cancle",
                            // which onRefresh turns into reselecting product 0.
                            hasCoupon = true;
                            refreshCoupon();
                            if (position == 1) {
                                showPayDialog();
                            } else if (position == 0) {
                                RxBus.get().post("refresh", new CouponItem("coupon_cancle"));
                            }
                        }
                    });
                    couponDialog.show();
                } else {
                    // nothing to offer: Back leaves the screen, as it does when no coupon is asked for
                    requireActivity().finish();
                }
            }

            @Override
            public void onDefeat(String endpoint, String status) {
                requireActivity().finish();
            }
        });
    }

    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new EquityDialog(requireContext());
            loadingDialog.setCanceledOnTouchOutside(true);
        }
        loadingDialog.show();
    }

    /**
     * Joins five string resources and styles phrases found in them. The no-refund phrase gets a
     * dark colour. The consumer-protection, customer-service and comparison phrases become bold,
     * blue and clickable. Each span's length equals its literal's character count: 5, 8, 4 and 4.
     */
    private void setupAgreementText() {
        String text = getString(R.string.vip_center_1) + getString(R.string.vip_center_2)
                + getString(R.string.vip_center_3) + getString(R.string.vip_center_4) + getString(R.string.vip_center_5);
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);

        int noRefundIndex = text.indexOf("不支持退款");
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), noRefundIndex, noRefundIndex + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int consumerRightIndex = text.indexOf("消费者权益保护法");
        spannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), consumerRightIndex, consumerRightIndex + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(protectionSpan, consumerRightIndex, consumerRightIndex + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#2870FF")), consumerRightIndex, consumerRightIndex + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int contactServiceIndex = text.indexOf("联系客服");
        if (contactServiceIndex >= 0) {
            spannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), contactServiceIndex, contactServiceIndex + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(serviceSpan, contactServiceIndex, contactServiceIndex + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#2870FF")), contactServiceIndex, contactServiceIndex + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        int compareIndex = text.indexOf("权益对比");
        if (compareIndex >= 0) {
            spannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), compareIndex, compareIndex + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(compareSpan, compareIndex, compareIndex + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#2870FF")), compareIndex, compareIndex + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // LinkMovementMethod is required for taps to reach the ClickableSpans.
        binding.agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.agreementText.setText(spannable);
    }

    /**
     * A subscription product (state "1") goes straight to Alipay through startPay; String.valueOf
     * makes a null state read as "null", which takes the dialog path. Otherwise a PayDialog picks
     * the method, and Utils.showPayTip must then return id 1 before paying. Method 1 uses WeChat
     * Pay and any other uses Alipay. Price, product and coupon fields are read at confirmation
     * time.
     */
    public void showPayDialog() {
        if (TextUtils.equals("1", String.valueOf(subscribeState))) {
            startPay();
            return;
        }
        // The adapter must exist, so this needs the product list to be built.
        PayDialog payDialog = new PayDialog(requireContext(), chargeInfos.get(adapter.selectedPosition).issubscribe);
        payDialog.setCallback(new OnItemClickListener() {
            @Override
            public void onItemsClick(int position) {
                Utils.showPayTip(requireActivity(), position, new OnItemClickListener() {
                    @Override
                    public void onItemsClick(int id) {
                        if (id == 1) {
                            String realCouponId = "0";
                            if (productId.equals(lifeProductId) && coupon != null && hasCoupon) {
                                realCouponId = String.valueOf(coupon.coupoid);
                            }
                            if (position == 1) {
                                WeChatPayManager.getInstance(requireActivity())
                                        .payOrder(productName,
                                                Double.parseDouble(price),
                                                realCouponId,
                                                productId,
                                                requireActivity());
                            } else {
                                AliPayManager.getInstance(requireActivity())
                                        .payProduct(Double.parseDouble(price),
                                                productName,
                                                realCouponId,
                                                productId,
                                                requireActivity());
                            }
                        }
                    }
                });
            }
        });
        payDialog.show();
    }

    /**
     * Starts the coupon request only for a non-VIP user without a held coupon, and returns true.
     * That request ends either in the coupon dialog or in finishing the activity. Returns false
     * when nothing was started.
     */
    public boolean tryShowCoupon() {
        if (!hasCoupon && !ChargeManager.getInstance().isVip()) {
            loadCoupon();
            return true;
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = VipCenterBinding.inflate(inflater, container, false);
        View view = binding.getRoot();
        // Registered before initData so that "refresh" events are received from the start. It is
        // unregistered in onDestroy.
        RxBus.get().register(this);
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending message 1000 so list setup does not run on a destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        RxBus.get().unregister(this);
    }


    /**
     * Runs on the main thread for "refresh" events. Payment success records the payment with the
     * current price, ends the first-week offer in storage and in the adapter, and clears the
     * coupon and its banner. "coupon_cancle" reselects the first product. The adapter must exist
     * for the success branch.
     */
    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(CouponItem msg) {
        String code = msg.code;
        if (code.equals("pay_vip_success")) {
            PaymentTracker.getInstance().trackPayment(requireActivity(), price);
            SPUtils.put("firstweek", false);
            adapter.setFirstWeek(false);
            adapter.notifyDataSetChanged();
            SPUtils.remove("vip_coupon");
            binding.couponLayout.setVisibility(View.GONE);
        } else if (code.equals("coupon_cancle")) {
            selectChargeInfo(0);
        }
    }

    public void setPayCallback(PayCallback callback) {
        this.payCallback = callback;
    }

    /**
     * Implemented by whoever shows the pay button. This fragment passes false for show and for
     * autoPay on every call.
     */
    public interface PayCallback {
        void showPayTip(String tip, boolean show);

        void onPayStateChange(String state, boolean autoPay);
    }
}
