/*
 * Holds the parsed "body" object of a push payload. It turns that object into NotifyInfo values
 * for the notification code, either with its own texts or with caller-supplied ones.
 */
package com.lanvalix.ixdevik.push;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.ixdevik.notify.NotifyInfo;

public class PushBody {
    public String id;      // id值
    public String ticker;  // ticker文案
    public String title;   // 标题
    public String content; // 内容
    public String image;   // 图片URL
    public long uid;

    public PushBody(String id, long uid, String ticker, String title, String content, String image) {
        this.id = id;
        this.ticker = ticker;
        this.title = title;
        this.content = content;
        this.image = image;
        this.uid = uid;
    }

    /**
     * Returns null if the "body" node is absent, if ticker, title or content is empty, or if
     * reading throws. id, uid and image are not checked here, so callers validate them per type.
     */
    public static PushBody parse(JsonWrapper json) {
        try {
            JsonWrapper bodyJson = json.getNode("body");
            if (!Utils.isNull(bodyJson)) {

                String id = bodyJson.get("id");
                long uid = bodyJson.getLong("uid");
                String ticker = bodyJson.get("ticker");
                String title = bodyJson.get("title");
                String content = bodyJson.get("content");
                String image = bodyJson.get("image");

                if (!Utils.isEmptyString(ticker) && !Utils.isEmptyString(title) && !Utils.isEmptyString(content)) {
                    return new PushBody(id, uid, ticker, title, content, image);
                }
            }
        } catch (Exception e) {
            Ln.e(e);
        }

        return null;
    }

    /**
     * The texts given here replace the body's own fields entirely. The dispatcher uses this for
     * aggregated count messages and for fixed titles.
     */
    public NotifyInfo buildNotifyInfo(int requestCode, String tag, String ticker, String title, String content, boolean autoCancel) {
        NotifyInfo info = new NotifyInfo();
        info.applyContent(requestCode, tag, ticker, title, content, autoCancel);

        return info;
    }

    /**
     * Fills the notification from this body's own ticker, title and content.
     */
    public NotifyInfo buildNotifyInfo(int requestCode, String tag, boolean autoCancel) {
        NotifyInfo info = new NotifyInfo();
        info.applyContent(requestCode, tag, ticker, title, content, autoCancel);

        return info;
    }

    @Override
    public String toString() {
        return "PushBody{" +
                "id='" + id + '\'' +
                ", uid=" + uid +
                ", ticker='" + ticker + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", image='" + image + '\'' +
                '}';
    }
}
