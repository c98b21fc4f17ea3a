// Stand-in for the Facebook SDK's HttpMethod: not served here; see README.
package com.facebook;

public enum HttpMethod {
    GET,
    POST
}
