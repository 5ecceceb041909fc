package com.dalvilia.aispoken.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.dalvilia.aispoken.AppBuildConfig;
import com.dalvilia.aispoken.BaseApplication;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.listener.SimpleCallback;
import com.dalvilia.aispoken.api.listener.StringIntListener;
import com.dalvilia.aispoken.common.CouponItem;
import com.dalvilia.aispoken.manager.ChargeManager;
import com.dalvilia.aispoken.manager.ConfigManager;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.manager.config.AppConstants;
import com.dalvilia.aispoken.network.bean.EvaInfo;
import com.dalvilia.aispoken.network.bean.SpeakEvaInfo;
import com.dalvilia.aispoken.ui.activity.mine.ChargeActivity;
import com.dalvilia.aispoken.ui.activity.mine.PreLoginActivity;
import com.dalvilia.aispoken.ui.activity.permission.PermissionActivity;
import com.dalvilia.aispoken.ui.dialog.CommonDialog;
import com.dalvilia.aispoken.ui.dialog.DialogHelper;
import com.dalvilia.aispoken.ui.dialog.LoadingDialog2;
import com.dalvilia.aispoken.ui.dialog.NoVipDialog;
import com.dalvilia.aispoken.ui.dialog.TrialEndDialog;
import com.fenvero.common.AppConfig.FileUtil;
import com.fenvero.common.AppConfig.StringUtil;
import com.fenvero.common.callback.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * App-wide helpers: the login, charge and permission gates, pages, screen and text helpers.
 */
public class Utils {
    private static final Pattern WORD = Pattern.compile("[A-Za-z][A-Za-z'-]*");
    /**
     * Scores below this are marked red, as on the read screen.
     */
    private static final int GOOD_SCORE = 85;
    private static final int LOW_SCORE_COLOR = Color.parseColor("#FF6464");

    private static long lastClickTime;
    private static LoadingDialog2 loadingDialog;

    // ── Gates ────────────────────────────────────────────────────────────────

    public static void goLogin(Activity activity) {
        PreLoginActivity.start(activity);
    }

    public static void goCharge(Activity activity) {
        goCharge(activity, 0, false);
    }

    /**
     * @param tab    the charge screen's first page: 0 membership, 1 points packages
     * @param finish whether the calling screen closes behind the charge screen
     */
    public static void goCharge(Activity activity, int tab, boolean finish) {
        Intent intent = new Intent(activity, ChargeActivity.class);
        intent.putExtra("key", tab);
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }

    /**
     * Tells a non-member the feature needs membership; its activate button opens the charge screen.
     */
    public static void goChargeNoVip(Activity activity) {
        goChargeNoVip(activity, false);
    }

    public static void goChargeNoVip(Activity activity, boolean finish) {
        NoVipDialog dialog = new NoVipDialog(activity);
        dialog.setActivateCallback(() -> goCharge(activity, 0, finish));
        dialog.show();
    }

    /**
     * Tells the user the free trial is over. Activate opens the charge screen; close posts
     * "trial_dialog_dismiss" on the refresh bus.
     */
    public static void goChargeNoTrialEnds(Activity activity) {
        TrialEndDialog dialog = new TrialEndDialog(activity);
        dialog.setActivateCallback(() -> goCharge(activity));
        dialog.setDismissListener(() -> RxBus.get().post("refresh", new CouponItem("trial_dialog_dismiss")));
        dialog.show();
    }

    /**
     * Opens the permission screen, which asks for each permission in turn with its tip.
     */
    public static void goPermission(Context context, ArrayList<String> tips, ArrayList<String> permissions) {
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putStringArrayListExtra("tips", tips);
        intent.putStringArrayListExtra("permissions", permissions);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens customer service, routed to the index-th group of the config's customer-service list when
     * it names one.
     */
    public static void goService(int index, Activity activity) {
        ConsultSource source = new ConsultSource(null, "在线客服", null);
        List<String> groups = ConfigManager.getInstance().getCustomerServiceList();
        if (groups != null && index < groups.size() && StringUtil.isNumeric(groups.get(index))) {
            source.groupId = Long.parseLong(groups.get(index));
        }
        Unicorn.openServiceActivity(activity, "在线客服", source);
    }

    /**
     * Whether the chat may go on; the flag is cleared once the server reports the usage limit.
     */
    public static boolean isCanSpeak(boolean canSpeak) {
        return canSpeak;
    }

    /**
     * Members read without limit; others while their free count lasts.
     */
    public static boolean isCanReadWord() {
        if (ChargeManager.getInstance().isVip()) {
            return true;
        }
        return (int) SPUtils.get(readWordKey(), ConfigManager.getInstance().getFreeReadWordNum()) > 0;
    }

    /**
     * Uses up one free read of a non-member.
     */
    public static void readWordNum() {
        if (ChargeManager.getInstance().isVip()) {
            return;
        }
        int left = (int) SPUtils.get(readWordKey(), ConfigManager.getInstance().getFreeReadWordNum());
        SPUtils.put(readWordKey(), Math.max(left - 1, 0));
    }

    private static String readWordKey() {
        return "readWordNum_" + UserInfoStore.getInstance().getUserInfo().userid;
    }

    // ── Dialogs ──────────────────────────────────────────────────────────────

    /**
     * A message with two buttons; the listener (may be null) gets 0 for the first, 1 for the second.
     */
    public static void showTip(Context context, String message, String cancelText, String confirmText, OnItemClickListener listener) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setMessage(message);
        dialog.setNegativeButton(cancelText, v -> {
            if (listener != null) {
                listener.onItemsClick(0);
            }
        });
        dialog.setPositiveButton(confirmText, v -> {
            if (listener != null) {
                listener.onItemsClick(1);
            }
        });
        dialog.show();
    }

