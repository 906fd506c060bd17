/*
 * Tests the front page of MainActivity: the volume, bass and stereo knobs, the waveform view, and
 * the play, hide and quit buttons. It also checks how the visualizer is swapped on resume. Knobs
 * are turned with Launch.turn, which moves a touch around a circle of radius 40 from a start angle
 * through a sweep. Results are read from AudioManager or from the effects in the activity's
 * private fields. Quitting calls System.exit, so that test installs a SecurityManager that refuses
 * the exit and keeps its status.
 */
package music.equalizer.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Virtualizer;
import android.media.audiofx.Visualizer;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FrontPageTest {

    @Test
    public void volumeKnobSetsTheMusicVolume() {
        MainActivity activity = Launch.mainActivity();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Converts the current volume into the knob's sweep, taking 280 degrees as the maximum:
        // volume 5 of 15 gives round(280 * 5 / 15) = 93.
        int from = Math.round(280f * audio.getStreamVolume(AudioManager.STREAM_MUSIC) / max);

        // The volume knob's arc starts at 130 degrees. Turning back to sweep 0 sets volume 0, and
        // turning out to 280 sets the maximum.
        Launch.turn(activity.findViewById(R.id.volumnBar), 130, from, 0);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        Launch.turn(activity.findViewById(R.id.volumnBar), 130, 0, 280);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void bassKnobSetsTheBassBoostStrength() {
        MainActivity activity = Launch.mainActivity();
        // A 130 degree turn from the 140 degree start gives strength 500; the stereo test shows
        // that a 260 degree turn gives 1000.
        Launch.turn(activity.findViewById(R.id.vbBass), 140, 0, 130);
        assertEquals(500, ((BassBoost) ReflectionHelpers.getField(activity, "bassBoost")).getRoundedStrength());
    }

    @Test
    public void stereoKnobSetsTheVirtualizerStrength() {
        MainActivity activity = Launch.mainActivity();
        Launch.turn(activity.findViewById(R.id.vbStereo), 140, 0, 260);
        assertEquals(1000, ((Virtualizer) ReflectionHelpers.getField(activity, "stereo")).getRoundedStrength());
    }

    @Test
    public void knobLeavesItsValueAloneForATouchOutsideItsRingOrAJump() {
        MainActivity activity = Launch.mainActivity();
        View knob = activity.findViewById(R.id.vbBass);
        BassBoost bassBoost = ReflectionHelpers.getField(activity, "bassBoost");
        float x = knob.getWidth() / 2f;
        float y = knob.getHeight() / 2f;

        // Both points lie 70 to 75 pixels below centre, outside the radius 40 that turn() uses, so
        // the touch changes nothing.
        Launch.drag(knob, x, y + 70, x, y + 75);
        assertEquals(0, bassBoost.getRoundedStrength());
        // A touch straight above centre at radius 40 sits at 270 degrees, a sweep of 130 from the
        // 140 degree start, which a turn maps to 500. Landing there without moving from the
        // current value leaves strength 0.
        Launch.drag(knob, x, y - 40, x, y - 40);
        assertEquals(0, bassBoost.getRoundedStrength());
    }

    /**
     * Native graphics mode is needed for drawing to give real pixels to read back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void waveformDrawsTheCapturedBytes() {
        MainActivity activity = Launch.mainActivity();
        View view = activity.findViewById(R.id.visualizerView);
        ShadowVisualizer visualizer = Shadow.extract(ReflectionHelpers.getField(activity, "visualizer"));
        // Every captured sample is set to the byte 0x80, and triggerDataCapture delivers the
        // capture at once.
        visualizer.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                Arrays.fill(waveform, (byte) 0x80);
                return Visualizer.SUCCESS;
            }
        });
        visualizer.triggerDataCapture();

        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        // With all samples equal, the upper quarter stays transparent while the pixel three
        // quarters down has the colour given.
        assertEquals(0, screen.getPixel(view.getWidth() / 2, view.getHeight() / 4));
        assertEquals(0xFF0080FF, screen.getPixel(view.getWidth() / 2, view.getHeight() * 3 / 4));
    }

    @Test
    public void eachResumeReleasesTheWaveformCaptureItReplaces() {
        // create() alone builds the first Visualizer, which is kept here before resume replaces
        // it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        Visualizer created = ReflectionHelpers.getField(controller.get(), "visualizer");
        controller.start().resume();

        // A released Visualizer throws IllegalStateException, so this shows the first one was
        // released; the one made on resume is enabled.
        assertThrows(IllegalStateException.class, created::getEnabled);
        assertTrue(((Visualizer) ReflectionHelpers.getField(controller.get(), "visualizer")).getEnabled());
    }

    @Test
    public void playShowsWhileNoMusicPlaysAndOpensTheMusicPlayer() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        View play = activity.findViewById(R.id.play);
        // With no music playing, the play button shows and opens the system music player.
        assertEquals(View.VISIBLE, play.getVisibility());

        play.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.intent.action.MUSIC_PLAYER", started.getAction());

        // Once music is active, a pause and resume hide play. After the layout pass, ivEqualizer
        // starts exactly where ivQuit ends.
        shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
        controller.pause().resume();
        assertEquals(View.GONE, play.getVisibility());
        Launch.idle();
        int[] quit = new int[2], equalizer = new int[2];
        activity.findViewById(R.id.ivQuit).getLocationInWindow(quit);
        activity.findViewById(R.id.ivEqualizer).getLocationInWindow(equalizer);
        assertEquals(quit[0] + activity.findViewById(R.id.ivQuit).getWidth(), equalizer[0]);
    }

    @Test
    public void hideMovesTheAppToTheBack() {
        MainActivity activity = Launch.mainActivity();
        activity.findViewById(R.id.ivHide).performClick();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void longPressOnQuitOrHideResetsThePresetAndExits() {
        // Each pass saves preset 4 and launches a fresh activity, so the two buttons are checked
        // separately.
        for (int id : new int[] {R.id.ivQuit, R.id.ivHide}) {
            Launch.settings().edit().putInt("preset", 4).commit();
            MainActivity activity = Launch.mainActivity();
            SecurityManager system = System.getSecurityManager();
            ExitCatcher exit = new ExitCatcher();
            // The long press ends in System.exit, which the catcher turns into a
            // SecurityException. The finally block puts the old manager back even if something
            // else fails.
            System.setSecurityManager(exit);
            try {
                activity.findViewById(id).performLongClick();
            } catch (SecurityException expected) {
                // the process would end here
            } finally {
                System.setSecurityManager(system);
            }
            // Expects exit status 0, the preset reset to 0 and no notification left.
            assertEquals(Integer.valueOf(0), exit.status);
            assertEquals(0, Launch.settings().getInt("preset", -1));
            NotificationManager notifications =
                    (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        }
    }

    /** Stops System.exit, which would end the test run, and keeps its status. */
    private static class ExitCatcher extends SecurityManager {
        /**
         * Null until checkExit runs, so if exit is never called the status assert fails.
         */
        Integer status;

        @Override
        public void checkExit(int status) {
            this.status = status;
            throw new SecurityException("exit " + status);
        }

        /**
         * Empty, so only exiting is refused; other permission checks made through checkPermission
         * pass, including the one for restoring the previous manager.
         */
        @Override
        public void checkPermission(Permission permission) {
        }
    }
}
