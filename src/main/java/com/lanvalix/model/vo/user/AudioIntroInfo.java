/*
 * Parses a user's voice self-introduction from the extend JSON string into a file id and a
 * duration.
 */
package com.lanvalix.model.vo.user;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;

import java.io.Serializable;

/** 语音自我介绍
 */
public class AudioIntroInfo implements Serializable{
    /** 语音文件服务器id */
    public String audioIntroFid;
    /** 语音时长 */
    public int audioIntroTime;

    /**
     * Returns null unless audio_intro is non-empty and its part after the first "_" parses to a
     * non-zero int. For example, "abc_15" gives fid "abc_15" and time 15. A value with no "_", or
     * a non-numeric part, throws inside the try; the exception is swallowed and null is returned.
     */
    public static AudioIntroInfo parseAudioIntroInfo(String _extend) {
        AudioIntroInfo audioIntroInfo = null;
        try {
            JsonWrapper jsonWrapper = new JsonWrapper(_extend);
            String audioIntroStr = jsonWrapper.get("audio_intro");
            if (!Utils.isEmptyString(audioIntroStr)) {
                String audioIntroInfoFid = audioIntroStr;
                // 时长取自fid中"_"后的部分
                int audioIntroInfoTime = Integer.valueOf(audioIntroStr.split("_")[1]);
                if(!Utils.isZero(audioIntroInfoTime)) {
                    audioIntroInfo = new AudioIntroInfo();
                    audioIntroInfo.audioIntroFid = audioIntroInfoFid;
                    audioIntroInfo.audioIntroTime = audioIntroInfoTime;
                }
            }
        }catch (Exception e){
        }
        return audioIntroInfo;
    }
}
