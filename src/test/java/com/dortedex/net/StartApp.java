package com.dortedex.net;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.push.PushServers;
import stubs.server.AppServer;

/**
 * The README's start command (not a test: surefire leaves it out unless -Dtest=StartApp): starts the
 * stand-in servers, then the app as Android does (the manifest's Application, the launcher activity),
 * follows the screens that come up by themselves and writes each one as NN-Name.png and NN-Name.txt
 * (its visible texts) into -Dstart.out (target/start by default).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        File out = new File(System.getProperty("start.out", "target/start"));
        out.mkdirs();
        AppServer app = AppServer.start(AppServer.settingsPort());
        PushServers push = PushServers.start();
        try {
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
            intent.setClassName(pkg, launcher.activityInfo.name);
            for (int n = 1; intent != null && n <= 10; n++) {
                Activity activity = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                write(activity, new File(out, String.format("%02d-%s", n, activity.getClass().getSimpleName())));
                intent = null;
                for (int waited = 0; waited < 10000 && intent == null; waited += 500) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                    intent = shadowOf(activity).getNextStartedActivity();
                }
            }
            System.out.println("start: screens written to " + out.getAbsolutePath());
        } finally {
            push.stop();
            app.stop();
        }
    }

    private static void write(Activity activity, File base) throws Exception {
        View root = activity.getWindow().getDecorView();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream png = new FileOutputStream(base.getPath() + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        Files.write(new File(base.getPath() + ".txt").toPath(), texts, StandardCharsets.UTF_8);
    }

    private static void texts(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
