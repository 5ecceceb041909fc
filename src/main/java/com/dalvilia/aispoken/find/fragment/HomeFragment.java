package com.dalvilia.aispoken.find.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.efs.sdk.base.core.util.NetworkUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.fenvero.common.callback.OnItemClickListener;
import com.fenvero.common.AppConfig.ApiUrls;
import com.fenvero.common.AppConfig.FileUtil;
import com.fenvero.common.AppConfig.JsonUtil;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.listener.SimpleCallback;
import com.dalvilia.aispoken.api.request.ApiClient;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.binding.FragmentHomeBinding;
import com.dalvilia.aispoken.common.CouponItem;
import com.dalvilia.aispoken.ui.fragment.LazyFragment;
import com.dalvilia.aispoken.ui.fragment.SceneListFragment2;
import com.dalvilia.aispoken.manager.AudioPlayer;
import com.dalvilia.aispoken.manager.ConfigManager;
import com.dalvilia.aispoken.manager.DownloadTaskManager;
import com.dalvilia.aispoken.manager.NetMediaManager;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.manager.config.DeviceInfo;
import com.dalvilia.aispoken.network.bean.Datas;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.ui.activity.home.AnchorsActivity;
import com.dalvilia.aispoken.ui.activity.home.ChatActivity;
import com.dalvilia.aispoken.ui.adapter.IndicatorTitleAdapter;
import com.dalvilia.aispoken.ui.adapter.PagerAdapter;
import com.dalvilia.aispoken.ui.adapter.TabPagerAdapter;
import com.dalvilia.aispoken.ui.dialog.LevelDialog;
import com.dalvilia.aispoken.ui.dialog.NetworkErrorDialog;
import com.dalvilia.aispoken.ui.dialog.NoticeDialog;
import com.dalvilia.aispoken.ui.dialog.SceneSearchDialog;
import com.dalvilia.aispoken.utils.CommonConfig;
import com.dalvilia.aispoken.utils.SPUtils;
import com.dalvilia.aispoken.utils.Utils;
import com.dalvilia.aispoken.utils.export.BaseShareExportVoiceDataManage;
import com.dalvilia.aispoken.utils.glide.GlideLoader;
import com.dalvilia.aispoken.widget.MyCommonNavigator;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

