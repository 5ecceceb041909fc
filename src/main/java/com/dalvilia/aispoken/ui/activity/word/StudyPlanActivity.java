/*
 * Lets the user pick a daily word count on one wheel and sees, on a second wheel, how many days
 * the remaining words will take. The wheels are paired by index and keep each other in step when
 * scrolling stops, and each stop also recomputes the estimated finish date. The change button
 * opens a confirm dialog, or sends a logged-out user to login. Confirming sends a create, edit or
 * switch request chosen by the "status" extra; on success a refresh event is posted over RxBus and
 * the activity finishes.
 */
package com.dalvilia.aispoken.ui.activity.word;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.AppConfig.ApiUrls;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.listener.HandlerPosterKt;
import com.dalvilia.aispoken.api.listener.RunnableDispatcher;
import com.dalvilia.aispoken.api.request.ApiClient;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.binding.ActivityStudyPlanBinding;
import com.dalvilia.aispoken.common.CouponItem;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.ui.dialog.CommonDialog;
import com.dalvilia.aispoken.utils.SPUtils;
import com.dalvilia.aispoken.utils.Utils;
import com.dalvilia.aispoken.widget.wheelview.WheelChangedListener;
import com.dalvilia.aispoken.widget.wheelview.WheelScrollListener;
import com.dalvilia.aispoken.widget.wheelview.WheelView;
import com.dalvilia.aispoken.widget.wheelview.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.MediaType;

public class StudyPlanActivity extends BaseActivity<ActivityStudyPlanBinding> implements View.OnClickListener, RunnableDispatcher {
    /**
     * totalSize and studySize come from the intent and their difference is the number of words
     * left; selectedCountIndex is written by the count wheel's change listener and read by the day
     * wheel to decide whether to move the count wheel.
     */
    int studySize, totalSize, selectedCountIndex, selectedDayIndex;
    /**
     * dailyCount and studyDays hold wheel labels with their "个" or "天" suffix, which is stripped
     * before parsing or sending.
     */
    String planId, studyDays, dailyCount, actionType;
    WordCountAdapter countAdapter, dayAdapter;
    List<String> countItems = new ArrayList<>(), dayItems = new ArrayList<>();
    private int selectedTextSize = 20, normalTextSize = 15;
    /**
     * Set on the first logged-out tap of the change button, so that a second logged-out tap closes
     * the screen instead of opening login again.
     */
    boolean loginPrompted = false;
    /**
     * Holds epoch seconds, not milliseconds, since refreshFinishTimeText divides currentTimeMillis
     * by 1000.
     */
    long finishTimeMillis;
    Handler handler = new Handler();
    /**
     * Runs once, 500 ms after initView, to animate the count wheel to its third option; the count
     * wheel's scroll-finished listener then moves the day wheel and fills in the finish date.
     */
    Runnable scrollToDefaultTask = new Runnable() {
        @Override
        public void run() {
            binding.wordWv.setCurrentItem(2, true);
        }
    };

