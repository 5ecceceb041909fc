/*
 * Shows the user's purchase records in a list. initView sets up the title bar and an adapter with
 * an empty-state view, then calls loadBills. loadBills posts a "GetBills" JSON request and turns
 * each history item in the response into a Bills object. It then replaces the contents of the
 * shared bills list and sends message 1000 to the handler, which refreshes the adapter. A request
 * failure sends its text as message 2000 for showError, and onDestroy clears any messages still
 * waiting.
 */
package com.dalvilia.aispoken.ui.activity.mine;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.fenvero.common.AppConfig.ApiUrls;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.request.ApiClient3;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.binding.ActivityBillsBinding;
import com.dalvilia.aispoken.network.bean.Bills;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.ui.adapter.BillAdapter;
import com.dalvilia.aispoken.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BillsActivity extends BaseActivity<ActivityBillsBinding> implements View.OnClickListener {
    BillAdapter adapter;
    /**
     * Shared between the response callback, which replaces its contents, and the handler, which
     * hands it to the adapter.
     */
    List<Bills> bills = new ArrayList<>();
    /**
     * Message codes: 1000 means the bills list is ready to show, and 2000 carries an error string
     * in obj. Whatever thread the response arrives on, the adapter is only touched here.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Once the activity is finishing, incoming messages are ignored so that a closing
            // screen is not updated.
            if (isFinishing()) return false;
            if (msg.what == 1000) {
                adapter.setData(bills);
                adapter.notifyDataSetChanged();
            } else if (msg.what == 2000) {
                String error = (String) msg.obj;
                showError(error);
            }
            return false;
        }
    });

    private void loadBills() {
        // The request has no extra parameters, only the common fields plus the action name
        // "GetBills".
        String paramters = RequestParams.buildCommonJson("GetBills", new HashMap<>());
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), paramters);


        HttpRequestUtil.requestData(ApiClient3.getInstance().post(ApiUrls.getUrl(), body), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                // The history list is typed as Object and may hold plain maps from untyped JSON or
                // ready Bills objects. If the value is not a List, the callback does nothing.
                Object responseList = responseBean.getHistoryList();
                if (responseList instanceof List) {
                    List<Bills> repontList = new ArrayList<>();
                    for (Object item : (List) responseList) {
                        if(item instanceof Map){
                            // Each map is converted to a Bills object by serializing it to JSON
                            // and parsing that back; items of any other type are skipped.
                            String json = new Gson().toJson(item);
                            Bills bill = new Gson().fromJson(json, Bills.class);
                            if(bill!=null){
                                repontList.add(bill);
                            }
                        }else if(item instanceof Bills){
                            repontList.add((Bills) item);
                        }

                    }
                    // An empty result returns early: the old list is kept and the screen is not
                    // refreshed.
                    if (repontList.isEmpty()) {
                        return;
                    }
                    // Clearing and refilling the same list keeps the reference that the adapter
                    // was given.
                    BillsActivity.this.bills.clear();
                    BillsActivity.this.bills.addAll(repontList);
                    handler.sendEmptyMessage(1000);
                }
            }

            // Non-success responses are ignored, so the user gets no message and the list stays as
            // it was.
            @Override
            public void onDefeat(String code, String message) {

            }

            @Override
            public void onFailure(String message) {
                // The failure text travels in obj so that showError runs inside the handler.
                handler.obtainMessage(2000, message).sendToTarget();
            }
        });
    }

    @Override
    protected void initView() {
        binding.rootBinding.statusBar.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, binding.rootBinding.statusBar);
        binding.rootBinding.titleTv.setText(getString(R.string.购买记录));
        binding.rootBinding.titleTv.setTextColor(ContextCompat.getColor(this, R.color.white));
        binding.rootBinding.titleTv.setTypeface(Typeface.DEFAULT_BOLD);

        binding.rootBinding.backIv.setImageResource(R.mipmap.icon_arrow_left_white);
        binding.emptyTv.setText(getString(R.string.空账单));
        adapter = new BillAdapter(this);
        binding.billListView.setAdapter(adapter);
        // The empty layout is shown while the adapter has no rows, both before loading finishes
        // and when nothing comes back.
        binding.billListView.setEmptyView(binding.emptyLayout);
        binding.rootBinding.backIv.setOnClickListener(this);
        // The request starts only after the adapter exists, because the handler's message 1000
        // uses it.
        loadBills();
    }

    @Override
    protected View getLayoutView() {
        binding = ActivityBillsBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.m_back_iv) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any 1000 or 2000 messages still waiting, so none is delivered after the screen is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