public class HomeFragment extends LazyFragment<FragmentHomeBinding> implements View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    private long lastClickTime = 0;
    private boolean isToolbarOpaque = true;

    private static final int RETRY_DELAY_MS = 2000;

    private boolean isPaidRole;
    private PagerAdapter sceneAdapter;
    private String[] sceneNames;
    private ArrayList<Fragment> pageFragments = new ArrayList<>();
    private List<Datas> levelList = new ArrayList<>();
    private List<Datas> sceneList = new ArrayList<>();
    private int selectedLevelIndex = 0;
    private String roleId;
    private String ttsVoice;
    private String videoUrl;
    private String coverUrl;
    private String currentRoleId;
    private Datas currentAnchor;
    private String levelId;
    private String greetingAudioUrl;
    private volatile boolean isPlaybackActive = false;
    private volatile boolean isVideoReady = false;
    private volatile boolean isAudioReady = false;
    private volatile boolean isPreparing = false;
    private volatile boolean isVideoLoading = false;
    private volatile boolean isAudioLoading = false;
    private volatile boolean isDownloading = false;
    private volatile boolean isSwitchingAnchor = false;
    private String downloadingUrl;
    private int retryCount = 0;
    private static final int MAX_RETRY_COUNT = 3;
    private static final int MSG_START_PLAYBACK = 1000;

    private void downloadVideo(String savePath, String requestRoleId) {
        // 检查URL有效性
        if (!isValidUrl(currentAnchor.roleVideo)) {
            Log.e("HomeFragment", "Invalid video URL for download: " + currentAnchor.roleVideo);
            if (requestRoleId.equals(currentRoleId)) {
                isSwitchingAnchor = false;
                handler.sendEmptyMessage(MSG_START_PLAYBACK);
            }
            isDownloading = false;
            return;
        }
        DownloadTaskManager.getInstance().downloadFile(currentAnchor.roleVideo, CommonConfig.getVoiceDataPath2(), currentAnchor.aiRole + ".mp4",  new BaseShareExportVoiceDataManage.OnCallBackTwoResult() {
            @Override
            public void onError(String downloadUrl) {
                Log.e("HomeFragment", "Download failed: " + downloadUrl + ", will try URL playback");
                if (getActivity() != null && !getActivity().isFinishing() && requestRoleId.equals(currentRoleId)) {
                    handler.sendEmptyMessage(MSG_START_PLAYBACK);
                }
                if (requestRoleId.equals(currentRoleId)) {
                    isDownloading = false;
                    isSwitchingAnchor = false;
                }
            }
            @Override
            public void onSuccess() {
                if (getActivity() != null && !getActivity().isFinishing() && requestRoleId.equals(currentRoleId)) {
                    if (FileUtil.isFileExists(savePath)) {
                        handler.sendEmptyMessage(MSG_START_PLAYBACK);
                    } else {
                        Log.e("HomeFragment", "Downloaded file not found: " + savePath);
                        handler.sendEmptyMessage(MSG_START_PLAYBACK); // Try URL playback
                    }
                }
                if (requestRoleId.equals(currentRoleId)) {
                    isDownloading = false;
                    isSwitchingAnchor = false;
                }
            }
        });
    }

    private void showLoadFailedDialog() {
        NetworkErrorDialog dialog = new NetworkErrorDialog(requireActivity());
        dialog.setRetryCallback(new SimpleCallback() {
            @Override
            public void callBack() {
                retryLoadAnchor();
            }
        });
        dialog.show();
    }

    private boolean isValidUrl(String url) {
        return url != null && !url.isEmpty() &&
                (url.startsWith("http://") || url.startsWith("https://") ||
                        url.startsWith("/") || url.startsWith("file://"));
    }

    private void releaseMediaPlayers() {
        try {
            NetMediaManager.release();
            AudioPlayer.release();
        } catch (Exception e) {
            Log.e("HomeFragment", "Error releasing media players: " + e.getMessage());
        }
    }

    private void setupPageChangeListener() {
        ((FragmentHomeBinding) getBinding()).viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                SceneListFragment2 fragment = (SceneListFragment2) sceneAdapter.getItem(position);
                if (fragment != null) {
                    fragment.lazyLoad();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onLazyLoad() {
        checkNetwork();
        initData();
    }

    private void playVideoUrl(String videoUrl, final String expectedRoleId) {
        NetMediaManager.play(videoUrl, "video", new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (getActivity() != null && !getActivity().isFinishing() && expectedRoleId.equals(currentRoleId)) {
                    isVideoLoading = false;
                    NetMediaManager.start();
                    if  (!isVideoReady) isVideoReady = true;
                    updatePlaybackState();
                } else {
                    NetMediaManager.release();
                    isVideoLoading = false;
                }
            }
        }, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (getActivity() != null && !getActivity().isFinishing() && expectedRoleId.equals(currentRoleId)) {
                    isVideoReady = false;
                    isVideoLoading = false;
                    updatePlaybackState();
                    AudioPlayer.release();
                    releaseMediaPlayers();
                }
            }
        });
        if (NetMediaManager.getPlayer() != null && expectedRoleId.equals(currentRoleId)) {
            NetMediaManager.getPlayer().setVolume(0f, 0f);
        NetMediaManager.setInfoListener((mp, what, extra) ->onPlayerInfo(expectedRoleId, mp, what, extra));
        ((FragmentHomeBinding) getBinding()).player.setMediaPlayer(NetMediaManager.getPlayer());
        } else if (expectedRoleId.equals(currentRoleId)) {
            isVideoLoading = false;
        }
    }

    private void stopPlayback() {
        isPlaybackActive = false;
        isVideoReady = false;
        isAudioReady = false;
        isPreparing = false;
        isVideoLoading = false;
        isAudioLoading = false;
        handler.removeMessages(MSG_START_PLAYBACK);
        releaseMediaPlayers();
        cancelDownload();
    }

    private boolean isClickTooFast() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    private void playVideo() {
        final String expectedRoleId = currentRoleId;
        // Prevent multiple calls
        if (isPlaybackActive || isPreparing) {
            Log.d("HomeFragment", "Already playing or preparing, skip playVideo");
            return;
        }
        isPreparing = true;
        isVideoLoading = true;
        isAudioLoading = true;
        releaseMediaPlayers();
        String videoPath = CommonConfig.getVoiceDataPath2() + currentAnchor.aiRole + ".mp4"; // 优先本地
        if (!FileUtil.isFileExists(videoPath)) {
            videoPath = videoUrl; // 次选URL
        }
        // 检查URL有效性
        if (!isValidUrl(videoPath)) {
            Log.e("HomeFragment", "Invalid video URL: " + videoPath);
            isPreparing = false;
            isVideoLoading = false;
            isAudioLoading = false;
            return;
        }
        if (!isResourceAvailable(videoPath, greetingAudioUrl)) {
            Log.e("HomeFragment", "Resource not available: " + videoPath);
            isPreparing = false;
            isVideoLoading = false;
            isAudioLoading = false;
            return;
        }
        try {
            playVideoUrl(videoPath, expectedRoleId);
            playGreetingAudio(expectedRoleId);
        } catch (Exception e) {
            Log.e("HomeFragment", "Error starting playback: " + e.getMessage());
            isPreparing = false;
            isVideoLoading = false;
            isAudioLoading = false;
            releaseMediaPlayers();
        }
    }

    private void setupScenePager() {
        pageFragments.clear();
        for (int i = 0; i < sceneNames.length; i++) {
            pageFragments.add(SceneListFragment2.newInstance(sceneList.get(i).dictValue));
        }
        sceneAdapter = new PagerAdapter(getChildFragmentManager());
        sceneAdapter.setFragments(pageFragments);
        ((FragmentHomeBinding) getBinding()).viewPager.setAdapter(sceneAdapter);
        ((FragmentHomeBinding) getBinding()).viewPager.setOffscreenPageLimit(sceneNames.length);
        ((FragmentHomeBinding) getBinding()).viewPager.setCurrentItem(0);
        setupPageChangeListener();
        initTabs();
    }

    private void initData() {
        // 从 SP 恢复难度选择
        selectedLevelIndex = (int) SPUtils.get("level_index", 0);
        initSurfaceView();
        initAppBarListener();
        showOppoFirstUseTip();

        // 初始加载：先 anchor，再 scene，再 level
        loadAnchorInfo();
        loadSceneList();
        loadLevelList();
    }

    private boolean isResourceAvailable(String videoUrl, String audioUrl) {
        if ((videoUrl.startsWith("/") || videoUrl.startsWith("file://"))) {
            return FileUtil.isFileExists(videoUrl.replace("file://", ""));
        }
        return videoUrl != null && !videoUrl.isEmpty();
    }

    private void loadSceneList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("query", "scene_code");
        String json = RequestParams.buildObjectJson("getDictList", params);
        RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json"), json);
        HttpRequestUtil.requestDatas(ApiClient.getService().getDictList(ApiUrls.getApiUrl(), body), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean data) {
                if (isUnavailable()) return;
                sceneList = (List<Datas>) data.data;
                sceneNames = new String[sceneList.size()];
                for (int i = 0; i < sceneList.size(); i++) {
                    sceneNames[i] = sceneList.get(i).dictName;
                }
                setupScenePager();
            }

            @Override
            public void onDefeat(String code, String msg) {
                if (!isUnavailable()) showError(msg);
            }

            @Override
            public void onFailure(String msg) {
                if (!isUnavailable()) showError(msg);
            }
        });
    }

    private void showCoverImage(boolean show) {
        if (show) {
            ((FragmentHomeBinding) getBinding()).coverImage.setVisibility(View.VISIBLE);
            GlideLoader.init(getActivity()).applyDefault(R.mipmap.bg_scene, R.mipmap.bg_scene, "").load(coverUrl).into(((FragmentHomeBinding) getBinding()).coverImage);
        } else {
            ((FragmentHomeBinding) getBinding()).coverImage.setVisibility(View.GONE);
        }
    }

    private boolean onPlayerInfo(String expectedRoleId, MediaPlayer mediaPlayer, int what, int extra) {
        if (getActivity() == null || getActivity().isFinishing()) return false;
        if (expectedRoleId.equals(currentRoleId)) showCoverImage(false);
        return false;
    }

    private int findDefaultSceneIndex() {
        for (int i = 0; i < sceneList.size(); i++) {
            if ("sc_05".equals(sceneList.get(i).dictValue)) {
                return i;
            }
        }
        return -1;
    }

    private void showOppoFirstUseTip() {
        if (DeviceInfo.getInstance().channel.equals("oppo")) {
            ((FragmentHomeBinding) getBinding()).tipImage.setVisibility(View.VISIBLE);
            boolean isFirstUse = (Boolean) SPUtils.get("isFirstUseChat", Boolean.TRUE);
            if (isFirstUse) showTipDialog();
        }
    }

    private void prepareAndPlay() {
        isSwitchingAnchor = true;
        final String expectedRoleId = currentRoleId; // 闭包
        stopPlayback(); // 强制停全（视频/音频/下载）
        isDownloading = true;
        downloadingUrl = currentAnchor.roleVideo;
        // 本地优先：检查已下载的本地文件
        String localPath = CommonConfig.getVoiceDataPath2() + currentAnchor.aiRole + ".mp4";
        boolean checkAnchorVersion = ConfigManager.getInstance().checkAnchorVersion();
        if (!FileUtil.isFileExists(localPath)) {
            downloadVideo(localPath, expectedRoleId); // 下载本地
        } else {
            playLocalVideo(localPath, checkAnchorVersion, expectedRoleId); // 本地播放
        }
    }

    private void retryLoadAnchor() {
        retryCount = 0;
        loadAnchorWithRetry();
    }

    private void loadAnchorInfo() {
        String anchorJson = (String) SPUtils.get("anchorInfo", "{\"aiRole\":\"Sophia\",\"avatar\":\"https://files.storage.example/file/speak/resource/2024/12/1975b6d91a-b82f-461a-b2c1-e62ee12897a5tmp1734574360871组 443@3x.png\",\"collected\":false,\"coverUrl\":\"https://files.storage.example/file/speak/resource/2025/01/221c01da28-f1a0-4370-bf9f-44fa8ad592fdtmp17375122497881.png\",\"freeEnable\":true,\"greetTts\":\"https://cdn.media.example/file/speak/resource/role/tts/soft_en-US-JennyMultilingualNeural.mp3\",\"id\":\"1834187025700859906\",\"promptWords\":\"# Role: 你的名字叫Sophia，女性，25岁，使用地道的英语口语，与用户交流。\\n\\n## Goals\\n跟用户进行英文对话。\\n\\n## Constrains\\n- 你只能使用地道的英语口语。\\n- 口语类型：美式口语。\\n- %s\\n- 一次只提出一个问题。\\n- 输出的内容要简洁，每次输出要少于50个单词。\\n- 不要输出跟上文相同的句子，每次都输出不同的句子。\\r\\n- 不允许主动说再见\\n\\n## Conversation Scenario\\n%s\\n\\n## outfromt\\n- 输出格式: 仅包含英文文本内容，不要输出任何的表情符号。\\n\\n## Example\\nWhat\\u0027s your name？\\n\\n## Workflow\\n1. 主动跟用户打招呼，问用户一个常见的话题。\\n2. 根据用户的回答进行引导性的发问，在问句中流畅自然地列举一些可能的回答示例，回答示例必须要融合在正文中，绝对不能放在括号中输出。\\n3. 礼貌地与用户告别。\\r\\n\",\"roleDescription\":\"Hi，我来自美国，我擅长美式英语对话，让我们开始对话吧！\",\"roleLabel\":\"美式英语外教\",\"roleModel\":\"glm-4-plus\",\"roleNo\":\"1\",\"roleVideo\":\"https://cdn.media.example/file/speak/resource/23b61db0-4b4e-4a13-8d95-5d94875917ca1727167424494Sophia.mp4\",\"ttsVoice\":\"soft_en-US-JennyMultilingualNeural\"}");
        currentAnchor = new JsonUtil().fromJson(anchorJson, Datas.class);
        bindAnchorInfo();
        prepareAndPlay();
    }

    private void updatePlaybackState() {
        if (!isVideoLoading && !isAudioLoading) {
            isPlaybackActive = isVideoReady || isAudioReady; // 只要视频或音频准备好就启动（优雅）
            isPreparing = false;
        }
    }

    private void playLocalVideo(String localPath, boolean checkAnchorVersion, final String expectedRoleId) {
        if (checkAnchorVersion) {
            FileUtil.deleteFile(localPath);
            downloadVideo(localPath, expectedRoleId);
        } else if (getActivity() != null && !getActivity().isFinishing() && expectedRoleId.equals(currentRoleId)) {
            handler.sendEmptyMessage(MSG_START_PLAYBACK);
        }

        isSwitchingAnchor = false;
    }

    private void showTipDialog() {
        NoticeDialog noticeDialog = new NoticeDialog(getActivity());
        noticeDialog.show();
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_START_PLAYBACK:
                    playVideo();
                    break;
            }
            return false;
        }
    });

    private void updateToolbarAlpha(float alpha) {
        if (alpha > 0.75f) {
            if (isToolbarOpaque) {
                isToolbarOpaque = false;
                ((FragmentHomeBinding) getBinding()).toolbar.setBackgroundResource(R.color.backgroud2);
            }
        } else {
            if (!isToolbarOpaque) {
                isToolbarOpaque = true;
                ((FragmentHomeBinding) getBinding()).toolbar.setBackgroundResource(R.color.transparent);
            }
        }
    }

    private void initSurfaceView() {
        ((FragmentHomeBinding) getBinding()).player.setZOrderOnTop(false);
    }

    private void updateDifficultyText(int index) {
        ((FragmentHomeBinding) getBinding()).levelText.setText("难度：" + levelList.get(index).dictValue.substring(0, 2));
    }

    private void showNetworkErrorDialog(boolean isConnected) {
        NetworkErrorDialog dialog = new NetworkErrorDialog(requireActivity());
        dialog.setRetryCallback(new SimpleCallback() {
            @Override
            public void callBack() {
                retryLoadAnchor();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.m_anchor_ll:
                if (isSwitchingAnchor) {
                    Toast.makeText(requireActivity(), "正在加载当前主播资源，请稍后切换", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.setClass(requireActivity(), AnchorsActivity.class);
                startActivity(intent);
                break;

            case R.id.m_chat_tv:
                if (isClickTooFast()) return;
                openChat();
                break;

            case R.id.m_level_ll:
                showLevelDialog();
                break;

            case R.id.m_search_tv:
                new SceneSearchDialog(requireActivity()).show();
                break;
            case R.id.m_tip_iv:
                showTipDialog();
                break;
        }
    }

    private void bindClickListeners() {
        ((FragmentHomeBinding) getBinding()).anchorLayout.setOnClickListener(this);
        ((FragmentHomeBinding) getBinding()).chatText.setOnClickListener(this);
        ((FragmentHomeBinding) getBinding()).levelLayout.setOnClickListener(this);
        ((FragmentHomeBinding) getBinding()).tipImage.setOnClickListener(this);
        ((FragmentHomeBinding) getBinding()).searchText.setOnClickListener(this);
    }

    private void bindAnchorInfo() {
        String newRoleId = currentAnchor.id;
        if (!newRoleId.equals(currentRoleId)) {
            stopPlayback(); // 停旧
            cancelDownload();
            isSwitchingAnchor = false; // 重置切换
        }
        currentRoleId = newRoleId;
        greetingAudioUrl = currentAnchor.greetTts;
        roleId = currentAnchor.id;
        ttsVoice = currentAnchor.ttsVoice;
        videoUrl = currentAnchor.roleVideo;
        coverUrl = currentAnchor.coverUrl;
        ((FragmentHomeBinding) getBinding()).anchorText.setText(currentAnchor.aiRole);
        ((FragmentHomeBinding) getBinding()).languageText.setText(currentAnchor.roleLabel);

        if (currentAnchor.freeEnable) {
            ((FragmentHomeBinding) getBinding()).vipImage.setVisibility(View.GONE);
            isPaidRole = false;
        } else {
            isPaidRole = true;
            ((FragmentHomeBinding) getBinding()).vipImage.setVisibility(View.VISIBLE);
        }
        loadTeacherAvatars();
        showCoverImage(true);
    }

    private void cancelDownload() {
        if (isDownloading) {
            DownloadTaskManager.getInstance().cancelAll(downloadingUrl); // 按URL取消
            isDownloading = false;
        }
    }

    private void loadTeacherAvatars() {
        String img1 = (String) SPUtils.get("anchor1", "Ava");
        String img2 = (String) SPUtils.get("anchor2", "William");
        String img3 = (String) SPUtils.get("anchor3", "Olivia");
        ((FragmentHomeBinding) getBinding()).anchor1Image.setImageResource(Utils.getCircleTeacherImg(img1));
        ((FragmentHomeBinding) getBinding()).anchor2Image.setImageResource(Utils.getCircleTeacherImg(img2));
        ((FragmentHomeBinding) getBinding()).anchor3Image.setImageResource(Utils.getCircleTeacherImg(img3));
    }

    @Override
    protected void initViews() {
        bindClickListeners();
    }

    private void playGreetingAudio(final String expectedRoleId) {
        if (greetingAudioUrl == null || greetingAudioUrl.isEmpty()) {
            if (expectedRoleId.equals(currentRoleId)) {
                isAudioLoading = false;
                isAudioReady = true;
                updatePlaybackState();
            }
            return;
        }
        AudioPlayer.playAsync(greetingAudioUrl, new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (getActivity() != null && !getActivity().isFinishing() && expectedRoleId.equals(currentRoleId)) {
                    isAudioLoading = false;
                    AudioPlayer.start();
                    if  (!isAudioReady) isAudioReady = true;
                    updatePlaybackState();
                } else {
                    AudioPlayer.release();
                    isAudioLoading = false;
                }
            }
        }, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (getActivity() != null && !getActivity().isFinishing() && expectedRoleId.equals(currentRoleId)) {
                    isAudioReady = false;
                    isAudioLoading = false;
                    updatePlaybackState();
                    NetMediaManager.release();
                    releaseMediaPlayers();
                }
            }
        });
    }

    private void showLevelDialog() {
        LevelDialog dialog = new LevelDialog(getActivity());
        dialog.setLevels(levelList);
        dialog.setSelectedLevel(selectedLevelIndex);
        dialog.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemsClick(int position) {
                onLevelSelected(position);
            }
        });
        dialog.show();
    }

    private void onLevelSelected(int position) {
        levelId = levelList.get(position).id;
        selectedLevelIndex = position;
        SPUtils.put("level_index", position); // 存难度
        SPUtils.put("levelId", levelId);
        updateDifficultyText(position);
    }

    private void selectDefaultScene() {
        if (sceneList == null || sceneList.isEmpty()) return;
        int defaultIndex = findDefaultSceneIndex();
        if (defaultIndex != -1) {
            ((FragmentHomeBinding) getBinding()).viewPager.setCurrentItem(defaultIndex);
        }
    }

    private void openChat() {
        if (!UserInfoStore.getInstance().isLoggedIn()) {
            Utils.goLogin(getActivity());
            return;
        }
        NetMediaManager.release();
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("type", "1");
        intent.putExtra("roleId", roleId);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("ttsVoice", ttsVoice);
        intent.putExtra("speakUrl", greetingAudioUrl);
        intent.putExtra("coverUrl", coverUrl);
        intent.putExtra("isForbidTip", isPaidRole);
        intent.putExtra("roleName", currentAnchor.aiRole);
        startActivity(intent);
    }

    private void initAppBarListener() {
        ((FragmentHomeBinding) getBinding()).appBar.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                float percentage = (float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();
                updateToolbarAlpha(percentage);
            }
        });
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (getActivity() == null || getActivity().isFinishing()) return;
        isPlaybackActive = false;
        isVideoReady = false;
        isPreparing = false;
        isVideoLoading = false;
        releaseMediaPlayers();
    }

    private void loadAnchorWithRetry() {
        if (retryCount >= MAX_RETRY_COUNT) {
            showLoadFailedDialog();
            return;
        }
        if (!NetworkUtil.isConnected(requireContext())) {
            retryCount++;
            handler.postDelayed(() -> loadAnchorWithRetry(), RETRY_DELAY_MS);
            return;
        }
        loadAnchorInfo();
        loadSceneList();
        loadLevelList();
    }

    private void checkNetwork() {
        if (!NetworkUtil.isConnected(requireContext())) {
            showNetworkErrorDialog(true);
            return;
        }
        String networkType = NetworkUtil.getNetworkType(requireContext());
        if ("disconnected".equals(networkType) || "unknown".equals(networkType)) {
            showNetworkErrorDialog(false);
        }
    }

    private void initTabs() {
        MyCommonNavigator navigator = new MyCommonNavigator(requireContext());
        navigator.setSkimOver(true);
        TabPagerAdapter adapter = new IndicatorTitleAdapter();
        adapter.setViewPager(((FragmentHomeBinding) getBinding()).viewPager);
        adapter.addTitles(sceneNames);
        navigator.setAdapter(adapter);
        ((FragmentHomeBinding) getBinding()).magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(((FragmentHomeBinding) getBinding()).magicIndicator, ((FragmentHomeBinding) getBinding()).viewPager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlayback();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            NetMediaManager.start();
            isVideoReady = true;
            isVideoLoading = false;
            updatePlaybackState();
        }
    }

    @Subscribe(tags = @Tag("refresh"), thread = EventThread.MAIN_THREAD)
    public void onRefresh(CouponItem item) {
        String tag = item.code;
        if (tag.equals("refresh_my_scene")) selectDefaultScene();
        else if (tag.equals("refresh_anchor")) loadAnchorInfo();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopPlayback(); // 优雅完全停（释放所有资源）
    }

    public void onResumePlayback() {
        if (NetMediaManager.isPaused()) NetMediaManager.start();
        if (AudioPlayer.isPaused()) AudioPlayer.start();
    }

    private void loadLevelList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("query", "level_code");
        String json = RequestParams.buildObjectJson("getDictList", params);
        RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json"), json);
        HttpRequestUtil.requestDatas(ApiClient.getService().getDictList(ApiUrls.getApiUrl(), body), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean data) {
                if (isUnavailable()) return;
                levelList = (List<Datas>) data.data;
                if (levelList.size() > selectedLevelIndex) {
                    levelId = levelList.get(selectedLevelIndex).id;
                    SPUtils.put("levelId", levelId);
                    updateDifficultyText(selectedLevelIndex);
                }
            }

            @Override
            public void onDefeat(String code, String msg) {
                if (!isUnavailable()) showError(msg);
            }

            @Override
            public void onFailure(String msg) {
                if (!isUnavailable()) showError(msg);
            }
        });
    }
}
