/*
 * Walks through the app screen by screen, clicking buttons in order and printing each screen's
 * visible views as an indented tree of text and images. next() turns the last started intent into
 * a running activity. show() and print() dump the view tree and can also save a PNG of it, and
 * logs() prints the info-level log lines gathered in between. The IR emitter is registered before
 * any screen opens, and the Wi-Fi part is handed to WifiWalk.
 */
package com.beldenix.lg.universal.tv.remote.control;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.IConsumerIrService;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldenix.lg.universal.tv.remote.control.wifiremote.WifiListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowServiceManager;

import ir.ConsumerIrStandIn;

import java.io.FileOutputStream;

/**
 * The README's start command (mvn -B test -Dtest=StartApp): runs the app from its launcher as a
 * person would and prints what each screen shows. Not a test; surefire runs it only by name.
 * With -Dstart.png=DIR (and native graphics) it draws each screen it prints into DIR.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp")
public class StartApp {

    @Test
    public void run() throws Exception {
        // Registered as the consumer IR system service before any activity is created, so the IR
        // screen finds an emitter that reports 30000 to 60000 as its range.
        ConsumerIrStandIn irEmitter = new ConsumerIrStandIn(true, 30000, 60000);
        ShadowServiceManager.addBinderService(Context.CONSUMER_IR_SERVICE, IConsumerIrService.class, irEmitter);

        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        show(splash);
        System.out.println("> press Start");
        splash.findViewById(R.id.start_btn).performClick();
        // The splash started MainActivity, which must now be built from that intent.
        MainActivity main = (MainActivity) next(splash);
        show(main);

        System.out.println("> press Wi-Fi Remote");
        main.findViewById(R.id.wifi_remote_btn).performClick();
        WifiWalk.walk((WifiListActivity) next(main));

        System.out.println("> press IR Remote");
        main.findViewById(R.id.ir_remote_btn).performClick();
        Activity irRemote = next(main);
        show(irRemote);
        System.out.println("> press Power, then Vol +");
        irRemote.findViewById(R.id.ir_power_btn).performClick();
        irRemote.findViewById(R.id.ir_vol_up_btn).performClick();
        // Prints the log lines left by the two presses, before the status text is dumped.
        logs();
        print(irRemote.findViewById(R.id.ir_status_txt), "  ");

        System.out.println("> press Back on the main screen");
        main.onBackPressed();
        print(main.exitDialog.findViewById(android.R.id.content), "  ");
        logs();
        System.out.println("> press Yes");
        main.exitDialog.findViewById(R.id.exit_yes_btn).performClick();
        System.out.println("main screen finishing: " + main.isFinishing());
    }

    /** Prints what was logged since the last call, debug notes and the host's overlay note left out. */
    private static void logs() {
        // Only INFO and above pass; the check compares priority numbers, so WARN and ERROR are
        // kept as well.
        ShadowLog.getLogs().stream().filter(l -> l.type >= Log.INFO && !l.tag.equals("OverlayConfig"))
                .forEach(l -> System.out.println("log " + l.tag + ": " + l.msg));
        // Cleared so that the next call prints only new lines.
        ShadowLog.clear();
    }

    /** Opens the activity that the given one started last. */
    static Activity next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each call sees the following
        // one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs the lifecycle through resume, and the idle then runs posted work so the
        // printed screen has settled.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void show(Activity activity) {
        logs();
        System.out.println("== " + activity.getClass().getSimpleName() + " (title: " + activity.getTitle() + ")");
        print(activity.findViewById(android.R.id.content), "  ");
    }

    /**
     * Counts the saved images; it is pre-incremented, so the first file is 1.png.
     */
    static int drawn;

    static void print(View view, String indent) {
        String dir = System.getProperty("start.png");
        // Only the top-level call draws. Recursive calls pass a longer indent, so each screen
        // gives one image rather than one per view.
        if (dir != null && indent.equals("  ")) {
            shadowOf(Looper.getMainLooper()).idle();
            View root = view.getRootView();
            // Uses the root view's laid-out size so the whole window is drawn; for a dialog this
            // is the dialog's window.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(dir + "/" + ++drawn + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }
        // Hidden views and all their children are left out of the tree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        // Buttons and edit fields extend TextView, so they also print their text here.
        if (view instanceof TextView) {
            System.out.println(indent + "[" + view.getClass().getSimpleName() + id + "] " + ((TextView) view).getText());
        } else if (view instanceof ImageView) {
            System.out.println(indent + "[" + view.getClass().getSimpleName() + id + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
