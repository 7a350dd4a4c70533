/*
 * Checks the typed PIN when Save is pressed. Only if the PIN is exactly four digits does it store
 * it as "alternative_password" in "voice_recognition_preference", the file LockScreenActivity
 * compares against, and then close the screen.
 */
package piper.app.maniya.voicelockscreen;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import piper.app.maniya.voicelockscreen.adsplashexit.activity.BaseActivity;

/** Sets the four-digit PIN that unlocks the lock screen when the voice can't. */
public class AlternatePassword extends BaseActivity implements View.OnClickListener {
    EditText etPin;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alternate_password);
        this.etPin = (EditText) findViewById(R.id.et_pin);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    public void onClick(View v) {
        String pin = this.etPin.getText().toString();
        // The whole text must match, so "123", "12345" or "12a4" shows the toast and returns
        // without storing anything or closing.
        if (!pin.matches("[0-9]{4}")) {
            Toast.makeText(this, "Enter a PIN of 4 digits", Toast.LENGTH_SHORT).show();
            return;
        }
        getSharedPreferences("voice_recognition_preference", MODE_PRIVATE).edit().putString("alternative_password", pin).commit();
        Toast.makeText(this, "PIN saved", Toast.LENGTH_SHORT).show();
        finish();
    }
}
