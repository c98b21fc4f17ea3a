/*
 * Reports moment share, moment sync and profile share outcomes, each under its own event name with
 * the caller's success string as result.
 */
package com.lanvalix.sys.log.umeng;

import java.util.HashMap;

public class UmengShareUtils extends UmengExtend {

  public static void reportMomentShare(String isSucceed) {
    HashMap<String, String> values = getBasicInfo();
    // The string is put without any check, so it is sent exactly as given.
    values.put("result", isSucceed);
    sendEvent("ON_MOMENT_SHARE", values);
  }

  public static void reportMomentSync(String isSucceed) {
    HashMap<String, String> values = getBasicInfo();
    values.put("result", isSucceed);
    sendEvent("ON_MOMENT_SYNC", values);
  }

  public static void reportProfileShare(String isSucceed) {
    HashMap<String, String> values = getBasicInfo();
    values.put("result", isSucceed);
    sendEvent("ON_PROFILE_SHARE", values);
  }

}
