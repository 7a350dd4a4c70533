/*
 * Robolectric tests that drive the app through its screens. launch opens HomeVoiceLockScreen from
 * the launcher intent. start also clears the activities and services that launch recorded, so
 * later checks see only what the test itself causes. open clicks a home button and builds the
 * screen from the intent that click started. The tests write the same
 * "voice_recognition_preference" file as the app before building screens, because the screens read
 * it in onCreate. Recogniser replies are faked with receiveResult and spoken, and played sounds
 * are read from HomeVoiceLockScreen's static soundPool.
 */
package piper.app.maniya.voicelockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.media.SoundPool;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import piper.app.maniya.voicelockscreen.adsplashexit.global.Globals;
import piper.app.maniya.voicelockscreen.services.ServiceForVoiceLock;

@RunWith(RobolectricTestRunner.class)
public class VoiceLockScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Uses the same file name as the app code, so values written here are what the screens read.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("voice_recognition_preference", Context.MODE_PRIVATE);

    private HomeVoiceLockScreen launch() {
        // setup runs the activity through create, start and resume.
        return Robolectric.buildActivity(HomeVoiceLockScreen.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    private HomeVoiceLockScreen start() {
        HomeVoiceLockScreen home = launch();
        // Launch starts the draw-over-apps settings screen, as the first test checks, so clearing
        // it keeps it from being mistaken for the activity a later click starts.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).clearStartedServices();
        return home;
    }

    private <T extends Activity> T open(HomeVoiceLockScreen home, int button, Class<T> screen) {
        home.findViewById(button).performClick();
        // The intent that the click recorded is reused to build the screen, so it gets the same
        // component and extras.
        return Robolectric.buildActivity(screen, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static Intent spoken(String... results) {
        // Order matters: BaseActivity reads only index 0, so any later strings check that
        // alternatives are ignored.
        return new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(results)));
    }

    private static int backgroundOf(View view) {
        // getCreatedFromResId gives the drawable id the background came from, so it can be
        // compared with R.drawable values.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static ShadowSoundPool sounds() {
        // The static field is read by reflection, so HomeVoiceLockScreen needs no accessor for it.
        return shadowOf((SoundPool) ReflectionHelpers.getStaticField(HomeVoiceLockScreen.class, "soundPool"));
    }

    @Test
    public void startShowsHomeAndAsksToDrawOverApps() {
        HomeVoiceLockScreen home = launch();
        assertEquals("Voice Lock Screen", ((TextView) home.findViewById(R.id.txt_app_name)).getText().toString());
        // Launching home leads straight to the system MANAGE_OVERLAY_PERMISSION screen.
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", shadowOf(home).getNextStartedActivity().getAction());
        // Back finishes the home screen, unlike the lock screen.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void toggleOnStartsLockAndTellsPasswordsFirstTimeOnly() {
        View toggle = start().findViewById(R.id.voice_lock_service);
        toggle.performClick();
        assertEquals(ServiceForVoiceLock.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(prefs.getBoolean("service_started", false));
        // The first switch-on shows a dialog that quotes both default passwords, "HELLO" and
        // "1234".
        Dialog dialog = ShadowDialog.getLatestDialog();
        String told = ((TextView) dialog.findViewById(R.id.tv_done_pass)).getText().toString();
        assertTrue(told, told.contains("\"HELLO\"") && told.contains("\"1234\""));
        // Switching off and on again leaves the first dialog as the latest, so the password dialog
        // appears only on the first switch-on.
        toggle.performClick();
        toggle.performClick();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void toggleOffStopsLockAndReopenedHomeShowsStoredState() {
        // The flag is set before start, so the home screen builds the toggle in its on state with
        // the activate_lockscreen background.
        prefs.edit().putBoolean("service_started", true).commit();
        View toggle = start().findViewById(R.id.voice_lock_service);
        assertEquals(R.drawable.activate_lockscreen, backgroundOf(toggle));
        toggle.performClick();
        assertFalse(prefs.getBoolean("service_started", true));
        assertEquals(ServiceForVoiceLock.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // A fresh home screen reads "service_started" as false and shows deactivate_lockscreen.
        assertEquals(R.drawable.deactivate_lockscreen, backgroundOf(start().findViewById(R.id.voice_lock_service)));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void voicePasswordTakesRecogniserFirstResultAndNeedsNetwork() {
        FirstVoiceActivity voice = open(start(), R.id.btn_voice_setting, FirstVoiceActivity.class);
        voice.findViewById(R.id.btn_speak).performClick();
        Intent speech = shadowOf(voice).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        // Two results are given; only the first is stored.
        shadowOf(voice).receiveResult(speech, Activity.RESULT_OK, spoken("open sesame", "open sesame please"));
        assertEquals("open sesame", prefs.getString("recorded_voice", null));

        // With no active network, the next click opens no recogniser and only shows the offline
        // toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        voice.findViewById(R.id.btn_speak).performClick();
        assertNull(shadowOf(voice).getNextStartedActivity());
    }

    @Test
    public void pinPasswordTakesFourDigitsOnly() {
        AlternatePassword pin = open(start(), R.id.btn_alternate_password, AlternatePassword.class);
        EditText field = pin.findViewById(R.id.et_pin);
        field.setText("123");
        pin.findViewById(R.id.btn_save).performClick();
        // Three digits: nothing is stored and the screen stays open.
        assertFalse(prefs.contains("alternative_password") || pin.isFinishing());
        // Four digits are stored, and the screen finishes.
        field.setText("4821");
        pin.findViewById(R.id.btn_save).performClick();
        assertEquals("4821", prefs.getString("alternative_password", null));
        assertTrue(pin.isFinishing());
    }

    @Test
    public void settingsStoreBackgroundIndexAndKeepChoicesWhenReopened() {
        HomeVoiceLockScreen home = start();
        // Settings is reached through btn_visit_us and keeps its PreferenceFragment under the tag
        // "stng".
        PreferenceFragment fragment = (PreferenceFragment) open(home, R.id.btn_visit_us, Settings.class).getFragmentManager().findFragmentByTag("stng");
        ((ListPreference) fragment.findPreference("select_background")).setValue("3");
        ((CheckBoxPreference) fragment.findPreference("sound_flag")).setChecked(false);
        // Choosing list value "3" stores the int 3 under "bg_image", a different key and type from
        // the list's own "select_background" string.
        assertEquals(3, prefs.getInt("bg_image", 0));
        // Reopening builds a new fragment, which must show the stored "3" while sound_flag stays
        // false.
        fragment = (PreferenceFragment) open(home, R.id.btn_visit_us, Settings.class).getFragmentManager().findFragmentByTag("stng");
        assertEquals("3", ((ListPreference) fragment.findPreference("select_background")).getValue());
        assertFalse(prefs.getBoolean("sound_flag", true));
    }

    @Test
    public void likeUsOpensPlayPageOrTellsPlayIsMissing() {
        HomeVoiceLockScreen home = start();
        home.findViewById(R.id.btn_like_us).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Globals.accountLink, view.getDataString());
        // With checkActivities(true), starting an intent that no app resolves throws, and the test
        // then expects the Play-missing toast.
        shadowOf(app).checkActivities(true);
        home.findViewById(R.id.btn_like_us).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    private Intent screenGoesOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The broadcast is queued on the main looper; idling the looper runs any registered
        // receiver before the check.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void runningServiceLocksWhenScreenGoesOffUnlessDisabled() {
        start().findViewById(R.id.voice_lock_service).performClick();
        // Builds and creates the service from the intent the toggle started, so its onCreate
        // registers the screen-off receiver.
        ServiceController<ServiceForVoiceLock> service = Robolectric.buildService(ServiceForVoiceLock.class, shadowOf(app).getNextStartedService()).create();
        assertEquals(LockScreenActivity.class.getName(), screenGoesOff().getComponent().getClassName());
        prefs.edit().putBoolean("enable_lock", false).commit();
        // With "enable_lock" false, the receiver runs but starts nothing.
        assertNull(screenGoesOff());
        prefs.edit().putBoolean("enable_lock", true).commit();
        // After destroy the receiver is unregistered, so the broadcast starts nothing even though
        // locking is enabled again.
        service.destroy();
        assertNull(screenGoesOff());
    }

    @Test
    public void recordedVoiceUnlocksIgnoringCaseAndOtherWordsDoNot() {
        start();
        prefs.edit().putString("recorded_voice", "Open Sesame").commit();
        LockScreenActivity lock = Robolectric.setupActivity(LockScreenActivity.class);
        lock.findViewById(R.id.btn_speak).performClick();
        Intent speech = shadowOf(lock).getNextStartedActivity();
        // The first result, "open door", is wrong even though the second one matches, so the
        // screen stays locked.
        shadowOf(lock).receiveResult(speech, Activity.RESULT_OK, spoken("open door", "open sesame"));
        assertTrue(sounds().wasResourcePlayed(R.raw.invalid_pass) && !lock.isFinishing());
        // Upper case still matches the stored "Open Sesame", because the comparison ignores case.
        shadowOf(lock).receiveResult(speech, Activity.RESULT_OK, spoken("OPEN SESAME"));
        assertTrue(sounds().wasResourcePlayed(R.raw.pass_accepted) && lock.isFinishing());
    }

    @Test
    public void pinUnlocksAndWrongPinDoesNot() {
        start();
        LockScreenActivity lock = Robolectric.setupActivity(LockScreenActivity.class);
        EditText pin = lock.findViewById(R.id.et_pin);
        // No PIN was stored, so "4321" is checked against the default "1234" and fails.
        pin.setText("4321");
        lock.findViewById(R.id.btn_unlock).performClick();
        assertTrue(sounds().wasResourcePlayed(R.raw.invalid_pass) && !lock.isFinishing());
        pin.setText("1234");
        lock.findViewById(R.id.btn_unlock).performClick();
        assertTrue(sounds().wasResourcePlayed(R.raw.pass_accepted) && lock.isFinishing());
    }

    @Test
    public void lockShowsChosenBackgroundAndDateTimeAndIgnoresBack() {
        // The value 2 must map to R.drawable.bg2, and font "1" picks the second font_entries item,
        // which must exist under assets/fonts/ for onCreate to succeed.
        prefs.edit().putInt("bg_image", 2).putBoolean("voice_lock_date_time", false).putString("select_font", "1").commit();
        LockScreenActivity lock = Robolectric.setupActivity(LockScreenActivity.class);
        assertEquals(R.drawable.bg2, backgroundOf(lock.findViewById(R.id.lock_root)));
        assertEquals(View.GONE, lock.findViewById(R.id.txt_date_time).getVisibility());
        // Back leaves the lock screen up, unlike on the home screen.
        lock.onBackPressed();
        assertFalse(lock.isFinishing());
    }
}
