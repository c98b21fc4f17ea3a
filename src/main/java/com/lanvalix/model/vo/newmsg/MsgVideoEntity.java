/*
 * Describes a video message: file id, thumbnail id, size, duration, format code, md5 and
 * dimensions. The MessagePO constructor reads these from extension JSON and turns the stored
 * format name into a VideoType code. toJson, toExtenionJson and appendJsonToChatVO turn that code
 * back into a name through VideoType.valueOf(int). toJson and toExtenionJson produce the same
 * output, and the chat view form adds the VIDEO_FILE type and lists md5 last.
 */
package com.lanvalix.model.vo.newmsg;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.model.po.MessagePO;
import com.lanvalix.model.vo.message.ChatType;

public class MsgVideoEntity extends MsgExtensionData {
    public String fId;
    public String thumb_fid;
    /**
     * Stored under video_length and read with getLong, so sizes above the int range are kept.
     */
    public long size;
    public int duration;
    /**
     * Holds a VideoType code, 1 for mp4 and -1 for UNKNOWN, rather than the format name.
     */
    public int type;
    public String md5;
    public int width;
    public int height;
    public static final String VIDEO_FID = "video_fid";
    public static final String VIDEO_THUMBNAIL = "video_thumbnail";
    public static final String VIDEO_TIME = "video_time";
    public static final String VIDEO_LENGTH = "video_length";
    public static final String VIDEO_FORMAT = "video_format";
    public static final String VIDEO_MD5 = "video_md5";
    public static final String VIDEO_WIDTH = "video_width";
    public static final String VIDEO_HEIGHT = "video_height";
    public MsgVideoEntity() {
    }

    public MsgVideoEntity(MessagePO msgPO) {
        super(msgPO);
        JsonWrapper wrapper = new JsonWrapper(msgPO.getExtensionData());
        fId = wrapper.get(VIDEO_FID);
        thumb_fid = wrapper.get(VIDEO_THUMBNAIL);
        duration = wrapper.getInt(VIDEO_TIME);
        size = wrapper.getLong(VIDEO_LENGTH);
        // The format is stored as the enum constant name, for example "mp4", and kept as its int
        // code. A name that is not listed, or null, gives UNKNOWN.
        String format = wrapper.get(VIDEO_FORMAT);
        type = VideoType.UNKNOWN.value();
        for (VideoType videoType : VideoType.values()) {
            if (videoType.name().equals(format)) {
                type = videoType.value();
            }
        }
        md5 = wrapper.get(VIDEO_MD5);
        width = wrapper.getInt(VIDEO_WIDTH);
        height = wrapper.getInt(VIDEO_HEIGHT);
    }

    public String toJson() {
        JsonBuilder builder = new JsonBuilder();
        builder.append(VIDEO_FID, fId);
        builder.append(VIDEO_THUMBNAIL, thumb_fid);
        builder.append(VIDEO_TIME, duration);
        builder.append(VIDEO_LENGTH, size);
        // The int code maps back to a name: type 1 writes mp4, and any unlisted code such as 7
        // writes UNKNOWN. An unknown format is therefore stored as the literal name UNKNOWN, which
        // reads back as -1.
        builder.append(VIDEO_FORMAT, VideoType.valueOf(type).name());
        builder.append(VIDEO_MD5, md5);
        builder.append(VIDEO_WIDTH, width);
        builder.append(VIDEO_HEIGHT, height);

        return builder.toString();
    }

    @Override
    public String toExtenionJson() {
        JsonBuilder builder = new JsonBuilder();
        builder.append(VIDEO_FID, fId);
        builder.append(VIDEO_THUMBNAIL, thumb_fid);
        builder.append(VIDEO_TIME, duration);
        builder.append(VIDEO_LENGTH, size);
        builder.append(VIDEO_FORMAT, VideoType.valueOf(type).name());
        builder.append(VIDEO_MD5, md5);
        builder.append(VIDEO_WIDTH, width);
        builder.append(VIDEO_HEIGHT, height);

        return builder.toString();
    }

    @Override
    public void appendJsonToChatVO(MsgEntity msgEntity, JsonBuilder jsonBuilder) {
        // The chat type is fixed to VIDEO_FILE rather than taken from msgEntity, and no msgId is
        // written.
        jsonBuilder.append("type", ChatType.VIDEO_FILE.toString());
        jsonBuilder.append(VIDEO_FID, fId);
        jsonBuilder.append(VIDEO_THUMBNAIL, thumb_fid);
        jsonBuilder.append(VIDEO_TIME, duration);
        jsonBuilder.append(VIDEO_LENGTH, size);
        jsonBuilder.append(VIDEO_FORMAT, VideoType.valueOf(type).name());
        jsonBuilder.append(VIDEO_WIDTH, width);
        jsonBuilder.append(VIDEO_HEIGHT, height);
        jsonBuilder.append(VIDEO_MD5, md5);
    }

    /**
     * Besides the built-in valueOf(String), the enum adds valueOf(int), which falls back to
     * UNKNOWN instead of throwing.
     */
    public static enum VideoType {
        mp4(1), UNKNOWN(-1);

        private final int code;

        private VideoType(int code) {
            this.code = code;
        }

        public int value() {
            return code;
        }

        /**
         * Uses the built-in name lookup, which throws IllegalArgumentException for an unlisted
         * name and NullPointerException for null. This differs from the loop in the MessagePO
         * constructor, which falls back to UNKNOWN.
         */
        public static VideoType toVideoType(String videoName) {
            return VideoType.valueOf(videoName);
        }

        public static VideoType valueOf(int code) {
            for (VideoType type : VideoType.values()) {
                if (code == type.value()) {
                    return type;
                }
            }
            return VideoType.UNKNOWN;
        }
    }
}
