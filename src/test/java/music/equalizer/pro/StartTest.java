/*
 * Checks that launching MainActivity with preset 2 saved restores Rock. It checks the preset name,
 * each band's text, each Equalizer band level at a hundred times that text, and that one
 * notification is shown.
 */
package music.equalizer.pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.media.audiofx.Equalizer;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startRestoresTheSavedPresetAndShowsTheNotification() {
        // Saved before launch, because the activity reads the preset while it starts.
        Launch.settings().edit().putInt("preset", 2).commit();
        MainActivity activity = Launch.mainActivity();

        assertEquals("Rock", text(activity, R.id.presetSoundEffectName));
        int[] texts = {R.id.eq60Text, R.id.eq230Text, R.id.eq910Text, R.id.eq36kText, R.id.eq14kText};
        // Rock's level per band, so band 2 shows -2 and holds -200 millibels.
        int[] values = {10, 6, -2, 6, 10};
        Equalizer equalizer = ReflectionHelpers.getField(activity, "equalizer");
        for (short band = 0; band < 5; band++) {
            assertEquals(String.valueOf(values[band]), text(activity, texts[band]));
            assertEquals(values[band] * 100, equalizer.getBandLevel(band));
        }
        NotificationManager notifications =
                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
