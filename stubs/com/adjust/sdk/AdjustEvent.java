// Stand-in for the Adjust SDK's AdjustEvent: not served here; see README.
package com.adjust.sdk;

public class AdjustEvent {

    private final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }
}
