// Stand-in for the Vungle SDK's StreamingAdPlay (with the Factory that StreamingAdPlay$Factory_Factory builds): not served here; see README.
package com.vungle.publisher.db.model;

public class StreamingAdPlay {

    public static class Factory {
    }
}
