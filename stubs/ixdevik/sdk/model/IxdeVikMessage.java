// Stand-in for the old IM SDK's IxdeVikMessage: not served here; see README.
package ixdevik.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

import ixdevik.sdk.utils.Base64;

/**
 * One received message. toJson and toIxdeVikMessage round-trip all fields; attach travels as
 * Base64.
 */
public class IxdeVikMessage implements Serializable {

    public long convId;
    public long fromuid;
    public long ctime;
    public String ext;
    public byte[] attach;
    public SyncConvType syncConvType;

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("convId", convId);
            json.put("fromuid", fromuid);
            json.put("ctime", ctime);
            json.put("ext", ext);
            if (attach != null) {
                json.put("attach", Base64.encode(attach));
            }
            if (syncConvType != null) {
                json.put("syncConvType", syncConvType.name());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    /**
     * Returns null when the text is not a message written by toJson.
     */
    public static IxdeVikMessage toIxdeVikMessage(String jsonText) {
        try {
            JSONObject json = new JSONObject(jsonText);
            IxdeVikMessage message = new IxdeVikMessage();
            message.convId = json.getLong("convId");
            message.fromuid = json.getLong("fromuid");
            message.ctime = json.getLong("ctime");
            message.ext = json.optString("ext", null);
            String attach = json.optString("attach", null);
            if (attach != null) {
                message.attach = Base64.decode(attach);
            }
            String syncConvType = json.optString("syncConvType", null);
            if (syncConvType != null) {
                message.syncConvType = SyncConvType.valueOf(syncConvType);
            }
            return message;
        } catch (JSONException | IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }
}
