/*
 * Callback that receives the Dialog on which a button was pressed.
 */
package music.equalizer.pro;

import android.app.Dialog;

public interface SSButtonPressListener {
    void onPress(Dialog dialog);
}
