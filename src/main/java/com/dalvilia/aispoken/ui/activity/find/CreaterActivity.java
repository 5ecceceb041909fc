/*
 * Builds a prompt-input form from the CreaterInfo list passed in the intent, adding one row per
 * item by its type: multi-line text, single-line text, a level picked from a dictionary list, or a
 * grid choice. Each row writes its current value into the shared params list at index order - 1,
 * so every item's order must fall between 1 and the item count. The create button checks that
 * every slot holds a valid value, then passes promptNo and parameters to ResultShowActivity. The
 * level dictionary is fetched over HTTP once and cached in dictList.
 */
package com.dalvilia.aispoken.ui.activity.find;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.fenvero.common.AppConfig.ApiUrls;
import com.fenvero.common.AppConfig.StringUtil;
import com.fenvero.common.AppConfig.ValidationUtil;
import com.fenvero.common.callback.OnItemClickListener;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.listener.TextListener;
import com.dalvilia.aispoken.api.request.ApiClient;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.binding.ActivityCreaterBinding;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.network.bean.CreaterInfo;
import com.dalvilia.aispoken.network.bean.Datas;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.ui.dialog.GridSelectDialog;
import com.dalvilia.aispoken.ui.dialog.LevelDialog;
import com.dalvilia.aispoken.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MediaType;

public class CreaterActivity extends BaseActivity<ActivityCreaterBinding> implements View.OnClickListener {
    /**
     * Read from the "creaters" intent extra; must be non-null, since initView iterates it straight
     * away.
     */
    List<CreaterInfo> creaters;
    String promptId, title;
    /**
     * One slot per CreaterInfo; a slot stays null until its row reports a value.
     */
    List<String> params = new ArrayList<>();

    /**
     * Filled by loadDictList; while it is non-empty, later loads are skipped.
     */
    List<Datas> dictList=new ArrayList<>();

    @Override
    protected void initView() {
        title = getIntent().getStringExtra("title");
        promptId = getIntent().getStringExtra("promptId");
        creaters = (List<CreaterInfo>) getIntent().getSerializableExtra("creaters");

        ImmersionBar.with(this).titleBar(binding.commonBar.statusBar).statusBarDarkFont(true)
                .navigationBarDarkIcon(true).keyboardEnable(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).init();
        binding.commonBar.statusBar.setBackgroundResource(R.color.transparent);
        binding.commonBar.titleTv.setText(title);
        binding.commonBar.titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        binding.commonBar.rightTv.setText("历史记录");
        // Each item's type must be non-null; types other than "1" to "4" add no row.
        for (int i = 0; i < creaters.size(); i++) {
            if (creaters.get(i).type.equals("1")) {//input类型
                addInputItem(creaters.get(i));
            } else if (creaters.get(i).type.equals("2")) {
                addSingleInputItem(creaters.get(i));
            } else if (creaters.get(i).type.equals("3")) {
                addLevelItem(creaters.get(i));
            } else if (creaters.get(i).type.equals("4")) {
                addTableItem(creaters.get(i));
            }
        }
        // Pads params with creaters.size() nulls so the listeners' set(order - 1, ...) calls have
        // a slot to write to, since ArrayList.set throws for an index at or past the size. With
        // three items this gives [null, null, null], and an item with order "2" writes index 1. It
        // runs before any listener can fire, because those fire only on user input.
        params.addAll(Arrays.asList(new String[creaters.size()]));
        binding.commonBar.backIv.setOnClickListener(this);
        binding.commonBar.rightTv.setOnClickListener(this);
        binding.createTv.setOnClickListener(this);
    }

