/*
 * Holds the metadata of a video chat message and moves it to and from a ChatVO's ext JSON.
 * buildExtInfo starts from buildBasicJson(chatVO), adds type VIDEO_FILE and eight video_* keys,
 * then stores the finished string with setExt. parseExtInfo reads the same eight keys back into
 * the fields, which the getters expose. The key strings in the two methods must stay identical, or
 * a value written by one is not found by the other.
 */
package com.lanvalix.model.vo.message;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;

public class VideoModel extends ChatModel {
    private String video_fid;
    private String video_thumbnail;
    private int video_time;
    private long video_length;
    private String video_format;
    private String video_md5;
    /**
     * Width and height are doubles on both sides: written with append of a double and read back
     * with getDouble.
     */
    private double video_width;
    private double video_height;

    public VideoModel(ChatVO chatVO) {
        super(chatVO);
    }

    @Override
    protected void parseExtInfo(JsonWrapper wrapper) {
        video_fid = wrapper.get("video_fid");
        video_thumbnail = wrapper.get("video_thumbnail");
        video_time = wrapper.getInt("video_time");
        video_length = wrapper.getLong("video_length");
        video_format = wrapper.get("video_format");
        video_md5 = wrapper.get("video_md5");
        video_width = wrapper.getDouble("video_width");
        video_height = wrapper.getDouble("video_height");
    }

    @Override
    public String toString() {
        return "VideoModel{" +
                "video_fid='" + video_fid + '\'' +
                ", video_thumbnail='" + video_thumbnail + '\'' +
                ", video_time=" + video_time +
                ", video_length=" + video_length +
                ", video_format='" + video_format + '\'' +
                ", video_md5='" + video_md5 + '\'' +
                ", video_width=" + video_width +
                ", video_height=" + video_height +
                '}';
    }

    /**
     * Static builder that overwrites the given chatVO's ext. The common keys from buildBasicJson
     * come first, then the type tag that marks this layout as VIDEO_FILE, then each argument under
     * the key of the same name.
     */
    public static void buildExtInfo(ChatVO chatVO, String video_fid, String video_thumbnail, int video_time, long video_length, String video_format, String video_md5, double video_width, double video_height) {
        JsonBuilder builder = buildBasicJson(chatVO);
        builder.append("type", ChatType.VIDEO_FILE.toString());
        builder.append("video_fid",video_fid);
        builder.append("video_thumbnail", video_thumbnail);
        builder.append("video_time", video_time);
        builder.append("video_length", video_length);
        builder.append("video_format", video_format);
        builder.append("video_md5", video_md5);
        builder.append("video_width", video_width);
        builder.append("video_height", video_height);
        chatVO.setExt(builder.flip().toString());
    }

    public String getVideo_fid() {
        return video_fid;
    }

    public String getVideo_thumbnail() {
        return video_thumbnail;
    }

    public int getVideo_time() {
        return video_time;
    }

    public long getVideo_length() {
        return video_length;
    }

    public String getVideo_format() {
        return video_format;
    }

    public String getVideo_md5() {
        return video_md5;
    }

    public double getVideo_width() {
        return video_width;
    }

    public double getVideo_height() {
        return video_height;
    }

}
