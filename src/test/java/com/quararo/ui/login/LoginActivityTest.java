/*
 * Drives the login screen with Robolectric against the backend that the inherited http helper
 * reaches. A code is requested for a phone, read back from the debug SMS endpoint and typed in.
 * The outcome is then checked in stored preferences and in the settings screen that opened the
 * login. sendCode holds the common opening steps, and tap keeps repeated presses on the same
 * button from being dropped.
 */
package com.quararo.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.app.weather.ui.PermissionActivity;
import com.app.weather.ui.PermissionActivityTest;
import com.dmjfjf.cnckdkd.SpUtils;
import com.gm.weather.stargaze.AppTestBase;
import com.gm.weather.stargaze.R;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@Config(shadows = PermissionActivityTest.WallpaperShadow.class)
public class LoginActivityTest extends AppTestBase {
    static final String PHONE = "13812345678";

    /**
     * Reads the code last sent to phone from the data field of the endpoint's JSON. The phone is
     * appended unencoded. A reply without data gives a null element, so getAsString fails.
     */
    static String smsCode(String phone) throws Exception {
        return JsonParser.parseString(http("GET", "/debug/last-sms?phone=" + phone)).getAsJsonObject().get("data").getAsString();
    }

    /** ClickUtils.doubleClick drops a repeat tap within 800 ms. */
    static void tap(Activity a, int id) throws Exception {
        // Sleeping before the click, not after, puts every tap made through this helper at least
        // 850 ms after the previous one. That is 50 ms past the drop window.
        Thread.sleep(850);
        a.findViewById(id).performClick();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * R.id.lbjd_oybfu is clicked first because, as refusals shows, a login tap made without it
     * gets the agreement toast. The phone then goes into R.id.egioej_kyuussr, and
     * R.id.lbqhasl_ktif requests the code.
     */
    private LoginActivity sendCode(Intent intent, String phone) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        login.findViewById(R.id.lbjd_oybfu).performClick();
        type(login, R.id.egioej_kyuussr, phone);
        tap(login, R.id.lbqhasl_ktif);
        idle(1000);
        return login;
    }

    @Test
    public void loginFromSettingsWithSmsCodeShowsPhoneThere() throws Exception {
        PermissionActivity settings = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        settings.findViewById(R.id.ejjhhs_tqqg).performClick();
        // Settings starts the login for a result, so this same Intent is handed back later through
        // receiveResult.
        Intent open = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), open.getComponent().getClassName());

        LoginActivity login = sendCode(open, PHONE);
        assertEquals("短信发送成功", ShadowToast.getTextOfLatestToast());
        TextView getCode = login.findViewById(R.id.lbqhasl_ktif);
        // Right after sending, the code button counts down with a number starting with 5.
        // Advancing the main looper by 60 s ends the countdown and restores the plain label.
        assertTrue(getCode.getText().toString().startsWith("重新获取（5"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", getCode.getText().toString());

        type(login, R.id.qahbl_vxgmdyq_szjf, smsCode(PHONE));
        assertTrue(login.findViewById(R.id.xrohgey_alxta_lqlo).isEnabled());
        tap(login, R.id.xrohgey_alxta_lqlo);
        idle(2000);
        assertTrue(login.isFinishing());
        assertEquals(200, shadowOf(login).getResultCode());
        assertTrue(SpUtils.getBoolean("is_login"));
        assertEquals(PHONE, SpUtils.getString("login_phone"));
        assertTrue(SpUtils.getString("login_token").startsWith("ut_"));

        // Given the login's result, settings shows the phone masked in the middle, with
        // 13812345678 becoming 138****5678, and relabels its other button.
        shadowOf(settings).receiveResult(open, shadowOf(login).getResultCode(), null);
        assertEquals("138****5678", text(settings, R.id.xdqcbuf_vrqy_ocnfmep));
        assertEquals("退出登录", text(settings, R.id.ctavp_yyqiz_pteptch));
    }

    @Test
    public void expiredTokenIsRenewedAndLoginGoesOn() throws Exception {
        // A stale token is seeded first; the login must still end with 200 and a ut_ token in its
        // place.
        SpUtils.set("login_token", "tk_expired");
        LoginActivity login = sendCode(new Intent(), "13900001111");
        type(login, R.id.qahbl_vxgmdyq_szjf, smsCode("13900001111"));
        tap(login, R.id.xrohgey_alxta_lqlo);
        idle(3000);
        assertEquals(200, shadowOf(login).getResultCode());
        assertTrue(SpUtils.getString("login_token").startsWith("ut_"));
    }

    @Test
    public void refusals() throws Exception {
        // With no consent click, a valid phone and a four-digit code still stop at the agreement
        // check.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.egioej_kyuussr, PHONE);
        type(login, R.id.qahbl_vxgmdyq_szjf, "1234");
        tap(login, R.id.xrohgey_alxta_lqlo);
        assertEquals("登录需要同意用户协议", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.lbjd_oybfu).performClick();
        // The number has eleven digits and is still refused, so the phone check is more than a
        // length test. Both the code request and the login tap run into it.
        type(login, R.id.egioej_kyuussr, "12345678901");
        tap(login, R.id.lbqhasl_ktif);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        tap(login, R.id.xrohgey_alxta_lqlo);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.egioej_kyuussr, "13700002222");
        // A two-digit code is refused as malformed. 1234 passes that check and, with no code yet
        // requested for this phone, reaches the request-first refusal.
        type(login, R.id.qahbl_vxgmdyq_szjf, "12");
        tap(login, R.id.xrohgey_alxta_lqlo);
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.qahbl_vxgmdyq_szjf, "1234");
        tap(login, R.id.xrohgey_alxta_lqlo);
        idle(2000);
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());

        tap(login, R.id.lbqhasl_ktif);
        idle(1000);
        // Chooses a code that surely differs from the real one: 1111 when the backend sent 0000,
        // otherwise 0000.
        String wrong = smsCode("13700002222").equals("0000") ? "1111" : "0000";
        type(login, R.id.qahbl_vxgmdyq_szjf, wrong);
        tap(login, R.id.xrohgey_alxta_lqlo);
        idle(2000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        // With online(false), both the login tap and the code request end in the same
        // network-error toast.
        online(false);
        tap(login, R.id.xrohgey_alxta_lqlo);
        assertEquals("网络请求错误，请检查网络状态", ShadowToast.getTextOfLatestToast());
        tap(login, R.id.lbqhasl_ktif);
        assertEquals("网络请求错误，请检查网络状态", ShadowToast.getTextOfLatestToast());
    }
}