    @Override
    protected View getLayoutView() {
        binding = ActivityStudyPlanBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        Utils.setStatusBar(this, binding.rootLl);
        binding.rootBinding.statusBar.setBackgroundResource(R.color.transparent);
        binding.rootBinding.titleTv.setText("制定计划");
        binding.rootBinding.titleTv.setTextColor(ContextCompat.getColor(this, R.color.white));
        binding.rootBinding.backIv.setImageResource(R.mipmap.icon_arrow_left_white);
        binding.wordWv.setShadowColor(ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.transparent));
        binding.dayWv.setShadowColor(ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.transparent));
        totalSize = getIntent().getIntExtra("totalSize", 0);
        studySize = getIntent().getIntExtra("studySize", 0);
        planId = getIntent().getStringExtra("planId");
        actionType = getIntent().getStringExtra("status");
        // Daily count options in steps of 5, at most 20 options
        int count = totalSize < 500 ? totalSize / 5 + (totalSize % 5 > 0 ? 1 : 0) : 20;
        int current = 0;
        // The pre-increment adds the value after stepping, so labels start at "5个" rather than
        // "0个".
        while (current < count * 5) {
            countItems.add((current += 5) + "个");
        }
        // Days needed to finish the remaining words for each daily count
        for (int index = 0; index < countItems.size(); index++) {
            int currentItem = Integer.parseInt(countItems.get(index).replace("个", ""));
            // Ceiling of remaining / daily count. With 20 words left, 5 gives 4天, 10 gives 2天, 15
            // gives 20/15 = 1 plus 1 = 2天, and 25 gives 0 plus 1 = 1天; no words left gives 0天.
            int days = (totalSize - studySize) / currentItem + ((totalSize - studySize) % currentItem > 0 ? 1 : 0);
            dayItems.add(days + "天");
        }
        // Matches the label at index 0, where the count wheel starts before any change event
        // fires.
        dailyCount = "5个";
        countAdapter = new WordCountAdapter(this, countItems, -1, selectedTextSize, normalTextSize);
        binding.wordWv.setVisibleItems(5);
        binding.wordWv.setViewAdapter(countAdapter);
        // Fires on every step of the wheel, so dailyCount and selectedCountIndex follow the wheel
        // while it is still moving.
        binding.wordWv.addChangingListener(new WheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) countAdapter.getItemText(wheel.getCurrentItem());
                dailyCount = currentText;
                highlightSelected(currentText, countAdapter);
                selectedCountIndex = wheel.getCurrentItem();
            }
        });
        // Once the count wheel settles, the day wheel is moved to the same index, which keeps the
        // two lists paired position by position.
        binding.wordWv.addScrollingListener(new WheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                String selectedText = (String) countAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(selectedText, countAdapter);
                // Skips wheel and text updates after the activity has begun finishing.
                if (!isFinishing()) {
                    binding.dayWv.setCurrentItem(wheel.getCurrentItem(), true);
                    refreshFinishTimeText();
                }
            }

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }
        });
        dayAdapter = new WordCountAdapter(this, dayItems, -1, selectedTextSize, normalTextSize);
        binding.dayWv.setVisibleItems(5);
        binding.dayWv.setViewAdapter(dayAdapter);
        // Takes the fourth option, or the last one when there are fewer. This value and
        // dailyCount are only placeholders until the wheel listeners overwrite them.
        studyDays = dayItems.isEmpty() ? "0天" : dayItems.get(Math.min(3, dayItems.size() - 1));
        binding.dayWv.addChangingListener(new WheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) dayAdapter.getItemText(wheel.getCurrentItem());
                studyDays = currentText;
                highlightSelected(currentText, dayAdapter);
                selectedDayIndex = wheel.getCurrentItem();
            }
        });
        binding.dayWv.addScrollingListener(new WheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                String selectedText = (String) dayAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(selectedText, dayAdapter);
                if (!isFinishing()) {
                    // Only moves the count wheel when the indices differ, so when the day wheel
                    // was moved by the count wheel the sync stops here instead of bouncing back.
                    if (selectedCountIndex != wheel.getCurrentItem()) {
                        binding.wordWv.setCurrentItem(wheel.getCurrentItem(), true);
                    }
                    refreshFinishTimeText();
                }
            }

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }
        });
        // Delayed so that the wheels are laid out before the animated scroll starts.
        handler.postDelayed(scrollToDefaultTask, 500L);
        binding.rootBinding.backIv.setOnClickListener(this);
        binding.changeTv.setOnClickListener(this);
    }

    /**
     * Matching is by label text over the adapter's item views, so every view whose text equals the
     * given label gets the selected color and size, and all the others are reset to the normal
     * ones.
     */
    public void highlightSelected(String text, WordCountAdapter adapter) {
        ArrayList<View> arrayList = adapter.getItemViews();
        int size = arrayList.size();
        for (int index = 0; index < size; index++) {
            TextView textView = (TextView) arrayList.get(index);
            if (text.equals(textView.getText().toString())) {
                textView.setTextColor(ContextCompat.getColor(this, R.color.title_color));
                textView.setTextSize(selectedTextSize);
            } else {
                textView.setTextColor(ContextCompat.getColor(this, R.color.trans_txt));
                textView.setTextSize(normalTextSize);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.m_back_iv) {
            finish();
        } else if (view.getId() == R.id.m_change_tv) {
            showPlanDialog();
        }
    }

    private void showPlanDialog() {
        // The first logged-out tap opens login; a later logged-out tap, e.g. after returning
        // without logging in, closes the screen.
        if (!UserInfoStore.getInstance().isLoggedIn()) {
            if (loginPrompted) {
                finish();
                return;
            } else {
                loginPrompted = true;
                Utils.goLogin(this);
                return;
            }
        }
        CommonDialog dialog = new CommonDialog(this);
        // finishTimeMillis holds whatever refreshFinishTimeText last computed; before any wheel
        // has stopped scrolling it is still 0.
        dialog.setMessage("确定制定计划\n每日学习" + dailyCount + ",预计" + ApiUrls.formatDate("" + finishTimeMillis, "yyyy年MM月dd日") + "背完");
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel stores the chosen daily count, without its suffix, under
                // "study_today_number" and closes the screen without any request.
                SPUtils.put("study_today_number", dailyCount.replace("个", ""));
                finish();
            }
        });
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "status" extra must be non-null here, since equals is called on it; any
                // value other than "change" or "switch" creates a new plan.
                if (actionType.equals("change")) {
                    submitEditPlan();
                } else if (actionType.equals("switch")) {
                    submitSwitchPlan();
                } else {
                    submitCreatePlan();
                }
            }
        });
        dialog.show();
    }

    private void submitCreatePlan() {
        // Caps the daily count at the total word count, e.g. "25个" with totalSize 23 sends plannum
        // 23.
        int dailyLimit = Integer.parseInt(dailyCount.replace("个", ""));
        if (dailyLimit > totalSize) {
            dailyLimit = totalSize;
        }
        HashMap params = new HashMap();
        // The create request is keyed by planId sent as "dictid", while the switch and edit
        // requests send it as "id".
        params.put("dictid", planId);
        params.put("plannum", "" + dailyLimit);
        String json = RequestParams.buildObjectJson("createStudyPlan", params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        HttpRequestUtil.requestStringBean(ApiClient.getApi().createStudyPlan(ApiUrls.getToken(), requestBody), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                // Sent on the "refresh" tag so that subscribers can reload the study plan after
                // this screen closes.
                RxBus.get().post("refresh", new CouponItem("refresh_study_plan"));
                finish();
            }

            @Override
            public void onDefeat(String code, String msg) {
                // Both branches show the server message and leave the screen open so the user can
                // retry.
                if (code.equals("SL-200400")) {
                    showError(msg);
                } else {
                    showError(msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                showError(msg);
            }
        });

    }

    private void submitSwitchPlan() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", planId);
        // Sends the daily count as chosen, without the cap that submitCreatePlan applies.
        params.put("plannum", dailyCount.replace("个", ""));
        String json = RequestParams.buildObjectJson("switchPlan", params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        HttpRequestUtil.requestDataStrict(ApiClient.getApi().switchPlan(ApiUrls.getToken(), requestBody), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                RxBus.get().post("refresh", new CouponItem("refresh_study_plan"));
                finish();
            }

            @Override
            public void onDefeat(String code, String msg) {
                showError(msg);
            }

            @Override
            public void onFailure(String msg) {
                showError(msg);
            }
        });

    }

    private void submitEditPlan() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", planId);
        params.put("plannum", dailyCount.replace("个", ""));
        // Only the edit request also carries the chosen day count.
        params.put("studydays", studyDays.replace("天", ""));
        String json = RequestParams.buildObjectJson("editPlan", params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        HttpRequestUtil.requestStringBean(ApiClient.getApi().editPlan(ApiUrls.getToken(), requestBody), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                RxBus.get().post("refresh", new CouponItem("refresh_study_plan"));
                finish();
            }

            @Override
            public void onDefeat(String code, String msg) {
                showError(msg);
            }

            @Override
            public void onFailure(String msg) {
                showError(msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the delayed scroll if the screen closes within 500 ms, so it never runs against a
        // destroyed view.
        handler.removeCallbacks(scrollToDefaultTask);
    }

    private void refreshFinishTimeText() {
        // Counts today as the first study day, so 4天 gives now plus 3 × 86400 seconds, a date
        // three days from today.
        finishTimeMillis = System.currentTimeMillis() / 1000 + (86400 * (Integer.parseInt(studyDays.replace("天", "")) - 1));
        // Html.fromHtml renders the number of words left in blue inside the tip text.
        binding.tipTv.setText(Html.fromHtml("待背<font color='#709FFF'>" + (totalSize - studySize) + "</font>个，预计" + ApiUrls.formatDate("" + finishTimeMillis, "yyyy年MM月dd日") + "背完"));
    }

    /**
     * The RunnableDispatcher methods all forward to HandlerPosterKt with this activity as
     * receiver; the handler field used for scrollToDefaultTask is separate from the one getHandler
     * returns.
     */
    @Override
    public boolean post(Runnable runnable) {
        return HandlerPosterKt.post(this, runnable);
    }

    @Override
    public void removeCallbacks(Runnable runnable) {
        HandlerPosterKt.removeCallbacks(this, runnable);
    }

    @Override
    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return HandlerPosterKt.postDelayed(this, runnable, delayMillis);
    }

    @Override
    public Handler getHandler() {
        return HandlerPosterKt.getHandler(this);
    }

    @Override
    public boolean postAtTime(Runnable runnable, long uptimeMillis) {
        return HandlerPosterKt.postAtTime(this, runnable, uptimeMillis);
    }

    @Override
    public void removeAllCallbacks() {
        HandlerPosterKt.removeAllCallbacks(this);
    }

    /**
     * Wheel adapter that shows one list of labels, using the item_study layout with its text in
     * tempValue.
     */
    private class WordCountAdapter extends AbstractWheelTextAdapter {
        protected WordCountAdapter(Context context, List<String> list, int currentIndex, int maxTextSize, int minTextSize) {
            super(context, R.layout.item_study, 0, currentIndex, maxTextSize, minTextSize);
            // Keeps the list it is given rather than a copy, so the adapter reads countItems or
            // dayItems directly.
            this.items = list;
            setItemTextResource(R.id.tempValue);
        }

        List<String> items;

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public View getItemView(int index, View cachedView, ViewGroup parent) {
            return super.getItemView(index, cachedView, parent);
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Returns an empty label when the list is empty, which is the case when totalSize is
            // 0.
            return items.size() > 0 ? items.get(index) : "";
        }
    }
}
