// Stand-in for the zcw ToggleButton library, which no registry here serves: a click flips it,
// and each change is reported to its OnToggleChanged.
package com.zcw.togglebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws nothing and keeps only the on/off flag, whereas the library paints and animates a switch.
 */
public class ToggleButton extends View {
    private boolean toggleOn;
    private OnToggleChanged listener;

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                setToggle(!toggleOn);
            }
        });
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        this.listener = onToggleChanged;
    }

    /**
     * The animate argument is ignored here; the library animates the switch when animate is true.
     */
    public void setToggleOn(boolean animate) {
        setToggle(true);
    }

    public void setToggleOff(boolean animate) {
        setToggle(false);
    }

    private void setToggle(boolean on) {
        this.toggleOn = on;
        if (this.listener != null) {
            this.listener.onToggle(on);
        }
    }
}
