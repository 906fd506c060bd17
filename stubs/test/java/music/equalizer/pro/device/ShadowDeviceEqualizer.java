/*
 * Fixes the level range at -1500 to 1500; other parameters fall through to ShadowEqualizer.
 */
package music.equalizer.pro.device;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.util.Optional;

/**
 * Device stand-in for the Equalizer: band levels range from -1500 to 1500 millibels,
 * where Robolectric's own shadow answers 0..0.
 */
@Implements(Equalizer.class)
public class ShadowDeviceEqualizer extends ShadowEqualizer {

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        if (parameter.equals(ByteBuffer.wrap(AudioEffect.intToByteArray(Equalizer.PARAM_LEVEL_RANGE)))) {
            return Optional.of(ByteBuffer.wrap(AudioEffect.concatArrays(
                    AudioEffect.shortToByteArray((short) -1500), AudioEffect.shortToByteArray((short) 1500))));
        }
        return super.getDefaultParameter(parameter);
    }
}
