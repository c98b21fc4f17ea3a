// Stand-in for the Facebook SDK's Sharer: not served here; see README.
package com.facebook.share;

public interface Sharer {

    /**
     * Nothing is posted anywhere, so a result carries no post id.
     */
    final class Result {
    }
}
