// Stand-in for the Facebook Audience Network SDK's Ad: not served here; see README.
package com.facebook.ads;

public interface Ad {
}
