/*
 * Keeps a per-user, most-recent-first list of up to four translation language strings, stored as
 * one array string and mirrored in a static cache. Reads load the cache from storage only when it
 * is empty; saves rewrite both.
 */
package com.lanvalix.model.pref.user;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Translate
 */
public class TransLangPref extends UserPreferences {

    private static final String TRANSLATE_LANG = "TRANSLATE_LANG";
    private static List<String> translateCache = new ArrayList<String>();

    // Get
    public static List<String> getTransLangLastest() {
        try {
            // An empty cache triggers a reload, so an empty stored list is reparsed on every call.
            if (Utils.isEmptyCollection(translateCache)) {
                String text = getStringUserKey(TRANSLATE_LANG, "[]");

                List<String> tempList = new ArrayList<String>();
                JsonWrapper jsonWrapper = new JsonWrapper(text);
                if (jsonWrapper.isArray()) {
                    int size = jsonWrapper.size();
                    for (int idx = 0; idx < size; idx++) {
                        tempList.add(jsonWrapper.getArrayNodeValue(idx));
                    }
                }

                translateCache.clear();
                translateCache.addAll(tempList);
            }

        } catch (Throwable e) {
            Ln.e(e);
        }

        // Returns a new list rather than the cache itself; after an error it still returns
        // whatever the cache holds.
        return new ArrayList<String>(translateCache);
    }

    // Save
    public static void saveTransLangLastest(final String transLang) {
        if (Utils.isEmptyString(transLang)) {
            return;
        }

        try {
            List<String> tempList = new ArrayList<String>();
            tempList.add(transLang);

            // The new entry counts as one, other entries equal to it are dropped, and at most
            // three are kept, so saving e over [a, b, c, d] gives [e, a, b, c] and saving c gives
            // [c, a, b, d].
            int count = 1;

            for (String item : getTransLangLastest()) {
                if (count >= 4) {
                    break;
                }

                if (!item.equals(transLang)) {
                    tempList.add(item);
                    count++;
                }
            }

            translateCache.clear();
            translateCache.addAll(tempList);

            saveStringUserKey(TRANSLATE_LANG, tempList.toString());
        } catch (Throwable e) {
            Ln.e(e);
        }
    }
}
