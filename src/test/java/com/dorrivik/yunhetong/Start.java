/*
 * Runs the Robolectric test Screen through JUnit from a main method and exits with 0 when it
 * passed and 1 otherwise, after printing each failure's trace. Screen restores the saved
 * preferences into the app, launches it through Host, prints the description of the activity shown
 * after 2000 ms, then saves the preferences again. Because restore runs before launch and save
 * runs after the run, each call of main continues from the state the previous one left.
 */
package com.dorrivik.yunhetong;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command: launches the app from the manifest's launcher intent under Robolectric,
 * lets it run and prints the screen it reaches. Like a device, it keeps the app's preferences
 * between runs (in target/device), so the next run is a later launch of the same install.
 * The app talks to the server at the address in the system property app.server.
 */
public class Start {
    /**
     * One serialized map of preferences file name to that file's keys and values; restore reads it
     * and save rewrites it whole.
     */
    static final File DEVICE = new File("target/device/preferences.ser");

    public static void main(String[] args) {
        // Set before runClasses so that the Robolectric runner already sees it when it sets up the
        // test environment.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Screen.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Screen {
        @Test
        public void show() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            // Must come before host.launch() so the app's first preference read already finds the
            // values saved by the previous run.
            restore(app);
            Host host = new Host();
            host.launch();
            System.out.println(Host.describe(host.run(2000)));
            // Only reached when everything above succeeded; an exception there leaves the previous
            // save in place.
            save(app);
        }
    }

    @SuppressWarnings("unchecked")
    static void restore(Context context) throws Exception {
        // On the first run there is nothing to restore, so the app starts with empty preferences
        // as on a fresh install.
        if (!DEVICE.exists()) return;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(DEVICE))) {
            Map<String, Map<String, Object>> all = (Map<String, Map<String, Object>>) in.readObject();
            for (Map.Entry<String, Map<String, Object>> file : all.entrySet()) {
                SharedPreferences.Editor editor =
                        context.getSharedPreferences(file.getKey(), Context.MODE_PRIVATE).edit();
                for (Map.Entry<String, Object> e : file.getValue().entrySet()) {
                    Object v = e.getValue();
                    // SharedPreferences keeps only these value types, so the instanceof chain
                    // picks the matching put; anything else is taken to be a String.
                    if (v instanceof Boolean) editor.putBoolean(e.getKey(), (Boolean) v);
                    else if (v instanceof Integer) editor.putInt(e.getKey(), (Integer) v);
                    else if (v instanceof Long) editor.putLong(e.getKey(), (Long) v);
                    else if (v instanceof Float) editor.putFloat(e.getKey(), (Float) v);
                    else if (v instanceof Set) editor.putStringSet(e.getKey(), (Set<String>) v);
                    else editor.putString(e.getKey(), (String) v);
                }
                // Each file is committed on its own before the next one is opened.
                editor.commit();
            }
        }
    }

    static void save(Context context) throws Exception {
        HashMap<String, Map<String, Object>> all = new HashMap<>();
        String[] files = new File(context.getDataDir(), "shared_prefs").list();
        for (String file : files == null ? new String[0] : files) {
            // Strips the file suffix to get the name getSharedPreferences takes, e.g. "user.xml"
            // becomes "user".
            String name = file.replaceFirst("\\.xml$", "");
            all.put(name, new HashMap<>(context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll()));
        }
        // Creates target/device on the first save so the stream can open the file.
        DEVICE.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(DEVICE))) {
            out.writeObject(all);
        }
    }
}