    /**
     * A titled tip; the listener gets 1 when the submit button is pressed.
     */
    public static void showTip(Activity activity, String title, String content, String closeText, String submitText, OnItemClickListener listener) {
        DialogHelper.showTipDialog(activity, title, content, closeText, submitText, listener);
    }

    /**
     * Confirms the payment method before paying: 1 is WeChat Pay, anything else Alipay.
     */
    public static void showPayTip(Activity activity, int payType, OnItemClickListener listener) {
        showTip(activity, "确定使用" + (payType == 1 ? "微信" : "支付宝") + "支付吗？", "取消", "确定", listener);
    }

    /**
     * Asks the user for a permission the app handles itself. Allowing runs the callback; refusing stores
     * true under refuseKey.
     */
    public static void showRequestPermission(Context context, String message, String refuseKey, SimpleCallback callback) {
        showTip(context, message, "拒绝", "允许", position -> {
            if (position == 1) {
                callback.callBack();
            } else {
                SPUtils.put(refuseKey, true);
            }
        });
    }

    public static void showLoading(Activity activity, String message) {
        dissmissLoading();
        loadingDialog = new LoadingDialog2(activity, message, null);
        loadingDialog.show();
    }

    public static void dissmissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    // ── Pages ────────────────────────────────────────────────────────────────

    /**
     * 会员协议
     */
    public static String getAgreementUrl() {
        return AppConstants.SERVER_BASE_URL + "page/agreement.html";
    }

    /**
     * 续费协议
     */
    public static String getAutoCostUrl() {
        return AppConstants.SERVER_BASE_URL + "page/auto_cost.html";
    }

    public static String getPrivacyUrl() {
        return AppConstants.SERVER_BASE_URL + "page/privacy.html";
    }

    public static String getUserStatementUrl() {
        return AppConstants.SERVER_BASE_URL + "page/user_statement.html";
    }

    /**
     * 第三方SDK共享清单
     */
    public static String getThirdSdkUrl() {
        return AppConstants.SERVER_BASE_URL + "page/third_sdk.html";
    }

    // ── App and device ───────────────────────────────────────────────────────

    public static String getAppChannel() {
        return AppBuildConfig.channel;
    }

    public static int getVersionCode() {
        return AppBuildConfig.versionCode;
    }

    public static String getVersionName() {
        return AppBuildConfig.versionName;
    }

