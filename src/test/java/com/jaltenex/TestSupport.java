package com.jaltenex;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltenex.screen.main.MainActivity_;
import com.jaltenex.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What several tests share: launching, waiting, reading the screen, the stand-in server. */
public final class TestSupport {

    /** The port the base-URL settings name, and the tokens of the remote-config defaults. */
    public static final int PORT = 8089;
    public static final String QURAN_TOKEN = "quran-token-local";
    public static final String SMS_TOKEN = "sms-token-local";

    private TestSupport() {
    }

    /** MainActivity_ started through the launcher intent, set up and idled. */
    public static ActivityController<MainActivity_> launchMain() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class, launcher).setup();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        do {
            idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        fail("Condition not met within 10 s");
    }

    /** The texts of the visible text views, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Whether a visible text view of the activity's window shows exactly this text. */
    public static boolean shows(Activity activity, String text) {
        return texts(activity.getWindow().getDecorView()).contains(text);
    }

    /** The stand-in server on PORT with these tokens and data file. */
    public static StandInServer serve(String quranToken, String smsToken, String data) throws IOException {
        StandInServer server = new StandInServer(quranToken, smsToken, data);
        server.start(PORT);
        return server;
    }

    /** Fails unless nothing serves PORT, so calls to it are refused. */
    public static void portFree() throws IOException {
        new ServerSocket(PORT, 1, InetAddress.getByName("127.0.0.1")).close();
    }

    public static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static void storeLocation(String latitude, String longitude) {
        JaltenexApplication_.getInstance().getAppSharedPreferences().locationLatitude().put(latitude);
        JaltenexApplication_.getInstance().getAppSharedPreferences().locationLongitude().put(longitude);
    }

    public static Address address(String street, String number, String locality, String subLocality, String subAdmin) {
        Address address = new Address(Locale.getDefault());
        address.setThoroughfare(street);
        address.setFeatureName(number);
        address.setLocality(locality);
        address.setSubLocality(subLocality);
        address.setSubAdminArea(subAdmin);
        return address;
    }

    /** Makes the address the only answer of FakeGeocoder. */
    public static void geocode(Address address) {
        FakeGeocoder.ADDRESSES.clear();
        FakeGeocoder.ADDRESSES.add(address);
    }

    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
