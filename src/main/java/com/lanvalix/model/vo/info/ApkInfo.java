/*
 * Serializable holder of an APK's version text, description, url, md5 and the three long fields
 * versionMin, versionNow and size.
 */
package com.lanvalix.model.vo.info;

import java.io.Serializable;

public class ApkInfo implements Serializable{
    public  String version;
    public  String description;
    public  String url;
    public  String md5;
    public  long versionMin;
    public  long versionNow;
    public  long size;
}
