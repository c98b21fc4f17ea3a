// Stand-in for the Adjust SDK's LogLevel: not served here; see README.
package com.adjust.sdk;

public enum LogLevel {
    INFO
}
