package com.lanvalix.sys.link;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * Clickable link span drawn without the default underline; the colour comes from a separate span.
 */
public abstract class UrlClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
