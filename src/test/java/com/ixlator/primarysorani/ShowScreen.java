/*
 * Starts one stage screen under Robolectric and prints its rows and the visibility of its widgets,
 * asserting nothing. The screen's class name comes from the screen property, defaulting to
 * Stage1S1Activity. It waits for row images by pumping the main looper before it prints.
 */
package com.ixlator.primarysorani;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start: Android starts a stage screen; here Robolectric is Android. Starts the screen named by
 * -Dscreen (no network with -Doffline=true) and prints what it shows. See the README.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowScreen {

    @Test
    public void show() throws Exception {
        if (Boolean.getBoolean("offline")) {
            Context app = RuntimeEnvironment.getApplication();
            // A null active network makes Network.isNetworkAvailable answer false.
            shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        }
        String screen = System.getProperty("screen", "Stage1S1Activity");
        Class<? extends Activity> type =
                Class.forName("com.ixlator.primarysorani." + screen).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        ListView list = activity.findViewById(R.id.LV);
        // Images come from background threads; give them a few seconds.
        for (int i = 0; i < 50 && !imagesIn(list); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println("== " + screen + " (" + activity.getTitle() + ")");
        // Only children that have been laid out are printed; child i matches adapter item i while
        // the list is at its top.
        for (int i = 0; i < list.getChildCount(); i++) {
            Page page = (Page) list.getAdapter().getItem(i);
            System.out.println("row " + i + ": " + page.getImg()
                    + " | image shown: " + (((ImageView) list.getChildAt(i)).getDrawable() != null)
                    + " | sound: " + page.hasSound());
        }
        System.out.println("list visible: " + visible(list)
                + " | spinner visible: " + visible(activity.findViewById(R.id.loading))
                + " | connect notice visible: " + visible(activity.findViewById(R.id.connect)));
    }

    /**
     * An empty list counts as done, so a screen with no rows, such as an offline one, ends the
     * wait at once.
     */
    private static boolean imagesIn(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((ImageView) list.getChildAt(i)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }

    private static boolean visible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
