/*
 * Holds a string-to-string settings map fetched from a server, caches it in a file under
 * CommonConfig.getConfPath(), and answers typed queries against it with fixed fallback values.
 * Construction starts a first refresh; once that request ends, whether it succeeded or failed, a
 * Timer repeats the refresh every getRefreshTime() milliseconds while the app reports being in the
 * foreground. Each refresh first reloads the cached file into configMap, then, on success,
 * rewrites the file and replaces configMap with the server's map. Every getter reads the shared
 * configMap field, so its answer can change whenever a refresh or file load completes.
 */
package com.dalvilia.aispoken.manager;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.fenvero.common.AppConfigHolder;
import com.fenvero.common.AppConfig.ApiUrls;
import com.fenvero.common.AppConfig.StringUtil;
import com.fenvero.common.AppConfig.ValidationUtil;
import com.dalvilia.aispoken.BaseApplication;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.fenvero.common.callback.MapCallback;
import com.dalvilia.aispoken.api.request.ConfigApiClient;
import com.dalvilia.aispoken.utils.CommonConfig;
import com.dalvilia.aispoken.utils.PermissionUtils;
import com.dalvilia.aispoken.utils.SPUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.RequestBody;
import okhttp3.MediaType;

/**
 * 配置管理类
 * 负责管理应用的远程配置和本地配置
 */
public class ConfigManager {
    /**
     * Created lazily by getInstance with the application context.
     */
    private static ConfigManager instance;                  // 单例实例
    private Context context;                                // 上下文引用
    /**
     * Appended directly to CommonConfig.getConfPath(), so that path must end with a separator for
     * the file to be created inside the directory.
     */
    static final String CONFIG_FILE_NAME = "graycontrol.data"; // 配置文件名
    
    private static int refreshSeconds;

    OnFinishListener onFinishListener;

    /**
     * 配置映射表，存储从服务器获取的配置
     */
    HashMap<String, String> configMap;
    
