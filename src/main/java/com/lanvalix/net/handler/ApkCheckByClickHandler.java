/*
 * Parses update information for a version check and posts a Result carrying the ApkInfo, taking no
 * further action on the new version. An unsupported-encoding error while parsing is logged and
 * leads to a failed Result with no error code.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.info.ApkInfo;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.AssistModelConvert;
import com.squareup.otto.Produce;

import java.io.UnsupportedEncodingException;

/**
 * 版本更新
 */
public class ApkCheckByClickHandler extends MimiHttpResponseHandler {

    public ApkCheckByClickHandler(Object tag) {
        super(tag);
    }

    @Override
    @Produce
    protected void onSuccess(JsonWrapper p) {
        // Stays null if parsing throws or the parser returns null; both cases take the failure
        // branch below.
        ApkInfo apkInfo = null;
        try {
            apkInfo = AssistModelConvert.parseApkInfo(p);
        } catch (UnsupportedEncodingException e) {
            Ln.e(e);
        }

        if (!Utils.isNull(apkInfo)) {
            bus.post(new Result(tag, true, null, apkInfo));
        } else {
            bus.post(new Result(tag, false, null, null));
        }
    }

    @Override
    @Produce
    protected void onErrorCode(String errorCode) {
        bus.post(new Result(tag, false, errorCode, null));
    }

    public static class Result extends BaseResult {
        public ApkInfo apkInfo;

        public Result(Object _tag, boolean _flag, String _errorCode, ApkInfo apkInfo) {
            super(_tag, _flag, _errorCode);
            this.apkInfo = apkInfo;
        }
    }
}
