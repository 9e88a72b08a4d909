/*
 * Plays out a tap on the launcher icon inside Robolectric and saves a PNG of each screen it
 * reaches. It takes the first service the application asked to start and creates and starts it. It
 * then builds the launch activity from the package manager's launch intent and captures it. Next
 * it moves the main looper clock on 2 s and builds whatever activity the splash started. Finally
 * it selects each bottom navigation item in turn and captures the main screen after each one.
 * classOf turns an intent's component name into a class for the builders, and shot draws the
 * window's decor view into a bitmap.
 */
package com.elvoto.anzhuo.necessarymessenger;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command, not a test: does what Android does when the launcher icon is tapped and
 * writes a picture of each screen it reaches to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {

    /**
     * The steps must stay in this order. Each getNextStarted call removes the oldest recorded
     * intent, so reading the service first keeps it apart from the activity starts that come
     * later.
     */
    @Test
    public void tapLauncherIcon() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        say("application " + app.getClass().getName() + " created");
        // If the application started no service, this is null and classOf throws a
        // NullPointerException on the next line.
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        // startCommand passes flags 0 and start id 1, as the system would for a first start.
        Robolectric.buildService(this.<Service>classOf(serviceIntent), serviceIntent).create().startCommand(0, 1);
        say("service " + serviceIntent.getComponent().getClassName() + " started");

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(this.<Activity>classOf(launch), launch).setup().get();
        say("launcher activity " + splash.getClass().getName() + " shown");
        // The capture relies on setup having laid out the window. A decor view that is still 0
        // wide or high would make Bitmap.createBitmap throw.
        shot(splash, "1-splash");

        // The splash's delayed start is posted to the paused main looper. It only runs once the
        // clock passes it, so without this call next would be null.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Intent next = shadowOf(app).getNextStartedActivity();
        say("after 2 s the splash " + (splash.isFinishing() ? "finished and " : "") + "opened "
                + next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(this.<Activity>classOf(next), next).setup().visible().get();
        BottomNavigationView navigation = main.findViewById(R.id.main_bottom_navigation_view);
        // Screenshot names continue from "1-splash": with three menu items, the files are numbered
        // 2, 3 and 4, followed by the item title in lower case.
        for (int i = 0; i < navigation.getMenu().size(); i++) {
            MenuItem item = navigation.getMenu().getItem(i);
            navigation.setSelectedItemId(item.getItemId());
            // One second of looper time lets the page switch and icon changes finish before the
            // view is drawn.
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            shot(main, (i + 2) + "-main-" + item.getTitle().toString().toLowerCase());
        }
    }

    @SuppressWarnings("unchecked")
    private <T> Class<? extends T> classOf(Intent intent) throws ClassNotFoundException {
        // The cast is unchecked, so T comes from the caller's type witness. Class.forName throws
        // ClassNotFoundException when the component's class is not on the classpath.
        return (Class<? extends T>) Class.forName(intent.getComponent().getClassName());
    }

    private static void say(String line) {
        System.out.println("[start] " + line);
    }

    /**
     * The path is relative to the working directory. mkdirs ignores the result if the folder
     * already exists, and PNG ignores the quality value of 100.
     */
    private static void shot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("screen " + file.getPath() + " written");
    }
}
