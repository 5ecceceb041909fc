/*
 * Shows the user's current word-study plan and routes taps to the study screens. On lazy load it
 * posts a getStudyPlan request; on success it either falls back to a "no book chosen" state or
 * fills in the book name, learned/total counts and a read-only progress bar from the first
 * studying entry. The load sets planId, bookInfo, wordTotal, studyCount and studyNumToday, and the
 * click handlers read them to fill Intent extras. Clicks do nothing but open login until the user
 * is logged in, and an empty planId turns study actions into a prompt to pick a book. RxBus
 * "refresh" events reload or reset the plan.
 */
package com.dalvilia.aispoken.find.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.fenvero.common.callback.MessageCallback;
import com.fenvero.common.AppConfig.ApiUrls;
import com.fenvero.common.AppConfig.ConfigStore;
import com.fenvero.common.AppConfig.JsonUtil;
import com.fenvero.common.AppConfig.StringUtil;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.request.ApiClient;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.binding.WordFragmentBinding;
import com.dalvilia.aispoken.common.CouponItem;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.ui.fragment.LazyFragment;
import com.dalvilia.aispoken.network.bean.BookInfo;
import com.dalvilia.aispoken.network.bean.Data;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.ui.activity.word.FindWordActivity;
import com.dalvilia.aispoken.ui.activity.word.StudyBookActivity;
import com.dalvilia.aispoken.ui.activity.word.StudyPlanActivity;
import com.dalvilia.aispoken.ui.activity.word.StudyWordActivity;
import com.dalvilia.aispoken.ui.activity.word.WordBookActivity;
import com.dalvilia.aispoken.utils.LogUtils;
import com.dalvilia.aispoken.utils.Utils;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class StudyPlanFragment extends LazyFragment<WordFragmentBinding> implements View.OnClickListener, MessageCallback {

    /**
     * Values for the "status" extra: change goes to StudyPlanActivity, while study and review go
     * to StudyWordActivity.
     */
    private static final String STATUS_CHANGE = "change";
    private static final String STATUS_STUDY  = "study";
    private static final String STATUS_REVIEW = "review";

    /**
     * An empty string means no plan; isPlanIdEmpty checks it before any study or plan-change
     * screen opens.
     */
    private String planId;
    private String studyNumToday;
    /**
     * Null after a reset. onRememberClick reads it only when planId is non-empty, and onPlanLoaded
     * assigns both together.
     */
    private BookInfo bookInfo;
    /**
     * Kept as digit strings because startStudyPlanActivity parses it with Integer.parseInt; resets
     * store "0".
     */
    private String wordTotal;
    private String studyCount;

    /**
     * The plan request is issued before resetProgress runs. If the response arrives after this
     * method returns, onPlanLoaded overwrites the empty state that resetProgress just drew.
     */
    private void initView() {
        Utils.setStatusBar(getActivity(), getBinding().rootLl);
        loadStudyPlan();
        resetProgress();
        bindClickListeners();
    }

    /**
     * Only choice 1 from the select-book tip opens the book picker; any other value does nothing.
     */
    private void onTipResult(int which) {
        if (which == 1) startStudyBookActivity();
    }

    private void startStudyBookActivity() {
        startActivity(new Intent(requireActivity(), StudyBookActivity.class));
    }

    private void resetProgress() {
        studyCount = "0";
        wordTotal  = "0";
        resetStudyState();
    }

    /**
     * Counterpart of onPlanLoaded. It stores studyStatus "1" and an empty dictId where that method
     * stores "2" and the book's dictId. It also hides the progress views and relabels the main
     * button as a book picker.
     */
    private void resetStudyState() {
        ConfigStore.putString("studyStatus", "1");
        ConfigStore.putString("dictId", "");
        planId = "";
        getBinding().numberTv.setVisibility(View.VISIBLE);
        getBinding().unitTv.setVisibility(View.VISIBLE);
        getBinding().statusTv.setVisibility(View.VISIBLE);
        getBinding().bookNameTv.setText("暂未选择词书");
        getBinding().studyedTv.setVisibility(View.GONE);
        getBinding().changeTv.setVisibility(View.GONE);
        getBinding().seekBar.setVisibility(View.GONE);
        getBinding().seekBar.setMax(100);
        getBinding().seekBar.setProgress(0);
        getBinding().numberTv.setText("0");
        getBinding().rememberTv.setText("选择词书");
        getBinding().overIv.setVisibility(View.GONE);
        studyCount = "0";
        wordTotal  = "0";
        bookInfo   = null;
    }

    /**
     * Sends an empty parameter map. onDefeat and onFailure are empty, so a failed request leaves
     * whatever the screen already shows.
     */
    private void  loadStudyPlan() {
        String json = RequestParams.buildObjectJson("getStudyPlan", new HashMap<>());
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        HttpRequestUtil.requestDataStrict(ApiClient.getService().getStudyPlan(ApiUrls.getUrl(), body), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean response) {
                // Assumes the response payload is a Data instance; the cast is unchecked.
                Data data = (Data) response.data;
                LogUtils.saveLogFile("getStudyPlan: data==" + JsonUtil.toJson(data));
                // A response with no studying entries clears planId, so later taps prompt for a
                // book.
                if (hasNoStudying(data)) {
                    resetStudyState();
                    return;
                }
                onPlanLoaded(data);
            }

            @Override
            public void onDefeat(String errorCode, String errorInfo) {
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }
    /**
     * isReview chooses the "review" status over "study"; studyNumToday is forwarded exactly as the
     * server sent it.
     */
    private void startStudyWordActivity(boolean isReview) {
        if (isPlanIdEmpty()) {
            showSelectBookTip();
            return;
        }
        Intent intent = new Intent(requireActivity(), StudyWordActivity.class);
        intent.putExtra("planId", planId);
        intent.putExtra("studyNumToday", studyNumToday);
        intent.putExtra("status", isReview ? STATUS_REVIEW : STATUS_STUDY);
        startActivity(intent);
    }
    private void showTodayDone() {
        getBinding().numberTv.setVisibility(View.GONE);
        getBinding().unitTv.setVisibility(View.GONE);
        getBinding().statusTv.setVisibility(View.GONE);
        getBinding().overIv.setVisibility(View.VISIBLE);
        getBinding().rememberTv.setText("开始复习");
        getBinding().studyTv.setVisibility(View.VISIBLE);
    }
    /**
     * A null list and an empty list are both treated as "no active plan".
     */
    private boolean hasNoStudying(Data data) {
        List<BookInfo> studying = data.studying;
        return studying == null || studying.isEmpty();
    }
    private void startStudyPlanActivity() {
        if (isPlanIdEmpty()) {
            showSelectBookTip();
            return;
        }
        Intent intent = new Intent(requireActivity(), StudyPlanActivity.class);
        intent.putExtra("status", STATUS_CHANGE);
        intent.putExtra("planId", planId);
        // Sends the counts as ints. studyCount was clamped in onPlanLoaded, so 120 studied of 100
        // words sends studySize 100.
        intent.putExtra("totalSize", Integer.parseInt(wordTotal));
        intent.putExtra("studySize", Integer.parseInt(studyCount));
        startActivity(intent);
    }

    private boolean isPlanIdEmpty() {
        return StringUtil.isEmpty(planId);
    }
    private void onStudyClick() {
        startStudyWordActivity(false);
    }

    /**
     * With no plan this button opens the book picker. Otherwise todayComplete chooses review or
     * study, matching the "开始复习" label that showTodayDone sets.
     */
    private void onRememberClick() {
        if (isPlanIdEmpty()) {
            startStudyBookActivity();
        } else {
            startStudyWordActivity(bookInfo.todayComplete);
        }
    }

    /**
     * Remaining words for today equal planNum minus studyNumToday; for example, a plan of 20 with
     * 8 done today shows 12.
     */
    private void showStudying() {
        getBinding().numberTv.setVisibility(View.VISIBLE);
        getBinding().unitTv.setVisibility(View.VISIBLE);
        getBinding().statusTv.setVisibility(View.VISIBLE);
        int remaining = Integer.parseInt(bookInfo.planNum) - Integer.parseInt(bookInfo.studyNumToday);
        getBinding().numberTv.setText(String.valueOf(remaining));
        getBinding().overIv.setVisibility(View.GONE);
        getBinding().rememberTv.setText("开始背诵");
        getBinding().studyTv.setVisibility(View.GONE);
    }

    /**
     * Also hides changeTv, so a finished book offers no plan change, and it swaps in the
     * all-complete image.
     */
    private void showAllComplete() {
        getBinding().changeTv.setVisibility(View.GONE);
        getBinding().numberTv.setVisibility(View.GONE);
        getBinding().unitTv.setVisibility(View.GONE);
        getBinding().statusTv.setVisibility(View.GONE);
        getBinding().overIv.setVisibility(View.VISIBLE);
        getBinding().overIv.setImageResource(R.mipmap.icon_over_all);
        getBinding().rememberTv.setText("重新学习");
        getBinding().studyTv.setVisibility(View.GONE);
    }

    /**
     * Stores studyStatus "2" to mark a plan as active, the opposite of resetStudyState.
     */
    private void onPlanLoaded(Data data) {
        ConfigStore.putString("studyStatus", "2");
        // Only the first studying entry is shown, even if the server returns several.
        bookInfo = data.studying.get(0);
        studyNumToday = bookInfo.studyNumToday;
        studyCount = bookInfo.studyNum;
        wordTotal  = bookInfo.wordNum;
        // Clamps the studied count to the total; studyNum 120 with wordNum 100 gives studyCount
        // "100". The label and seek bar still use the raw server values.
        if (Integer.parseInt(studyCount) > Integer.parseInt(wordTotal)) studyCount = wordTotal;
        getBinding().changeTv.setVisibility(View.VISIBLE);
        getBinding().bookNameTv.setText(bookInfo.dictName);
        getBinding().studyedTv.setVisibility(View.VISIBLE);
        getBinding().studyedTv.setText("已学习: " + bookInfo.studyNum + "/" + bookInfo.wordNum);
        getBinding().seekBar.setVisibility(View.VISIBLE);
        getBinding().seekBar.setMax(Integer.parseInt(bookInfo.wordNum));
        getBinding().seekBar.setProgress(Integer.parseInt(bookInfo.studyNum));
        // Consume all touches so the progress bar is display-only
        getBinding().seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // planId is set after the views are filled and just before updateStudyState; a non-empty
        // planId is what unlocks the study actions.
        ConfigStore.putString("dictId", bookInfo.dictId);
        planId = bookInfo.id;
        updateStudyState();
    }

    private void startWordBookActivity() {
        startActivity(new Intent(getActivity(), WordBookActivity.class));
    }

    /**
     * allComplete takes priority over todayComplete, so a fully finished book never shows the
     * review state.
     */
    private void updateStudyState() {
        if (bookInfo.allComplete) showAllComplete();
        else if (bookInfo.todayComplete) showTodayDone();
        else showStudying();
    }

    private void startFindWordActivity() {
        startActivity(new Intent(requireActivity(), FindWordActivity.class));
    }

    private void showSelectBookTip() {
        Utils.showTip(getActivity(), "请先选择要学习的词书！", "取消", "确定", (this::onTipResult));
    }

    private void bindClickListeners() {
        getBinding().bookTv.setOnClickListener(this);
        getBinding().changeTv.setOnClickListener(this);
        getBinding().rememberTv.setOnClickListener(this);
        getBinding().studyTv.setOnClickListener(this);
        getBinding().newIv.setOnClickListener(this);
        getBinding().findIv.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        // ORs each flag into the existing paint flags, so flags already set are kept while
        // underline and anti-aliasing are added.
        getBinding().changeTv.setPaintFlags(getBinding().changeTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        getBinding().changeTv.setPaintFlags(getBinding().changeTv.getPaintFlags() | Paint.ANTI_ALIAS_FLAG);
        // Listeners are bound here and again in initView; binding again replaces the listener with
        // the same one.
        bindClickListeners();
    }

    @Override
    public void onClick(View v) {
        // Every listed view passes through this login check before any navigation.
        if (!UserInfoStore.getInstance().isLoggedIn()) {
            Utils.goLogin(getActivity());
            return;
        }
        switch (v.getId()) {
            case R.id.m_remember_tv:
                onRememberClick();
                break;
            case R.id.m_study_tv:
                onStudyClick();
                break;
            case R.id.m_book_tv:
                startStudyBookActivity();
                break;
            case R.id.m_new_iv:
                startWordBookActivity();
                break;
            case R.id.m_find_iv:
                startFindWordActivity();
                break;
            case R.id.m_change_tv:
                startStudyPlanActivity();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on the main thread for the "refresh" tag. "refresh_study_plan" re-fetches the plan,
     * "userinfo" clears it to the empty state, and other codes are ignored.
     */
    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(CouponItem item) {
        if ("refresh_study_plan".equals(item.code)) loadStudyPlan();
        else if ("userinfo".equals(item.code)) resetStudyState();
    }

    /**
     * initView, and with it the first plan request, runs only when the lazy load fires.
     */
    @Override
    protected void onLazyLoad() {
        initView();
    }
}
