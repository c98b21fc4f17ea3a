/*
 * Carries the type of one recording step and, for RecordingVolume, a level from 0 to 9; events
 * built with the one-argument constructor keep volume at 0.
 */
package com.lanvalix.ixdevik.voice;

/**
 * One step of a voice recording, reported by RecordTouchListener.
 */
public class VoiceStreamEvent {

    public enum VoiceStreamEventType {
        START,
        CANCEL,
        COMPLETE,
        MOVE_IN,
        MOVE_OUT,
        /**
         * Sent every 100 ms while recording, with the level in volume.
         */
        RecordingVolume,
        STOP_SHORT,
    }

    private VoiceStreamEventType type;
    private int volume;

    public VoiceStreamEvent(VoiceStreamEventType type) {
        this.type = type;
    }

    public VoiceStreamEvent(VoiceStreamEventType type, int volume) {
        this.type = type;
        this.volume = volume;
    }

    public VoiceStreamEventType getType() {
        return type;
    }

    public int getVolume() {
        return volume;
    }
}
