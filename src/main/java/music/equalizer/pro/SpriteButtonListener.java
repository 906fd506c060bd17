package music.equalizer.pro;

public interface SpriteButtonListener {
    public void onChange(boolean state, int id);
}
