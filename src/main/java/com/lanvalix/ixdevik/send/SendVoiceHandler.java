/*
 * Writes the voice clip through AudioStore under convId and fid, then sends the path AudioStore
 * gives for that same pair, along with fid and duration.
 */
package com.lanvalix.ixdevik.send;

import com.lanvalix.model.file.AudioStore;
import com.lanvalix.model.vo.message.ConvType;

public class SendVoiceHandler extends SendMsgHandler {

    public SendVoiceHandler(SendUIListener listener, long meUid, long convId, ConvType convType) {
        super(listener, meUid, convId, convType);
    }

    public void sendVoice(int duration, String fid, byte[] audio) {
        AudioStore.saveAudio(fid, convId, audio);
        controller().sendVoice(convId, AudioStore.getAudioPath(convId, fid), fid, duration);
    }
}
