/*
 * Shows the logged-in user's subscription records in a list and opens QuitSubscribeActivity for
 * the tapped record. On each resume loadSubscribeList sends a PaymentSubscribeList request. Its
 * callbacks never touch views; they send Messages to handler, which is bound to the main thread.
 * There, code 1000 stores the list in records and refreshes the adapter, and code 2000 shows the
 * error text. When nobody is logged in, no request is made and the empty layout is shown.
 */
package com.dalvilia.aispoken.ui.activity.mine;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.request.ApiClient2;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.binding.ActivityBillsBinding;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.network.bean.Data;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.ui.adapter.SubscribeAdapter;
import com.dalvilia.aispoken.utils.Utils;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;

public class SubscribeRecordActivity extends BaseActivity<ActivityBillsBinding> implements View.OnClickListener {

    SubscribeAdapter adapter;
    /**
     * Holds the same list object handed to the adapter, so a list position indexes the record the
     * user tapped.
     */
    public List<Data>       records;

    @Override
    protected void initView() {
        binding.rootBinding.statusBar.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, binding.rootBinding.statusBar);
        binding.rootBinding.titleTv.setText("订阅记录");
        binding.rootBinding.titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        binding.emptyTv.setText("还没有订阅记录哦~");
        adapter = new SubscribeAdapter(this);
        binding.billListView.setAdapter(adapter);
        // The ListView shows emptyLayout on its own whenever the adapter reports no items, for
        // example when the server returns an empty list.
        binding.billListView.setEmptyView(binding.emptyLayout);
        binding.billListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SubscribeRecordActivity.this,QuitSubscribeActivity.class);
                // putExtra with a Data object compiles only because Data is Serializable or
                // Parcelable. QuitSubscribeActivity reads it back under the key "subscribe".
                intent.putExtra("subscribe",records.get(position));
                startActivity(intent);
            }
        });

        binding.rootBinding.backIv.setOnClickListener(this);
    }

    @Override
    protected View getLayoutView() {
        binding = ActivityBillsBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_back_iv:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (UserInfoStore.getInstance().isLoggedIn()) {
            // Reloading on every resume refreshes the list when the user returns from
            // QuitSubscribeActivity, where a subscription may have changed.
            loadSubscribeList();
        } else {
            binding.emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    // 1000: list loaded, 2000: request failed with a message in obj
    Handler  handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Drops results that arrive after finish() has begun, so the adapter and views of a
            // closing screen are not updated.
            if (isFinishing()) {
                return false;
            }
            if (msg.what == 1000) {
                // Unchecked cast: json.data from onSuccess is assumed to hold a List<Data>.
                records = (List<Data>) msg.obj;
                adapter.setItems(records);
                adapter.notifyDataSetChanged();
            } else if (msg.what == 2000) {
                String msgStr = (String) msg.obj;
                showError(msgStr);
            }
            return false;
        }
    });


    private void loadSubscribeList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("platformcode", "ALI");
        // buildTokenJson wraps the params under the action name "PaymentSubscribeList"; the
        // "Token" variant differs from the buildCommonJson call used for unregistering.
        String paramJson = RequestParams.buildTokenJson("PaymentSubscribeList", params);
        okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json"), paramJson);
        // The first argument is the current time in whole seconds, e.g. 12345 ms / 1000 gives
        // "12", concatenated to a String.
        HttpRequestUtil.requestDataList(ApiClient2.getInstance().getSubscribeList(System.currentTimeMillis() / 1000 + "", body), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean json) {
                // obtainMessage sets both the code and the payload in one step; the failure paths
                // below build the same kind of Message by hand.
                Message loaded = handler.obtainMessage(1000, json.data);
                handler.sendMessage(loaded);
            }

            @Override
            public void onDefeat(String err, String msg) {
                // onDefeat and onFailure both map to code 2000 and carry only the message text;
                // the err value from onDefeat is dropped.
                Message message = new Message();
                message.obj = msg;
                message.what = 2000;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(String msg) {
                Message message = new Message();
                message.obj = msg;
                message.what = 2000;
                handler.sendMessage(message);
            }
        });
    }

}
