/*
 * Drives the support screens reached from the Mine tab and the About screen by tapping views, then
 * checks the toasts, dialogs, stored preferences and gallery files they leave behind. The nested
 * Gallery provider takes the place of the media store. gallery() empties or seeds its static
 * picture list and registers it. The picker reads that list through query, and an app saving an
 * image goes through insert into a cache file. pick walks the picker's view tree with findGrid and
 * findDone to select a picture and confirm.
 */
package com.dalvilia.aispoken.ui.activity.mine;

import static com.dalvilia.aispoken.ui.activity.mine.VipJobsTest.mineTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvilia.aispoken.AppTest;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.network.bean.Data;
import com.dalvilia.aispoken.ui.activity.MainActivity;
import com.dalvilia.aispoken.utils.CommonConfig;
import com.dalvilia.aispoken.utils.LogUtils;
import com.dalvilia.aispoken.utils.SPUtils;
import com.dmcbig.mediapicker.PickerActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Customer service, feedback with screenshots, satisfaction, sharing the log. */
public class SupportJobsTest extends AppTest {

    /** The phone's gallery (MediaStore images): the pictures it lists, and the ones apps save into it. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so all provider instances share it: query lists it, insert appends to it, and
         * gallery() clears it. Its contents carry over into a later test that does not call
         * gallery().
         */
        static final List<File> pictures = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // There is nothing to set up beyond the static list; true reports the provider as
            // loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row carries only the file path column, whatever projection, selection or sort
            // order the caller passes; an empty list yields a cursor with no rows.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (File picture : pictures) {
                cursor.addRow(new Object[]{picture.getPath()});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The file is named by the inserted DISPLAY_NAME and lives in the cache directory; an
            // insert without that value passes a null child name to the File constructor, which
            // throws NullPointerException.
            File picture = new File(getContext().getCacheDir(), values.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
            pictures.add(picture);
            // The new id is the picture's index in the list, so the first save into an empty
            // gallery gets id 0 appended, and pictures.get(0) then points at that file.
            Uri saved = ContentUris.withAppendedId(uri, pictures.size() - 1);
            // Robolectric's resolver has no storage behind the returned Uri, so this supplier
            // makes openOutputStream on it write into the cache file.
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(saved, () -> {
                try {
                    return new FileOutputStream(picture);
                } catch (FileNotFoundException e) {
                    // The supplier cannot throw checked exceptions, so a file that cannot be
                    // opened surfaces as an unchecked failure.
                    throw new IllegalStateException(e);
                }
            });
            return saved;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Delete and update change nothing and report zero affected rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A gallery holding one screenshot, or none. */
    static void gallery(boolean screenshot) throws IOException {
        // Clearing first keeps pictures from an earlier test out of the picker and out of the
        // index that insert hands out.
        Gallery.pictures.clear();
        if (screenshot) {
            File file = new File(app().getCacheDir(), "screenshot.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A blank 40×80 ARGB bitmap written as PNG at quality 100 gives the picker a real,
                // decodable image file.
                Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Gallery.pictures.add(file);
        }
        // Registering under MediaStore.AUTHORITY routes the app's media queries and inserts to
        // Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    @Test
    public void contactCustomerService() throws IOException {
        gallery(false);
        MainActivity main = mineTab("13800130401");
        // the code kept from an earlier visit has expired
        String key = "CreateQyQrCode" + UserInfoStore.getInstance().getUserInfo().userid;
        // The assertion below compares expire_in with System.currentTimeMillis, so it is an epoch
        // time in milliseconds; 1 lies far in the past, which makes the cached code count as
        // expired and forces a fresh request.
        SPUtils.put(key, "{\"qr_code\":\"old\",\"expire_in\":\"1\"}");
        tap(main.findViewById(R.id.m_contact_ll));
        WeChatServiceActivity service = waitForActivity(WeChatServiceActivity.class);
        // Once the stored JSON contains /media/image/qr-, the seeded "old" value has been replaced
        // by the server's answer; the value is re-read on each check.
        waitUntil("a new QR code", () -> ((String) SPUtils.get(key, "")).contains("/media/image/qr-"));
        Data kept = new Gson().fromJson((String) SPUtils.get(key, ""), Data.class);
        // The refreshed entry must carry an expiry later than now, or the next visit would fetch
        // again.
        assertTrue(Long.parseLong(kept.expire_in) > System.currentTimeMillis());

        tap(service.findViewById(R.id.save_tv));
        waitUntil("the saved code", () -> "成功保存到相册".equals(latestToast()));
        // The gallery started empty, so the saved code is the first picture inserted; a non-zero
        // length shows bytes went through the stream registered in insert.
        assertTrue(Gallery.pictures.get(0).length() > 0);
        tap(service.findViewById(R.id.m_contact_tv));
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("客服暂时不在线，请留言，我们会尽快回复"));
    }

    @Test
    public void feedbackWithScreenshot() throws IOException {
        gallery(true);
        MainActivity main = mineTab("13800130402");
        tap(main.findViewById(R.id.m_feedback_ll));
        FeedBackTypeActivity types = waitForActivity(FeedBackTypeActivity.class);
        RecyclerView list = types.findViewById(R.id.m_type_rv);
        // Position 0 of the type list is the duplicate-charge complaint, which the form's headings
        // then name.
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout));
        FeedBackActivity2 form = waitForActivity(FeedBackActivity2.class);
        assertTrue(texts(form.getWindow().getDecorView()).containsAll(
                List.of("投诉原因", "描述【重复扣款】的具体情况", "图片（选填，最多3张）", "联系方式")));

        // With the complaint text empty, submitting must be refused with a toast.
        tap(form.findViewById(R.id.m_commit_tv));
        waitUntil("the refusal", () -> "请填写投诉原因以便我们核实情况!".equals(latestToast()));

        tap(form.findViewById(R.id.m_pic_iv));
        PickerActivity picker = waitForActivity(PickerActivity.class);
        pick(picker);
        // Robolectric does not hand the picker's result back to the form, so the recorded result
        // code and intent are passed in by hand under request code 900.
        form.onActivityResult(900, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        GridView photos = form.findViewById(R.id.m_pic_gv);
        // One grid item means the single screenshot was taken in; the adapter is re-read because
        // that happens after the result is delivered.
        waitUntil("the uploaded screenshot", () -> photos.getAdapter().getCount() == 1);

        ((EditText) form.findViewById(R.id.m_feedback_et)).setText("扣了两次款");
        ((EditText) form.findViewById(R.id.m_mobile_et)).setText("13800130402");
        tap(form.findViewById(R.id.m_commit_tv));
        // With description and contact number filled, submitting opens the result screen.
        waitForActivity(FeedBackResultActivity.class);
        assertEquals("举报已提交", latestToast());
    }

    @Test
    public void plainFeedbackFromAbout() {
        MainActivity main = mineTab("13800130404");
        tap(main.findViewById(R.id.m_about_ll));
        tap(waitForActivity(AboutActivity.class).findViewById(R.id.m_feedback_ll));
        FeedBackActivity form = waitForActivity(FeedBackActivity.class);
        ((EditText) form.findViewById(R.id.m_feedback_et)).setText("希望增加更多场景");
        tap(form.findViewById(R.id.m_commit_tv));
        // With text but no contact number, the plain form refuses and asks for contact details.
        waitUntil("the refusal", () -> "请填写联系方式!".equals(latestToast()));
        ((EditText) form.findViewById(R.id.m_mobile_et)).setText("13800130404");
        tap(form.findViewById(R.id.m_commit_tv));
        // The form closes itself on success, so isFinishing is the signal rather than a new
        // screen.
        waitUntil("the feedback sent", form::isFinishing);
        assertEquals("反馈已提交，感谢您的支持", latestToast());
    }

    /** Ticks the gallery's first picture and confirms, as the user does in the picker. */
    static void pick(PickerActivity picker) {
        // Searching from the content root walks the picker's own layout, not the window decor.
        View content = picker.findViewById(android.R.id.content);
        GridView grid = findGrid(content);
        // Exactly one child is expected, matching the single screenshot gallery(true) seeds; a
        // gallery with more pictures would not meet this wait.
        waitUntil("the gallery", () -> grid.getChildCount() == 1);
        // Position 0 with id 0 selects the first picture through the grid's item listener, as a
        // touch would.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        tap(findDone(content));
    }

    /**
     * Depth-first, in child order, the view itself first; returns the first GridView met, or null
     * when the tree holds none.
     */
    static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                GridView found = findGrid(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Same walk as findGrid, matching a TextView (buttons included, as they extend it) whose text
     * starts with 完成; null if none.
     */
    static View findDone(View view) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().startsWith("完成")) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findDone(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void rateSatisfaction() {
        MainActivity main = mineTab("13800130403");
        tap(main.findViewById(R.id.m_about_ll));
        tap(waitForActivity(AboutActivity.class).findViewById(R.id.m_eva_ll));
        EvaActivity eva = waitForActivity(EvaActivity.class);
        tap(eva.findViewById(R.id.m_eva_tv));
        // Submitting before any star is chosen must be refused with the satisfaction-score prompt.
        waitUntil("the refusal", () -> eva.getString(R.string.满意度打分).equals(latestToast()));

        View stars = eva.findViewById(R.id.m_eva_star);
        // The touch lands at 70% of the bar's width and mid-height, e.g. x = 140 on a
        // 200-pixel-wide bar.
        float x = stars.getWidth() * 0.7f;
        // A down then an up at the same point reads as a tap on the bar; each event takes the
        // current uptime as both its down time and its event time.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long t = SystemClock.uptimeMillis();
            stars.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, stars.getHeight() / 2f, 0));
        }
        ((EditText) eva.findViewById(R.id.m_input_et)).setText("很好用");
        tap(eva.findViewById(R.id.m_eva_tv));
        waitUntil("the rating sent", eva::isFinishing);
        assertEquals(eva.getString(R.string.满意度已提交), latestToast());
    }

    @Test
    public void shareAndClearTheLog() {
        // a new process: LogUtils takes its file paths when it is loaded
        LogUtils.sFilePath = CommonConfig.getTmpPath2() + "log.txt";
        // One line is written so the log file exists before the log screen opens.
        LogUtils.saveLogFile("submitStudy: 3 words");
        LogActivity log = Robolectric.buildActivity(LogActivity.class).setup().get();
        tap(log.findViewById(R.id.m_log_ll));
        // Robolectric records the share intent instead of delivering it, so it is read back from
        // the activity.
        Intent share = shadowOf(log).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The intent names one share component explicitly rather than going through a chooser.
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", share.getComponent().getClassName());
        Uri file = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The log is shared as a content Uri under the app's FileProvider authority.
        assertEquals("com.dalvilia.aispoken.fileprovider", file.getAuthority());

        tap(log.findViewById(R.id.m_clear_ll));
        assertEquals("日志已清除!", latestToast());
        tap(log.findViewById(R.id.m_log_ll));
        // With the file cleared, a second share reports that it is missing.
        assertEquals("文件不存在!", latestToast());
    }

    @Test
    public void failedFeedbackCanBeSentAgain() {
        MainActivity main = mineTab("13800130405");
        tap(main.findViewById(R.id.m_about_ll));
        tap(waitForActivity(AboutActivity.class).findViewById(R.id.m_feedback_ll));
        FeedBackActivity form = waitForActivity(FeedBackActivity.class);
        ((EditText) form.findViewById(R.id.m_feedback_et)).setText("希望增加更多场景");
        ((EditText) form.findViewById(R.id.m_mobile_et)).setText("13800130405");
        // Only the next SendAdvice request fails with status 500, so the first submit fails and
        // the retry can succeed.
        server().failNext("SendAdvice", 500);
        tap(form.findViewById(R.id.m_commit_tv));
        waitUntil("the failure", () -> "反馈失败，请稍后再试".equals(latestToast()));
        settle();
        // After the failure no dialog may still be showing, or the form could not be submitted
        // again.
        assertTrue(!latestDialog().isShowing());
        // The same filled form is sent again without re-entering anything.
        tap(form.findViewById(R.id.m_commit_tv));
        waitUntil("the feedback sent", form::isFinishing);
        assertEquals("反馈已提交，感谢您的支持", latestToast());
    }
}
