package music.equalizer.pro.device;

import android.media.audiofx.Virtualizer;

import org.robolectric.annotation.Implements;

/**
 * Device stand-in for the Virtualizer: strength is supported and starts at 0,
 * where Robolectric's own shadow says it is unsupported. Its strength parameters
 * are the BassBoost's.
 */
@Implements(Virtualizer.class)
public class ShadowDeviceVirtualizer extends ShadowDeviceBassBoost {
}
