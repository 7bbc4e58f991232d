package com.soldetix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Robolectric as the host: starts the activities the program asks for and reads its screens. */
public final class Host {
    private Host() {
    }

    /** Runs the main looper until the condition holds, letting worker threads (HTTP) answer. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("timed out");
    }

    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The example game after GdApplication started, for a player who granted the SDK's permissions
     * on an earlier run, so the SDK asks nothing: GdActivity.onCreate ran.
     */
    public static GameActivity game() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        return firstRun();
    }

    /** The example game's first start, nothing granted yet: GdActivity.onCreate ran. */
    public static GameActivity firstRun() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        idleFor(100);
        return game;
    }

    /** Opens the permission screen that the SDK started and answers it as the player would. */
    public static void answerPermissions(boolean allow) {
        Activity screen = waitNext();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idleFor(100);
    }

    /** Logs in from the game's Login button through the Ark login screen. */
    public static Activity login(GameActivity game, String account, String password) {
        click(game, "Login");
        Activity screen = waitNext();
        ((TextView) view(screen, "ark_edit_account")).setText(account);
        ((TextView) view(screen, "ark_edit_password")).setText(password);
        view(screen, "ark_btn_login").performClick();
        waitFor(() -> game.result.getText().toString().startsWith("登录"));
        return screen;
    }

    /** Taps the game's button with this text. */
    public static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Starts the activity that the program last asked for, or null when it asked for none. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) return null;
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits until the program asks for an activity, then starts it. */
    public static <T extends Activity> T waitNext() {
        Activity[] started = new Activity[1];
        waitFor(() -> (started[0] = next()) != null);
        return (T) started[0];
    }

    public static <T extends View> T view(Activity activity, String idName) {
        return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    /** The activity's name and the texts it shows. */
    public static String screen(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return activity.getClass().getSimpleName() + " " + texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
