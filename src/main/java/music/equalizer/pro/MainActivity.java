/*
 * Drives a single-screen audio effects controller on the global output mix (session 0): a
 * five-band Equalizer, a BassBoost, a Virtualizer, a music-stream volume dial and a waveform
 * Visualizer. initViews creates the effects first so that the dial and seek bar setup can read
 * their ranges and strengths, and it wraps the dials and the equalizer in a 3D flip view. Seek
 * bars, dials and preset clicks go to listeners that turn UI progress into band levels, strengths
 * or a volume index. setPreset also stores the chosen preset index in shared preferences, and the
 * first focused window restores it. Most user actions also have a random chance of showing an ad
 * bubble.
 */
package music.equalizer.pro;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appnext.appnextsdk.Appnext;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainActivity extends Activity {
	/**
	 * Holds the most recently created instance; onCreate finishes the previous one through it, so
	 * only the newest activity stays open.
	 */
	private static MainActivity mainActivity = null;
	private AudioManager audioMananger = null;
	private BassBoost bassBoost = null;
	private VerticalSeekBar eq14000Hz = null;
	private TextView eq14000HzText = null;
	private VerticalSeekBar eq230Hz = null;
	private TextView eq230HzText = null;
	private VerticalSeekBar eq3600Hz = null;
	private TextView eq3600HzText = null;
	private VerticalSeekBar eq60Hz = null;
	private TextView eq60HzText = null;
	private VerticalSeekBar eq910Hz = null;
	private TextView eq910HzText = null;
	private Equalizer equalizer = null;
	private RelativeLayout equalizerContainer = null;
	/**
	 * Read from preferences in onResume; when false, the two faces are swapped by visibility
	 * instead of by the 3D rotation.
	 */
	private boolean flipAnimationEnable = true;
	private SpriteButtonListener giftButtonListener = null;
	private FrameLayout giftLayout;
	private TextView giftNum;
	/**
	 * Tracks whether the effects and their controls are on; setEqualizerEnable updates it, and
	 * onEqualizerClick opens or closes the preset list only while it is true.
	 */
	private boolean isEqualizerEnable = true;
	/**
	 * Cleared once the first focused window has applied the saved preset, so later focus changes
	 * keep the user's current settings.
	 */
	private boolean isFirstStart = true;
	private boolean isPresetListShow = false;
	private ImageView ivHide = null;
	private ImageView ivQuit = null;
	private ImageView ivToggle = null;
	private ImageView mask = null;
	private ImageView playBtn = null;
	private ListView presetEQList = null;
	/**
	 * Band level bounds in millibels from getBandLevelRange; initViews sets them before any
	 * listener converts progress with them.
	 */
	private short maxEQLevel;
	private short minEQLevel;
	/**
	 * Top of the music stream volume scale, used to map the 0..1 dial progress to a volume index.
	 */
	private int maxVolumn;
	private int curVolumn;
	private TextView presetSoundEffectName = null;
	private Rotate3DView rotate3dView = null;
	private ImageView shadow = null;
	private SharedPreferences settings;
	private Virtualizer stereo = null;
	private VolumnBar vbBass = null;
	private VolumnBar vbStereo = null;
	private LinearLayout virtualizerContainer = null;
	private Visualizer visualizer = null;
	private VisualizerView visualizerView = null;
	private VolumnBar volumnBar = null;

	/**
	 * Maps a preset value in -15..15 linearly onto the device range: -15 gives minEQLevel, 15
	 * gives maxEQLevel and 0 the midpoint. With a range of -1500..1500, a value of 5 gives -1500 +
	 * 20/30 * 3000 = 500.
	 */
	private short caculateEQLevel(int eqvalue) {
		return (short) (minEQLevel + (float) (eqvalue + 15) / 30
				* (maxEQLevel - minEQLevel));
	}

	/**
	 * Turns seek bar progress back into a -15..15 label: progress 0 (top) gives 15 and 1 gives
	 * -15. For 0.25, Math.round(-7.5) is -7, so the label is 8.
	 */
	private int caculateLevelByProgress(float progress) {
		return Math.round(progress * (-30)) + 15;
	}

	/**
	 * Seek bar progress grows downward: a value of 15 gives 0, 0 gives 0.5 and -15 gives 1.
	 */
	private float caculateVSeekProgress(int eqValue) {
		return (float) (eqValue - 15) / (-30);
	}

	/**
	 * Cancels every notification this app posted, including the ongoing one from showNotification.
	 */
	private void hideNotification() {
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
	}

	/**
	 * Binds the preset list and the five band seek bars. Each bar's listener gets a band index
	 * 0..4 in the same order that setPreset and restorePreset use.
	 */
	private void initEqualizerViews(Context context) {
		presetEQList = (ListView) findViewById(R.id.prsetEQList);
		presetEQList.setAdapter(new PresetEQAdapter(context));
		presetEQList
				.setOnItemClickListener(new OnPresetListItemClickListener());
		mask = (ImageView) findViewById(R.id.mask);
		shadow = (ImageView) findViewById(R.id.shadow);
		ivToggle = (ImageView) findViewById(R.id.ivToggle);
		presetSoundEffectName = (TextView) findViewById(R.id.presetSoundEffectName);
		// Starts with the list and its dimming mask hidden.
		showPresetList(false);
		isPresetListShow = false;
		eq60Hz = (VerticalSeekBar) findViewById(R.id.eqSeekbar60);
		eq60Hz.setSeekBarBgRes(R.drawable.eq_vertical_seekbar_bg);
		eq60Hz.setThumbDisabledRes(R.drawable.eq_seekbar_disabled);
		eq60Hz.setThumbPressedRes(R.drawable.eq_seekbar_pressed);
		eq60Hz.setThumbRes(R.drawable.eq_seekbar);
		eq60Hz.setOnVSeekBarChangeListener(new OnEQLevelChangeListener(0));
		eq230Hz = (VerticalSeekBar) findViewById(R.id.eqSeekbar230);
		eq230Hz.setSeekBarBgRes(R.drawable.eq_vertical_seekbar_bg);
		eq230Hz.setThumbDisabledRes(R.drawable.eq_seekbar_disabled);
		eq230Hz.setThumbPressedRes(R.drawable.eq_seekbar_pressed);
		eq230Hz.setThumbRes(R.drawable.eq_seekbar);
		eq230Hz.setOnVSeekBarChangeListener(new OnEQLevelChangeListener(1));
		eq910Hz = (VerticalSeekBar) findViewById(R.id.eqSeekbar910);
		eq910Hz.setSeekBarBgRes(R.drawable.eq_vertical_seekbar_bg);
		eq910Hz.setThumbDisabledRes(R.drawable.eq_seekbar_disabled);
		eq910Hz.setThumbPressedRes(R.drawable.eq_seekbar_pressed);
		eq910Hz.setThumbRes(R.drawable.eq_seekbar);
		eq910Hz.setOnVSeekBarChangeListener(new OnEQLevelChangeListener(2));
		eq3600Hz = (VerticalSeekBar) findViewById(R.id.eqSeekbar36k);
		eq3600Hz.setSeekBarBgRes(R.drawable.eq_vertical_seekbar_bg);
		eq3600Hz.setThumbDisabledRes(R.drawable.eq_seekbar_disabled);
		eq3600Hz.setThumbPressedRes(R.drawable.eq_seekbar_pressed);
		eq3600Hz.setThumbRes(R.drawable.eq_seekbar);
		eq3600Hz.setOnVSeekBarChangeListener(new OnEQLevelChangeListener(3));
		eq14000Hz = (VerticalSeekBar) findViewById(R.id.eqSeekbar14k);
		eq14000Hz.setSeekBarBgRes(R.drawable.eq_vertical_seekbar_bg);
		eq14000Hz.setThumbDisabledRes(R.drawable.eq_seekbar_disabled);
		eq14000Hz.setThumbPressedRes(R.drawable.eq_seekbar_pressed);
		eq14000Hz.setThumbRes(R.drawable.eq_seekbar);
		eq14000Hz.setOnVSeekBarChangeListener(new OnEQLevelChangeListener(4));
		eq60HzText = (TextView) findViewById(R.id.eq60Text);
		eq230HzText = (TextView) findViewById(R.id.eq230Text);
		eq910HzText = (TextView) findViewById(R.id.eq910Text);
		eq3600HzText = (TextView) findViewById(R.id.eq36kText);
		eq14000HzText = (TextView) findViewById(R.id.eq14kText);
	}

	/**
	 * Reads bassBoost, stereo, curVolumn and maxVolumn, which is why initViews creates the effects
	 * before calling it.
	 */
	private void initSoundEffectViews(Context context) {
		volumnBar = (VolumnBar) findViewById(R.id.volumnBar);
		vbBass = (VolumnBar) findViewById(R.id.vbBass);
		vbStereo = (VolumnBar) findViewById(R.id.vbStereo);
		volumnBar.setInvalidateProgressRes(R.drawable.eq_vl_seekbar_volume_progress_bg);
		volumnBar.setValidateProgressRes(R.drawable.eq_vl_seekbar_volume_progress);
		volumnBar.setNormalButtonRes(R.drawable.eq_vl_seekbar_volume);
		volumnBar.setPressedButtonRes(R.drawable.eq_vl_seekbar_volume_pressed);
		volumnBar.setIndicatorRes(R.drawable.eq_vl_seekbar_volume_indicator);
		// The volume dial sweeps 280 degrees from a 130-degree start; the bass and stereo dials
		// below use 260 degrees from 140.
		volumnBar.setStartAngle(130);
		volumnBar.setMaxSweepAngle(280);
		// For example, volume 5 of 15 starts the dial at about 0.33.
		volumnBar.setProgress(curVolumn / (float) maxVolumn);
		volumnBar.setEnable(true);
		volumnBar.setOnVolumnBarRotatedListener(new OnVolumnChangeListener());
		vbBass.setInvalidateProgressRes(R.drawable.eq_vb_bg);
		vbBass.setValidateProgressRes(R.drawable.eq_vb_progress);
		vbBass.setNormalButtonRes(R.drawable.eq_vl_seekbar_volume);
		vbBass.setPressedButtonRes(R.drawable.eq_vl_seekbar_volume_pressed);
		vbBass.setIndicatorRes(R.drawable.eq_vb_indicator);
		vbBass.setInvalidateIndicatorRes(R.drawable.eq_vb_indicator_disable);
		vbBass.setStartAngle(140);
		vbBass.setMaxSweepAngle(260);
		// Stays 0 when strength control is unsupported, so the dial starts empty.
		short progress = 0;
		if (bassBoost.getStrengthSupported()) {
			progress = bassBoost.getRoundedStrength();
		}
		// Strength runs from 0 to 1000, so a strength of 750 puts the dial at 0.75.
		vbBass.setProgress(progress / 1000.0f);
		vbBass.setEnable(true);
		vbBass.setOnVolumnBarRotatedListener(new OnBassBootChangeListener());
		vbStereo.setInvalidateProgressRes(R.drawable.eq_vb_bg);
		vbStereo.setValidateProgressRes(R.drawable.eq_vb_progress);
		vbStereo.setNormalButtonRes(R.drawable.eq_vl_seekbar_volume);
		vbStereo.setPressedButtonRes(R.drawable.eq_vl_seekbar_volume_pressed);
		vbStereo.setIndicatorRes(R.drawable.eq_vb_indicator);
		vbStereo.setInvalidateIndicatorRes(R.drawable.eq_vb_indicator_disable);
		vbStereo.setStartAngle(140);
		vbStereo.setMaxSweepAngle(260);
		short depth = 0;
		if (stereo.getStrengthSupported()) {
			depth = stereo.getRoundedStrength();
		}
		vbStereo.setProgress(depth / 1000.0f);
		vbStereo.setEnable(true);
		vbStereo.setOnVolumnBarRotatedListener(new OnStereoChangeListener());
	}

	/**
	 * Builds the flip view, then creates the audio effects on session 0, and only after that
	 * builds the dial, visualizer and equalizer views that read those effects.
	 */
	private void initViews(Context context) {
		rotate3dView = (Rotate3DView) findViewById(R.id.rotate3dView);
		View frontView = getLayoutInflater().inflate(
				R.layout.layout_virtualizer, null);
		View backView = getLayoutInflater().inflate(R.layout.layout_equalizer,
				null);
		virtualizerContainer = (LinearLayout) frontView;
		equalizerContainer = (RelativeLayout) backView;
		giftLayout = (FrameLayout) frontView.findViewById(R.id.gift_area);
		giftNum = (TextView) frontView.findViewById(R.id.gift_count);
		// The front face holds the dials and visualizer and the back face holds the equalizer;
		// onVirtualizerClick and onEqualizerClick move between the two faces.
		rotate3dView.setFrontView(frontView);
		rotate3dView.setBackView(backView);
		rotate3dView.setPivot(Rotate3DView.RotatePivot.yPivot);
		rotate3dView.setDepthZ(500.0f);
		rotate3dView.setAnimationDuration(300);
		audioMananger = (AudioManager) getSystemService(AUDIO_SERVICE);
		equalizer = new Equalizer(0, 0);
		equalizer.setEnabled(true);
		minEQLevel = equalizer.getBandLevelRange()[0];
		maxEQLevel = equalizer.getBandLevelRange()[1];
		maxVolumn = audioMananger.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		curVolumn = audioMananger.getStreamVolume(AudioManager.STREAM_MUSIC);
		bassBoost = new BassBoost(0, 0);
		// Re-applies the current rounded strength when supported; an unsupported effect is left
		// untouched here and in the listeners.
		if (bassBoost.getStrengthSupported()) {
			short strength = bassBoost.getRoundedStrength();
			bassBoost.setStrength(strength);
		}
		stereo = new Virtualizer(0, 0);
		if (stereo.getStrengthSupported()) {
			short strength = stereo.getRoundedStrength();
			stereo.setStrength(strength);
		}
		initSoundEffectViews(context);
		initVirtualizerView(context);
		initEqualizerViews(context);
		// A long press on either the quit icon or the hide icon exits the app; a short press on
		// the hide icon is handled in onVirtualizerClick.
		ivQuit = (ImageView) findViewById(R.id.ivQuit);
		ivQuit.setOnLongClickListener(new OnQuitLongClickListener());
		ivHide = (ImageView) findViewById(R.id.ivHide);
		ivHide.setOnLongClickListener(new OnQuitLongClickListener());
	}

	/**
	 * Runs from initViews and again on every onResume, so any previous Visualizer is released
	 * before a new one is created.
	 */
	private void initVirtualizerView(Context context) {
		playBtn = (ImageView) findViewById(R.id.play);
		visualizerView = (VisualizerView) findViewById(R.id.visualizerView);
		if (visualizer != null)
			visualizer.release();
		visualizer = new Visualizer(0);
		// Kept disabled while the capture size and listener are set, since a Visualizer refuses
		// capture size changes while enabled.
		visualizer.setEnabled(false);
		visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
		// Requests only waveform data (waveform true, FFT false) at half the maximum capture rate,
		// so onFftDataCapture receives nothing.
		visualizer.setDataCaptureListener(
				new Visualizer.OnDataCaptureListener() {
					public void onFftDataCapture(Visualizer visualizer,
							byte[] fft, int samplingRate) {
					}

					public void onWaveFormDataCapture(
							Visualizer visualizer, byte[] bytes, int samplingRate) {
						MainActivity.this.visualizerView
								.updateVisualizer(bytes);
					}
				}, Visualizer.getMaxCaptureRate() / 2, true, false);
		visualizer.setEnabled(true);
	}

	/**
	 * Applies the preset 0 band levels to the equalizer without moving the seek bars, so the bars
	 * keep the user's positions while the effects are off.
	 */
	private void restoreDefaultPrest() {
		equalizer.setBandLevel((short) 0,
				caculateEQLevel(EQValues.se60Hz[0]));
		equalizer.setBandLevel((short) 1,
				caculateEQLevel(EQValues.se230Hz[0]));
		equalizer.setBandLevel((short) 2,
				caculateEQLevel(EQValues.se910Hz[0]));
		equalizer.setBandLevel((short) 3,
				caculateEQLevel(EQValues.se3600Hz[0]));
		equalizer.setBandLevel((short) 4,
				caculateEQLevel(EQValues.se14000Hz[0]));
	}

	/**
	 * Rebuilds band levels from the current seek bar positions, using the same mapping as
	 * OnEQLevelChangeListener. Progress is scaled into the range and then negated because the bar
	 * grows downward. With -1500..1500, progress 0.25 gives a value of -750 and a level of 750.
	 */
	private void restorePreset() {
		float progress = eq60Hz.getProgress();
		float value = (maxEQLevel - minEQLevel) * progress + minEQLevel;
		equalizer.setBandLevel((short) 0, (short) (-value));
		progress = eq230Hz.getProgress();
		value = (maxEQLevel - minEQLevel) * progress + minEQLevel;
		equalizer.setBandLevel((short) 1, (short) (-value));
		progress = eq910Hz.getProgress();
		value = (maxEQLevel - minEQLevel) * progress + minEQLevel;
		equalizer.setBandLevel((short) 2, (short) (-value));
		progress = eq3600Hz.getProgress();
		value = (maxEQLevel - minEQLevel) * progress + minEQLevel;
		equalizer.setBandLevel((short) 3, (short) (-value));
		progress = eq14000Hz.getProgress();
		value = (maxEQLevel - minEQLevel) * progress + minEQLevel;
		equalizer.setBandLevel((short) 4, (short) (-value));
	}

	private void setEqualizerEnable(boolean enable) {
		// About a 2% chance per toggle of showing the ad bubble.
		if (new Random().nextInt(100) < 2) {
			appnext.showBubble();
		}
		// Turning off shows the shadow overlay and applies preset 0 levels; turning on re-applies
		// the positions of the bars.
		if (!enable) {
			shadow.setVisibility(View.VISIBLE);
			ivToggle.setImageResource(R.drawable.eq_toggle_off);
			restoreDefaultPrest();
		} else {
			shadow.setVisibility(View.GONE);
			ivToggle.setImageResource(R.drawable.eq_toggle_on);
			restorePreset();
		}
		eq60Hz.setEnable(enable);
		eq230Hz.setEnable(enable);
		eq910Hz.setEnable(enable);
		eq3600Hz.setEnable(enable);
		eq14000Hz.setEnable(enable);
		vbBass.setEnable(enable);
		vbStereo.setEnable(enable);
		// The effects follow the controls, and isEqualizerEnable is updated last.
		equalizer.setEnabled(enable);
		bassBoost.setEnabled(enable);
		stereo.setEnabled(enable);
		isEqualizerEnable = enable;
	}

	/**
	 * index must be a valid row of the EQValues arrays. For each band it moves the bar, writes the
	 * -15..15 label and sets the level, then stores the index under "preset". It needs settings,
	 * which onResume and onWindowFocusChanged assign.
	 */
	private void setPreset(int index) {
		eq60Hz.setProgress(caculateVSeekProgress(EQValues.se60Hz[index]));
		eq60HzText.setText(String.valueOf(EQValues.se60Hz[index]));
		equalizer.setBandLevel((short) 0,
				caculateEQLevel(EQValues.se60Hz[index]));
		eq230Hz.setProgress(caculateVSeekProgress(EQValues.se230Hz[index]));
		eq230HzText.setText(String.valueOf(EQValues.se230Hz[index]));
		equalizer.setBandLevel((short) 1,
				caculateEQLevel(EQValues.se230Hz[index]));
		eq910Hz.setProgress(caculateVSeekProgress(EQValues.se910Hz[index]));
		eq910HzText.setText(String.valueOf(EQValues.se910Hz[index]));
		equalizer.setBandLevel((short) 2,
				caculateEQLevel(EQValues.se910Hz[index]));
		eq3600Hz.setProgress(caculateVSeekProgress(EQValues.se3600Hz[index]));
		eq3600HzText.setText(String.valueOf(EQValues.se3600Hz[index]));
		equalizer.setBandLevel((short) 3,
				caculateEQLevel(EQValues.se3600Hz[index]));
		eq14000Hz.setProgress(caculateVSeekProgress(EQValues.se14000Hz[index]));
		eq14000HzText.setText(String.valueOf(EQValues.se14000Hz[index]));
		equalizer.setBandLevel((short) 4,
				caculateEQLevel(EQValues.se14000Hz[index]));
		presetSoundEffectName.setText(EQValues.soundEffect[index]);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("preset", index);
		editor.commit();
	}

	private void showNotification(Context context) {
		NotificationManager notiManager = (NotificationManager) getSystemService(
				NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.ic_launcher,
				getString(R.string.notifi_name), System.currentTimeMillis());
		// FLAG_ONGOING_EVENT keeps the notification from being dismissed by the user; tapping it
		// reopens MainActivity through the pending intent.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		PendingIntent pdIntent = PendingIntent.getActivity(context,
				R.string.app_name, new Intent(context, MainActivity.class),
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context,
				getString(R.string.notifi_name), "", pdIntent);
		// The launcher icon id doubles as the notification id, so repeated calls from onResume
		// replace one notification instead of stacking them.
		notiManager.notify(R.drawable.ic_launcher, notification);
	}

	/**
	 * mask is the dimming layer behind the list; clicking it closes the list through
	 * onEqualizerClick.
	 */
	private void showPresetList(boolean enable) {
		if (!enable) {
			mask.setVisibility(View.GONE);
			presetEQList.setVisibility(View.GONE);
		} else {
			mask.setVisibility(View.VISIBLE);
			presetEQList.setVisibility(View.VISIBLE);
		}
		isPresetListShow = enable;
	}
    /* for ad */
    
    public Animation anim;
	Appnext appnext;
	Dialog dialog;
    /**
     * Shared list handed to GetJson when back is pressed with no ad bubble showing.
     */
    static List<ExitPropsBean> apps = new ArrayList<ExitPropsBean>();

	private class OnBassBootChangeListener implements
			VolumnBar.OnVolumnBarRotatedListener {
		private OnBassBootChangeListener() {
		}

		/**
		 * volumnProgress 0..1 scales to a strength of 0..1000; for example, 0.42 gives 420, and
		 * the cast truncates any fraction.
		 */
		public void onVolumnUpdate(float volumnProgress) {
			if (new Random().nextInt(100) < 3) {
				crazyads();

			}
			if (bassBoost.getStrengthSupported())
				bassBoost.setStrength((short) (1000.0f * volumnProgress));
		}

	}

	private class OnEQLevelChangeListener implements
			VerticalSeekBar.OnVSeekBarChangeListener {
		private int band;

		public OnEQLevelChangeListener(int band) {
			this.band = band;

		}

		/**
		 * Called as one band's bar moves; it updates only that band's label and level, and has
		 * about a 3% chance of showing the ad bubble.
		 */
		public void onProgressChange(float progress) {
			
			if (new Random().nextInt(100) < 3) {
				crazyads();

			}
			Log.i("lbo", "progress:" + progress);
			switch (band) {
			case 0:
				eq60HzText.setText(String
						.valueOf(caculateLevelByProgress(progress)));
				break;
			case 1:
				eq230HzText.setText(String
						.valueOf(caculateLevelByProgress(progress)));
				break;
			case 2:
				eq910HzText.setText(String
						.valueOf(caculateLevelByProgress(progress)));
				break;
			case 3:
				eq3600HzText.setText(String
						.valueOf(caculateLevelByProgress(progress)));
				break;
			case 4:
				eq14000HzText.setText(String
						.valueOf(caculateLevelByProgress(progress)));
				break;
			case 5:
				eq60HzText.setText(String
						.valueOf(caculateLevelByProgress(progress)));
				break;
			}
			// Any manual move relabels the preset name as custom.
			if (presetSoundEffectName.getText() != getString(R.string.eqvalue_custom)) {
				presetSoundEffectName.setText(getString(R.string.eqvalue_custom));
			}
			// Same mapping as restorePreset: the level is negated because progress 0 is the top of
			// the bar.
			float value = (maxEQLevel - minEQLevel) * progress + minEQLevel;
			equalizer.setBandLevel((short) band, (short) (-value));
		}
	}

	private class OnPresetListItemClickListener implements
			AdapterView.OnItemClickListener {
		private OnPresetListItemClickListener() {
		}

		/**
		 * position indexes EQValues.soundEffect and the band arrays directly, so list rows must
		 * line up with those arrays; about 10% of clicks show the ad bubble.
		 */
		public void onItemClick(AdapterView<?> parent,
				View view, int position, long id) {
			if (new Random().nextInt(100) < 10) {
				crazyads();

			}
			presetSoundEffectName.setText(EQValues.soundEffect[position]);
			showPresetList(false);
			setPreset(position);
		}
	}

	private class OnQuitLongClickListener implements View.OnLongClickListener {
		private OnQuitLongClickListener() {
		}

		/**
		 * Stores preset 0 so the next start opens with the default levels, then removes the
		 * notification and ends the process.
		 */
		public boolean onLongClick(View view) {
			setPreset(0);
			hideNotification();
			System.exit(0);
			return true;
		}
	}

	private class OnStereoChangeListener implements VolumnBar.OnVolumnBarRotatedListener {
		private OnStereoChangeListener() {
		}

		public void onVolumnUpdate(float volumnProgress) {
			
			if (new Random().nextInt(100) < 3) {
				crazyads();

			}
			if (stereo.getStrengthSupported())
				stereo.setStrength((short) (1000.0f * volumnProgress));
		}

	}

	private class OnVolumnChangeListener implements VolumnBar.OnVolumnBarRotatedListener {
		private OnVolumnChangeListener() {
		}

		public void onVolumnUpdate(float volumnProgress) {
			
			if (new Random().nextInt(100) < 3) {
				crazyads();

			}
			// With a maximum of 15 and progress 0.5, Math.round(7.5) gives 8; the clamp keeps
			// progress above 1 from passing the maximum, and flags 0 shows no system volume UI.
			int v = Math.round(maxVolumn * volumnProgress);
			if (v > maxVolumn)
				v = maxVolumn;
			audioMananger.setStreamVolume(AudioManager.STREAM_MUSIC, v, 0);
			if (new Random().nextInt(100) < 10) {
				crazyads();

			}
		}
	}
	/**
	 * Does not call super, so back never closes the activity: a visible bubble is hidden, and
	 * otherwise a GetJson task is started with apps.
	 */
	public void onBackPressed() { 
  		if(appnext.isBubbleVisible()) appnext.hideBubble();
        else {
        	new GetJson(MainActivity.this).execute(apps);
	      }

	 }
	 public void crazyads(){
		 appnext.showBubble();
	}

	public void showAdmob() {
		

	}
	

	/**
	 * Finishes any earlier instance first, then sets up the pulsing animation, the ad SDK and the
	 * views.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		
	    if(mainActivity!=null)
	      mainActivity.finish();

	    mainActivity = this;

	     super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		 // Scales between 100% and 90% around the view's centre, taking 300 ms each way and
		 // repeating forever in reverse mode.
		 anim = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF,
			      .5f, Animation.RELATIVE_TO_SELF, .5f);

			 anim.setDuration(300);

			 anim.setInterpolator( new LinearInterpolator());
			 anim.setRepeatCount(Animation.INFINITE);
			 anim.setRepeatMode(Animation.REVERSE);
		appnext = new Appnext(this);
		appnext.setAppID("YOUR_APPNEXT_APP_ID");
		appnext.cacheAd();
		
		Handler handler =new Handler();
		// Shows the ad bubble one second after creation.
		handler.postDelayed(new Runnable() {
		@Override
		public void run() {
			appnext.showBubble();
		}
		}, 1000);
		
		
		// The preset names must be filled before setPreset reads them by index; the order here
		// fixes the preset indices, so index 0 is the default preset used on quit and on first
		// start.
		EQValues.soundEffect = new String[] {
				getString(R.string.eqvalue_normal),
				getString(R.string.eqvalue_hiphop),
				getString(R.string.eqvalue_rock),
				getString(R.string.eqvalue_dance),
				getString(R.string.eqvalue_popular),
				getString(R.string.eqvalue_latin),
				getString(R.string.eqvalue_metal),
				getString(R.string.eqvalue_classical),
				getString(R.string.eqvalue_flat) };
		initViews(this);
	}

	/**
	 * Click handler for the equalizer face, chosen by view id; about 70% of clicks show the ad
	 * bubble.
	 */
	public void onEqualizerClick(View view) {
		
		if (new Random().nextInt(100) < 70) {
		       appnext.showBubble(); 
		}
		
		
		if (view.getId() == R.id.ivBack) {
			if (!flipAnimationEnable) {
				virtualizerContainer.setVisibility(View.VISIBLE);
				equalizerContainer.setVisibility(View.GONE);
			} else {
				rotate3dView.rotateBackViewToFrontView();
			}
		} else if (view.getId() == R.id.ivToggle) {
			setEqualizerEnable(!isEqualizerEnable);
		} else if (view.getId() == R.id.prestSoundEffect) {
			// The preset list opens only while the effects are enabled.
			if (isEqualizerEnable) {
				showPresetList(true);
			}
		} else if (view.getId() == R.id.mask && isEqualizerEnable) {
			showPresetList(false);
		}

	}

	protected void onPause() {
		super.onPause();
	}

	/**
	 * Runs on every return to the foreground: it rebuilds the Visualizer, reloads settings, shows
	 * or hides the notification according to "showNotification", and shows the play button only
	 * when no music is active.
	 */
	protected void onResume() {
		super.onResume();
		initVirtualizerView(this);
		if (giftButtonListener == null) {
			// Created once and kept across resumes; it hides the gift area when isShow is false
			// and shows the count only when it is positive.
			giftButtonListener = new SpriteButtonListener() {
				public void onChange(boolean isShow, int num) {
					if (!isShow) {
						giftLayout.setVisibility(View.GONE);
					} else {
						if (num <= 0) {
							giftNum.setVisibility(View.GONE);
						} else {
							giftNum.setText(String.valueOf(num));
							giftNum.setVisibility(View.VISIBLE);
						}

						giftLayout.setVisibility(View.VISIBLE);
					}
				}
			};
		}
		settings = getSharedPreferences(EQValues.PREFERENCENAME, Context.MODE_PRIVATE);
		flipAnimationEnable = settings.getBoolean("flipAnimation", true);
		if (!settings.getBoolean("showNotification", true)) {
			hideNotification();
		} else {
			showNotification(getApplicationContext());
		}
		if (!audioMananger.isMusicActive())
			playBtn.setVisibility(View.VISIBLE);
		else
			playBtn.setVisibility(View.GONE);
	}

	/**
	 * Click handler for the front face, chosen by view id; about 40% of clicks show the ad bubble.
	 */
	public void onVirtualizerClick(View view) {
		
		if (new Random().nextInt(100) < 40) {
		       appnext.showBubble(); 
		}
		
		if (view.getId() == R.id.ivEqualizer) {
			if (!flipAnimationEnable) {
				virtualizerContainer.setVisibility(View.GONE);
				equalizerContainer.setVisibility(View.VISIBLE);
			} else {
				rotate3dView.rotateFrontViewToBackView();
			}
		} else if (view.getId() == R.id.ivHide) {
			// Sends the task to the background without finishing the activity, so the effects keep
			// running.
			moveTaskToBack(true);
		} else if (view.getId() == R.id.play) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Asks the system for a music player through the MUSIC_PLAYER action; NEW_TASK starts
			// it in its own task.
			intent.setAction("android.intent.action.MUSIC_PLAYER");
			startActivity(intent);
		}
	}

	/**
	 * On the first focused window only, reads the stored preset index (default 0) and applies it
	 * through setPreset, which writes it back.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && isFirstStart) {
			settings = getSharedPreferences(EQValues.PREFERENCENAME, Context.MODE_PRIVATE);
			int preset = settings.getInt("preset", 0);
			setPreset(preset);
			isFirstStart = false;
		}
	}
}
