/*
 * Finds the launcher activity through the package manager's launch intent instead of naming a
 * class, so it follows whatever the manifest declares. The run throws if the package has no launch
 * intent (null) or if the class named there is not an Activity.
 */
package com.veldezo.stockshopv1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, its host: opens the launcher's activity as a phone's launcher
 * does, prints the app's log and writes the screen to target/screen.png. Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Set before the activity is built, so log lines written during its creation are captured
        // too.
        ShadowLog.stream = System.out;
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives create, start, resume and visible, so the decor view has been laid out
        // and has a size before it is drawn.
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();

        View screen = activity.getWindow().getDecorView();
        // createBitmap throws if the decor view has a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // The quality of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + type.getName() + " under " + app.getClass().getName() + "; screen: target/screen.png");
    }
}
