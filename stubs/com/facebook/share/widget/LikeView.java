// Stand-in for the Facebook SDK's LikeView: not served here; see README.
package com.facebook.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * An empty frame: there is no Facebook page to like here.
 */
public class LikeView extends FrameLayout {

    private String objectId;
    private ObjectType objectType;
    private Style likeViewStyle;
    private HorizontalAlignment horizontalAlignment;

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setObjectIdAndType(String objectId, ObjectType objectType) {
        this.objectId = objectId;
        this.objectType = objectType;
    }

    public void setLikeViewStyle(Style likeViewStyle) {
        this.likeViewStyle = likeViewStyle;
    }

    public void setHorizontalAlignment(HorizontalAlignment horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public enum ObjectType {
        UNKNOWN
    }

    public enum Style {
        BUTTON
    }

    public enum HorizontalAlignment {
        RIGHT
    }
}
