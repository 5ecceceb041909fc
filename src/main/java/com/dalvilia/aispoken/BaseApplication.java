/*
 * Sets up the app process in two stages: onCreate installs light helpers and starts tracking
 * activities, and initLibraries later brings up storage and SDKs and then calls initBaseConfig.
 * initBaseConfig builds the shared BaseConfig from device and user data, registers it with
 * AppConfigHolder and requests the OAID. The OAID callback records the value and calls
 * initDeviceIds, which waits for an Android ID and then passes both IDs to the tracker and the
 * conversion config on the main handler. Lifecycle callbacks keep a list of live activities and a
 * started count, which restartApp and isAppInForeground read; all posting is delegated to
 * HandlerPosterKt.
 */
package com.dalvilia.aispoken;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import com.hjq.toast.Toaster;
import com.fenvero.common.AppConfigHolder;
import com.fenvero.common.bean.BaseConfig;
import com.fenvero.common.AppConfig.ApiUrls;
import com.fenvero.common.AppConfig.JsonUtil;
import com.fenvero.common.callback.MessageCallback;
import com.fenvero.common.AppConfig.StringUtil;
import com.dalvilia.aispoken.api.listener.HandlerPosterKt;
import com.dalvilia.aispoken.api.listener.RunnableDispatcher;
import com.dalvilia.aispoken.crash.CrashHandler;
import com.dalvilia.aispoken.db.AppDatabase;
import com.dalvilia.aispoken.manager.ConfigManager;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.manager.config.AppConstants;
import com.dalvilia.aispoken.manager.config.DeviceInfo;
import com.dalvilia.aispoken.manager.config.PermissionRequestHandler;
import com.dalvilia.aispoken.network.bean.PersonalInfo;
import com.dalvilia.aispoken.network.bean.UserInfo;
import com.dalvilia.aispoken.ui.activity.SplashActivity;
import com.dalvilia.aispoken.ui.activity.personal.PersonalInfoStore;
import com.dalvilia.aispoken.utils.AdUtils;
import com.dalvilia.aispoken.utils.GlideImageLoader;
import com.dalvilia.aispoken.utils.GravityEngineHelper;
import com.dalvilia.aispoken.utils.HookUtil;
import com.dalvilia.aispoken.utils.Utils;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.HawkBuilder;
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.event.EventProcessFactory;
import com.qiyukf.unicorn.api.event.SDKEvents;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.snowplowanalytics.snowplow.Snowplow;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import log.util.core.Logger;
import tech.oom.idealrecorder.IdealRecorder;

/**
 * 程序入口
 */
public class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks, RunnableDispatcher {
    private static BaseApplication instance;
    /**
     * Written by the OAID callback in initBaseConfig and read lazily by the oaid lambda in
     * initDeviceIds, so that lambda returns whatever value is current when it is called.
     */
    private static String oaid;
    /**
     * Stays null until recordOaid runs with a non-empty OAID.
     */
    private static String oaidHash;
    public static Activity currentActivity;
    /**
     * Created in onCreate before the lifecycle callbacks are registered, because onActivityStarted
     * and onActivityDestroyed dereference it.
     */
    private List<Activity> activityStack;
    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped, so it counts the
     * activities that are currently started.
     */
    private int startedActivityCount = 0;
    private Timer backgroundTimer = new Timer();
    private final int maxCount = 3;
    private int count = 0;

    public BaseApplication() {
        // The platform constructs the Application, so this makes getInstance return the live app
        // object.
        this.instance = this;
    }

    public static BaseApplication getInstance() {
        if (instance == null) {
            instance = new BaseApplication();
        }
        return instance;
    }

    private YSFOptions createUnicornOptions() {
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        options.sdkEvents = new SDKEvents();

        options.sdkEvents.eventProcessFactory = new EventProcessFactory() {
            @Override
            public UnicornEventBase eventOf(int id) {
                // Only event id 5 gets a handler, a PermissionRequestHandler bound to this app;
                // returning null for every other id gives that event no custom handler.
                if (id == 5) {
                    return new PermissionRequestHandler(getInstance());
                } else {
                    return null;
                }
            }
        };
        return options;
    }

    public static String getOaid2() {
        // Returns "-1" when reading the config throws; the exception message is logged and not
        // rethrown.
        String _oaid = "-1";
        try {
            _oaid = AppConfigHolder.getInstance().getConfig().getOaid();
        } catch (Exception e) {
            Logger.debug(e.getMessage());
        }
        return _oaid;
    }

    public static String getOaidHash() {
        return BaseApplication.oaidHash;
    }

    public static Context appContext;

