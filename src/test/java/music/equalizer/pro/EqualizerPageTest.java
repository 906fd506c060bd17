/*
 * Drives the equalizer page of MainActivity through Robolectric. Each test launches the activity
 * through Launch and flips to the page with a click. It then touches sliders, the preset list or
 * the toggle, and checks the views against the Equalizer, BassBoost and Virtualizer the activity
 * keeps in private fields. Band levels are read back in millibels, and each slider text shows a
 * hundredth of its band's level, so a text of 9 pairs with a level of 900. Most clicks go through
 * click(), which lets a second of main-looper time pass so posted work such as the flip finishes
 * before the checks.
 */
package music.equalizer.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EqualizerPageTest {
    /**
     * Text ids in band order, so TEXTS[i] shows the level of band i as bandLevels() returns it.
     */
    private static final int[] TEXTS = {R.id.eq60Text, R.id.eq230Text, R.id.eq910Text, R.id.eq36kText, R.id.eq14kText};

    private MainActivity activity;
    private View front;
    private View back;

    /**
     * Each test that uses the fields calls this first. front and back are the parents of one view
     * on each page, and their visibility tells which page shows.
     */
    private void launch() {
        activity = Launch.mainActivity();
        front = (View) activity.findViewById(R.id.volumnBar).getParent();
        back = (View) activity.findViewById(R.id.eqSeekbar60).getParent();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Advancing the main looper by a second also runs delayed posts, so a flip has ended
        // before any visibility check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private short[] bandLevels() {
        // The effect is private, so it is read by reflection; five bands are assumed, indexed 0 to
        // 4 in the order of TEXTS.
        Equalizer equalizer = ReflectionHelpers.getField(activity, "equalizer");
        short[] levels = new short[5];
        for (short band = 0; band < 5; band++) {
            levels[band] = equalizer.getBandLevel(band);
        }
        return levels;
    }

    @Test
    public void flipTurnsToTheEqualizerPageAndBack() {
        launch();
        click(R.id.ivEqualizer);
        assertEquals(View.GONE, front.getVisibility());
        assertEquals(View.VISIBLE, back.getVisibility());
        click(R.id.ivBack);
        assertEquals(View.VISIBLE, front.getVisibility());
        assertEquals(View.GONE, back.getVisibility());
    }

    @Test
    public void withoutTheFlipAnimationThePagesAreSwapped() {
        // The flipAnimation setting is saved before launch so the activity reads it at start-up.
        // The clicks below are not followed by idling, so the pages must swap at once.
        Launch.settings().edit().putBoolean("flipAnimation", false).commit();
        launch();
        activity.findViewById(R.id.ivEqualizer).performClick();
        assertEquals(View.GONE, front.getVisibility());
        assertEquals(View.VISIBLE, back.getVisibility());
        activity.findViewById(R.id.ivBack).performClick();
        assertEquals(View.VISIBLE, front.getVisibility());
        assertEquals(View.GONE, back.getVisibility());
    }

    @Test
    public void draggingASliderSetsItsLevelTheCustomNameAndTheBand() {
        launch();
        click(R.id.ivEqualizer);
        // The finger goes down at y 150 and lifts at y 65, higher on the slider. Band 1 ends at 9
        // on screen and 900 millibels, and moving a slider renames the setting Custom.
        Launch.drag(activity.findViewById(R.id.eqSeekbar230), 32, 150, 32, 65);
        assertEquals("9", text(R.id.eq230Text));
        assertEquals("Custom", text(R.id.presetSoundEffectName));
        assertEquals(900, bandLevels()[1]);
    }

    @Test
    public void aDragPastASlidersEndStopsAtItsLimit() {
        launch();
        click(R.id.ivEqualizer);
        // Lifting at y 900, far below the slider, stops at the bottom limit of -15, or -1500
        // millibels; lifting at y -200, above it, stops at the top limit of 15. These limits match
        // the -1500..1500 range of the device equalizer shadow.
        Launch.drag(activity.findViewById(R.id.eqSeekbar14k), 32, 150, 32, 900);
        assertEquals("-15", text(R.id.eq14kText));
        assertEquals(-1500, bandLevels()[4]);
        Launch.drag(activity.findViewById(R.id.eqSeekbar14k), 32, 150, 32, -200);
        assertEquals("15", text(R.id.eq14kText));
        assertEquals(1500, bandLevels()[4]);
    }

    @Test
    public void aSliderSetBeforeItIsMeasuredPlacesItsThumbOnceMeasured() {
        // Built outside any layout, so the progress is set while the slider has no size yet.
        VerticalSeekBar slider = new VerticalSeekBar(RuntimeEnvironment.getApplication());
        slider.setThumbRes(R.drawable.eq_seekbar);
        slider.setProgress(0.25f);
        slider.measure(View.MeasureSpec.makeMeasureSpec(64, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        Rect thumb = ReflectionHelpers.getField(slider, "thumbBounds");
        // Progress 0.25 of a 300 pixel height puts the thumb centre 75 pixels from the top, with
        // the top edge half a thumb higher. This holds only if the stored progress is applied once
        // measure gives the slider its height.
        assertEquals(75 - thumb.height() / 2, thumb.top);
    }

    @Test
    public void pickingAPresetSetsTheSlidersTextsBandsAndNameAndSavesIt() {
        launch();
        click(R.id.ivEqualizer);
        // prestSoundEffect opens the preset list; position 3 in it is Dance.
        click(R.id.prestSoundEffect);
        ListView list = activity.findViewById(R.id.prsetEQList);
        assertEquals(View.VISIBLE, list.getVisibility());

        list.performItemClick(list.getChildAt(3), 3, 3);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("Dance", text(R.id.presetSoundEffectName));
        // Dance's level per band: band 0 shows 12 and holds 1200 millibels, band 1 shows 0 and
        // holds 0, and so on.
        int[] dance = {12, 0, 4, 8, 2};
        short[] levels = bandLevels();
        for (int band = 0; band < 5; band++) {
            assertEquals(String.valueOf(dance[band]), text(TEXTS[band]));
            assertEquals(dance[band] * 100, levels[band]);
        }
        // Progress runs from 0 at +15 to 1 at -15, so a level of 12 gives (12 - 15) / -30 = 0.1.
        assertEquals((12 - 15) / -30f, ((VerticalSeekBar) activity.findViewById(R.id.eqSeekbar60)).getProgress(), 0.001f);
        // The picked position, not the name, is saved under preset.
        assertEquals(3, Launch.settings().getInt("preset", -1));
    }

    @Test
    public void presetListOpensOnlyWhileTheEqualizerIsOnAndTheMaskClosesIt() {
        launch();
        click(R.id.ivEqualizer);
        click(R.id.prestSoundEffect);
        // Tapping the mask closes the open list. After the toggle turns the equalizer off, the
        // same button no longer opens it.
        click(R.id.mask);
        assertEquals(View.GONE, activity.findViewById(R.id.prsetEQList).getVisibility());

        click(R.id.ivToggle);
        click(R.id.prestSoundEffect);
        assertEquals(View.GONE, activity.findViewById(R.id.prsetEQList).getVisibility());
    }

    @Test
    public void toggleTurnsTheEffectsAndControlsOffAndOn() {
        // Preset 2 is saved before launch; StartTest shows that it restores Rock, with band 0 at
        // 10.
        Launch.settings().edit().putInt("preset", 2).commit();
        launch();
        click(R.id.ivEqualizer);
        Equalizer equalizer = ReflectionHelpers.getField(activity, "equalizer");
        BassBoost bassBoost = ReflectionHelpers.getField(activity, "bassBoost");
        Virtualizer stereo = ReflectionHelpers.getField(activity, "stereo");

        // Turning off shows the shadow overlay and disables all three effects.
        click(R.id.ivToggle);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shadow).getVisibility());
        assertFalse(equalizer.getEnabled() || bassBoost.getEnabled() || stereo.getEnabled());
        assertEquals(600, bandLevels()[0]);
        // The slider still moves while the effects are off: its text changes to 10.
        Launch.drag(activity.findViewById(R.id.eqSeekbar60), 32, 150, 32, 65);
        assertEquals("10", text(R.id.eq60Text));

        click(R.id.ivToggle);
        assertEquals(View.GONE, activity.findViewById(R.id.shadow).getVisibility());
        assertTrue(equalizer.getEnabled() && bassBoost.getEnabled() && stereo.getEnabled());
        // Turning back on writes the level the slider showed, 1000 millibels, to band 0.
        assertEquals(1000, bandLevels()[0]);
    }
}
