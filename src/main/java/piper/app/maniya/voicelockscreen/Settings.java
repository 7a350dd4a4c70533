/*
 * Shows the preference screen and reacts to some preference changes. The activity fills its native
 * ad container and adds Setting_Fragment. The fragment binds to the same
 * "voice_recognition_preference" file the home screen opens, so the "sound_flag" set here is the
 * one playSound reads. While the fragment is resumed it listens for changes: turning
 * "service_started" on sends a "finish_activity" broadcast. Picking a background copies the chosen
 * value as an int under "bg_image".
 */
package piper.app.maniya.voicelockscreen;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.widget.LinearLayout;

import piper.app.maniya.voicelockscreen.adsplashexit.activity.BaseActivity;

public class Settings extends BaseActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        showAdmobAdvanceMedium((LinearLayout) findViewById(R.id.native_ad_container));
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(R.id.preference_root, new Setting_Fragment(), "stng");
        ft.commit();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Its change listener is registered in onResume and removed in onPause, so it reacts only
     * while the screen is visible.
     */
    public static class Setting_Fragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
        CheckBoxPreference cbp_datetime;
        CheckBoxPreference cbp_homekey;
        CheckBoxPreference cbp_sound;
        ListPreference lp_bg;
        ListPreference lp_fonts;

        public void onSharedPreferenceChanged(SharedPreferences preferences, String str) {
            // Key names are compared ignoring case, and a missing "service_started" counts as
            // true.
            if (str.equalsIgnoreCase("service_started")) {
                if (preferences.getBoolean(str, true)) {
                    getActivity().sendBroadcast(new Intent("finish_activity"));
                }
            } else if (str.equalsIgnoreCase("sound_flag")) {
            } else {
                if (str.equalsIgnoreCase("select_background")) {
                    // The list stores its value as a string, which is copied as an int, so "3"
                    // becomes 3. A value that is not a number makes parseInt throw.
                    preferences.edit().putInt("bg_image", Integer.parseInt(preferences.getString(str, "0"))).commit();
                } else if (!str.equalsIgnoreCase("voice_lock_date_time")) {
                }
            }
        }

        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            // Must come before addPreferencesFromResource, so the preferences read and write the
            // shared file instead of the default one.
            getPreferenceManager().setSharedPreferencesName("voice_recognition_preference");
            addPreferencesFromResource(R.xml.prefs);
            SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
            this.lp_fonts = (ListPreference) findPreference("select_font");
            this.lp_bg = (ListPreference) findPreference("select_background");
            this.cbp_sound = (CheckBoxPreference) findPreference("sound_flag");
            this.cbp_datetime = (CheckBoxPreference) findPreference("voice_lock_date_time");
            this.cbp_homekey = (CheckBoxPreference) findPreference("enable_lock");
            this.cbp_sound.setChecked(sharedPreferences.getBoolean("sound_flag", true));
            this.cbp_datetime.setChecked(sharedPreferences.getBoolean("voice_lock_date_time", true));
            // Each stored list value is used directly as an entry index, so the values must be
            // "0", "1" and so on. "0" selects the first entry when nothing is stored, and an
            // out-of-range index fails.
            this.lp_fonts.setValueIndex(Integer.parseInt(sharedPreferences.getString("select_font", "0")));
            this.lp_bg.setValueIndex(Integer.parseInt(sharedPreferences.getString("select_background", "0")));
        }

        public void onPause() {
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        public void onResume() {
            getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
            super.onResume();
        }
    }
}
