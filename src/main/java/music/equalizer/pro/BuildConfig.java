package music.equalizer.pro;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
