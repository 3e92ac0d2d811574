/*
 * Tests SettingActivity's profile and version rows, the update check, logout, and IndexActivity's
 * update check on resume. installVersion rewrites the versionName that Robolectric reports for the
 * app, so the same index/version reply reads either as up to date or as a newer version. Logout is
 * tested first without a session and then with one, through the confirm dialog, and the mine tab
 * is then shown to send the user back to AnalyzeIsRegisterActivity.
 */
package com.galvirel.jakechen.finance.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.galvirel.jakechen.finance.AppTestBase;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.utils.GlobalUtils;
import com.galvirel.jakechen.finance.utils.UpdateUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppTestBase {

    private static String text(SettingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The installed app is older than the version the server offers. */
    private static void installVersion(String versionName) {
        Application app = RuntimeEnvironment.getApplication();
        // Editing the shadow package manager's mutable package info changes the versionName that
        // the app reads afterwards.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
    }

    @Test
    public void settingsShowsTheProfileAndTheVersion() {
        LoginActivityTest.logIn("13800000000", "123456");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("张三", text(activity, R.id.setting_real_name));
        assertEquals("110101199001011234", text(activity, R.id.setting_id_no));
        assertEquals("13800000000", text(activity, R.id.setting_register_mobile));
        assertEquals("心汇金服1.0", text(activity, R.id.setting_version_name));
    }

    @Test
    public void checkForUpdatesSaysUpToDateOrOffersTheNewVersion() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.setting_update).performClick();
        // With the default installed version the server's version is not newer, so the only result
        // is the toast.
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // Once "0.9" is installed, the server's version counts as newer, so a dialog opens instead
        // of the toast.
        installVersion("0.9");
        activity.findViewById(R.id.setting_update).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        JSONObject version = new JSONObject(api("index", "version"));
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_select_hint_msg)).getText().toString()
                .startsWith("发现新版本" + version.getString("version")));
        dialog.findViewById(R.id.dialog_select_confirm).performClick();
        assertFalse(dialog.isShowing());
        // Confirming closes the dialog and starts an ACTION_VIEW intent whose data is the url from
        // the same reply.
        Intent download = nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(version.getString("url"), download.getDataString());
    }

    @Test
    public void theHomeTabChecksSilentlyOnResume() throws Exception {
        // UpdateUtils keeps isChecked in a static field that outlives single activities, so
        // reflection clears it to let this IndexActivity check again.
        Field checked = UpdateUtils.class.getDeclaredField("isChecked");
        checked.setAccessible(true);
        checked.setBoolean(null, false);
        installVersion("0.9");
        Robolectric.buildActivity(IndexActivity.class).setup();
        // Nothing is clicked, so the dialog appearing shows that the check ran on its own when the
        // home screen resumed.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_hint_msg)).getText().toString()
                .startsWith("发现新版本"));
    }

    @Test
    public void logoutClearsTheSessionAndTheMineTabAsksToLogInAgain() {
        SettingActivity loggedOut = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Without a session, logout only shows the "未登录" toast and opens no dialog.
        loggedOut.findViewById(R.id.setting_logout).performClick();
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());

        LoginActivityTest.logIn("13800000000", "123456");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.setting_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录?", ((TextView) dialog.findViewById(R.id.dialog_select_hint_msg)).getText().toString());
        // Cancel closes the dialog and leaves the session as it was.
        dialog.findViewById(R.id.dialog_select_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(GlobalUtils.getLoginStatus(activity));

        activity.findViewById(R.id.setting_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_confirm).performClick();
        assertEquals("退出登录成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(GlobalUtils.getLoginStatus(activity));
        // Logging out also clears the stored login_password.
        assertEquals("", LoginActivityTest.userMsg().getString("login_password", ""));
        Intent next = nextStarted();
        assertEquals(AnalyzeIsRegisterActivity.class.getName(), next.getComponent().getClassName());
        // Both flags must be present in the intent, so the login screen opens in a fresh task.
        int clear = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(clear, next.getFlags() & clear);

        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Drops starts recorded while IndexActivity set up, so assertStarted sees only the launch
        // caused by the mine tab.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        index.findViewById(R.id.index_mine_layout).performClick();
        assertStarted(AnalyzeIsRegisterActivity.class);
    }
}
