// Stand-in for the Vungle SDK's Orientation: not served here; see README.
package com.vungle.publisher;

public enum Orientation {
    matchVideo
}
