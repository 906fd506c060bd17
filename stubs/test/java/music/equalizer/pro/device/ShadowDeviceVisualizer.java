package music.equalizer.pro.device;

import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

/**
 * Device stand-in for the Visualizer: Robolectric's own shadow leaves the capture
 * size range null and the capture rate 0; a device answers these.
 */
@Implements(Visualizer.class)
public class ShadowDeviceVisualizer extends ShadowVisualizer {

    @Implementation
    protected static int[] getCaptureSizeRange() {
        return new int[] {128, 1024};
    }

    @Implementation
    protected static int getMaxCaptureRate() {
        return 20000;
    }
}
