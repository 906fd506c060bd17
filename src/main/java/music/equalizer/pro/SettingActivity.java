/*
 * Builds the settings screen from an XML preference resource and copies the two checkbox values
 * into the app's shared preferences file as they change. This activity is the listener for both
 * checkboxes and both clickable entries. An ad object is built in onCreate, and its bubble may
 * appear then or after a preference change.
 */
package music.equalizer.pro;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.appnext.appnextsdk.Appnext;

import java.util.Random;

public class SettingActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener {

    private CheckBoxPreference showNotification;

    private CheckBoxPreference flipAnimation;
    private Preference rate, feedBack;

    private SharedPreferences settings;
    Appnext appnext;

    @Override
    public void onBackPressed() {
        // When the bubble is up, Back only hides it, so leaving the screen takes a second press.
        if (appnext.isBubbleVisible()) {
            appnext.hideBubble();
        } else {
            super.onBackPressed();
        }

    }

    public void crazyads() {

        appnext.showBubble();
    }
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);

        // Each key must exist in R.xml.settings; findPreference returns null otherwise, and the
        // listener calls below would throw.
        flipAnimation = (CheckBoxPreference) findPreference("flipAnimation");

        showNotification = (CheckBoxPreference) findPreference("showNotification");

        rate = findPreference("rate");
        feedBack = findPreference("feedBack");

        flipAnimation.setOnPreferenceChangeListener(this);
        showNotification.setOnPreferenceChangeListener(this);
        rate.setOnPreferenceClickListener(this);
        feedBack.setOnPreferenceClickListener(this);

        // Created here because onBackPressed and crazyads both use it.
        appnext = new Appnext(this);
        appnext.setAppID("YOUR_APPNEXT_APP_ID");

        appnext.showBubble();
        appnext.cacheAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // show the ad bubble on roughly 40% of changes
        if (new Random().nextInt(100) < 40) {
            crazyads();
        }

        // A CheckBoxPreference delivers a Boolean, so the cast holds. commit writes synchronously
        // under the same key name before the change is accepted.
        if (preference.getKey().equals("flipAnimation")) {
            settings = getSharedPreferences(EQValues.PREFERENCENAME, MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();

            editor.putBoolean("flipAnimation", (Boolean) newValue);
            editor.commit();
        } else if (preference.getKey().equals("showNotification")) {
            settings = getSharedPreferences(EQValues.PREFERENCENAME, MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();

            editor.putBoolean("showNotification", (Boolean) newValue);
            editor.commit();
        }

        // Returning true lets the preference also store the new value itself.
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        if (preference.getKey().equals("exit")) {
            System.out.println("prefer  exit click");
        } else if (preference.getKey().equals("rate")) {
            System.out.println("preference  rate click");
        } else if (preference.getKey().equals("feedBack")) {
            System.out.println("preference  feedBack click");
        }
        // Returning false leaves the click to the preference's default handling.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
