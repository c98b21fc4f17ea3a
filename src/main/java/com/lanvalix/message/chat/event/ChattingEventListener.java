/*
 * Callback that ChattingEventHandler calls with each event it takes off its queue.
 */
package com.lanvalix.message.chat.event;

public interface ChattingEventListener {
    void onEvent(ChattingEvent event);
}
