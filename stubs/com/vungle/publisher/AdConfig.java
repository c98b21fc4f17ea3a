// Stand-in for the Vungle SDK's AdConfig: not served here; see README.
package com.vungle.publisher;

/**
 * Keeps each setting in a private field with no getter, so nothing ever reads them back.
 */
public class AdConfig {

    private Orientation orientation;
    private boolean soundEnabled;
    private boolean backButtonImmediatelyEnabled;
    private String placement;

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public void setBackButtonImmediatelyEnabled(boolean backButtonImmediatelyEnabled) {
        this.backButtonImmediatelyEnabled = backButtonImmediatelyEnabled;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }
}
