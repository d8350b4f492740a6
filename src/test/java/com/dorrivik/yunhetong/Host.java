package com.dorrivik.yunhetong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.activiy.LoginActivity;
import com.dorrivik.yunhetong.basiclib.http.session.SessionManager;
import com.dorrivik.yunhetong.basicres.view.CleanableEditeTextView;
import com.dorrivik.yunhetong.basicres.view.PwdShowEditeTextView;
import com.dorrivik.yunhetong.common.AvoidOverlappingUtil;
import com.dorrivik.yunhetong.db.BaseDBBean;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import butterknife.internal.DebouncingOnClickListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part under Robolectric: starts the manifest's launcher activity, lets the main
 * looper run, starts each activity that the current one asks for, and tells what a screen shows.
 */
public final class Host {
    private Activity current;
    private ActivityController<? extends Activity> controller;
    private final ByteArrayOutputStream phones = new ByteArrayOutputStream();
    private PrintStream stdout;

    /**
     * A cold start: what the app keeps in static fields starts empty (the JVM outlives each
     * test). The user grants the permissions that the manifest asks for.
     */
    public Host() {
        UserManager.user = null;
        UserManager.isLogin = false;
        // ButterKnife's click debouncing is static too: a click whose re-enable never ran stays.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // So is the app's own guard against double clicks, whose time the next test's clock (reset) never reaches.
        ReflectionHelpers.setStaticField(AvoidOverlappingUtil.class, "lastClickTime", 0L);
        // No screen of an earlier start stays subscribed, and no sticky event is left.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // The local database is opened anew, from the files of this start.
        BaseDBBean.databaseHelper = null;
        OpenHelperManager.setHelper(null);
        Application app = RuntimeEnvironment.getApplication();
        try {
            String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (asked != null) shadowOf(app).grantPermissions(asked);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches the activity that the manifest's launcher intent names. */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Lets the main looper run for the given time, then follows every activity started meanwhile. */
    public Activity run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Intent next;
        while (current != null && (next = shadowOf(current).getNextStartedActivity()) != null) {
            start(next);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        }
        return current;
    }

    /** Lets the main looper and the network run until done holds (10 s at most), then follows. */
    public Activity await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return run(100);
    }

    /** Signs in through the sign-in screen and returns the screen that follows it. */
    public Activity signIn(String email, String password) {
        Activity login = start(LoginActivity.class);
        ((CleanableEditeTextView) login.findViewById(R.id.login_email_et)).getEditText().setText(email);
        ((PwdShowEditeTextView) login.findViewById(R.id.login_password_et)).getEditText().setText(password);
        login.findViewById(R.id.login_submit).performClick();
        return await(() -> shadowOf(login).peekNextStartedActivity() != null);
    }

    /** Starts the given screen of the app, as another screen of it would. */
    public Activity start(Class<? extends Activity> screen) {
        return start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    public Activity current() {
        return current;
    }

    /** Recreates the last started screen, as a rotation does: its fragments come back from the saved state. */
    public Activity recreate() {
        controller.recreate();
        current = controller.get();
        return run(100);
    }

    private Activity start(Intent intent) {
        ComponentName component = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        if (component == null) return current; // no activity of this app answers it
        try {
            Class<? extends Activity> type = Class.forName(component.getClassName())
                    .asSubclass(Activity.class);
            controller = Robolectric.buildActivity(type, intent).setup();
            current = controller.get();
            return current;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first view under v of the given type (a Class), or a TextView that shows the given text. */
    public static View find(View v, Object what) {
        if (what instanceof Class ? ((Class<?>) what).isInstance(v)
                : v instanceof TextView && what.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), what);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The screen's WebView. */
    public static WebView web(Activity a) {
        return (WebView) find(a.getWindow().getDecorView(), WebView.class);
    }

    /** What the server answers a GET in the signed-in session (as the app's WebView would ask). */
    public static String get(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("token", SessionManager.getToken());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** What the server answers a form posted with this session token (as a page's script would post). */
    public static String post(String url, String token, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("token", token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The activity's name and the text of its visible views, one a line. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
        describe(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append("  ").append(view.getClass().getSimpleName()).append(": ").append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) describe(group.getChildAt(i), out);
        }
    }

    /** From now until hangUp(), keeps a copy of what the stand-in server prints: its SMS go there. */
    public void listenToPhones() throws IOException {
        stdout = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public synchronized void write(int b) {
                stdout.write(b);
                phones.write(b);
            }
        }, true, "UTF-8"));
    }

    public void hangUp() {
        System.setOut(stdout);
    }

    /** The codes that the server has sent to this phone since listenToPhones(), oldest first. */
    public List<String> smsCodes(String phone) {
        Matcher m = Pattern.compile("SMS to " + phone + ": 验证码 (\\d{6})").matcher(new String(phones.toByteArray(), StandardCharsets.UTF_8));
        List<String> codes = new ArrayList<>();
        while (m.find()) {
            codes.add(m.group(1));
        }
        return codes;
    }

    /** The last code that the phone shows, or null. */
    public String smsCode(String phone) {
        List<String> codes = smsCodes(phone);
        return codes.isEmpty() ? null : codes.get(codes.size() - 1);
    }
}
