/*
 * Drives FeedbackActivity under Robolectric: each test opens it with a feedbackType extra, fills
 * the content and phone fields, taps submit, then checks the latest toast, whether the activity
 * finishes and, after a successful send, what the stub server holds for this device. Submissions
 * answer in the background, so results are read only after idle() has run the main looper. One
 * test stops the server to reach the network-failure toast and restarts it in a finally block,
 * because the base class starts it only once per test class.
 */
package com.app.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dmjfjf.cnckdkd.DeviceUtils;
import com.gm.weather.stargaze.AppTestBase;
import com.gm.weather.stargaze.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class FeedbackActivityTest extends AppTestBase {

    /**
     * setup() runs the activity through create, start and resume, so its views exist before a test
     * touches them.
     */
    private FeedbackActivity open(int type) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class).putExtra("feedbackType", type);
        return Robolectric.buildActivity(FeedbackActivity.class, i).setup().get();
    }

    private static void fill(FeedbackActivity a, String content, String phone) {
        ((EditText) a.findViewById(R.id.et_content)).setText(content);
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
    }

    @Test
    public void complaintSubmittedAsOtherTypeIsStoredOnServer() throws Exception {
        FeedbackActivity a = open(2);
        assertEquals("投诉", text(a, R.id.tv_title));
        assertTrue(((RadioButton) a.findViewById(R.id.rb_complaint)).isChecked());
        // Picking the other radio overrides the type the extra preselected; the server later
        // reports type 99, not the complaint type.
        a.findViewById(R.id.rb_other).performClick();
        // The content is padded with spaces, and the stored content comes back trimmed.
        fill(a, "  预报偏差太大  ", "13812345678");
        a.findViewById(R.id.tv_submit).performClick();
        idle(1500);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());

        // Reads this device's list back from the server and checks its first entry.
        String list = http("GET", "/feedback/list?deviceId=" + DeviceUtils.INSTANCE.getUniqueDeviceId());
        JsonObject item = JsonParser.parseString(list).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("预报偏差太大", item.get("content").getAsString());
        assertEquals("13812345678", item.get("contactInformation").getAsString());
        assertEquals(99, item.get("feedbackType").getAsInt());
    }

    @Test
    public void refusalsAndServerDown() throws Exception {
        FeedbackActivity a = open(1);
        assertEquals("意见反馈", text(a, R.id.tv_title));
        // Ten digits, so the phone number is refused and nothing is sent.
        fill(a, "好用", "1381234567");
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // Whitespace-only content counts as empty.
        fill(a, "   ", "13812345678");
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("反馈内容或者联系人不能为空", ShadowToast.getTextOfLatestToast());
        // Setting 200 characters is enough to raise the limit toast; no submit tap is involved.
        fill(a, new String(new char[200]).replace('\0', '字'), "13812345678");
        assertEquals("已达到最大输入限制", ShadowToast.getTextOfLatestToast());
        // None of the refusals closes the screen.
        assertFalse(a.isFinishing());

        // With the server down the submit fails; the finally brings it back so later tests in this
        // class can still reach it.
        StubServer.stop();
        try {
            a.findViewById(R.id.tv_submit).performClick();
            idle(1500);
            assertEquals("提交失败，请检查网络后重试", ShadowToast.getTextOfLatestToast());
        } finally {
            StubServer.start(StubServer.DEFAULT_PORT);
        }
    }

    @Test
    public void contactDialogCopiesTheNumber() {
        FeedbackActivity a = open(1);
        // Tapping the contact row opens a dialog whose copy button puts the number on the
        // clipboard.
        a.findViewById(R.id.tv_contact).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_copy).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("123456789", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }
}
