/*
 * Walks the app from WelActivity through each activity it starts, as a launch on a device would.
 * It then prints the visible texts of the last screen reached and saves a PNG of it. Each screen
 * is idled for three seconds of looper time, and the next started intent, if any, is built and set
 * up as the new screen, for at most ten hops. The optional system properties sign a user in
 * through AppTest.signIn before the first screen, so that screen finds a saved session.
 */
package com.zalvitro.recruit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvitro.recruit.activity.WelActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start (README): App, then WelActivity and each screen it opens, as a phone would, on the
 * server stand-in. Prints the texts of the screen reached and writes target/start.png.
 * -Dstart.phone=MOBILE starts with that user signed in (and the guide seen), -Dstart.model=0|1|2.
 * Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        // The empty default means the walk starts signed out.
        String phone = System.getProperty("start.phone", "");
        if (!phone.isEmpty()) {
            // With no start.model given, the user is switched to model "0".
            signIn(phone, System.getProperty("start.model", "0"));
            guideSeen();
        }
        Activity screen = Robolectric.buildActivity(WelActivity.class).setup().get();
        // Ten hops bound the walk, so screens that keep starting each other still end. The loop
        // stops sooner once a screen starts nothing within its idle time.
        for (int i = 0; i < 10; i++) {
            // idleFor moves the looper's clock forward, so delayed posts such as timed hand-offs
            // run without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                break;
            }
            // The next screen's class is loaded from the intent's component name, and the intent
            // itself is passed on so the screen sees its extras.
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("-> " + cls.getSimpleName());
            // The previous screen is left as it is; only the newest one is kept in screen.
            screen = Robolectric.buildActivity(cls, next).setup().get();
        }
        // Runs for three real seconds, idling every 50 ms, so replies posted to the main looper
        // from other threads are handled before the capture.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("== " + screen.getClass().getSimpleName());
        printTexts(root);
        // The size is clamped to at least 1, since createBitmap rejects a zero width or height,
        // which a view that was never laid out reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative, so it resolves against the working directory of the test run.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Invisible and gone views are skipped with their whole subtree, so hidden texts are not
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