    /**
     * Reads the Android ID and, while it is empty, reschedules itself through postDelayed. The
     * counter check lets at most 11 calls happen: with the counter at 0 through 9 it retries, and
     * on the call that sees 10 it goes on even with an empty ID. The rest runs as a posted task on
     * the main handler.
     */
    private void initDeviceIds() {
        final String androidId = Utils.getAndroidId();
        // androidId 为空时最多重试 10 次，每次间隔 1 秒
        if (StringUtil.isEmpty(androidId) && androidIdRetryCount < 10) {
            androidIdRetryCount++;
            postDelayed(this::initDeviceIds, 1000L);
            return;
        }
        post(() -> {
            try {
                AppConfigHolder.getInstance().getConfig().setAndroidid(androidId);
                // The MD5 is only stored for a non-empty ID, so an empty ID leaves the previous
                // MD5 value in the config.
                if (StringUtil.isNotEmpty(androidId)) {
                    AppConfigHolder.getInstance().getConfig().setAndroididmd5(MessageCallback.md5(androidId));
                }

                if (Snowplow.getTracker("appTracker") != null) {
                    // The tracker's app id is the whole config serialized to JSON, so it already
                    // includes the Android ID set just above.
                    Snowplow.getTracker("appTracker").setAppId(JsonUtil.toJson(AppConfigHolder.getInstance().getConfig()));
                } else {
                    Logger.error("Snowplow.getTracker(AppConfig.APP_TRACKER) is null");
                }

                GravityEngineHelper.initDeviceIdId(androidId);
            } catch (Exception e) {
                // Wrapping in RuntimeException rethrows on the handler thread, so the conversion
                // config below is not built when any step in this block fails.
                throw new RuntimeException(e);
            }
            com.bytedance.ads.convert.o8u30070u3007.Oo0 convertConfig = new com.bytedance.ads.convert.o8u30070u3007.Oo0();
            convertConfig.〇〇ooO80(true);
            convertConfig.o0oO0o0(false);
            convertConfig.oO0(true);
            convertConfig.〇o0008(true);
            // The oaid callback reads the static field when it is called, not when it is
            // registered, so a later OAID update is still seen.
            convertConfig.〇oOOo8(() -> {
                Logger.debug("setCustomOaidCallback oaid = " + oaid);
                return oaid;
            });
            convertConfig.oo(new AndroidIdSupplier(androidId));

            com.bytedance.ads.convert.Oo0.Oo0〇8.Oo(getInstance(), convertConfig);
        });
    }

    /**
     * Shared across all calls to initDeviceIds and not reset in this class, so the retry budget
     * applies once per process.
     */
    int androidIdRetryCount = 0;

    private void recordOaid() {
        // Appends one entry per call to the stored OAID history: the time is formatted from
        // seconds, and the timestamp keeps milliseconds as a string. Repeated callbacks therefore
        // add repeated entries.
        List<PersonalInfo> list = PersonalInfoStore.getInstance().getInfoList(PersonalInfoStore.oaidKey);
        PersonalInfo personalInfo = new PersonalInfo();
        personalInfo.time = ApiUrls.formatTime("" + System.currentTimeMillis() / 1000L, "yyyy年MM月dd日  HH:mm:ss");
        personalInfo.content = oaid;
        personalInfo.timestamp = "" + System.currentTimeMillis();
        list.add(personalInfo);
        PersonalInfoStore.getInstance().saveInfoList(PersonalInfoStore.oaidKey, list);

        if (!StringUtil.isEmpty(oaid)) {
            // OAIDs longer than 50 characters are replaced by their MD5; for example, a
            // 64-character OAID becomes its hash, while a 36-character one is kept as is.
            if (oaid.length() > 50) {
                oaidHash = MessageCallback.md5(oaid);
            } else {
                oaidHash = oaid;
            }
        }
    }

    private void initHelperSdk() {
        CrashHandler.getInstance().init(this);
    }

    public boolean isAppInForeground() {
        // Works because each start is paired with a stop; for example, two started screens and one
        // stopped leaves 1, which counts as foreground.
        return startedActivityCount > 0;
    }

    @Override
    protected void attachBaseContext(Context base) {
        try {
            // Runs before super.attachBaseContext, and any failure is printed so startup still
            // continues.
            HookUtil.attachContext();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.attachBaseContext(base);
    }

    public void initBaseConfig() {
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        deviceInfo.collectDeviceInfo();
        UserInfo userInfo = UserInfoStore.getInstance().getUserInfo();
        BaseConfig toConfig = new BaseConfig();
        toConfig.setSha1(deviceInfo.apiKey);//签名加密 SHA1
        toConfig.setDf(AppConstants.cachedChatToken);
        toConfig.setUserid(userInfo.userid);
        toConfig.setSid(userInfo.sid);
        toConfig.setDeviceid(deviceInfo.deviceId);
        toConfig.setOsid(deviceInfo.platform);
        toConfig.setLg(deviceInfo.language);
        toConfig.setVersion(deviceInfo.appVersion);
        toConfig.setUa(deviceInfo.deviceDescription);
        toConfig.setAp("wifi");
        toConfig.setAppid("aispoken");
        toConfig.setUag(deviceInfo.userAgent);
        toConfig.setImei("");
        toConfig.setIp("");
        toConfig.setIdfa("");
        toConfig.setDebug(false);
        try{
            // The track id is looked up once and cached in AppConstants.cachedServerUrl; if the
            // lookup throws, the error is logged and the track id is left unset on the config.
            if(StringUtil.isEmpty(AppConstants.cachedServerUrl)){
                AppConstants.cachedServerUrl = AdUtils.getTrackId("com.dalvilia.aispoken");
            }
            toConfig.setTrackId(AppConstants.cachedServerUrl);
        }catch (Exception e){
            Logger.debug(e.getMessage());
        }

        toConfig.setAdUrl(ConfigManager.getInstance().getAdUrl());
        // The config has to be registered here before requestOaid, because the callback reads it
        // back through AppConfigHolder in recordOaid's callers and initDeviceIds.
        AppConfigHolder.getInstance().init("aispoken",toConfig);

        AppConfigHolder.getInstance().requestOaid(this, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String value) {
                // The OAID is stored both here and as AppConstants.sessionToken. It is recorded
                // only when non-empty, but initDeviceIds and the tracker setup still run when it
                // is empty.
                oaid = value;
                AppConstants.sessionToken = oaid;
                Logger.debug("oaid:: " + value);
                if(!StringUtil.isEmpty(value)){
                    recordOaid();
                }
                initDeviceIds();
                AppConfigHolder.getInstance().initTracker("appTracker", false);
            }
        });

