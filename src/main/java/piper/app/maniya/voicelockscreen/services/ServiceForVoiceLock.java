/*
 * Registers a screen-off receiver in onCreate and unregisters it in onDestroy, so locking only
 * happens between those two calls. Each broadcast rereads "enable_lock" (default true). When it is
 * set, the receiver starts LockScreenActivity with FLAG_ACTIVITY_NEW_TASK, which Android requires
 * when an activity is started from a non-activity context such as a service.
 */
package piper.app.maniya.voicelockscreen.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import piper.app.maniya.voicelockscreen.LockScreenActivity;

/** While it runs, the screen going off opens the lock screen, unless "enable_lock" is off. */
public class ServiceForVoiceLock extends Service {
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (getSharedPreferences("voice_recognition_preference", MODE_PRIVATE).getBoolean("enable_lock", true)) {
                startActivity(new Intent(context, LockScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    };

    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service is only started.
        return null;
    }

    public void onCreate() {
        super.onCreate();
        registerReceiver(this.screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    public void onDestroy() {
        unregisterReceiver(this.screenOffReceiver);
        super.onDestroy();
    }
}
