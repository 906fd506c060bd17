/*
 * Tests SettingActivity by clicking its list items by position after Launch.idle(), and checking
 * the effects on MainActivity or on the intents started. The first test pauses a set-up
 * MainActivity, changes the flip and notification items, then resumes it to show that the changes
 * are read on resume. The last test checks that the first back press hides the bubble and only a
 * second one closes the screen.
 */
package music.equalizer.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Item positions in the settings list.
     */
    private static final int FLIP = 0;
    private static final int NOTIFICATION = 1;
    private static final int RATE = 2;
    private static final int FEEDBACK = 3;

    private static void clickItem(SettingActivity settings, int position) {
        ListView list = settings.getListView();
        // getChildAt needs the list laid out, which is why each test idles before clicking.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void turningFlipAndNotificationOffIsHonouredByMainOnResume() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Launch.idle();
        // Each item is clicked once, and the checks below show that this turns both off.
        clickItem(settings, FLIP);
        clickItem(settings, NOTIFICATION);
        // Resuming must drop the notification. With flip off, the pages swap at once, so no idling
        // follows the click.
        main.resume();

        NotificationManager notifications =
                (NotificationManager) main.get().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        main.get().findViewById(R.id.ivEqualizer).performClick();
        assertEquals(View.GONE, ((View) main.get().findViewById(R.id.volumnBar).getParent()).getVisibility());
    }

    @Test
    public void rateAndFeedbackOpenTheirIntents() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Launch.idle();
        clickItem(settings, RATE);
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate opens a market URL for the app's package id; feedback opens a bare mailto: address.
        assertEquals("market://details?id=music.equalizer.pro", rate.getDataString());
        clickItem(settings, FEEDBACK);
        Intent feedback = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto:", feedback.getDataString());
    }

    @Test
    public void backHidesTheBubbleBeforeItClosesTheScreen() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The first back press only hides the bubble and leaves the screen open; the second one
        // finishes it.
        assertFalse(settings.appnext.isBubbleVisible());
        assertFalse(settings.isFinishing());
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(settings.isFinishing());
    }
}
