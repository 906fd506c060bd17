package music.equalizer.pro;

import android.app.Dialog;

public interface SSButtonPressListener {
    public void onPress(Dialog dialog);
}
