/*
 * Robolectric harness that boots the launcher activity, lets queued main-thread work run for about
 * three seconds, then renders the decor view into a PNG.
 */
package com.lz.localgameswgwsmwd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app (`bash build/start.sh`): the manifest's launcher activity under Robolectric, the
 * server at -Dapp.server, then saves the home screen to target/home.png. Not a test: surefire only
 * runs it when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch intent comes from the package manager, so whichever activity the manifest
        // marks as launcher is the one started.
        Class<?> cls = Class.forName(launch.getComponent().getClassName());
        // setup drives the activity through create, start and resume, so it is laid out before
        // drawing.
        Activity activity = Robolectric.buildActivity(cls.asSubclass(Activity.class), launch).setup().get();
        // let the app config arrive
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            // HttpUtil posts answers to the main looper, and the paused Robolectric looper runs
            // them only when idled; 30 rounds of 100 ms give about 3 s of real time.
            shadowOf(Looper.getMainLooper()).idle();
        }
        View view = activity.getWindow().getDecorView();
        // At w360dp-h640dp with xhdpi density 2.0, the decor view is 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("home screen saved to " + file.getAbsolutePath());
    }
}
