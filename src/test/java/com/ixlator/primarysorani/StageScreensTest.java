/*
 * Checks all six stage screens against a generated JSON database under Robolectric. Before each
 * test a temporary file holding the same three pages under every node is written, and the
 * firebase.database.file property points the database client at it. After each test the property
 * is cleared. The tests cover row order and layout state, live updates and listener removal, image
 * loading, sound playback and release, offline mode and a refused read.
 */
package com.ixlator.primarysorani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StageScreensTest {

    private static final List<Class<? extends Activity>> SCREENS = Arrays.asList(
            Stage1S1Activity.class, Stage1S2Activity.class, Stage2S1Activity.class,
            Stage2S2Activity.class, Stage3S1Activity.class, Stage3S2Activity.class);
    /**
     * SCREENS[i] reads node NODES[i]; the order test pairs them by index, so both lists must keep
     * the same order.
     */
    private static final String[] NODES = {"l1s1", "l1s2", "l2s1", "l2s2", "l3s1", "l3s2"};
    /**
     * An absolute file URI, so Picasso can decode a real image for rowShowsItsPagesImage without a
     * network.
     */
    private static final String IMAGE = new File("stubs/img/red.png").toURI().toString();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Each node: a page with a sound and a local image under key "2", then "10", then "1a". */
    @Before
    public void database() throws Exception {
        // Keys are written as 1a, 10, 2. The database order puts integer keys first by value and
        // then string keys, which gives 2, 10, 1a. A plain string sort would give 10, 1a, 2 and
        // fail the order check.
        writeDatabase("\"1a\": {\"img\": \"%1$s/1a\", \"sound\": \"\", \"hassound\": false},"
                + "\"10\": {\"img\": \"%1$s/10\", \"sound\": \"\", \"hassound\": false},"
                + "\"2\": {\"img\": \"%2$s\", \"sound\": \"tone\", \"hassound\": true}");
    }

    /** Writes each node's pages from a format given the node's name and IMAGE. */
    private void writeDatabase(String pages) throws Exception {
        List<String> nodes = new ArrayList<>();
        for (String node : NODES) {
            // %1$s is the node name and %2$s is IMAGE; for l1s1, the page under 10 gets the image
            // l1s1/10.
            nodes.add(String.format("\"%1$s\": {" + pages + "}", node, IMAGE));
        }
        File file = new File(folder.getRoot(), "database.json");
        Files.write(file.toPath(), ("{" + String.join(",", nodes) + "}").getBytes("UTF-8"));
        // The property is set only after the file is fully written; each call overwrites the same
        // database.json.
        System.setProperty("firebase.database.file", file.getPath());
    }

    @After
    public void clearDatabase() {
        System.clearProperty("firebase.database.file");
    }

    @Test
    public void eachScreenListsItsNodesPagesInOrder() {
        for (int i = 0; i < SCREENS.size(); i++) {
            Activity screen = Robolectric.buildActivity(SCREENS.get(i)).setup().get();
            ListView list = screen.findViewById(R.id.LV);
            List<String> images = new ArrayList<>();
            for (int p = 0; p < list.getAdapter().getCount(); p++) {
                images.add(((Page) list.getAdapter().getItem(p)).getImg());
            }
            assertEquals(Arrays.asList(IMAGE, NODES[i] + "/10", NODES[i] + "/1a"), images);
            assertEquals(View.GONE, screen.findViewById(R.id.loading).getVisibility());
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.connect).getVisibility());
            assertTrue(screen.findViewById(R.id.adView) instanceof AdView);
            // Masking with FLAG_SECURE isolates that one bit, so other window flags don't affect
            // the check.
            assertEquals(WindowManager.LayoutParams.FLAG_SECURE,
                    screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Test
    public void aChangedNodeReplacesTheListAndALeftScreenStopsListening() throws Exception {
        for (Class<? extends Activity> type : SCREENS) {
            writeDatabase("\"1\": {\"img\": \"%1$s/1\", \"sound\": \"\", \"hassound\": false}");
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
            ListView list = controller.get().findViewById(R.id.LV);
            writeDatabase("\"1\": {\"img\": \"%1$s/1\", \"sound\": \"\", \"hassound\": false},"
                    + "\"2\": {\"img\": \"%1$s/2\", \"sound\": \"\", \"hassound\": false}");
            FirebaseDatabase.getInstance().goOnline();
            shadowOf(Looper.getMainLooper()).idle();
            // The count must be 2, not 1 + 2 = 3, which shows that a change replaces the list
            // rather than appending to it.
            assertEquals(type.getSimpleName(), 2, list.getAdapter().getCount());

            // If the destroyed screen were still listening, the empty nodes written next would
            // replace its list with 0 rows; the count staying at 2 shows that it stopped.
            controller.pause().stop().destroy();
            writeDatabase("");
            FirebaseDatabase.getInstance().goOnline();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(type.getSimpleName(), 2, list.getAdapter().getCount());
        }
    }

    @Test
    public void rowShowsItsPagesImage() throws Exception {
        ListView list = Robolectric.buildActivity(Stage1S1Activity.class).setup().get()
                .findViewById(R.id.LV);
        // Row 0 is the page under key 2, the only one whose image is the real file.
        ImageView row = (ImageView) list.getChildAt(0);
        for (int i = 0; i < 50 && row.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull(row.getDrawable());
    }

    @Test
    public void tapPlaysThePagesSoundAndPauseReleasesIt() {
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Empty media info for every source lets ShadowMediaPlayer create players from R.raw.tone;
        // the create listener records each player's shadow in creation order.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ActivityController<Stage2S1Activity> controller =
                Robolectric.buildActivity(Stage2S1Activity.class).setup();
        ListView list = controller.get().findViewById(R.id.LV);

        // Row 1 is the page under key 10, which has hassound false, so this tap creates no player.
        list.getChildAt(1).performClick();
        assertTrue("a page without a sound plays nothing", players.isEmpty());

        list.getChildAt(0).performClick();
        assertEquals(R.raw.tone, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        players.get(0).invokeCompletionListener();
        assertEquals("the player is freed when its sound ends",
                ShadowMediaPlayer.State.END, players.get(0).getState());

        // The second tap releases players[1] and creates players[2], which pausing the screen must
        // then release.
        list.getChildAt(0).performClick();
        list.getChildAt(0).performClick();
        assertEquals("a new tap frees the player still playing",
                ShadowMediaPlayer.State.END, players.get(1).getState());
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.END, players.get(2).getState());
    }

    @Test
    public void offlineHidesTheListAndShowsTheConnectNotice() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        Activity screen = Robolectric.buildActivity(Stage3S2Activity.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.LV).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.connect).getVisibility());
    }

    @Test
    public void refusedReadIsLoggedAndTheScreenStaysUp() {
        // The named file doesn't exist, so the read throws an IOException and the listener gets
        // onCancelled.
        System.setProperty("firebase.database.file", new File(folder.getRoot(), "none").getPath());
        Activity screen = Robolectric.buildActivity(Stage1S2Activity.class).setup().get();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("xxxxxxxx");
        assertEquals(1, logs.size());
        assertEquals(Log.WARN, logs.get(0).type);
        assertNotNull(logs.get(0).throwable);
        assertFalse(screen.isFinishing());
        // No data ever arrived, so the spinner is expected to stay showing.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loading).getVisibility());
    }
}
