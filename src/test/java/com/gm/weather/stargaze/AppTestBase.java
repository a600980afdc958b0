package com.gm.weather.stargaze;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mxjkd.eokfke.AgreementManager;
import com.quarovia.cnckdke.MainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer;

/** Robolectric tests of the app: the stand-in server up for the class; Koin (started by the app) stopped after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The geocoder's answer for the device position (Robolectric's has none for a new Geocoder); set by at(). */
    @Implements(Geocoder.class)
    public static class Geo {
        static Address address;

        /** The place the geocoder names; none for a null province. */
        public static void at(String province, String city, String district) {
            address = province == null ? null : new Address(Locale.CHINA);
            if (province == null) return;
            address.setAdminArea(province);
            address.setLocality(city);
            address.setSubLocality(district);
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            return address == null ? new ArrayList<>() : new ArrayList<>(List.of(address));
        }
    }

    @BeforeClass
    public static void serverUp() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void serverDown() {
        StubServer.stop();
    }

    @After
    public void koinDown() {
        GlobalContextExtKt.stopKoin();
        Geo.address = null;
    }

    /** Runs the main looper for the given time, letting background calls (the stand-in server) answer. */
    public static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Calls the stand-in server from outside the app; its answer's body. */
    public static String http(String method, String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8765" + pathAndQuery).openConnection();
        c.setRequestMethod(method);
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The activity started next (oldest not yet taken), or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The view with the given id in a View, Activity or Dialog. */
    public static View find(Object in, int id) {
        return in instanceof Activity ? ((Activity) in).findViewById(id)
                : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
    }

    /** The text of the TextView with the given id in a View, Activity or Dialog. */
    public static String text(Object in, int id) {
        return ((TextView) find(in, id)).getText().toString();
    }

    /** The activity's fragment of the given type. */
    public static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** MainActivity behind a stored agreement, run for the given time; what it started meanwhile is dropped. */
    public static ActivityController<MainActivity> startMain(long millis) throws Exception {
        AgreementManager.saveAgreement(true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle(millis);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return main;
    }

    /** Taps a bottom tab of MainActivity and runs for the given time; the view of its fragment of the given type. */
    public static View openTab(MainActivity main, int button, Class<? extends Fragment> type, long millis) throws Exception {
        main.findViewById(button).performClick();
        idle(millis);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return fragment(main, type).requireView();
    }

    public static void online(boolean on) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(on
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    public static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS");
    }

    /** All-files access (MANAGE_EXTERNAL_STORAGE) as the settings screen leaves it. */
    public static void allFilesAccess(int mode) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), mode);
    }
}
