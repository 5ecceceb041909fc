/*
 * Exercises PermissionActivity as opened by Utils.goPermission with index-aligned lists of tips
 * and permissions. askForMicrophone opens it for RECORD_AUDIO. answer plays the system prompt's
 * reply: it grants on the application shadow and calls onRequestPermissionsResult directly. The
 * tests check the tip row, the stored refusal flag, and the move to the app's settings page once
 * the microphone was refused.
 */
package com.dalvilia.aispoken.ui.activity.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvilia.aispoken.AppTest;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.ui.activity.MainActivity;
import com.dalvilia.aispoken.utils.PermissionUtils;
import com.dalvilia.aispoken.utils.SPUtils;
import com.dalvilia.aispoken.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** A feature asks for the microphone as the chat and follow-read screens do; the user answers the system prompt. */
public class PermissionJobsTest extends AppTest {

    /**
     * Passed as the tip and expected back in the screen's list row.
     */
    static final String TIP = "录音权限用于使用麦克风记录声音,以便进行发音比较学习";

    static PermissionActivity askForMicrophone(MainActivity main) {
        // This call pairs TIP with RECORD_AUDIO at index 0 of each list.
        Utils.goPermission(main, new ArrayList<>(List.of(TIP)), new ArrayList<>(List.of(Manifest.permission.RECORD_AUDIO)));
        return waitForActivity(PermissionActivity.class);
    }

    /** Answers the system prompt the screen is waiting on. */
    static void answer(PermissionActivity screen, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // The screen must have asked for the microphone first; in cancelledAllFilesTipMovesOn this
        // also shows the storage permission was left out of the request.
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        if (grant) {
            // Granting on the application shadow is what later checkPermission calls see; the
            // result array alone does not change it.
            shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
        // Robolectric records the request but never answers it, so the result is delivered by hand
        // with the recorded request code.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        settle();
    }

    @Test
    public void grantMicrophone() {
        PermissionActivity screen = askForMicrophone(startMain());
        ListView list = screen.findViewById(R.id.m_permission_lv);
        TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.m_tip_tv);
        assertEquals(TIP, row.getText().toString());
        answer(screen, true);
        assertTrue(PermissionUtils.checkPermission(screen, Manifest.permission.RECORD_AUDIO));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusedOnceThenOfferedTheSettings() {
        MainActivity main = startMain();
        PermissionActivity screen = askForMicrophone(main);
        answer(screen, false);
        assertTrue(screen.isFinishing());
        // A denial is remembered in the refuse_record preference.
        assertTrue((boolean) SPUtils.get("refuse_record", false));
        assertFalse(PermissionUtils.checkPermission(screen, Manifest.permission.RECORD_AUDIO));

        PermissionActivity again = askForMicrophone(main);
        // With refuse_record set, the second ask shows a dialog pointing to settings instead of
        // the system prompt.
        assertEquals("请在设置中开启录音权限", ((TextView) latestDialog().findViewById(R.id.message)).getText().toString());
        tap(latestDialog().findViewById(R.id.positive));
        // The positive button opens the app's details page in system settings.
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(again).getNextStartedActivity().getAction());
    }

    @Test
    public void cancelledAllFilesTipMovesOn() {
        MainActivity main = startMain();
        Utils.goPermission(main, new ArrayList<>(List.of("存储", TIP)),
                new ArrayList<>(List.of(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)));
        PermissionActivity screen = waitForActivity(PermissionActivity.class);
        // Dismissing the storage tip with negative moves the screen on to the microphone request.
        tap(latestDialog().findViewById(R.id.negative));
        answer(screen, true);
        assertTrue(screen.isFinishing());
    }
}
