/*
 * Builds the detail screen for one section of the personal-information collection list, chosen by
 * the intent's "type" extra. initView reads the type, then buildItems fills the section title, the
 * row labels and one PersonalInfo entry per label. Both arrays go to a PersonalMenuAdapter in view
 * type 2. Each entry carries a purpose, a usage scene, and a collection-count text. The count is
 * read from SPUtils for the user-info rows, from the size of a PersonalInfoStore list for device
 * rows, and is fixed at zero for order info.
 */
package com.dalvilia.aispoken.ui.activity.personal;

import android.view.View;

import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.binding.ActivityPersonal2Binding;
import com.dalvilia.aispoken.network.bean.PersonalInfo;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.ui.adapter.PersonalMenuAdapter;
import com.dalvilia.aispoken.utils.SPUtils;
import com.dalvilia.aispoken.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class Personal2Activity extends BaseActivity<ActivityPersonal2Binding> implements View.OnClickListener {


    PersonalMenuAdapter adapter;
    int type; //0基本信息 1使用记录 2设备内容读取 3设备属性信息
    /**
     * Row labels for the adapter, set only by buildItems; a type outside 0 to 3 assigns nothing
     * here and adds no infos.
     */
    String[] itemNames;

    /**
     * In every branch of buildItems, this receives exactly one entry per itemNames label, in the
     * same order: 2 for type 0, 1 for types 1 and 2, 10 for type 3.
     */
    List<PersonalInfo> infos = new ArrayList<>();



    /**
     * Must run after type is read and binding is inflated, since it writes nameTv; each entry gets
     * objective, scene, a formatted collectNum and a look marker, and device entries also get the
     * store key.
     */
    private void buildItems() {

        if (type == 0) {
            binding.nameTv.setText(getString(R.string.用户基本信息));
            itemNames = new String[]{getString(R.string.手机号), getString(R.string.第三方登录账号)};

            // User-info counts come from a stored integer with default 0 when absent, not from a
            // stored list; the cast requires an Integer to have been saved under that key.
            int count = (int) SPUtils.get(PersonalInfoStore.userinfoPhoneKey, 0);

            PersonalInfo info = new PersonalInfo();
            info.objective = getString(R.string.使用目的1);
            info.scene = getString(R.string.使用场景1);
            // String.format substitutes the count into the resource's format specifier, e.g. a
            // stored 3 gives that string with 3 in place.
            info.collectNum = String.format(getString(R.string.收集情况), count);
            // Here look holds the preference key itself, whereas device entries use "history" and
            // put the store key in a separate key field.
            info.look = PersonalInfoStore.userinfoPhoneKey;
            infos.add(info);

            int count2 = (int) SPUtils.get(PersonalInfoStore.userinfoThirdKey, 0);
            PersonalInfo info2 = new PersonalInfo();
            info2.objective = getString(R.string.使用目的2);
            info2.scene = getString(R.string.使用场景2);
            info2.collectNum = String.format(getString(R.string.收集情况), count2);
            info2.look = PersonalInfoStore.userinfoThirdKey;
            infos.add(info2);

        } else if (type == 1) { //使用信息
            binding.nameTv.setText(getString(R.string.使用记录));
            itemNames = new String[]{getString(R.string.订单信息)};

            PersonalInfo info = new PersonalInfo();
            info.objective = getString(R.string.使用目的3);
            info.scene = getString(R.string.使用场景3);
            // Order info has no stored source here, so its count is always formatted as 0 and its
            // look marker is "consume".
            info.collectNum = String.format(getString(R.string.收集情况), 0);
            info.look = "consume";
            infos.add(info);

        } else if (type == 2) {
            binding.nameTv.setText(getString(R.string.设备内容读取));
            itemNames = new String[]{getString(R.string.设备剪切板内容读取)};
            PersonalInfo info = new PersonalInfo();
            info.objective = getString(R.string.使用目的4);
            info.scene = getString(R.string.使用场景4);
            // The count is the size of the list stored under clipboardKey; since getInfoList
            // returns an empty list when nothing is stored, that case shows 0.
            info.collectNum = String.format(getString(R.string.收集情况), PersonalInfoStore.getInstance().getInfoList(PersonalInfoStore.clipboardKey).size());
            // The "history" marker goes with key naming the PersonalInfoStore list the entry's
            // count was taken from.
            info.look = "history";
            info.key = PersonalInfoStore.clipboardKey;

            infos.add(info);
        } else if (type == 3) {
            // Ten labels, matched below by info through info10 in the same order, each counting
            // the size of its own store list.
            binding.nameTv.setText(getString(R.string.设备属性信息));
            itemNames = new String[]{getString(R.string.硬件型号), getString(R.string.操作系统版本), getString(R.string.SN),
                    getString(R.string.OAID), getString(R.string.AndroidID), getString(R.string.App安装信息),
                    getString(R.string.分辨率), getString(R.string.登录IP信息), getString(R.string.运营商),
                    getString(R.string.系统日志)};

            PersonalInfo info = new PersonalInfo();
            info.objective = getString(R.string.使用目的5);
            info.scene = getString(R.string.使用场景5);
            info.collectNum = String.format(getString(R.string.收集情况), PersonalInfoStore.getInstance().getInfoList(PersonalInfoStore.modelKey).size());
            info.look = "history";
            info.key = PersonalInfoStore.modelKey;
            infos.add(info);


            PersonalInfo info2 = new PersonalInfo();
            info2.objective = getString(R.string.使用目的5);
            info2.scene = getString(R.string.使用场景5);
            info2.collectNum = String.format(getString(R.string.收集情况), PersonalInfoStore.getInstance().getInfoList(PersonalInfoStore.systemVersionKey).size());
            info2.look = "history";
            info2.key = PersonalInfoStore.systemVersionKey;
            infos.add(info2);

            PersonalInfo info3 = new PersonalInfo();
            info3.objective = getString(R.string.使用目的6);
            info3.scene = getString(R.string.使用场景6);
            info3.collectNum = String.format(getString(R.string.收集情况), PersonalInfoStore.getInstance().getInfoList(PersonalInfoStore.serialNumberKey).size());
            info3.look = "history";
            info3.key = PersonalInfoStore.serialNumberKey;
            infos.add(info3);


            PersonalInfo info4 = new PersonalInfo();
            info4.objective = getString(R.string.使用目的6);
            info4.scene = getString(R.string.使用场景6);
            info4.collectNum = String.format(getString(R.string.收集情况), PersonalInfoStore.getInstance().getInfoList(PersonalInfoStore.oaidKey).size());
            info4.look = "history";
            info4.key = PersonalInfoStore.oaidKey;
            infos.add(info4);

            PersonalInfo info5 = new PersonalInfo();
            info5.objective = getString(R.string.使用目的6);
            info5.scene = getString(R.string.使用场景6);
            info5.collectNum = String.format(getString(R.string.收集情况), PersonalInfoStore.getInstance().getInfoList(PersonalInfoStore.androidIdLookupKey).size());
            info5.look = "history";
            info5.key = PersonalInfoStore.androidIdLookupKey;
            infos.add(info5);

            PersonalInfo info6 = new PersonalInfo();
            info6.objective = getString(R.string.使用目的7);
            info6.scene = getString(R.string.使用场景7);
            info6.collectNum = String.format(getString(R.string.收集情况), PersonalInfoStore.getInstance().getInfoList(PersonalInfoStore.packageInfoKey).size());
            info6.look = "history";
            info6.key = PersonalInfoStore.packageInfoKey;
            infos.add(info6);


            PersonalInfo info7 = new PersonalInfo();
            info7.objective = getString(R.string.使用目的8);
            info7.scene = getString(R.string.使用场景5);
            info7.collectNum = String.format(getString(R.string.收集情况), PersonalInfoStore.getInstance().getInfoList(PersonalInfoStore.screenDisplayKey).size());
            info7.look = "history";
            info7.key = PersonalInfoStore.screenDisplayKey;
            infos.add(info7);


            PersonalInfo info8 = new PersonalInfo();
            info8.objective = getString(R.string.使用目的9);
            info8.scene = getString(R.string.使用场景6);
            info8.collectNum = String.format(getString(R.string.收集情况), PersonalInfoStore.getInstance().getInfoList(PersonalInfoStore.ipInfoKey).size());
            info8.look = "history";
            info8.key = PersonalInfoStore.ipInfoKey;
            infos.add(info8);


            PersonalInfo info9 = new PersonalInfo();
            info9.objective = getString(R.string.使用目的10);
            info9.scene = getString(R.string.使用场景5);
            info9.collectNum = String.format(getString(R.string.收集情况), PersonalInfoStore.getInstance().getInfoList(PersonalInfoStore.wifiStatusKey).size());
            info9.look = "history";
            info9.key = PersonalInfoStore.wifiStatusKey;
            infos.add(info9);

            PersonalInfo info10 = new PersonalInfo();
            info10.objective = getString(R.string.使用目的11);
            info10.scene = getString(R.string.使用场景8);
            info10.collectNum = String.format(getString(R.string.收集情况), PersonalInfoStore.getInstance().getInfoList(PersonalInfoStore.systemLogKey).size());
            info10.look = "history";
            info10.key = PersonalInfoStore.systemLogKey;
            infos.add(info10);
        }
    }

    @Override
    protected void initView() {

        Utils.setStatusBar(this,binding.rootBinding.statusBar);

        binding.rootBinding.titleTv.setText(getString(R.string.个人信息收集清单));

        // A missing extra falls back to 0, the user basic-information section.
        type = getIntent().getIntExtra("type", 0);
        // Must precede the adapter setup, because itemNames and infos are only filled here.
        buildItems();
        adapter = new PersonalMenuAdapter(this);
        adapter.setItems(itemNames);

        // PersonalActivity uses view type 1 for its menu lists; this screen passes 2 and also
        // hands over the infos list.
        adapter.setViewType(2);
        adapter.setInfos(infos);
        binding.personalLv.setAdapter(adapter);

        binding.rootBinding.backIv.setOnClickListener(this);
    }


    @Override
    protected View getLayoutView() {
        binding = ActivityPersonal2Binding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.m_back_iv) {
            finish();
        }
    }
}
