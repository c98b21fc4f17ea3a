// Stand-in for the Adjust SDK's AdjustAttribution: not served here; see README.
package com.adjust.sdk;

import java.io.Serializable;

public class AdjustAttribution implements Serializable {

    public String trackerToken;
    public String trackerName;
}