    /**
     * 构造函数
     *
     * @param context 应用上下文
     */
    public ConfigManager(Context context) {
        this.context = context;
        // Starts empty, so getters return their defaults until the file load or the first server
        // response fills the map.
        configMap = new HashMap<>();
        
        // 刷新配置并设置定时刷新任务
        refreshConfig(new OnFinishListener() {
            @Override
            public void finish() {
                // 配置刷新完成后，设置定时任务
                Timer timer = new Timer();
                // Delay and period are computed once here, from whatever configMap holds after the
                // first refresh; a later RefreshTime value does not reschedule this timer.
                // Example: RefreshTime "0.5" gives 0.5 * 60000 = 30000 ms for both.
                timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        // 只在应用处于前台时刷新配置
                        if (BaseApplication.getInstance().isAppInForeground()) {
                            // A null listener means the periodic refreshes never start further
                            // timers.
                            refreshConfig(null);
                        }
                    }
                }, getRefreshTime(), getRefreshTime());
            }
        });
    }

    /**
     * 保存配置到本地文件
     *
     * @param map 配置映射表
     */
    private void saveConfigToFile(HashMap<String, String> map) {
        // 检查是否有文件访问权限
        if (PermissionUtils.checkPermission(context, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            // Writes nothing unless the storage permission check passes.
            try {
                // 确保目录存在
                File file = new File(CommonConfig.getConfPath());
                if (!file.exists()) {
                    // mkdir creates only the last directory level; if a parent is absent it
                    // returns false, and the stream opened below then throws an IOException that
                    // the catch block logs.
                    file.mkdir();
                }
                
                // 如果文件已存在，先删除
                File file1 = new File(CommonConfig.getConfPath() + CONFIG_FILE_NAME);
                if (file1.exists()) {
                    file1.delete();
                }
                
                // 写入新的配置文件
                try (FileOutputStream out = new FileOutputStream(CommonConfig.getConfPath() + CONFIG_FILE_NAME);
                     ObjectOutputStream writer = new ObjectOutputStream(out)) {
                    // The whole map is written as one serialized HashMap object, the form
                    // loadConfigFromFile reads back.
                    writer.writeObject(map);
                }
            } catch (IOException e) {
                // Write errors are only logged; the caller still swaps the new map into memory
                // afterwards.
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取配置管理类单例实例（双重检查锁定实现）
     *
     * @return ConfigManager实例
     */
    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    // Constructing the instance sends the first network refresh, so the first
                    // caller of getInstance starts the refresh cycle.
                    instance = new ConfigManager(BaseApplication.appContext);
                }
            }
        }
        return instance;
    }

    /**
     * 从本地文件加载配置
     *
     * @return 是否加载成功
     */
    private boolean loadConfigFromFile() {
        // 检查是否有文件访问权限
        if (PermissionUtils.checkPermission(context, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            // Reset before reading, so a missing or unreadable file leaves an empty map and
            // getters fall back to defaults until a server response arrives.
            configMap = new HashMap<>();
            
            // 读取配置文件
            FileInputStream in = null;
            File file = new File(CommonConfig.getConfPath() + CONFIG_FILE_NAME);
            if (file.exists()) {
                try {
                    in = new FileInputStream(file);
                    ObjectInputStream readStream = new ObjectInputStream(in) {
                        @Override
                        protected Class<?> resolveClass(ObjectStreamClass desc)
                                throws IOException, ClassNotFoundException {
                            // Only HashMap and String may be resolved; any other class throws
                            // InvalidClassException, the catch logs it, and the method returns
                            // false with configMap still empty.
                            String name = desc.getName();
                            if (!HashMap.class.getName().equals(name)
                                    && !String.class.getName().equals(name)) {
                                throw new InvalidClassException(name, "Unexpected class in config file");
                            }
                            return super.resolveClass(desc);
                        }
                    };
                    // Unchecked cast; keys and values can only be Strings because no other class
                    // passes resolveClass.
                    configMap = (HashMap<String, String>) readStream.readObject();
                    in.close();
                    // The finally block still runs after this return and closes the stream a
                    // second time.
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Reached when the file is absent or reading failed; refreshConfig ignores this
            // result.
            return false;
        }
        return false;
    }

    /**
     * 获取水印数量
     * @return 水印数量
     */
    public int getWaterMarkNum() {
        // Values that pass StringUtil.isNumeric are parsed; a missing key or any other value
        // yields 3.
        String num = configMap.get("WaterMarkNum");
        if (StringUtil.isNumeric(num)) {
            return Integer.parseInt(num);
        }
        return 3;
    }

    /**
     * 获取新版本描述
     * @return 新版本描述文本
     */
    public String getNewVersionDesc() {
        String desc = configMap.get("newversiondesc");
        if (StringUtil.isEmpty(desc)) {
            return "";
        } else {
            return desc;
        }
    }

    /**
     * 获取会员聊天次数
     * @return 会员聊天次数
     */
    public int getVipChatNum() {
        // The key literally includes the "get" prefix; the default is 500.
        String num = configMap.get("getVipChatNum");
        if (StringUtil.isNumeric(num)) {
            return Integer.parseInt(num);
        }
        return 500;
    }

    /**
     * 是否显示水印
     * @return 是否显示水印
     */
    public boolean isShowWaterMark() {
        String str = configMap.get("isShowWaterMark");
        // A missing or empty value means true; any value other than "1", such as "0", means false.
        if (!StringUtil.isEmpty(str)) {
            if (str.equals("1")) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * 获取广告URL
     * @return 广告URL
     */
    public String getAdUrl() {
        // An empty or missing value falls back to the built-in ad URL.
        String url = configMap.get("getAdUrl");
        if (!StringUtil.isEmpty(url)) {
            return url;
        } else {
            return "https://ads.example/bizad/allad/andevent";
        }
    }

    /**
     * 获取充值版本
     * @return 充值版本号
     */
    public int getChargeVersion() {
        String str = configMap.get("charge_version");
        if (StringUtil.isNumeric(str)) {
            int result = Integer.parseInt(str);
            return result;
        } else {
            return 0;
        }
    }

    /**
     * 检查主播版本
     * @return 是否有新版本
     */
    public boolean checkAnchorVersion() {
        String version = configMap.get("getAnchorVersion");
        // The last stored version, read from SPUtils with a default of 0.
        Integer local = (Integer) SPUtils.get("anchorVersion", 0);
        if (StringUtil.isEmpty(version)) {
            version = "0";
        }
        // Only a strictly higher server version is saved and reported. Example: server "3" with a
        // stored 2 saves 3 and returns true; the next call compares 3 with 3 and returns false.
        if (Integer.parseInt(version) > local) {
            SPUtils.put("anchorVersion", Integer.parseInt(version));
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取优惠券时间
     * @return 优惠券有效时间（秒）
     */
    public int getCouponTime() {
        String time = configMap.get("getCoupouTime");
        if (StringUtil.isEmpty(time)) {
            // Default of 2 * 60 * 60 = 7200 seconds.
            return 2 * 60 * 60;
        } else {
            return Integer.parseInt(time);
        }
    }

    /**
     * 获取新版本URL
     * @return 新版本下载地址
     */
    public String getNewVersionUrl() {
        try {
            ApplicationInfo appInfo = BaseApplication.getInstance().getPackageManager()
                    .getApplicationInfo(BaseApplication.getInstance().getPackageName(),
                            PackageManager.GET_META_DATA);
            // The channel name comes from application metadata; a key "<channel>_newversionurl"
            // takes precedence over the generic "newversionurl".
            String channel = appInfo.metaData.getString("UMENG_CHANNEL");
            String channelValue = configMap.get(channel + "_newversionurl");
            if (!StringUtil.isEmpty(channelValue)) {
                return channelValue;
            }
            String url = configMap.get("newversionurl");
            return StringUtil.isEmpty(url) ? "" : url;
        } catch (Exception e) {
            // Any exception, for example missing metadata, is logged and leads to the "" below.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取客服列表
     * @return 客服列表，如果未启用则返回null
     */
    public List<String> getCustomerServiceList(){
        String customer = configMap.get("customerService");
        if (!StringUtil.isEmpty(customer)) {
            // Expected form is "flag:item,item". Example: "1:x,y" returns [x, y]; a value without
            // a colon returns null.
            String[] customers = customer.split(":");
            if (customers.length > 1) {
                return Arrays.asList(customers[1].split(","));
            }
        }
        return null;
    }

    /**
     * 获取时间戳
     * @return 时间戳字符串
     */
    public String getTimestamp() {
        String time = configMap.get("timestamp");
        // A missing or empty timestamp is reported as "0".
        return StringUtil.isEmpty(time) ? "0" : time;
    }

    /**
     * 是否显示微信支付
     * @return 是否显示微信支付选项
     */
    public boolean isShowWechatPay() {
        String str = configMap.get("isShowWechatPay");
        if (!StringUtil.isEmpty(str)) {
            if (str.equals("1")) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * 获取免费阅读单词数量
     * @return 免费阅读单词数量
     */
    public int getFreeReadWordNum() {
        String num = configMap.get("getFreeReadWordNum");
        if (StringUtil.isNumeric(num)) {
            return Integer.parseInt(num);
        }
        return 10;
    }

    /**
     * 刷新配置
     * @param finishListener 完成回调
     */
    public void refreshConfig(OnFinishListener finishListener) {
        loadConfigFromFile();
        // The action name "GrayControl" with an empty parameter map is wrapped by
        // RequestParams.buildCommonJson into the request JSON.
        String paramBuildJson = RequestParams.buildCommonJson("GrayControl", new HashMap<>());
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), paramBuildJson);
        HttpRequestUtil.requestMap(ConfigApiClient.getInstance().grayControl(ApiUrls.getApiUrl(), body),
                new MapCallback() {
                    @Override
                    public void onSuccess(HashMap<String, String> map) {
                        // The file is written before the in-memory map is replaced.
                        saveConfigToFile(map);
                        // The server map replaces the whole map, so keys missing from the response
                        // fall back to each getter's default.
                        configMap = map;
                        try {
                            // Pushes the current ad URL into the shared AppConfigHolder; any
                            // exception is logged so the listener below still runs.
                            AppConfigHolder.getInstance().getConfig().setAdUrl(getAdUrl());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (finishListener != null) {
                            // The listener runs on both success and failure, so the constructor's
                            // timer is scheduled either way.
                            finishListener.finish();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (finishListener != null) {
                            finishListener.finish();
                        }
                    }
                });
    }

    /**
     * 是否去水印
     * @return 是否去水印
     */
    public boolean isDeWatermark() {
        String str = configMap.get("isDeWatermark");
        // Only "1" gives true; unlike isShowWaterMark, a missing value gives false.
        if (!StringUtil.isEmpty(str) && str.equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取消费版本
     * @return 消费版本号
     */
    public int getExpensesVersion() {
        String str = configMap.get("expenses_version");
        if (StringUtil.isNumeric(str)) {
            int result = Integer.parseInt(str);
            return result;
        } else {
            return 0;
        }
    }

    /**
     * 是否启用客服功能
     * @return 是否启用
     */
    public boolean isCustomerServiceEnabled() {
        String str = configMap.get("customerService");
        if (!StringUtil.isEmpty(str)) {
            // The flag is the text before the first colon. Example: "1:x" and plain "1" both
            // enable it, though plain "1" gives a null list from getCustomerServiceList.
            String start = str.split(":")[0];
            if ("1".equals(start)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取权益图片URL
     * @return 权益图片URL
     */
    public String getEquityPicUrl() {
        String url = configMap.get("equityPicUrl");
        // Falls back to a built-in image URL when the key is empty or missing.
        return StringUtil.isEmpty(url) ? "https://assets.example/images/powers/icon_power.png" : url;
    }

    /**
     * 获取下一个发布版本
     * @return 下一个发布版本号
     */
    public String getNextReleaseVersion() {
        String version = configMap.get("NextReleaseVersion");
        // A missing or empty value is reported as "0".
        return StringUtil.isEmpty(version) ? "0" : version;
    }

    /**
     * 获取开屏广告刷新时间
     * @return 刷新时间（毫秒）
     */
    public int getSplashAdRefreshTime() {
        String time = configMap.get("SplashADRefreshTime");
        if (StringUtil.isEmpty(time)) {
            return 10000;
        } else {
            // The value is in minutes and converted to ms. Example: "1.5" gives 90000; an empty
            // value gives 10000.
            return (int) (Float.parseFloat(time) * (60 * 1000));
        }
    }

    /**
     * 获取新版本号
     * @return 新版本号
     */
    public String getNewVersionCode() {
        String version = configMap.get("newversioncode");
        return StringUtil.isEmpty(version) ? "0" : version;
    }

    /**
     * 是否显示优惠券
     * @return 是否显示
     */
    public boolean isShowCoupon() {
        String str = configMap.get("isShowCoupon");
        if (!StringUtil.isEmpty(str) && str.equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取刷新时间
     * @return 刷新时间（毫秒）
     */
    public int getRefreshTime() {
        // Default 60000 ms when the map is null, the key is empty, or ValidationUtil rejects the
        // text as a decimal.
        if (configMap == null) {
            return 60 * 1000;
        }
        String time = configMap.get("RefreshTime");
        if (StringUtil.isEmpty(time)) {
            return 60 * 1000;
        }
        if (!ValidationUtil.isValidDecimal(time)) {
            return 60 * 1000;
        }
        // Minutes to milliseconds, truncated by the int cast. Example: "2" gives 120000.
        return (int) (Float.parseFloat(time) * (60 * 1000));
    }

    /**
     * 获取免费聊天次数
     * @return 免费聊天次数
     */
    public int getFreeChatNum() {
        String num = configMap.get("getFreeChatNum");
        if (StringUtil.isNumeric(num)) {
            return Integer.parseInt(num);
        }
        // Default of 10 when the value is missing or fails StringUtil.isNumeric.
        return 10;
    }

    /**
     * 是否可以上传使用优惠券
     * @return 是否可以使用
     */
    public boolean isUpUseCoupon() {
        String str = configMap.get("isUpUseCoupon");
        // Only the exact value "1" enables it.
        if (!StringUtil.isEmpty(str) && str.equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 完成回调接口
     */
    public interface OnFinishListener {
        /**
         * Called once per refreshConfig call that received a non-null listener, after success or
         * failure.
         */
        void finish();
    }

}
