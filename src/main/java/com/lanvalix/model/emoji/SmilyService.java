package com.lanvalix.model.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ChatVO;
import com.lanvalix.model.vo.message.TextModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Smilies are Unicode emoji kept as plain characters in text. The panel offers the Emoticons
 * block (U+1F600 to U+1F64F) over its five pages, each smily named by its drawable name
 * "emoji_" + hex code point (e.g. "emoji_1f600"). Where the app has such a drawable, the
 * character is shown with it; otherwise the system draws the emoji.
 */
public class SmilyService {

    private static final String SMILY_PREFIX = "emoji_";
    private static final int FIRST_SMILY = 0x1F600;
    private static final int LAST_SMILY = 0x1F64F;
    private static final int PAGE_COUNT = 5;

    private static List<String> smilyNames = new ArrayList<String>();

    public static synchronized void loadSmilyData() {
        if (smilyNames.isEmpty()) {
            for (int codePoint = FIRST_SMILY; codePoint <= LAST_SMILY; codePoint++) {
                smilyNames.add(SMILY_PREFIX + Integer.toHexString(codePoint));
            }
        }
    }

    /**
     * The smily names of one of the five pages; an index past the last page gives an empty list.
     */
    public static List<String> getSmilyIndexs(int pageIndex) {
        loadSmilyData();
        int pageSize = (smilyNames.size() + PAGE_COUNT - 1) / PAGE_COUNT;
        int start = pageIndex * pageSize;
        int end = Math.min(start + pageSize, smilyNames.size());
        List<String> names = new ArrayList<String>();
        if (start >= 0 && start < end) {
            names.addAll(smilyNames.subList(start, end));
        }
        return names;
    }

    /**
     * Replaces the selection with the smily. A smily name becomes its emoji; any other text is
     * inserted as it is.
     */
    public static void onAddSmily(EditText editText, String smily, Context context) {
        if (Utils.isNull(editText) || Utils.isEmptyString(smily)) {
            return;
        }
        Editable editable = editText.getText();
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editable.replace(Math.min(start, end), Math.max(start, end), getEditTextSpannableString(context, toText(smily)));
    }

    public static SpannableString getEditTextSpannableString(Context context, String text) {
        return getExpressionString(context, text, 0);
    }

    /**
     * The text with every emoji that has an app drawable shown as that drawable at its own size.
     * type names the place the text is shown in; the drawables are not scaled by it.
     */
    public static SpannableString getExpressionString(Context context, String text, int type) {
        SpannableString spannableString = new SpannableString(Utils.isNull(text) ? "" : text);
        int length = spannableString.length();
        int index = 0;
        while (index < length) {
            int codePoint = Character.codePointAt(spannableString, index);
            int charCount = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                String name = SMILY_PREFIX + Integer.toHexString(codePoint);
                int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
                if (resId != 0) {
                    Drawable drawable = context.getResources().getDrawable(resId);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    spannableString.setSpan(new ImageSpan(drawable), index, index + charCount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            index += charCount;
        }
        return spannableString;
    }

    /**
     * The text with all emoji removed, e.g. for translation.
     */
    public static String getNoExpressionString(String text) {
        if (Utils.isEmptyString(text)) {
            return text;
        }
        StringBuilder sb = new StringBuilder();
        int index = 0;
        while (index < text.length()) {
            int codePoint = text.codePointAt(index);
            if (!isEmojiPart(codePoint)) {
                sb.appendCodePoint(codePoint);
            }
            index += Character.charCount(codePoint);
        }
        return sb.toString();
    }

    public static void setAllEmojiTextChat(ChatVO chatVO) {
        if (ChatType.TEXT == chatVO.getChatType()) {
            chatVO.isAllEmojiText = isAllEmojiText(new TextModel(chatVO).getText());
        }
    }

    public static void setAllEmojiTextFeed(FeedInfoVO feedInfoVO) {
        feedInfoVO.isAllEmojiText = isAllEmojiText(feedInfoVO.text);
    }

    /**
     * True for text made only of emoji and white space, with at least one emoji.
     */
    private static boolean isAllEmojiText(String text) {
        if (Utils.isEmptyString(text)) {
            return false;
        }
        boolean hasEmoji = false;
        int index = 0;
        while (index < text.length()) {
            int codePoint = text.codePointAt(index);
            if (isEmoji(codePoint)) {
                hasEmoji = true;
            } else if (!isEmojiPart(codePoint) && !Character.isWhitespace(codePoint)) {
                return false;
            }
            index += Character.charCount(codePoint);
        }
        return hasEmoji;
    }

    private static String toText(String smily) {
        if (smily.startsWith(SMILY_PREFIX)) {
            try {
                return new String(Character.toChars(Integer.parseInt(smily.substring(SMILY_PREFIX.length()), 16)));
            } catch (IllegalArgumentException e) {
                return smily;
            }
        }
        return smily;
    }

    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint > 0xFFFF && Character.getType(codePoint) == Character.OTHER_SYMBOL);
    }

    /**
     * Emoji plus the joiner, variation selector and skin tone marks that belong to them.
     */
    private static boolean isEmojiPart(int codePoint) {
        return isEmoji(codePoint) || codePoint == 0x200D || codePoint == 0xFE0F
                || (codePoint >= 0x1F3FB && codePoint <= 0x1F3FF);
    }
}
