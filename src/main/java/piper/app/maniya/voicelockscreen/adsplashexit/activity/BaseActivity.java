/*
 * Gives subclasses AdMob helpers and a speech path. startSpeech launches the system recogniser
 * with request code 100. onActivityResult takes the first result of a successful reply and passes
 * it to onSpoken, which subclasses override. initAdmobInterstitial must run before
 * loadAdmobInterstitial; the show method checks for null and for a loaded ad itself.
 */
package piper.app.maniya.voicelockscreen.adsplashexit.activity;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import piper.app.maniya.voicelockscreen.HomeVoiceLockScreen;

/** Base of the app's screens: the AdMob ads and the phone's speech recogniser. */
public class BaseActivity extends Activity {
    private InterstitialAd admobInterstitial;

    public void initAdmobInterstitial() {
        this.admobInterstitial = new InterstitialAd(this);
    }

    public void loadAdmobInterstitial() {
        this.admobInterstitial.loadAd();
    }

    public void showAdmobIntrestitial() {
        if (this.admobInterstitial != null && this.admobInterstitial.isLoaded()) {
            this.admobInterstitial.show();
        }
    }

    /**
     * Each call adds a new AdView to container, so calling it twice leaves two views there.
     */
    public void showAdmobAdvanceMedium(LinearLayout container) {
        AdView adView = new AdView(this);
        container.addView(adView);
        adView.loadAd();
    }

    /** Offline, the recogniser can't work: offlineMessage is shown and nothing starts. */
    public void startSpeech(String offlineMessage) {
        if (!HomeVoiceLockScreen.isConnected(this)) {
            Toast.makeText(this, offlineMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        startActivityForResult(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM), 100);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled recognitions and other request codes fall through here, so onSpoken is only
        // called for a successful recognition.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            onSpoken(data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0));
        }
    }

    /** Takes the recogniser's first result. */
    protected void onSpoken(String text) {
    }
}