    private void addInputItem(CreaterInfo info) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_input, null);
        EditText inputEt = view.findViewById(R.id.m_input_et);
        TextView sizeView = view.findViewById(R.id.m_size_tv);
        TextView clearView = view.findViewById(R.id.m_clear_tv);
        //hint提示设置
        inputEt.setHint(info.content);
        //限制字符长度设置
        if (!StringUtil.isEmpty(info.numLimit)) {
            sizeView.setVisibility(View.VISIBLE);
            // Starts the counter at zero, for example "0/200" when numLimit is "200"; numLimit
            // must parse as an integer.
            sizeView.setText("0/" + info.numLimit);
            if (Integer.parseInt(info.numLimit) > 0) {
                // Caps the text at numLimit characters; a limit of zero or less adds no filter,
                // but the counter stays visible.
                inputEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(info.numLimit))});
            }
        } else {
            sizeView.setVisibility(View.GONE);
        }
        //是否可移除设置
        if (!info.remove) {
            clearView.setVisibility(View.GONE);
        }
        //是否可见设置
        if (!info.limitDisplay) {
            // limitDisplay false hides the counter even when numLimit is set, overriding the
            // VISIBLE set above.
            sizeView.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(info.height)) {
            // height is in dp and is turned into pixels before use as the field's minimum height.
            inputEt.setMinHeight(Utils.dip2px(this, Float.parseFloat(info.height)));
        }
        inputEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!StringUtil.isEmpty(info.numLimit)) {
                    // Shows the current length against the limit, for example "12/200" after
                    // twelve characters.
                    sizeView.setText(inputEt.getText().toString().length() + "/" + info.numLimit);
                }
                params.set(Integer.parseInt(info.order) - 1, inputEt.getText().toString());


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        inputEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // While the field can still scroll its own text, the parent is told not to
                // intercept the gesture, so a drag scrolls the text instead of the page; returning
                // false leaves normal EditText handling in place.
                if (Utils.canVerticalScroll(inputEt)) {
                    //触发滑动就不要拦截
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    //松开就要拦截
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Lifting the finger hands interception back to the parent for later
                        // gestures.
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting "" fires onTextChanged, so the slot becomes an empty string, which the
                // create check rejects.
                inputEt.setText("");
            }
        });
        view.setTag(info.order + "");
        binding.containerLl.addView(view);
    }

    private void addSingleInputItem(CreaterInfo info) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_input_single, null);
        EditText inputEt = view.findViewById(R.id.m_input_et);
        LinearLayout layout = view.findViewById(R.id.m_root_ll);
        TextView titleView = view.findViewById(R.id.m_title_tv);
        titleView.setText(info.boxname);
        inputEt.setHint(info.content);
        if (!StringUtil.isEmpty(info.height)) {
            // A height replaces the row's layout params, so the 20dp side and 15dp top margins are
            // set here again along with the dp height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    Utils.dip2px(this, Float.parseFloat(info.height)));
            params.setMargins(Utils.dip2px(this, 20), Utils.dip2px(this, 15), Utils.dip2px(this, 20), 0);
            layout.setLayoutParams(params);
        }
        if (!StringUtil.isEmpty(info.numLimit)) {
            if (Integer.parseInt(info.numLimit) > 0)
                inputEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(info.numLimit.length())});
        }
        inputEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The typed text is stored before clamping; if clamping calls setText, the nested
                // onTextChanged overwrites this slot with the clamped value.
                params.set(Integer.parseInt(info.order) - 1, inputEt.getText().toString());
                if (!StringUtil.isEmpty(info.numLimit)) {
                    if (Integer.parseInt(info.numLimit) > 0) {
                        //如果输入框输入的值大于规定长度则强制转化为规定长度
                        try {
                            // A typed number above the limit is replaced by the limit: with
                            // numLimit "10", typing "15" gives "10". The nested call then sees
                            // "10", which is not above 10, so it does not clamp again. Text that
                            // is not an integer throws NumberFormatException, which is caught, so
                            // the text is kept as typed.
                            if (Integer.parseInt(s.toString()) > Integer.parseInt(info.numLimit)) {
                                int lastInt = Integer.parseInt(info.numLimit);
                                String l = String.valueOf(lastInt);
                                inputEt.setText(l);
                                //设置光标锁定在最后一位
                                inputEt.setSelection(inputEt.getText().length());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        view.setTag(info.order + "");
        binding.containerLl.addView(view);
    }

    private void addTableItem(CreaterInfo info) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_table, null);
        LinearLayout layout = view.findViewById(R.id.m_root_ll);
        TextView titleView = view.findViewById(R.id.m_name_tv);
        TextView tableView = view.findViewById(R.id.m_table_tv);
        titleView.setText(info.boxname);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GridSelectDialog dialog = new GridSelectDialog(CreaterActivity.this);
                dialog.setName(info.boxname);
                // info.content supplies the dialog's choices; the chosen text fills both the label
                // and the slot.
                dialog.setItemsText(info.content);
                dialog.setListener(new TextListener() {
                    @Override
                    public void onSingle(String value) {
                        tableView.setText(value);
                        params.set(Integer.parseInt(info.order) - 1, value);
                    }
                });
                dialog.show();
            }
        });
        binding.containerLl.addView(view);
    }

    private void addLevelItem(CreaterInfo info) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_level, null);
        LinearLayout layout = view.findViewById(R.id.m_root_ll);
        TextView levelView = view.findViewById(R.id.m_level_tv);
        // Starts the dictionary request when the row is built, before any tap.
        loadDictList();

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.closeSoftKeyBoard(CreaterActivity.this, binding.containerLl);
                // Runs again on tap in case the first request had not filled dictList; once it is
                // filled, this returns at once.
                loadDictList();
                LevelDialog dialog = new LevelDialog(CreaterActivity.this);
                dialog.setLevels(dictList);
                dialog.setSelectedLevel(-1);
                dialog.setItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemsClick(int i) {
                        // i indexes dictList, the list handed to the dialog, and its dictValue is
                        // what the row shows and stores.
                        levelView.setText(dictList.get(i).dictValue);
                        params.set(Integer.parseInt(info.order) - 1, dictList.get(i).dictValue);
                    }
                });
                dialog.show();
            }
        });
        binding.containerLl.addView(view);
    }

    @Override
    protected View getLayoutView() {
        binding = ActivityCreaterBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.m_back_iv)
            finish();
        else if (id == R.id.m_right_tv) {
            startActivity(new Intent(this, HistoryRecordAcitivity.class));
        } else if (id == R.id.m_create_tv) {
            // When isFastDoubleClick(500) reports a repeat tap, the tap is dropped, so
            // ResultShowActivity is not opened twice.
            if (Utils.isFastDoubleClick(500))
                return;
            if (!UserInfoStore.getInstance().isLoggedIn()) {
                Utils.goLogin(this);
                return;
            }
            for (int i = 0; i < params.size(); i++) {
                // Any slot that is null, empty or rejected by ValidationUtil stops the submit,
                // including slots of rows the user never touched.
                if (StringUtil.isEmpty(params.get(i)) || !ValidationUtil.isValid(params.get(i))) {
                    showToast("存在输入项为空!");
                    return;
                }
            }
            Map<String, Object> map = new HashMap<>();
            // promptId must be a numeric string, or parseInt throws here.
            map.put("promptNo", Integer.parseInt(promptId));
            map.put("parameters", params);
            startActivity(new Intent(this, ResultShowActivity.class).putExtra("promptId", promptId)
                    .putExtra("model", title).putExtra("params", (Serializable) map));
        }
    }

    /**
     * <p>@Description:用于加载字典值</p>
     */
    private void loadDictList() {
        // A non-empty cache short-circuits the call, so the dictionary is fetched at most until
        // one request succeeds with data.
        if (dictList.size() > 0)
            return;
        Map<String, Object> map = new HashMap<>();
        map.put("query", "level_code");
        // The query asks for the "level_code" dictionary, wrapped by RequestParams under the
        // method name "getDictList" and posted as a JSON body.
        String json = RequestParams.buildObjectJson("getDictList", map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        HttpRequestUtil.requestDatas(ApiClient.getApiService().getDictList(ApiUrls.getApiUrl(), body), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean bean) {
                // Replaces the list with the response data, assumed to be a List of Datas; earlier
                // callers keep any list reference they already hold.
                dictList = (List<Datas>) bean.data;
            }

            @Override
            public void onDefeat(String code, String msg) {
                // A server-side rejection and a transport failure both just show the message,
                // leaving dictList as it was so a later tap can retry.
                showToast(msg);
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });
    }
}
