/*
 * Shows the stored "recorded_voice", or "HELLO" when none is stored, which is the same default
 * LockScreenActivity compares with. The speak button goes through BaseActivity.startSpeech, and
 * BaseActivity hands the recogniser's first result to onSpoken. onSpoken makes that result the new
 * voice password and refreshes the label.
 */
package piper.app.maniya.voicelockscreen;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import piper.app.maniya.voicelockscreen.adsplashexit.activity.BaseActivity;

/** Shows the voice password and records a new one through the speech recogniser. */
public class FirstVoiceActivity extends BaseActivity implements View.OnClickListener {
    SharedPreferences spVoiceLockScreen;
    TextView txtVoicePassword;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_voice);
        this.spVoiceLockScreen = getSharedPreferences("voice_recognition_preference", MODE_PRIVATE);
        this.txtVoicePassword = (TextView) findViewById(R.id.txt_voice_password);
        this.txtVoicePassword.setText(this.spVoiceLockScreen.getString("recorded_voice", "HELLO"));
        findViewById(R.id.btn_speak).setOnClickListener(this);
    }

    public void onClick(View v) {
        startSpeech("Connect to the internet to record your voice password");
    }

    protected void onSpoken(String text) {
        // The phrase is stored exactly as recognised; LockScreenActivity later compares it
        // ignoring case.
        this.spVoiceLockScreen.edit().putString("recorded_voice", text).commit();
        this.txtVoicePassword.setText(text);
        Toast.makeText(this, "Voice password saved", Toast.LENGTH_SHORT).show();
    }
}
