package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.dravevik.loggsdk.SdkTestSupport;
import com.dravevik.loggsdk.logic.pay.NativePayActivity;
import com.dravevik.loggsdk.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * Runs GameActivity under Robolectric, with the backend stand-in in-process. It plays Android's
 * and the player's part: the player allows the permissions, opens the pay screen the SDK starts
 * and taps Alipay, then leaves the game for a moment.
 */
@RunWith(RobolectricTestRunner.class)
public class RunExample {

    @Test
    public void play() throws Exception {
        // Start the backend first, so the SDK's requests during onCreate reach it.
        SdkTestSupport.backend();
        // setup runs onCreate through onResume, so init and its permission request have already
        // happened here.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();

        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        // Grant every requested permission, in the order it was asked.
        int[] allowed = new int[request.requestedPermissions.length];
        Arrays.fill(allowed, PackageManager.PERMISSION_GRANTED);
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, allowed);

        // Login both renders the banner and starts the pay screen, so wait for both.
        SdkTestSupport.await(() -> game.adContainer.getChildCount() > 0 && shadowOf(game).peekNextStartedActivity() != null);
        // Build the pay screen from the exact intent the SDK started.
        NativePayActivity payScreen = Robolectric.buildActivity(NativePayActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        // The id is looked up by name because the SDK uses no R class.
        payScreen.findViewById(ResourceUtils.getId(payScreen, "dlog_rl_alipay")).performClick();
        SdkTestSupport.await(() -> game.payResult != null);

        // Drives the onPause and onResume forwarding.
        controller.pause().resume();
    }
}
