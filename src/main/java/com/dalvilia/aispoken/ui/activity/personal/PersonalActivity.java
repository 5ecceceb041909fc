/*
 * Shows the top-level menu of the personal-information collection list as three list views: user
 * info, usage, and device. Each has its own PersonalMenuAdapter in view type 1. A tap on any row
 * opens Personal2Activity with a "type" extra derived from the list and row position, so the three
 * lists together map onto types 0 to 3.
 */
package com.dalvilia.aispoken.ui.activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.binding.ActivityPersonalBinding;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.ui.adapter.PersonalMenuAdapter;
import com.dalvilia.aispoken.utils.Utils;

public class PersonalActivity extends BaseActivity<ActivityPersonalBinding> implements View.OnClickListener {


    PersonalMenuAdapter userInfoAdapter;
    PersonalMenuAdapter usageAdapter;
    PersonalMenuAdapter deviceAdapter;

    String[] userInfoItems;
    /**
     * These literal defaults are replaced in initView by localized string resources before any
     * adapter reads them.
     */
    String[] usageItems = {"使用记录", "设备内容读取"};
    String[] deviceItems = {"设备属性信息"};

    @Override
    protected void initView() {

        Utils.setStatusBar(this, binding.commonTitle.statusBar);

        binding.commonTitle.titleTv.setText(getString(R.string.个人信息收集清单));

        userInfoItems = new String[]{getString(R.string.用户基本信息)};
        usageItems = new String[]{getString(R.string.使用记录), getString(R.string.设备内容读取)};
        deviceItems = new String[]{getString(R.string.设备属性信息)};

        binding.tip1.setText(getString(R.string.用户个人信息));
        binding.tip2.setText(getString(R.string.用户使用信息));
        binding.tip3.setText(getString(R.string.用户设备信息));

        userInfoAdapter = new PersonalMenuAdapter(this);
        userInfoAdapter.setItems(userInfoItems);
        userInfoAdapter.setViewType(1);
        binding.personalLv.setAdapter(userInfoAdapter);

        binding.personalLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The user-info list has a single row, so any tap maps to type 0.
                startDetail(0);
            }
        });


        usageAdapter = new PersonalMenuAdapter(this);
        usageAdapter.setItems(usageItems);
        usageAdapter.setViewType(1);

        binding.useLv.setAdapter(usageAdapter);

        binding.useLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Usage rows map by offset 1: position 0 gives type 1 (usage records), position 1
                // gives type 2 (device content reading).
                startDetail(position + 1);
            }
        });

        deviceAdapter = new PersonalMenuAdapter(this);
        deviceAdapter.setItems(deviceItems);
        deviceAdapter.setViewType(1);
        binding.deviceLv.setAdapter(deviceAdapter);
        binding.deviceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The single device row at position 0 gives type 3, the device-attribute section.
                startDetail(position + 3);
            }
        });



        binding.commonTitle.backIv.setOnClickListener(this);


    }

    /**
     * The type value must stay in step with the branches of Personal2Activity.buildItems, which
     * handles 0 to 3.
     */
    private void startDetail(int type) {
        Intent intent = new Intent(this, Personal2Activity.class);
        intent.putExtra("type", type);
        startActivity(intent);

    }

    @Override
    protected View getLayoutView() {
        binding = ActivityPersonalBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.m_back_iv) {
            finish();
        }
    }
}
