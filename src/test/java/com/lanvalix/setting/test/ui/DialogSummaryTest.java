/*
 * Signs in, opens the dialog summary screen and checks that it has one row per DialogPositionTag.
 * It then clicks the rows one by one. UNKNOWN and GIFTDETAIL must start nothing. Every other row
 * must start an activity, which is then built from that intent and set up, and any failure is
 * reported with the tag's name.
 */
package com.lanvalix.setting.test.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ListView;

import com.lanvalix.R;
import com.lanvalix.UiTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class DialogSummaryTest {

    @Test
    public void everyRowOpensItsDialog() throws Exception {
        UiTestSupport.signIn();
        DialogSummaryActivity summary = Robolectric.buildActivity(DialogSummaryActivity.class).setup().get();
        ListView list = (ListView) summary.findViewById(R.id.dialog_summary_lv);
        assertEquals(DialogPositionTag.values().length, list.getAdapter().getCount());

        // the forced-logout row signs the user out, so it goes last
        List<Integer> rows = new ArrayList<Integer>();
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            if (list.getAdapter().getItem(position) != DialogPositionTag.FORCELOGOUT) {
                rows.add(position);
            }
        }
        rows.add(DialogPositionTag.FORCELOGOUT.ordinal() + 1);
        for (int position : rows) {
            DialogPositionTag tag = (DialogPositionTag) list.getAdapter().getItem(position);
            // The click passes a null view, so the list's listener gets only the position and id.
            list.performItemClick(null, position, position);
            // getNextStartedActivity removes the intent it returns, so each pass sees only what
            // its own click started.
            Intent intent = Shadows.shadowOf(summary).getNextStartedActivity();
            if (tag == DialogPositionTag.UNKNOWN || tag == DialogPositionTag.GIFTDETAIL) {
                assertNull(tag.name(), intent);
                continue;
            }
            assertNotNull(tag.name(), intent);
            try {
                // The target class is loaded from the intent's component name and set up with the
                // same intent, so its extras reach the dialog activity.
                Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(android.app.Activity.class), intent).setup();
            } catch (Throwable e) {
                // Wrapping the error names the tag and the target class, so a failing row is easy
                // to find.
                throw new AssertionError(tag.name() + " -> " + intent.getComponent().getShortClassName(), e);
            }
        }
    }
}
