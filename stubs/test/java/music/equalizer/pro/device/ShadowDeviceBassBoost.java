/*
 * Fixed defaults: strength supported (1) and strength 0; other parameters fall through to
 * ShadowAudioEffect.
 */
package music.equalizer.pro.device;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;

import java.nio.ByteBuffer;
import java.util.Optional;

/**
 * Device stand-in for the BassBoost: strength is supported and starts at 0,
 * where Robolectric's own shadow says it is unsupported.
 */
@Implements(BassBoost.class)
public class ShadowDeviceBassBoost extends ShadowAudioEffect {

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        if (parameter.equals(ByteBuffer.wrap(AudioEffect.intToByteArray(BassBoost.PARAM_STRENGTH_SUPPORTED)))) {
            return Optional.of(ByteBuffer.wrap(AudioEffect.intToByteArray(1)));
        }
        if (parameter.equals(ByteBuffer.wrap(AudioEffect.intToByteArray(BassBoost.PARAM_STRENGTH)))) {
            return Optional.of(ByteBuffer.wrap(AudioEffect.shortToByteArray((short) 0)));
        }
        return super.getDefaultParameter(parameter);
    }
}
