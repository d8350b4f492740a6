package com.dorrivik.yunhetong;

import org.junit.runner.notification.RunListener;

/**
 * The handler for uncaught exceptions that a device has before the app starts, set as surefire's
 * listener so that it stands before the first test boots the app. The crash reporter that the app
 * boots hands an uncaught exception on to the handler that it found, and exits the process when
 * it found none, which would end the whole test run without a word. Here the exception is
 * printed, as the JVM prints it when there is no handler, and the test goes on to its checks.
 */
public class SystemCrashHandler extends RunListener {
    public SystemCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.print("Exception in thread \"" + thread.getName() + "\" ");
            e.printStackTrace();
        });
    }
}
