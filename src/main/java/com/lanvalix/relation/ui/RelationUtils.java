/*
 * Shared helpers for the relation screens: filterContacts narrows a contact list by a name
 * substring or a pinyin-spelling prefix, and postTitleUpdate builds a counted title and posts it
 * as an UpdateTitleEvent for a given page.
 */
package com.lanvalix.relation.ui;

import com.lanvalix.ResourceUtils;
import com.lanvalix.common.lang.ChineseCharacterParser;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.sys.model.user.ContactUser;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

public class RelationUtils {

    /**
     * One parser instance serves every filter call.
     */
    private static ChineseCharacterParser chineseParser = new ChineseCharacterParser();

    /**
     * An empty keyword becomes "", which every non-empty name contains, so the result then keeps
     * each contact that has a userInfo and a non-empty name; the contacts list must not be null.
     */
    public static List<ContactUser> filterContacts(List<ContactUser> contacts, String keyword) {
        if (Utils.isEmptyString(keyword)) {
            keyword = "";
        } else {
            keyword = keyword.toLowerCase();
        }
        final List<ContactUser> filterList = new ArrayList<ContactUser>();
        for (ContactUser contactUser : contacts) {
            UserInfo userInfo = contactUser.userInfo;
            if (Utils.isNull(userInfo)) {
                continue;
            }

            // Match either the raw name or the lower-cased pinyin spelling of it
            String name = userInfo.getUserName();
            // contains compares the lower-cased keyword with the name as stored, so it is
            // case-sensitive, while the pinyin test lower-cases the spelling and matches only from
            // its start.
            if (!Utils.isEmptyString(name) && (name.contains(keyword) || chineseParser.getSelling(name).toLowerCase().startsWith(keyword))) {
                filterList.add(contactUser);
            }

        }
        return filterList;
    }

    public static void postTitleUpdate(final Bus bus, int page, int resId, int count) {
        String title = ResourceUtils.getString(resId);
        // A zero count leaves the bare title; a title T with a count of 12 becomes T(12).
        if (count != 0) {
            title = title + "(" + count + ")";
        }

        UpdateTitleEvent titleEvent = new UpdateTitleEvent(title, page);
        bus.post(titleEvent);
    }
}