    /**
     * The Android id, "" when the device gives none.
     */
    public static String getAndroidId() {
        return getDeviceId(BaseApplication.appContext);
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static boolean isHasNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Starts the analytics SDK once the user has agreed to the privacy terms.
     */
    public static void UMInit(Context context) {
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", getAppChannel(), UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    /**
     * Creates the folders in the app's own storage.
     */
    public static void createCacheDirectory() {
        new File(CommonConfig.getTmpPath2()).mkdirs();
        new File(CommonConfig.getVoiceDataPath2()).mkdirs();
    }

    /**
     * Creates the folders in shared storage; needs the storage permission.
     */
    public static void createDirectory() {
        new File(CommonConfig.getConfPath()).mkdirs();
        new File(CommonConfig.getCrashPath()).mkdirs();
        new File(CommonConfig.getImagePath()).mkdirs();
        new File(CommonConfig.getTmpPath()).mkdirs();
    }

    /**
     * Encrypts text with AES/ECB/PKCS5Padding under the key's UTF-8 bytes, zero-padded or cut to 16
     * bytes; the result is URL-safe Base64 without padding.
     */
    public static String customEncrypt(String text, String key) {
        try {
            byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True when the previous accepted click was less than the given milliseconds ago. A check
     * nested in the same tap (the same millisecond) passes as the outer one did.
     */
    public static boolean isFastDoubleClick(int millis) {
        long now = SystemClock.uptimeMillis();
        if (now > lastClickTime && now - lastClickTime < millis) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    // ── Screen ───────────────────────────────────────────────────────────────

    public static int dip2px(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Lays the screen under a transparent status bar with dark icons, the title view padded below it.
     */
    public static void setStatusBar(Activity activity, View titleView) {
        ImmersionBar.with(activity).titleBar(titleView).statusBarDarkFont(true).init();
    }

    /**
     * Lays the screen under a fully transparent status bar; call before setContentView.
     */
    public static void setStatusBarFullTransparent(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    public static void closeSoftKeyBoard(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Whether the text is taller than the field, so the field itself scrolls.
     */
    public static boolean canVerticalScroll(EditText editText) {
        if (editText.getLayout() == null) {
            return false;
        }
        int scrollRange = editText.getLayout().getHeight();
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        return scrollRange - scrollExtent > 0;
    }

    public static boolean isScrolledToBottom(EditText editText) {
        if (editText.getLayout() == null) {
            return true;
        }
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        return editText.getScrollY() + scrollExtent >= editText.getLayout().getHeight() - 1;
    }

    public static void startAnima(LottieAnimationView view) {
        view.setRepeatCount(LottieDrawable.INFINITE);
        view.playAnimation();
    }

    public static void stopAnima(LottieAnimationView view) {
        view.cancelAnimation();
    }

    /**
     * Shows the frame animation on the image and runs it, on the UI thread.
     */
    public static void startRecordAnim(Activity activity, ImageView imageView, AnimationDrawable animation) {
        activity.runOnUiThread(() -> {
            imageView.setImageDrawable(animation);
            animation.start();
        });
    }

    /**
     * Stops the frame animation and puts the still image back, on the UI thread.
     */
    public static void stopRecordAnim(Activity activity, ImageView imageView, AnimationDrawable animation, int stillRes) {
        activity.runOnUiThread(() -> {
            animation.stop();
            imageView.setImageResource(stillRes);
        });
    }

    /**
     * Refresh lists use the classic header and footer.
     */
    public static void setRefreshHeaderAndFooter() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    /**
     * The view's picture without its background.
     */
    public static Bitmap getViewBitmapNoBg(ImageView view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Drawable background = view.getBackground();
        view.setBackground(null);
        view.draw(new Canvas(bitmap));
        view.setBackground(background);
        return bitmap;
    }

    /**
     * Saves the bitmap to the photo album; the listener hears 0 once it is saved.
     */
    public static void onSaveBitmap(Bitmap bitmap, Activity activity, OnItemClickListener listener) {
        if (FileUtil.saveImageToAlbum(activity, bitmap)) {
            listener.onItemsClick(0);
        }
    }

    /**
     * Writes the Base64 picture to trans.png in the image folder; false when it is no picture.
     */
    public static boolean base64StrToImage(String base64) {
        if (StringUtil.isEmpty(base64)) {
            return false;
        }
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            String path = CommonConfig.getImagePath() + "trans.png";
            FileUtil.createFile(path);
            try (FileOutputStream out = new FileOutputStream(path)) {
                out.write(bytes);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // ── Text ─────────────────────────────────────────────────────────────────

    public static boolean containsChinese(String text) {
        return text != null && Pattern.compile("[\\u4e00-\\u9fa5]").matcher(text).find();
    }

    public static boolean isLetter(String text) {
        return text != null && text.matches("[A-Za-z]+");
    }

    /**
     * Formats a number in text with a DecimalFormat pattern, e.g. ("#.#", "12.50") gives "12.5"; text
     * that is no number comes back as it is.
     */
    public static String setFormat(String pattern, String number) {
        try {
            return new DecimalFormat(pattern).format(Double.parseDouble(number));
        } catch (Exception e) {
            return number;
        }
    }

    /**
     * Makes every English word of the text in the view tappable; a tap reports the word and its index.
     */
    public static void getEachAnchorWord(TextView textView, String text, StringIntListener listener) {
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = WORD.matcher(text);
        int index = 0;
        while (matcher.find()) {
            spannable.setSpan(new WordSpan(matcher.group(), index, listener), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index++;
        }
        showSpans(textView, spannable);
    }

    /**
     * Shows the scored words as the view's sentence, marked with their scores and tappable.
     */
    public static void getEachWord(TextView textView, List<SpeakEvaInfo> words, StringIntListener listener) {
        StringBuilder text = new StringBuilder();
        for (SpeakEvaInfo info : words) {
            text.append(text.length() > 0 ? " " : "").append(info.word);
        }
        textView.setText(text);
        markWords(textView, words, listener);
    }

    public static void getEachPhonetic(TextView textView, List<SpeakEvaInfo> words, StringIntListener listener) {
        markWords(textView, words, listener);
    }

    /**
     * Marks the words of the follow-read sentence that scored low.
     */
    public static void getFollowWord(TextView textView, List<EvaInfo> words) {
        String text = textView.getText().toString();
        SpannableString spannable = new SpannableString(text);
        int from = 0;
        for (EvaInfo word : words) {
            if (StringUtil.isEmpty(word.word)) {
                continue;
            }
            int start = text.indexOf(word.word, from);
            if (start < 0) {
                continue;
            }
            from = start + word.word.length();
            if (score(word.pronunciation) < GOOD_SCORE) {
                spannable.setSpan(new ForegroundColorSpan(LOW_SCORE_COLOR), start, from, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(spannable);
    }

    private static void markWords(TextView textView, List<SpeakEvaInfo> words, StringIntListener listener) {
        String text = textView.getText().toString();
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = WORD.matcher(text);
        int index = 0;
        while (matcher.find() && index < words.size()) {
            SpeakEvaInfo info = words.get(index);
            if (score(info.pronunciation != null ? info.pronunciation : info.score) < GOOD_SCORE) {
                spannable.setSpan(new ForegroundColorSpan(LOW_SCORE_COLOR), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spannable.setSpan(new WordSpan(matcher.group(), index, listener), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index++;
        }
        showSpans(textView, spannable);
    }

    private static int score(String score) {
        try {
            return (int) Double.parseDouble(score);
        } catch (Exception e) {
            return 0;
        }
    }

    private static void showSpans(TextView textView, SpannableString spannable) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setText(spannable);
    }

    /**
     * A tappable word that keeps the text's own look.
     */
    private static class WordSpan extends ClickableSpan {
        private final String word;
        private final int index;
        private final StringIntListener listener;

        WordSpan(String word, int index, StringIntListener listener) {
            this.word = word;
            this.index = index;
            this.listener = listener;
        }

        @Override
        public void onClick(@NonNull View widget) {
            listener.onStringInt(word, index);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    /**
     * The kind of sound an IPA phoneme stands for, shown beside it in the evaluation.
     */
    public static String getDescByPhonic(Context context, String phoneme) {
        String p = phoneme == null ? "" : phoneme.replace("/", "").trim();
        if (Arrays.asList("iː", "ɑː", "ɔː", "uː", "ɜː").contains(p)) {
            return "长元音";
        }
        if (Arrays.asList("ɪ", "e", "æ", "ʌ", "ɒ", "ʊ", "ə", "i", "u").contains(p)) {
            return "短元音";
        }
        if (Arrays.asList("eɪ", "aɪ", "ɔɪ", "aʊ", "əʊ", "oʊ", "ɪə", "eə", "ʊə").contains(p)) {
            return "双元音";
        }
        if (Arrays.asList("p", "t", "k", "f", "θ", "s", "ʃ", "tʃ", "h", "tr", "ts").contains(p)) {
            return "清辅音";
        }
        if (Arrays.asList("b", "d", "g", "ɡ", "v", "ð", "z", "ʒ", "dʒ", "dr", "dz").contains(p)) {
            return "浊辅音";
        }
        if (Arrays.asList("m", "n", "ŋ").contains(p)) {
            return "鼻音";
        }
        if ("l".equals(p)) {
            return "舌边音";
        }
        if (Arrays.asList("r", "w", "j").contains(p)) {
            return "半元音";
        }
        return "";
    }

    // ── Pictures ─────────────────────────────────────────────────────────────

    /**
     * The tutor's picture, mipmap "teacher_<name>", or the default face.
     */
    public static int getTeacherImg(String aiRole) {
        return teacherImg("teacher_", aiRole);
    }

    /**
     * The tutor's round picture, mipmap "teacher_circle_<name>", or the default face.
     */
    public static int getCircleTeacherImg(String aiRole) {
        return teacherImg("teacher_circle_", aiRole);
    }

    private static int teacherImg(String prefix, String aiRole) {
        Context context = BaseApplication.appContext;
        int id = aiRole == null ? 0 : context.getResources().getIdentifier(prefix + aiRole.toLowerCase(), "mipmap", context.getPackageName());
        return id != 0 ? id : R.mipmap.icon_defult_face2;
    }
}
