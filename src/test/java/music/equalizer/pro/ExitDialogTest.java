/*
 * Checks the dialog that MainActivity shows on a back press, filled from a JSON list of apps. Each
 * test sets the list's address in the exit.apps.url system property, usually a file in a temporary
 * folder. back() sends a full back key press and runs AsyncTask work on the calling thread, then
 * returns the latest dialog, or null when none was shown. The tests cover a good list, a missing
 * file, input that is not JSON, an empty file, and a visible bubble taking the back press instead.
 */
package music.equalizer.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {
    /**
     * Holds the list files, which are removed after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void forgetTheList() {
        // Clearing the property keeps one test's list from reaching the next.
        System.clearProperty("exit.apps.url");
    }

    private static Dialog back(MainActivity activity) {
        // Work handed to AsyncTask then runs at once on the calling thread instead of on a pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Idling runs what was posted to the main thread, such as showing the dialog.
        Launch.idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void backShowsTheExitAppsAndEachButtonWorks() throws Exception {
        String image = new File("stubs/exit-apps/app1.png").toURI().toString();
        StringBuilder list = new StringBuilder("[");
        for (int i = 1; i <= 4; i++) {
            list.append(i > 1 ? "," : "").append("{\"name\":\"App ").append(i)
                    .append("\",\"url\":\"https://apps.test/").append(i)
                    .append("\",\"image\":\"").append(image).append("\"}");
        }
        File file = folder.newFile("list.json");
        Files.write(file.toPath(), list.append("]").toString().getBytes("UTF-8"));
        System.setProperty("exit.apps.url", file.toURI().toString());
        MainActivity activity = Launch.mainActivity();

        Dialog dialog = back(activity);
        int[] names = {R.id.app1name, R.id.app2name, R.id.app3name, R.id.app4name};
        for (int i = 0; i < 4; i++) {
            assertEquals("App " + (i + 1), ((TextView) dialog.findViewById(names[i])).getText().toString());
        }
        ImageView app1 = dialog.findViewById(R.id.app1);
        // The icon arrives later than the names, so the test polls up to 100 times 50 ms, about
        // five seconds, idling the looper each time to deliver it.
        for (int wait = 0; wait < 100 && app1.getDrawable() == null; wait++) {
            Thread.sleep(50);
            Launch.idle();
        }
        assertNotNull(app1.getDrawable());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());

        // A new back press gives a new dialog, and tapping the second app opens its url in a VIEW
        // intent.
        dialog = back(activity);
        dialog.findViewById(R.id.app2).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://apps.test/2", opened.getDataString());
        dialog.findViewById(R.id.exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backShowsNoDialogWhenTheListCannotBeReadOrTheBubbleShows() throws IOException {
        // A file that does not exist and an HTML page that is not JSON both leave the back press
        // without a dialog.
        System.setProperty("exit.apps.url", new File(folder.getRoot(), "missing.json").toURI().toString());
        MainActivity activity = Launch.mainActivity();
        assertNull(back(activity));
        File page = folder.newFile("error.html");
        Files.write(page.toPath(), "<html>Service unavailable</html>".getBytes("UTF-8"));
        System.setProperty("exit.apps.url", page.toURI().toString());
        assertNull(back(activity));

        // After a second of looper time the bubble is showing. With a readable list, the back
        // press now only hides the bubble, so still no dialog appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.appnext.isBubbleVisible());
        System.setProperty("exit.apps.url", new File("stubs/exit-apps/list.json").toURI().toString());
        assertNull(back(activity));
        assertFalse(activity.appnext.isBubbleVisible());
    }

    @Test
    public void anEmptyListStillGivesADialogThatCancelAndExitClose() throws IOException {
        // newFile makes an empty file, which still yields a dialog; each back press after a close
        // gives a new one.
        System.setProperty("exit.apps.url", folder.newFile("empty.json").toURI().toString());
        MainActivity activity = Launch.mainActivity();

        Dialog dialog = back(activity);
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        back(activity).findViewById(R.id.exit).performClick();
        assertTrue(activity.isFinishing());
    }
}
