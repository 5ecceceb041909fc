/*
 * Shows one type's word-book entries as a paged list with pull-to-refresh and load-more, and lets
 * the user multi-select and delete them. Each page request appends to sceneList, which the adapter
 * shows; selection lives in the adapter's checked-state map keyed by list position, and
 * allSelected mirrors whether every position is checked. Edit mode and list reloads are driven by
 * "refresh" events on RxBus, which this fragment both posts and receives between onCreateView and
 * onDestroy. Deletions go to WordBookManager one item at a time, and the list changes only after
 * the last removal callback.
 */
package com.dalvilia.aispoken.ui.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.fenvero.common.AppConfig;
import com.fenvero.common.callback.MessageCallback;
import com.fenvero.common.callback.MessageCallbackDefaults;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.listener.WebSocketListener;
import com.dalvilia.aispoken.api.listener.WebSocketListenerKt;
import com.dalvilia.aispoken.api.request.ApiClient;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.binding.FragmentWordBookBinding;
import com.dalvilia.aispoken.common.CouponItem;
import com.dalvilia.aispoken.manager.AudioPlayer;
import com.dalvilia.aispoken.manager.EventReporter;
import com.dalvilia.aispoken.manager.WordBookManager;
import com.dalvilia.aispoken.network.bean.Data;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.network.bean.SceneInfo;
import com.dalvilia.aispoken.network.bean.WebSocketInfo;
import com.dalvilia.aispoken.ui.adapter.NoteAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class WordBookFragment extends Fragment implements View.OnClickListener, MessageCallback, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener {
    /**
     * Inflated in onCreateView before initViews runs, which needs it to wire up the list and
     * buttons.
     */
    FragmentWordBookBinding binding;
    NoteAdapter adapter;
    String type;
    /**
     * Holds all pages loaded so far, in order; its indices are the keys of the adapter's
     * checked-state map.
     */
    List<SceneInfo> sceneList = new ArrayList<>();
    /**
     * One-based page number sent as currentpage; onLoadMore raises it before the request and
     * onWordPageFailed lowers it again.
     */
    int page = 1;
    /**
     * While true, refreshSelection marks rows from newly loaded pages as checked too.
     */
    boolean allSelected = false;

    private void loadWordPage() {
        // The type value comes from the arguments and is sent as given, null included when no
        // "type" argument was set.
        HashMap hashMap = new HashMap<>();
        hashMap.put("currentpage", page + "");
        hashMap.put("pagesize", "10");
        hashMap.put("type", type);
        String json = RequestParams.buildObjectJson("getWordPage", hashMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                json);
        HttpRequestUtil.requestDataStrict(ApiClient.getService().getWordPage(AppConfig.ApiUrls.getApiUrl(), body), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean data) {
                // Records are appended with no de-duplication, so every restart at page 1 must
                // clear sceneList first, as onRefresh and the refresh_wordbook event do.
                Data record = (Data) data.data;
                binding.refreshLayout.finishRefresh();
                binding.refreshLayout.finishLoadMore();
                // A page with fewer than 10 records passes false to setEnableLoadMore. Both paths that
                // restart at page 1 pass true again first.
                if (record.records.size() < 10) {
                    binding.refreshLayout.setEnableLoadMore(false);
                }
                sceneList.addAll(record.records);

                adapter.setScenes(sceneList);
                adapter.setChoiceMode(adapter.isChoiceMode());
                // With select-all on, rows from a new page are checked too: with 10 rows selected,
                // a 5-row page checks positions 0 to 14. Otherwise the icon is recomputed, and new
                // unchecked rows turn select-all off.
                refreshSelection();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onDefeat(String code, String message) {
                onWordPageFailed(message);
            }

            @Override
            public void onFailure(String message) {
                onWordPageFailed(message);
            }
        });
    }

    private void onWordPageFailed(String message) {
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
        // Undoes the increment from onLoadMore so that the next load-more asks for the same page
        // again; a failed first page stays at 1.
        if (page > 1) {
            page--;
        }
        showError(message);
    }

    private void refreshSelection() {
        if (allSelected) {
            // Cleared first so that no entries for positions outside the current list remain.
            adapter.getCheckedStates().clear();
            for (int i = 0; i < sceneList.size(); i++) {
                adapter.getCheckedStates().put(i, true);

            }
            binding.mChoiceIv.setImageResource(R.mipmap.icon_choice_blue);

        } else {
            updateSelectAllIcon();
        }
    }

    private void exitEditMode() {
        // Leaves choice mode and clears every check, then tells subscribers through the
        // edit_wordbook event; this fragment's own onRefresh also gets it and hides the bottom bar
        // again.
        adapter.setChoiceMode(false);
        adapter.getCheckedStates().clear();
        allSelected = false;
        binding.bottomLayout.setVisibility(View.GONE);
        binding.mChoiceIv.setImageResource(R.mipmap.icon_unchoose);

        CouponItem code = new CouponItem("edit_wordbook");
        code.selected = false;
        code.title = type;
        RxBus.get().post("refresh", code);
    }

    private void initViews() {
        if (getArguments() != null) {
            // Set by newInstance; onRefresh calls type.equals, so it needs a non-null type.
            type = getArguments().getString("type");
        }
        adapter = new NoteAdapter(getActivity());
        adapter.setCallback(new WebSocketListener() {
            @Override
            public void onFrame(int code, String text, String speakUrl) {
                playAudio(speakUrl);
            }

            @Override
            public void onRecordStart() {
                // Recomputes select-all from the checked map like updateSelectAllIcon, except that
                // an empty list leaves allChecked true here.
                HashMap<Integer, Boolean> states = adapter.getCheckedStates();
                boolean allChecked = true;
                for (int i = 0; i < sceneList.size(); i++) {
                    if (states.containsKey(i) && states.get(i)) continue;
                    allChecked = false;
                    break;
                }
                allSelected = allChecked;
                if (allChecked) {
                    binding.mChoiceIv.setImageResource(R.mipmap.icon_choice_blue);
                } else {
                    binding.mChoiceIv.setImageResource(R.mipmap.icon_unchoose);
                }
            }

            @Override
            public void onRetry(int code) {
                deleteSelected();
            }

            @Override
            public void onInfoViewAction(View view, WebSocketInfo info, String text) {
                // The remaining listener methods pass straight to the defaults in
                // WebSocketListenerKt.
                WebSocketListenerKt.onInfoViewAction(this, view, info, text);
            }

            @Override
            public void onInfoReceived(WebSocketInfo info) {
                WebSocketListenerKt.onInfoReceived(this, info);
            }

            @Override
            public void onTouch(View view, MotionEvent event) {
                WebSocketListenerKt.onTouch(this, view, event);
            }

            @Override
            public void onInfoChanged(WebSocketInfo info) {
                WebSocketListenerKt.onInfoChanged(this, info);
            }

            @Override
            public void onDismiss() {
                WebSocketListenerKt.onDismiss(this);
            }

            @Override
            public void onInfoViewClick(View view, WebSocketInfo info) {
                WebSocketListenerKt.onInfoViewClick(this, view, info);
            }

            @Override
            public void onCheckedChange(int position, boolean checked) {
                WebSocketListenerKt.onCheckedChange(this, position, checked);
            }

            @Override
            public void onText(String text) {
                WebSocketListenerKt.onText(this, text);
            }
        });
        binding.listView.setAdapter(adapter);
        binding.listView.setEmptyView(binding.emptyView);
        binding.refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // Starts over at page 1 and turns load-more back on, since a short final page
                // turned it off.
                page = 1;
                sceneList.clear();
                adapter.notifyDataSetChanged();
                binding.refreshLayout.setEnableLoadMore(true);
                loadWordPage();
            }

            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // Raised before the request so loadWordPage sends the next page number.
                ++page;
                loadWordPage();
            }
        });

        binding.mDeleleLl.setOnClickListener(this);
        binding.mChoiceIv.setOnClickListener(this);
        // Resets paging and selection because sceneList is a field and may still hold rows when
        // the view is created again.
        page = 1;
        sceneList.clear();
        allSelected = false;
        loadWordPage();
    }

    public static WordBookFragment newInstance(String type) {
        WordBookFragment fragment = new WordBookFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 播放音频
     */
    private void playAudio(String taskKey) {
        // This fragment is both the prepared and the completion listener; onPrepared starts
        // playback and onCompletion does nothing.
        AudioPlayer.playAsync(taskKey, this, this);
    }

    private void updateSelectAllIcon() {
        HashMap<Integer, Boolean> states = adapter.getCheckedStates();
        boolean allChecked = true;
        // An empty list never counts as all selected, so the icon shows unchecked.
        if (sceneList.size() == 0) {
            allSelected = false;
            allChecked = false;
        }
        for (int i = 0; i < sceneList.size(); i++) {
            // A missing key counts as unchecked: with 3 rows and checks {0: true, 2: true},
            // position 1 fails and the icon shows unchecked.
            if (states.containsKey(i) && states.get(i)) continue;
            allChecked = false;
            allSelected = false;
            break;
        }
        allSelected = allChecked;
        if (allSelected) {
            binding.mChoiceIv.setImageResource(R.mipmap.icon_choice_blue);
        } else {
            binding.mChoiceIv.setImageResource(R.mipmap.icon_unchoose);
        }
    }

    private void deleteSelected() {
        if (sceneList.size() == 0) {
            showError("请先在单词本中加入单词!");
            return;
        }

        HashMap<Integer, Boolean> checkedMap = adapter.getCheckedStates();
        // 检查是否有选中的项目
        boolean hasSelected = false;
        // Scans every stored value, including keys beyond the current list size, before collecting
        // indices within range.
        for (Boolean isChecked : checkedMap.values()) {
            if (isChecked != null && isChecked) {
                hasSelected = true;
                break;
            }
        }
        if (!hasSelected) {
            showError("请选择要删除的单词或句子！");
            return;
        }
        // 收集要删除的项目索引
        List<Integer> selectedIndexes = new ArrayList<>();
        // Collected in ascending order, which the removal loop below relies on.
        for (int i = 0; i < sceneList.size(); i++) {
            if (checkedMap.get(i) != null && checkedMap.get(i)) {
                selectedIndexes.add(i);
            }
        }
        // 用于跟踪尚未完成的删除操作数量
        AtomicInteger completedCount = new AtomicInteger(selectedIndexes.size());
        // 删除每个选中的子项
        for (int i = 0; i < selectedIndexes.size(); i++) {
            int index = selectedIndexes.get(i);
            // Sends one request per item with its id and list index; the position passed back to
            // onWordRemoved is not used.
            WordBookManager.getInstance().removeWord(
                    sceneList.get(index).id,
                    index,
                    new WordBookManager.WordBookCallback() {
                        @Override
                        public void onWordRemoved(int position) {
                            // 减少待处理计数
                            if (completedCount.decrementAndGet() == 0) {
                                // 所有删除操作完成，在主线程执行UI更新
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 从数据集中移除项目
                                        for (int k = selectedIndexes.size() - 1; k >= 0; k--) {
                                            int removeIndex = selectedIndexes.get(k);
                                            if (removeIndex < sceneList.size()) {
                                                sceneList.remove(removeIndex);
                                            }
                                        }
                                        // 清除选中状态
                                        checkedMap.clear();
                                        // 更新UI
                                        adapter.setScenes(sceneList);
                                        adapter.notifyDataSetChanged();
                                        // Runs after the rows are removed, so edit mode closes on
                                        // the updated list.
                                        exitEditMode();
                                        CouponItem code = new CouponItem("refresh_wordbook");
                                        code.selected = false;
                                        // Its title is null, so onRefresh's type check passes for
                                        // every subscribed fragment with a type, this one
                                        // included, and each reloads from page 1 with choice mode
                                        // off.
                                        RxBus.get().post("refresh", code);
                                        // This code name is not handled by onRefresh here; only
                                        // other subscribers act on it.
                                        RxBus.get().post("refresh", new CouponItem("delete_wordbook"));
                                    }
                                });
                            }
                        }

                        @Override
                        public void onWordDetailAdded() {
                            // The other callback methods only pass this callback object to
                            // EventReporter.
                            EventReporter.reportEvent(this);
                        }

                        @Override
                        public void onWordDetailRemoved() {
                            EventReporter.reportStart(this);
                        }

                        @Override
                        public void onWordBookAdded(String taskKey) {
                            EventReporter.reportWithName(this, taskKey);
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.m_delele_ll) {
            deleteSelected();
        } else if (v.getId() == R.id.m_choice_iv) {
            // Toggles select-all: turning it off clears the whole map, and turning it on checks
            // every currently loaded position.
            if (allSelected) {
                allSelected = false;
                binding.mChoiceIv.setImageResource(R.mipmap.icon_unchoose);
                adapter.getCheckedStates().clear();
            } else {
                allSelected = true;
                binding.mChoiceIv.setImageResource(R.mipmap.icon_choice_blue);
                for (int i = 0; i < sceneList.size(); i++) {
                    adapter.getCheckedStates().put(i, true);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentWordBookBinding.inflate(inflater, container, false);
        LinearLayout rootView = binding.getRoot();
        // Registered before initViews, and unregistered in onDestroy rather than onDestroyView.
        RxBus.get().register(this);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    @Subscribe(tags = {
            @Tag("refresh")
    }, thread = EventThread.MAIN_THREAD)
    public void onRefresh(CouponItem event) {
        String code = event.code;
        // Skipped by the fragment whose type equals the event title; the others set choice mode
        // from event.selected, show or hide the bottom bar, and reload from page 1.
        if (code.equals("refresh_wordbook")) {
            if (!type.equals(event.title)) {
                boolean selected = event.selected;
                adapter.setChoiceMode(selected);
                allSelected = false;
                if (selected) {
                    binding.bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    binding.bottomLayout.setVisibility(View.GONE);
                }
                page = 1;
                sceneList.clear();
                adapter.notifyDataSetChanged();
                binding.refreshLayout.setEnableLoadMore(true);
                loadWordPage();
            }
        } else if (code.equals("edit_wordbook")) {
            boolean selected = event.selected;
            adapter.setChoiceMode(selected);
            adapter.notifyDataSetChanged();
            allSelected = false;
            if (selected) {
                binding.bottomLayout.setVisibility(View.VISIBLE);
            } else {
                binding.bottomLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showToast(CharSequence text) {
        // Each MessageCallback method passes straight to the shared defaults in
        // MessageCallbackDefaults.
        MessageCallbackDefaults.showToast(this, text);
    }

    @Override
    public void showToastRes(int resId) {
        MessageCallbackDefaults.showToastRes(this, resId);
    }

    @Override
    public void onResult2(Object message) {
        MessageCallbackDefaults.onResult2(this, message);
    }

    @Override
    public void onResultDelayed(Object message, long time) {
        MessageCallbackDefaults.onResultDelayed(this, message, time);
    }

    @Override
    public void showError(CharSequence text) {
        MessageCallbackDefaults.showError(this, text);
    }
}