        // These assignments come after init and the OAID request, and they use the Android ID as
        // it reads at this moment, which may still be empty.
        toConfig.setAndroidid(Utils.getAndroidId());
        toConfig.setAndroididmd5(MessageCallback.md5(Utils.getAndroidId()));

    }


    public void restartApp() {
        try {
            // Finishes each tracked activity before clearing the list. A new task is then started
            // at SplashActivity and the process is killed, so any line after killProcess only runs
            // if the kill returns.
            if (activityStack != null && activityStack.size() > 0) {
                for (Activity activity : activityStack) {
                    activity.finishAffinity();
                    activity.finish();
                }
            }
            activityStack.clear();
            // 重新启动应用
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

            // 退出当前应用
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    /**
     * activityStack is created in onCreate, where these callbacks are registered, so every screen
     * is counted from the first one on.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        // Adding only unseen activities keeps one entry per screen, even when it is restarted from
        // the back stack.
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
        startedActivityCount++;
        // The timer is cancelled and nulled on the first start; the null check keeps later starts
        // from cancelling it again.
        if (backgroundTimer != null) {
            backgroundTimer.cancel();
            backgroundTimer = null;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Together with the increment in onActivityStarted, this keeps startedActivityCount equal
        // to the number of started activities.
        startedActivityCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Keeps restartApp from finishing activities that are already destroyed.
        activityStack.remove(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so that helpers called later in onCreate and in initLibraries can use the
        // static context.
        appContext = this;
        //初始化MutiDex
        MultiDex.install(this);
        // 初始化全局的 ChannelAppConfig
        AppConstants.cachedChatToken = Utils.getAppChannel();

        Toaster.init(this);
        // 设置刷新时的样式
        Utils.setRefreshHeaderAndFooter();
        Logger.init(false, "AILOG");
        // Must come before registerActivityLifecycleCallbacks; otherwise the first
        // onActivityStarted would hit a null list.
        activityStack = new ArrayList<>();
        registerActivityLifecycleCallbacks(this);
    }

    /**
     * initBaseConfig runs after storage and the SDKs it reads from are set up.
     */
    public void initLibraries() {
        HookUtil.initProvider(this);

        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", Utils.getAppChannel());

        AppDatabase.initialize(this);
        Hawk.init(appContext).build();
        Utils.UMInit(appContext);

        IdealRecorder.getInstance().init(this);

        Unicorn.init(this, "YOUR_UNICORN_APP_KEY", createUnicornOptions(), new GlideImageLoader(this));
        initBaseConfig();

        try {
            // A missing config after initBaseConfig, or any exception from this check or from the
            // Gravity init, restarts the whole app from the splash screen.
            if (AppConfigHolder.getInstance().getConfig() == null) {
                getInstance().restartApp();
            }
            com.dalvilia.aispoken.utils.GravityEngineHelper.initGravityEngineSDK(this, false);
        } catch (Exception e) {
            getInstance().restartApp();
        }
    }

    @Override
    public boolean post(Runnable action) {
        // Each RunnableDispatcher method delegates to HandlerPosterKt with this app as the owner;
        // the retry loop in initDeviceIds depends on postDelayed here.
        return HandlerPosterKt.postOn(this, action);
    }

    @Override
    public void removeCallbacks(Runnable action) {
        HandlerPosterKt.removeCallbacksOn(this, action);
    }

    @Override
    public void removeAllCallbacks() {
        HandlerPosterKt.removeAllCallbacksOn(this);
    }

    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {
        return HandlerPosterKt.postDelayedOn(this, action, delayMillis);
    }

    @Override
    public Handler getHandler() {
        return HandlerPosterKt.getMainHandler(this);
    }
    @Override
    public boolean postAtTime(Runnable action, long uptimeMillis) {
        return HandlerPosterKt.postAtTimeOn(this, action, uptimeMillis);
    }
}
