/*
 * Splits the payload's integer action into flags by decimal digit: ones gives latestNotice, tens
 * gives showNotify, hundreds gives rateUs. For example, 101 sets latestNotice and rateUs.
 */
package com.lanvalix.ixdevik.push;

public class PushAction {
    public boolean latestNotice;   // 新通知
    public boolean showNotify;     // 显示通知
    public boolean rateUs; // 评分

    public PushAction(int action) {
        if (action % 10 == 1) {
            latestNotice = true;
        }

        if (action / 10 % 10 == 1) {
            showNotify = true;
        }

        if (action / 100 % 10 == 1) {
            rateUs = true;
        }
    }
}
