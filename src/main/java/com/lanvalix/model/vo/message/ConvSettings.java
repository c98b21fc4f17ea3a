/*
 * Holds the per-conversation reminder flag and round-trips it through JSON under the key "remind".
 */
package com.lanvalix.model.vo.message;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;

/**
 * Per-conversation settings, stored as JSON with the conversation. Reminders are on by default.
 */
public class ConvSettings {
    private boolean remind = true;

    public boolean isRemind() {
        return remind;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }

    public String toJson() {
        return new JsonBuilder().append("remind", remind).flip().toString();
    }

    public static ConvSettings parse(String json) {
        ConvSettings settings = new ConvSettings();
        JsonWrapper wrapper = new JsonWrapper(json);
        // A missing "remind" key reads as true, the same as the field default, so text such as
        // "{}" still gives reminders on.
        settings.remind = wrapper.getBoolean("remind", true);
        return settings;
    }
}
