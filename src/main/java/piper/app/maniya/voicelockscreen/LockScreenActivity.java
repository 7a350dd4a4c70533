/*
 * Builds the lock screen from the shared preferences: the background index, whether the date and
 * time show, and the font. Two paths both end in unlockIf: a spoken phrase, which BaseActivity
 * passes to onSpoken, and the PIN field's unlock button. HomeVoiceLockScreen.playSound gets the
 * outcome either way. Only a right answer finishes the activity; a wrong one toasts and leaves the
 * screen up.
 */
package piper.app.maniya.voicelockscreen;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import piper.app.maniya.voicelockscreen.adsplashexit.activity.BaseActivity;

/** Opened by ServiceForVoiceLock. The recorded voice or the PIN closes it; Back does not. */
public class LockScreenActivity extends BaseActivity implements View.OnClickListener {
    SharedPreferences spVoiceLockScreen;
    EditText etPin;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen);
        this.spVoiceLockScreen = getSharedPreferences("voice_recognition_preference", MODE_PRIVATE);
        // "bg_image" is used directly as an index into backgroundImages, so it must lie inside
        // that array; the test stores 2 and expects R.drawable.bg2.
        findViewById(R.id.lock_root).setBackgroundResource(HomeVoiceLockScreen.backgroundImages[this.spVoiceLockScreen.getInt("bg_image", 0)]);
        TextView dateTime = (TextView) findViewById(R.id.txt_date_time);
        dateTime.setVisibility(this.spVoiceLockScreen.getBoolean("voice_lock_date_time", true) ? View.VISIBLE : View.GONE);
        // "select_font" holds a string index that is parsed into an int and used to pick an entry
        // of R.array.font_entries; that entry names a file loaded from assets/fonts/.
        String font = getResources().getStringArray(R.array.font_entries)[Integer.parseInt(this.spVoiceLockScreen.getString("select_font", "0"))];
        dateTime.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + font));
        this.etPin = (EditText) findViewById(R.id.et_pin);
        findViewById(R.id.btn_speak).setOnClickListener(this);
        findViewById(R.id.btn_unlock).setOnClickListener(this);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.btn_speak) {
            startSpeech("No internet: unlock with your PIN");
        } else {
            // The match is exact and case-sensitive; while no PIN has been stored, "1234" unlocks.
            unlockIf(this.etPin.getText().toString().equals(this.spVoiceLockScreen.getString("alternative_password", "1234")));
        }
    }

    protected void onSpoken(String text) {
        // The case is ignored, so "OPEN SESAME" unlocks when "Open Sesame" is stored.
        unlockIf(text.equalsIgnoreCase(this.spVoiceLockScreen.getString("recorded_voice", "HELLO")));
    }

    private void unlockIf(boolean right) {
        HomeVoiceLockScreen.playSound(right);
        if (right) {
            finish();
        } else {
            Toast.makeText(this, "Wrong password", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Leaving out super.onBackPressed stops Back from finishing the activity.
     */
    public void onBackPressed() {
    }
}
