/*
 * Drives the word-study tab, which shows counts for the book being studied, a list of recommended
 * dictionaries, and buttons that open word search, the dictionary library, the study plan and the
 * book list. initViews wires the buttons, and the lazy load fills the recommended list from
 * RecommendDictRepository. The study counts come only from requestStudyPlan, which runs when a
 * refresh event with code refresh_study_plan arrives. Its result either clears the study state or
 * applies the first studying book, and both paths set planId, the counts, and the studyStatus and
 * dictId entries in ConfigStore. openStudyPlan checks planId, so the plan screen opens only once a
 * book has been applied.
 */
package com.dalvilia.aispoken.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.fenvero.common.AppConfig.ApiUrls;
import com.fenvero.common.AppConfig.ConfigStore;
import com.fenvero.common.AppConfig.JsonUtil;
import com.fenvero.common.AppConfig.StringUtil;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.request.ApiClient;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.binding.FragmentReciteWordsBinding;
import com.dalvilia.aispoken.common.CouponItem;
import com.dalvilia.aispoken.manager.dict.RecommendDictRepository;
import com.dalvilia.aispoken.network.bean.BookInfo;
import com.dalvilia.aispoken.network.bean.Data;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.network.bean.word.WordDictBean;
import com.dalvilia.aispoken.ui.activity.word.FindWordActivity;
import com.dalvilia.aispoken.ui.activity.word.StudyBookActivity;
import com.dalvilia.aispoken.ui.activity.word.StudyPlanActivity;
import com.dalvilia.aispoken.ui.activity.word.WordDictActivity;
import com.dalvilia.aispoken.ui.adapter.word.WordDictAdapter;
import com.dalvilia.aispoken.utils.LogUtils;
import com.dalvilia.aispoken.utils.Utils;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class WordStudyFragment extends LazyFragment<FragmentReciteWordsBinding> {

    // ---- 常量 ----
    private static final String STATUS_REVIEW = "review";
    private static final String STATUS_STUDY = "study";
    /**
     * Sent as the status extra when an existing plan is opened, unlike the creater status that the
     * dictionary list sends when it switches books.
     */
    private static final String STATUS_CHANGE = "change";

    // ---- 成员变量 ----
    private BookInfo bookInfo;
    /**
     * Id of the plan being studied. It is blank after clearStudyState, which makes openStudyPlan
     * show the choose-a-book tip instead.
     */
    private String planId;
    /**
     * The counts are kept as strings, as BookInfo supplies them, and are parsed with
     * Integer.parseInt where numbers are needed.
     */
    private String studyNum;
    private String totalWordNum;
    private String todayStudyNum;
    private List<WordDictBean> dictList;
    private WordDictAdapter adapter;

    // ----------------------------------------------------------------
    // 打开查找单词页
    // ----------------------------------------------------------------
    private void openFindWord() {
        startActivity(new Intent(requireActivity(), FindWordActivity.class));
    }

    // ----------------------------------------------------------------
    // 词典选择入口
    // ----------------------------------------------------------------
    private void onDictClick(View v) {
        openWordDict();
    }

    // ----------------------------------------------------------------
    // 加载词典列表
    // ----------------------------------------------------------------
    private void loadDictList() {
        // The adapter is created before the emptiness check, so with no recommended dictionaries
        // the RecyclerView gets neither an adapter nor a layout manager.
        adapter = new WordDictAdapter();
        dictList = RecommendDictRepository.getInstance().getDicts();
        if (dictList == null || dictList.isEmpty()) return;
        adapter.setList(dictList);
        adapter.setOnItemClickListener(dictClickListener);
        // A grid with one span lays the items out as a single column.
        getBinding().recommendDictRv.setLayoutManager(
                new GridLayoutManager(requireContext(), 1));
        getBinding().recommendDictRv.setAdapter(adapter);
    }

    // ----------------------------------------------------------------
    // 学习计划入口
    // ----------------------------------------------------------------
    private void onStudyPlanClick(View v) {
        openStudyPlan();
    }

    // ----------------------------------------------------------------
    // 功能按钮绑定点击
    // ----------------------------------------------------------------
    private void bindClickListeners() {
        getBinding().dictMoreTv.setOnClickListener(this::onDictClick);
        getBinding().searchFl.setOnClickListener(this::onFindWordClick);
        getBinding().studyWordPlanTv.setOnClickListener(this::onStudyPlanClick);
        getBinding().addWordBookIv.setOnClickListener(this::onStudyBookClick);
    }

    // ----------------------------------------------------------------
    // 提示无选中计划，需重新选择词书
    // ----------------------------------------------------------------
    private void showNoBookTip() {
        // The confirm callback receives a result code, and onTipConfirm opens the book list only
        // when that code is 1.
        Utils.showTip(getActivity(),
                "请先选择要学习的词书！",
                "取消",
                "确定",
                this::onTipConfirm);
    }

    // ----------------------------------------------------------------
    // 跳词典库选择界面
    // ----------------------------------------------------------------
    private void openWordDict() {
        startActivity(new Intent(requireActivity(), WordDictActivity.class));
    }

    // ----------------------------------------------------------------
    // 判断正在学习列表是否为空
    // ----------------------------------------------------------------
    private boolean hasNoStudyingBook(Data data) {
        // A missing studying list and an empty one both count as no book, so applyStudyingBook is
        // only reached when get(0) exists.
        return data.studying == null || data.studying.isEmpty();
    }

    // ----------------------------------------------------------------
    // 单词查找点击入口
    // ----------------------------------------------------------------
    private void onFindWordClick(View v) {
        openFindWord();
    }

    // ----------------------------------------------------------------
    // 刷新词典列表
    // ----------------------------------------------------------------
    private void refreshDictList() {
        loadDictList();
    }

    // ----------------------------------------------------------------
    // 提示弹框点击确定结果
    // ----------------------------------------------------------------
    private void onTipConfirm(int result) {
        if (result == 1) openStudyBook();
    }

    // ----------------------------------------------------------------
    // 请求获取正在学习计划
    // ----------------------------------------------------------------
    private void requestStudyPlan() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("dataVersion", 2);
        String json = RequestParams.buildObjectJson("getStudyPlan", map);
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json"), json);
        // Uses the strict request helper. Both failure callbacks are empty, so on an error the
        // counts on screen stay as they were.
        HttpRequestUtil.requestDataStrict(
                ApiClient.getApi().getStudyPlan(ApiUrls.getApiUrl(), body),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(ResponseBean response) {
                        Data data = (Data) response.data;
                        // The whole plan response is serialized to JSON and written to the log
                        // file before it is used.
                        LogUtils.saveLogFile("getStudyPlan: data==" + JsonUtil.toJson(data));
                        if (hasNoStudyingBook(data)) {
                            clearStudyState();
                        } else {
                            applyStudyingBook(data);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                    }

                    @Override
                    public void onDefeat(String status, String msg) {
                    }
                });
    }

    // ----------------------------------------------------------------
    // 清空学习状态（未选择词书时）
    // ----------------------------------------------------------------
    private void clearStudyState() {
        // Status 1 and an empty dictId mark that no book is being studied. WordDictListFragment
        // reads the same keys and then offers every book as a switch.
        ConfigStore.put("studyStatus", "1");
        ConfigStore.put("dictId", "");
        planId = "";
        // The counts reset to the string 0, so they stay parseable and the labels show zero.
        studyNum = "0";
        totalWordNum = "0";
        todayStudyNum = "0";
        getBinding().unlearnedNumTv.setText("0");
        getBinding().studyNumTv.setText(studyNum);
        getBinding().reviewNumTv.setText(todayStudyNum);
        bookInfo = null;
    }

    // ----------------------------------------------------------------
    // 懒加载时初始化数据
    // ----------------------------------------------------------------
    private void initData() {
        refreshDictList();
    }

    // ----------------------------------------------------------------
    // 跳转学习计划页
    // ----------------------------------------------------------------
    private void openStudyPlan() {
        if (isPlanIdEmpty()) {
            showNoBookTip();
            return;
        }
        Intent intent = new Intent(requireActivity(), StudyPlanActivity.class);
        intent.putExtra("status", STATUS_CHANGE);
        intent.putExtra("planId", planId);
        // Both counts are parsed from strings. After applyStudyingBook they hold the book's
        // values, with studyNum already capped at the total.
        intent.putExtra("totalSize", Integer.parseInt(totalWordNum));
        intent.putExtra("studySize", Integer.parseInt(studyNum));
        startActivity(intent);
    }

    // ----------------------------------------------------------------
    // 跳词书列表
    // ----------------------------------------------------------------
    private void openStudyBook() {
        startActivity(new Intent(requireActivity(), StudyBookActivity.class));
    }

    // ----------------------------------------------------------------
    // 判断当前是否未选中计划
    // ----------------------------------------------------------------
    private boolean isPlanIdEmpty() {
        return StringUtil.isEmpty(planId);
    }

    // ----------------------------------------------------------------
    // 有正在学习词书时，填充学习信息到 UI
    // ----------------------------------------------------------------
    private void applyStudyingBook(Data data) {
        ConfigStore.put("studyStatus", "2");
        // Only the first book in the studying list is used.
        bookInfo = data.studying.get(0);
        todayStudyNum = bookInfo.studyNumToday;
        studyNum = bookInfo.studyNum;
        totalWordNum = bookInfo.wordNum;
        // Clamps the studied count to the book size so the unlearned count cannot go negative. For
        // example, wordNum 100 with studyNum 120 becomes 100 studied and 0 unlearned, while
        // studyNum 30 gives 70 unlearned.
        if (Integer.parseInt(studyNum) > Integer.parseInt(totalWordNum)) {
            studyNum = totalWordNum;
        }

        int unlearnedNum = Integer.parseInt(totalWordNum) - Integer.parseInt(studyNum);
        getBinding().unlearnedNumTv.setText("" + unlearnedNum);
        getBinding().studyNumTv.setText(studyNum);
        getBinding().reviewNumTv.setText(todayStudyNum);

        // WordDictListFragment compares taps against this dictId to decide whether a book is
        // already being studied.
        ConfigStore.put("dictId", bookInfo.dictId);
        planId = bookInfo.id;
    }

    // ----------------------------------------------------------------
    // 词书列表跳转入口
    // ----------------------------------------------------------------
    private void onStudyBookClick(View v) {
        openStudyBook();
    }

    @Override
    protected void initViews() {
        setImmersive(getBinding().titleTv, true);
        bindClickListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Receives events tagged refresh on the main thread. Only the refresh_study_plan code reloads
     * the plan, and any other code is ignored.
     */
    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(CouponItem couponItem) {
        if ("refresh_study_plan".equals(couponItem.code)) requestStudyPlan();
    }

    @Override
    protected void onLazyLoad() {
        // Called by LazyFragment for its lazy load, and fills the recommended dictionary list.
        initData();
    }

    OnItemClickListener dictClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            // A tap on a recommended dictionary only shows its name through showError and does not
            // open or switch anything.
            showError(dictList.get(position).getDictName());
        }
    };
}
