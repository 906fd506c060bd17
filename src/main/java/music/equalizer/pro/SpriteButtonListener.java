/*
 * Callback reporting a new boolean state together with an int id.
 */
package music.equalizer.pro;

public interface SpriteButtonListener {
    void onChange(boolean state, int id);
}
