/*
 * Runs the home screen that switches the voice lock service on and off and opens the voice, PIN
 * and settings screens. onCreate opens the preference file "voice_recognition_preference" into an
 * instance field and a static copy, stores the newest instance as homeContext, and builds a
 * one-stream SoundPool whose sample ids feed the static playSound. onResume attaches the toggle
 * listener, which starts or stops ServiceForVoiceLock and records the choice under
 * "service_started". checkService then sets the toggle to match that stored flag. Ads load at
 * creation, and on API 23 and above the overlay permission is requested when missing.
 */
package piper.app.maniya.voicelockscreen;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.zcw.togglebutton.ToggleButton;

import piper.app.maniya.voicelockscreen.adsplashexit.activity.BaseActivity;
import piper.app.maniya.voicelockscreen.adsplashexit.global.Globals;
import piper.app.maniya.voicelockscreen.services.ServiceForVoiceLock;

public class HomeVoiceLockScreen extends BaseActivity implements View.OnClickListener {
    /**
     * Five background drawables, indexed 0 to 4; an index outside that range throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final Integer[] backgroundImages = {R.drawable.bg0, R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4};
    /**
     * Request code sent with the overlay-permission screen and matched again in onActivityResult.
     */
    public static final int PERM_REQUEST_CODE_DRAW_OVERLAYS = 1234;
    /**
     * Set to the most recent instance in onCreate; the first-run password dialog in the toggle
     * listener is built on it.
     */
    public static Context homeContext;
    /**
     * Static handle to the same preference file, so the static playSound can read "sound_flag"
     * without an instance.
     */
    public static SharedPreferences spVoiceLockScreen2;
    /**
     * Shared by all instances; onCreate releases an existing pool before creating a new one.
     */
    private static SoundPool soundPool;
    /**
     * Sample ids returned by SoundPool.load, which playSound treats as not loaded while they are
     * 0.
     */
    private static int passAcceptedSound;
    private static int invalidPassSound;
    TextView app_name;
    ImageView btnAlternatePassword;
    ImageView btnLikeUs;
    ImageView btnVisitUs;
    ImageView btnVoiceSetting;
    Animation animation;
    Context context;
    RelativeLayout lLHome;
    SharedPreferences spVoiceLockScreen;
    ToggleButton tglVoiceService;
    public InterstitialAd facebook_Interstitial;
    private InterstitialAd interstitialAd;

    /**
     * A missing "service_started" key defaults to false, so the toggle shows the service as off.
     * Called at the end of onResume, so the toggle reflects the stored choice each time the screen
     * returns.
     */
    private void checkService() {
        if (this.spVoiceLockScreen.getBoolean("service_started", false)) {
            this.tglVoiceService.setToggleOn(true);
        } else {
            this.tglVoiceService.setToggleOff(false);
        }
    }

