/*
 * Recharge screen that fetches purchasable packages from the server, lists them horizontally, and
 * keeps the selected package's price, name and subscribe flag in fields. onCreateView calls
 * initData, which sets up the privacy text, sends the product request and builds the adapter. A
 * successful response fills the list and selects the first package. selectItem updates the
 * selection fields and tells the host through PayButtonCallback. The host registers with
 * setCallback and calls showPayDialog, which pays for the selected package with WeChat or Alipay.
 */
package com.dalvilia.aispoken.ui.fragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenvero.common.callback.MessageCallback;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.request.ApiClient2;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.binding.FragmentPointPackageBinding;
import com.dalvilia.aispoken.manager.payment.AliPayManager;
import com.dalvilia.aispoken.manager.payment.WeChatPayManager;
import com.dalvilia.aispoken.network.bean.ChargeInfo;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.ui.adapter.rv.FuelPackageRVAdapter;
import com.dalvilia.aispoken.ui.dialog.ConfirmDialog;
import com.dalvilia.aispoken.ui.dialog.PayDialog;
import com.dalvilia.aispoken.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RechargeFragment extends Fragment implements MessageCallback {

    private FragmentPointPackageBinding binding;
    /**
     * The selected package's realprice as a string, parsed with Double.parseDouble only when
     * paying.
     */
    private String price;
    private String selectedPrice;
    private FuelPackageRVAdapter packageAdapter;
    /**
     * Null until setCallback is called; selectItem skips notifying while it is null.
     */
    private PayButtonCallback callback;
    private String productName;
    private String orderNo;
    /**
     * The selected package's issubscribe value, passed to PayDialog and to the host callback.
     */
    private String subscribeFlag;
    private List<ChargeInfo> chargeInfos = new ArrayList<>();
    boolean isDefaultSelected = false;
    int selectedIndex = 0;

    /**
     * 判定当前所选套餐并显示对应的支付方式
     */
    public void showPayDialog() {
        PayDialog dialog = new PayDialog(requireContext(), subscribeFlag);
        // The user first picks a pay type in PayDialog, then Utils.showPayTip shows a tip, and
        // payment proceeds only when the tip result is 1.
        dialog.setCallback(payType -> Utils.showPayTip(requireActivity(), payType, tip -> {
            if (tip == 1) {
                // The product id comes from the adapter's selected position at confirm time, while
                // price and productName come from fields; selectItem updates both together.
                int index = packageAdapter.getSelectedPosition();
                String productId = packageAdapter.getItem(index).productid;
                // Pay type 1 uses WeChat and any other value uses Alipay. The two managers take
                // price and name in different argument orders.
                if (payType == 1) {
                    WeChatPayManager.getInstance(requireContext()).pay(productName, Double.parseDouble(price), "",productId, requireActivity());
                } else {
                    AliPayManager.getInstance(requireContext()).pay(Double.parseDouble(price), productName, "", productId, requireActivity());
                }
            }
        }));
        dialog.show();
    }

    private void initData() {
        initContent();
        initPlaceholder();
    }

    private void requestProductInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("apiversion", "0");
        params.put("producttype", "103");
        // Wraps the method name "GetProductInfo" and the params into the JSON string sent as the
        // request body.
        String s = RequestParams.buildTokenJson("GetProductInfo", params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), s);
        // The first argument is the current Unix time in whole seconds as a string, so 12345678 ms
        // becomes "12345".
        HttpRequestUtil.requestChargeInfos(ApiClient2.getService().getProductInfo("" + System.currentTimeMillis() / 1000, body), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean bean) {
                // bean.data is cast without a check. A null or empty list leaves the adapter
                // untouched and nothing selected.
                chargeInfos = (List<ChargeInfo>) bean.data;
                if (chargeInfos != null && !chargeInfos.isEmpty()) {
                    packageAdapter.setList(chargeInfos);
                    // Selecting the first package fills the price and flag fields and notifies the
                    // host.
                    selectItem(0);
                }
            }

            // Both failure paths leave the list empty and no package selected.
            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onDefeat(String code, String msg) {

            }
        });
    }

    private void initContent() {
        setupPrivacyText();
        requestProductInfo();
        setupRecycler();
    }

    private void setupRecycler() {
        packageAdapter = new FuelPackageRVAdapter();
        packageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                selectItem(position);
            }
        });
        binding.rvPackage.setAdapter(packageAdapter);
        binding.rvPackage.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        int itemCount = chargeInfos.size();
        binding.rvPackage.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Gives 10dp of right spacing to every item whose adapter position differs from
                // itemCount - 1, which was read when setupRecycler ran.
                if (parent.getChildAdapterPosition(view) != itemCount - 1) {
                    outRect.set(0, 0, Utils.dip2px(requireContext(), 10), 0);
                }
            }
        });
    }

    private void setupPrivacyText() {
        // Five string resources are joined into one notice.
        String privacyStr = getString(R.string.point_center_1) + getString(R.string.point_center_2) + getString(R.string.point_center_3) + getString(R.string.point_center_4) + getString(R.string.point_center_5);
        SpannableStringBuilder privacyStrBuilder = new SpannableStringBuilder(privacyStr);
        // The bold, clickable and colored spans all cover startIndex to startIndex + 8, which is
        // the eight characters of the searched phrase.
        int startIndex = privacyStr.indexOf("消费者权益保护法");
        privacyStrBuilder.setSpan(new StyleSpan(Typeface.BOLD), startIndex, startIndex + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyStrBuilder.setSpan(privacySpan, startIndex, startIndex + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#2870FF"));
        privacyStrBuilder.setSpan(colorSpan, startIndex, startIndex + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        binding.tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvPrivacy.setText(privacyStrBuilder);
    }

    private void initPlaceholder() {

    }

    /**
     * Tapping the highlighted phrase opens a ConfirmDialog with its title and body from resources
     * and a single positive button.
     */
    private final ClickableSpan privacySpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            ConfirmDialog dialog = new ConfirmDialog(requireContext());
            dialog.setTitleText(getString(R.string.消费者权益保护法));
            dialog.setMessage(getString(R.string.保护法内容));
            dialog.setPositiveButton(getString(R.string.知道了), R.drawable.bg_tip, R.color.white, null);
            dialog.show();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentPointPackageBinding.inflate(inflater, container, false);
        // Runs after binding is set, so setup code can reach the views before the root is
        // returned.
        initData();
        return binding.getRoot();
    }

    private void selectItem(int itemIndex) {
        // Out-of-range indices and an empty list are ignored; otherwise every selection field is
        // read from the same ChargeInfo.
        if (chargeInfos != null && !chargeInfos.isEmpty() && itemIndex >= 0 && itemIndex < chargeInfos.size()) {
            selectedIndex = itemIndex;
            price = chargeInfos.get(itemIndex).realprice;
            selectedPrice = price;
            productName = chargeInfos.get(itemIndex).productname;
            subscribeFlag = chargeInfos.get(itemIndex).issubscribe;
            // Only index 0 sets isDefaultSelected, so selectItem(0) gives true and selectItem(2)
            // gives false.
            if (itemIndex == 0) {
                price = chargeInfos.get(0).realprice;
                selectedPrice = chargeInfos.get(0).realprice;
                isDefaultSelected = true;
            } else {
                isDefaultSelected = false;
            }
            // The adapter's selected position drives the highlight and is what showPayDialog reads
            // the product id from.
            packageAdapter.setSelectedPosition(itemIndex);
            if (callback != null) {
                // Formats the confirm text with the price, then reports the subscribe flag with
                // the button enabled.
                callback.showPayTip(String.format(getString(R.string.确认支付), price),true);
                callback.onPayStateChange(subscribeFlag, true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setCallback(PayButtonCallback callback) {
        this.callback = callback;
    }

    /**
     * 充值页支付回调，用于切换按钮状态
     */
    public interface PayButtonCallback {
        /**
         * state receives the selected package's issubscribe value.
         */
        void onPayStateChange(String state, boolean isEnable);

        /**
         * tip is the confirm text with the price already formatted in.
         */
        void showPayTip(String tip, boolean isEnable);
    }
}
