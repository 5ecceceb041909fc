/*
 * Lets the user pick a complaint category or reach support. A fixed list of six categories fills a
 * vertical RecyclerView. Tapping a category opens FeedBackActivity2 with that category's title as
 * the "key2" extra, while the bottom feedback button opens the same screen with no category. The
 * service button picks its route from remote config and login state. initView sets up the bar
 * first, then the list, then the listeners.
 */
package com.dalvilia.aispoken.ui.activity.mine;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvero.common.callback.OnItemClickListener;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.binding.FeedBackTypeBinding;
import com.dalvilia.aispoken.manager.ConfigManager;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.network.bean.TextBean;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.ui.adapter.rv.MineOptionAdapter;
import com.dalvilia.aispoken.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FeedBackTypeActivity extends BaseActivity<FeedBackTypeBinding> {

    /**
     * Backs the adapter, and the click listener indexes straight into it by position, so it must
     * hold the same items in the same order as the adapter.
     */
    List<TextBean> types = new ArrayList<>();

    MineOptionAdapter adapter;

    private void onBackClick(View v) {
        finish();
    }

    private void onFeedBackClick(View v) {
        Intent intent = new Intent(this, FeedBackActivity2.class);
        startActivity(intent);
    }

    /**
     * Customer service from config wins; otherwise logged-in users get the WeChat service page and
     * everyone else is sent to log in first.
     */
    private void onServiceClick(View view) {
        if (ConfigManager.getInstance().isCustomerServiceEnabled()) {
            Utils.goService(0, this);
        } else if (UserInfoStore.getInstance().isLoggedIn()) {
            Intent intent = new Intent(this, WeChatServiceActivity.class);
            startActivity(intent);
        } else {
            Utils.goLogin(this);
        }
    }

    private void initTypeList(){
        // Each entry carries a title, no second text, a number matching its list position (0 to
        // 5), and an icon.
        types.add(new TextBean("重复扣款", null, 0, R.mipmap.ic_feed_type_1));
        types.add(new TextBean("支付成功会员未到账", null, 1, R.mipmap.ic_feed_type_2));
        types.add(new TextBean("设备登录限制冲突", null, 2, R.mipmap.ic_feed_type_3));
        types.add(new TextBean("购买了会员但功能无法使用", null, 3, R.mipmap.ic_feed_type_4));
        types.add(new TextBean("发票开具问题", null, 4, R.mipmap.ic_feed_type_5));
        types.add(new TextBean("其他问题", null, 5, R.mipmap.ic_feed_type_6));

        adapter = new MineOptionAdapter(this);
        adapter.setItems(types);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemsClick(int position) {
                Intent intent = new Intent(FeedBackTypeActivity.this, FeedBackActivity2.class);
                // The feedback screen receives the title text itself, not the index.
                intent.putExtra("key2", types.get(position).title);
                startActivity(intent);
            }
        });

        binding.typeRv.setAdapter(adapter);
        binding.typeRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    }

    @Override
    protected void initView() {
        Utils.setStatusBar(this, binding.commonBar.statusBar);

        binding.commonBar.statusBar.setBackgroundResource(R.color.transparent);
        binding.commonBar.backIv.setImageResource(R.mipmap.icon_arrow_left_white);
        initTypeList();
        initListener();
    }

    @Override
    protected View getLayoutView() {

        binding = FeedBackTypeBinding.inflate(getLayoutInflater());

        return binding.getRoot();
    }

    public void initListener() {
        binding.commonBar.backIv.setOnClickListener(v -> {
            onBackClick(v);
        });

        binding.serviceBtn.setOnClickListener(view -> onServiceClick(view));
        binding.feedbackBtn.setOnClickListener(view -> onFeedBackClick(view));
    }

}
