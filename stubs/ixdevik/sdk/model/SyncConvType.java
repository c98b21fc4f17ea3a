// Stand-in for the old IM SDK's SyncConvType: not served here; see README.
package ixdevik.sdk.model;

public enum SyncConvType {
    SINGLE,
    GROUP
}