    /**
     * The result is null when no network is active.
     */
    public static NetworkInfo getNetworkInfo(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    /**
     * Must run after setContentView, because findViewById returns null before the layout exists.
     * It routes the four image buttons to this activity's onClick.
     */
    private void initAllVars() {
        this.lLHome = (RelativeLayout) findViewById(R.id.ll_home);
        this.tglVoiceService = (ToggleButton) findViewById(R.id.voice_lock_service);
        this.btnVoiceSetting = (ImageView) findViewById(R.id.btn_voice_setting);
        this.btnAlternatePassword = (ImageView) findViewById(R.id.btn_alternate_password);
        this.btnVisitUs = (ImageView) findViewById(R.id.btn_visit_us);
        this.btnLikeUs = (ImageView) findViewById(R.id.btn_like_us);
        this.btnVoiceSetting.setOnClickListener(this);
        this.btnAlternatePassword.setOnClickListener(this);
        this.btnVisitUs.setOnClickListener(this);
        this.btnLikeUs.setOnClickListener(this);
    }

    /**
     * True only when an active network exists and reports itself connected. With no active
     * network, getNetworkInfo returns null and this returns false.
     */
    public static boolean isConnected(Context context) {
        NetworkInfo activeNetwork = getNetworkInfo(context);
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * true plays the accepted sound and false plays the invalid sound. Nothing plays when
     * "sound_flag" is false (it defaults to true) or when the sample id is 0. The
     * NullPointerException is caught for calls made before onCreate has set soundPool and
     * spVoiceLockScreen2.
     */
    public static void playSound(boolean accepted) {
        try {
            if (spVoiceLockScreen2.getBoolean("sound_flag", true)) {
                if (accepted) {
                    if (passAcceptedSound != 0) {
                        // Full volume on both channels, priority 0, no loop and normal playback
                        // rate.
                        soundPool.play(passAcceptedSound, 1.0f, 1.0f, 0, 0, 1.0f);
                        return;
                    }
                    return;
                }
                if (invalidPassSound != 0) {
                    soundPool.play(invalidPassSound, 1.0f, 1.0f, 0, 0, 1.0f);
                    return;
                }
                return;
            }
            return;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new interstitial on each call and starts loading it. The listener shows it as soon
     * as onAdLoaded fires, so it appears over this screen without user action. The other callbacks
     * are empty, so a load error leaves no ad and no message.
     */
    private void showFbFullAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_inter));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Acts only on the overlay request code, and only on API 23 and above, where
     * Settings.canDrawOverlays exists.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PERM_REQUEST_CODE_DRAW_OVERLAYS && Build.VERSION.SDK_INT >= 23) {
            // Fully qualified because this package has its own Settings activity, which the bare
            // name would resolve to.
            android.provider.Settings.canDrawOverlays(this);
        }
    }

    /**
     * Finishes the activity and then lets the framework handle back as usual.
     */
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Dispatches the four buttons registered in initAllVars. Three of them play the click
     * animation before opening their target; the settings button does not.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_alternate_password:
                this.btnAlternatePassword.startAnimation(this.animation);
                startActivity(new Intent(this, AlternatePassword.class));
                return;
            case R.id.btn_like_us:
                this.btnLikeUs.startAnimation(this.animation);
                // Opens Globals.accountLink in whatever app handles the view intent. If no app
                // does, startActivity throws, and a short toast is shown instead of the activity
                // crashing.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Globals.accountLink)));
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.btn_visit_us:
                // Opens the Settings activity, then calls the interstitial helper inherited from
                // BaseActivity.
                startActivity(new Intent(this, Settings.class));
                showAdmobIntrestitial();

