package com.lanvalix.message.chat.ui;

/**
 * The conversation with a subscription account; ChattingActivity reads its "convId" extra and
 * resolves the subscription conversation type from it.
 */
public class SubConvActivity extends ChattingActivity {
}
