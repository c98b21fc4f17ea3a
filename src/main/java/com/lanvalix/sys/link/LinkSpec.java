package com.lanvalix.sys.link;

/**
 * A link found in a text: its target and the character range it covers.
 */
public class LinkSpec {
    public String url;
    public int start;
    public int end;

    public LinkSpec(String url, int start, int end) {
        this.url = url;
        this.start = start;
        this.end = end;
    }
}