                return;
            case R.id.btn_voice_setting:
                this.btnVoiceSetting.startAnimation(this.animation);
                startActivity(new Intent(this, FirstVoiceActivity.class));
                return;
            default:
                return;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // Starts the self-showing interstitial above, then the interstitial setup and load helpers
        // inherited from BaseActivity.
        showFbFullAd();
        initAdmobInterstitial();
        loadAdmobInterstitial();
        // Sends the user to the system overlay screen if the permission is missing; the answer
        // returns through onActivityResult.
        permissionToDrawOverlays();
        this.app_name = (TextView) findViewById(R.id.txt_app_name);
        // Loads the title font from the assets folder; createFromAsset throws if the file is
        // absent.
        this.app_name.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ccc.ttf"));
        // The instance field and the static copy read the same file, so a
        // write through one is visible through the other.
        this.spVoiceLockScreen = getSharedPreferences("voice_recognition_preference", MODE_PRIVATE);
        spVoiceLockScreen2 = getSharedPreferences("voice_recognition_preference", MODE_PRIVATE);
        // Click animation shared by the image buttons in onClick.
        this.animation = AnimationUtils.loadAnimation(this, R.anim.imageview_clicked);
        this.context = this;
        homeContext = this;
        initAllVars();
        // An earlier instance's pool is released; the lock screen plays through the newest one.
        if (soundPool != null) {
            soundPool.release();
        }
        // One stream at most, so a new play cuts off the previous sound.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // SoundPool loads asynchronously, so a play call made before loading completes may produce
        // no sound.
        passAcceptedSound = soundPool.load(this, R.raw.pass_accepted, 0);
        invalidPassSound = soundPool.load(this, R.raw.invalid_pass, 0);
    }

    protected void onResume() {
        super.onResume();
        // Runs on every resume and replaces the previously attached listener.
        this.tglVoiceService.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            public void onToggle(boolean on) {
                if (on) {
                    HomeVoiceLockScreen.this.tglVoiceService.setBackgroundResource(R.drawable.activate_lockscreen);
                    // Turning on starts the service with the application context and stores
                    // "service_started" as true; commit writes synchronously.
                    HomeVoiceLockScreen.this.startService(new Intent(HomeVoiceLockScreen.this.getApplicationContext(), ServiceForVoiceLock.class));
                    HomeVoiceLockScreen.this.spVoiceLockScreen.edit().putBoolean("service_started", true).commit();
                    // "pass_set_or_not" defaults to true, so the dialog shows the first time the
                    // service is switched on. It is set to false after showing, so later
                    // activations skip it.
                    if (HomeVoiceLockScreen.this.spVoiceLockScreen.getBoolean("pass_set_or_not", true)) {
                        final Dialog passDialog = new Dialog(HomeVoiceLockScreen.homeContext);
                        passDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        passDialog.setCanceledOnTouchOutside(false);
                        passDialog.setContentView(R.layout.pass_dialog);
                        ((TextView) passDialog.findViewById(R.id.tv_done_pass)).setText("YOUR VOICE PASSWORD IS : \"" + HomeVoiceLockScreen.this.spVoiceLockScreen.getString("recorded_voice", "HELLO") + "\"\n\n YOUR PINCODE PASSWORD IS : \"" + HomeVoiceLockScreen.this.spVoiceLockScreen.getString("alternative_password", "1234") + "\"\n\n YOU CAN CHANGE YOUR VOICE PASSWORD & KEYPAD PASSWORD FROM `VOICE PASSWORD` & `PINCODE PASSWORD` OPTIONS !\n\nNOTE: THIS SMART VOICE LOCK SCREEN WORKS PERFECTLY WHILE YOU ARE CONNECTED TO INTERNET !");
                        TextView btnDone = (TextView) passDialog.findViewById(R.id.btn_done_pass);
                        btnDone.setText("Yeah, I`ve Got it");
                        btnDone.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                passDialog.dismiss();
                            }
                        });
                        passDialog.show();
                        Display display = ((WindowManager) HomeVoiceLockScreen.this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                        // Set after show so it applies to the created window. The width is six
                        // sevenths of the screen and the height two thirds: 1080 by 1920 gives 925
                        // by 1280.
                        passDialog.getWindow().setLayout((display.getWidth() * 6) / 7, (int) (display.getHeight() / 1.5d));
                        HomeVoiceLockScreen.this.spVoiceLockScreen.edit().putBoolean("pass_set_or_not", false).commit();
                        return;
                    }
                    return;
                }
                // Turning off swaps the background, stops the service and stores "service_started"
                // as false.
                HomeVoiceLockScreen.this.tglVoiceService.setBackgroundResource(R.drawable.deactivate_lockscreen);
                HomeVoiceLockScreen.this.stopService(new Intent(HomeVoiceLockScreen.this.getApplicationContext(), ServiceForVoiceLock.class));
                HomeVoiceLockScreen.this.spVoiceLockScreen.edit().putBoolean("service_started", false).commit();
            }
        });
        checkService();
    }

    /**
     * Only API 23 and above need this runtime grant. Below that, the check is skipped.
     */
    public void permissionToDrawOverlays() {
        // Opens the system overlay screen for this package only when the permission is not yet
        // granted.
        if (Build.VERSION.SDK_INT >= 23 && !android.provider.Settings.canDrawOverlays(this)) {
            startActivityForResult(new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), PERM_REQUEST_CODE_DRAW_OVERLAYS);
        }
    }
}
