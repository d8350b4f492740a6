/*
 * Checks that a fresh install's first launch stops at the welcome screen and that the second
 * launch reaches sign-in.
 */
package com.dorrivik.yunhetong.activiy;

import static org.junit.Assert.assertEquals;

import com.dorrivik.yunhetong.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void theFirstLaunchShowsTheWelcomeScreenAndTheNextOneTheSignIn() {
        Host host = new Host();
        host.launch();
        assertEquals(WelcomeActivity.class, host.run(1000).getClass());

        host.launch();
        assertEquals(LoginActivity.class, host.run(1000).getClass());
    }
}
