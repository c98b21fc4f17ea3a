/*
 * Holds a timeline time label as a category plus separate day, month and time strings, with no
 * logic; every field starts null.
 */
package com.lanvalix.model.vo.feed;

import java.io.Serializable;

public class FeedTimeLineTime implements Serializable {
    public enum FeedUserTimeType {
        TODAY,                    //Today
        DAY_OF_THIS_YEAR,    //6月6号
        FeedUserTimeType;
    }

    public FeedUserTimeType feedUserTimeType;
    public String dayStr;
    public String monthStr;
    public String timeStr;
}
