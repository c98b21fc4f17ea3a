/*
 * Adds nothing to UmengExtend; the ad managers call its inherited static reportEventResult with an
 * event name and a position label.
 */
package com.lanvalix.advert.utils;

import com.lanvalix.sys.log.umeng.UmengExtend;

public class UmengAdverts extends UmengExtend {
}
