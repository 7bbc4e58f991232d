package com.soldetix.example;

import android.app.Activity;

import com.sdk.arkserver.ArkApiServer;
import com.soldetix.init.csmaster.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: `mvn -q test -Dtest=Start` runs the program the way a game runs it, with Robolectric
 * as the host, and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @BeforeClass
    public static void server() {
        System.out.println("Ark API stand-in at " + ArkApiServer.start());
    }

    @Test
    public void start() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("screen: " + Host.screen(splash) + " (image bg_master_splash_land)");
        Host.idleFor(2000);
        Activity game = Host.next();
        System.out.println("screen: " + Host.screen(game));
    }
}
