/*
 * Stores and reads the ext JSON of a voice chat message. buildExtInfo writes the audio name under
 * "voice_path", the duration under "voice_time" and a fixed AMR type code. parseExtInfo reads
 * those back, falling back to type code 0 and status -1 when a key is absent. getAudioNameBasic
 * pulls only the path out of a raw ext string without building a model.
 */
package com.lanvalix.model.vo.message;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;

public class VoiceModel extends ChatModel {

    public int getVoice_time() {
        return voice_time;
    }

    public VoiceType getVoiceType() {
        return voice_type;
    }

    public String getAudioName() {
        return audioName;
    }

    /**
     * buildExtInfo never writes this key, so a freshly built ext parses to status -1 until
     * something else adds it.
     */
    private static final String VOICE_STATUS = "voice_status";
    private int voice_time;
    private VoiceType voice_type;
    private String audioName;
    private int voice_status;

    public VoiceModel(ChatVO chatVO) {
        super(chatVO);
    }

    public static void buildExtInfo(ChatVO chatVO, String audioName, int voice_time) {
        JsonBuilder builder = buildBasicJson(chatVO);
        builder.append("type",ChatType.VOICE.toString());
        builder.append("voice_path", audioName);
        builder.append("voice_time", voice_time);
        // The type is always AMR here, whatever format the file has.
        builder.append("voice_type", VoiceType.AMR.value());
        chatVO.setExt(builder.flip().toString());
    }

    @Override
    protected void parseExtInfo(JsonWrapper wrapper) {
        voice_time = wrapper.getInt("voice_time");
        // The field audioName is kept under the JSON key "voice_path", not under a key of its own
        // name.
        audioName = wrapper.get("voice_path");
        voice_type = VoiceType.valueOf(wrapper.getInt("voice_type", 0));
        voice_status = wrapper.getInt(VOICE_STATUS, -1);
    }

    public static String getAudioNameBasic(String checkExt) {
        String audioName = "";
        // Any failure while parsing is logged and swallowed, and the initial empty string is
        // returned in that case.
        try {
            JsonWrapper wrapper = new JsonWrapper(checkExt);
            audioName = wrapper.get("voice_path");
        } catch (Throwable e) {
            Ln.e(e);
        }
        return audioName;
    }

    public int getVoice_status() {
        return voice_status;
    }

    /**
     * Changes only the in-memory field; the ext JSON of the underlying message is not rewritten.
     */
    public void setVoice_status(int status) {
        voice_status = status;
    }
}
