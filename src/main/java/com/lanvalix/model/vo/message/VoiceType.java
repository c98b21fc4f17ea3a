/*
 * Maps the "voice_type" code to its constant and back; only code 1 (AMR) is known, and valueOf
 * returns null for any other code.
 */
package com.lanvalix.model.vo.message;

/**
 * Audio format of a voice message, carried as "voice_type".
 */
public enum VoiceType {
    AMR(1);

    private final int code;

    VoiceType(int code) {
        this.code = code;
    }

    public int value() {
        return code;
    }

    public static VoiceType valueOf(int value) {
        for (VoiceType type : VoiceType.values()) {
            if (type.code == value) {
                return type;
            }
        }
        return null;
    }
}
