/*
 * Tests the emoji panel of the chat screen: putting an emoji into the text at the cursor, sending
 * stickers from two installed packs, and opening the info and pack screens of a sticker received
 * from a peer. shownGrid finds a grid through the outer pager's current page fragment, its inner
 * paster pager and that pager's child fragment. showPage waits until that grid is laid out.
 * sendFirstSticker taps the first sticker and checks both the stored outgoing message and the
 * protobuf message the peer receives. A session is ended after every test.
 */
package widget.emoji.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvalix.ChatTestSupport;
import com.lanvalix.R;
import com.lanvalix.StickerTestSupport;
import com.lanvalix.TestBackend;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.emoji.ui.StickerInfoActivity;
import com.lanvalix.emoji.ui.StickerShowActivity;
import com.lanvalix.message.chat.ui.ChattingActivity;
import com.lanvalix.message.chat.ui.ChattingAdapter;
import com.lanvalix.model.emoji.PasterItem;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ChatVO;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.proxy.MsgServiceProxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import ixdevik.micosocket.protobuf.PbMessage;

@RunWith(RobolectricTestRunner.class)
public class ChatEmojiPanelTest {

    @After
    public void endSession() throws Exception {
        // Runs even when a test fails, so the next test does not start with a session left over.
        ChatTestSupport.endSession();
    }

    /** The grid with the given id on the page the panel shows, null while it is not laid out. */
    static GridView shownGrid(ViewPager pager, int gridId) {
        // Asks the adapter for the fragment of the current page.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        ViewPager inner = page.getView() == null ? null : (ViewPager) page.getView().findViewById(R.id.paster_pager);
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // pages, so the inner page is looked up through the child fragment manager of the outer
        // page.
        Fragment grid = inner == null ? null : page.getChildFragmentManager().findFragmentByTag(
                "android:switcher:" + inner.getId() + ":" + inner.getCurrentItem());
        // Null at any step means a view is not created yet, and callers poll until it is.
        return grid == null || grid.getView() == null ? null : (GridView) grid.getView().findViewById(gridId);
    }

    /** Shows a page of the panel and waits until its grid is laid out. */
    static GridView showPage(final ViewPager pager, int position, final int gridId) throws Exception {
        pager.setCurrentItem(position);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                GridView grid = shownGrid(pager, gridId);
                // A child count above zero means cells exist, so item clicks have a view to pass.
                return grid != null && grid.getChildCount() > 0;
            }
        });
        return shownGrid(pager, gridId);
    }

    /**
     * Taps the first sticker of the shown pack, checks that the peer receives it and returns the
     * outgoing message stored for it.
     */
    static ChatVO sendFirstSticker(ViewPager pager, int position, final long convId, String packId,
                                   ChatTestSupport.Peer peer) throws Exception {
        GridView grid = showPage(pager, position, R.id.paster_grid);
        final PasterItem sticker = (PasterItem) grid.getAdapter().getItem(0);
        // Checking the pack id confirms that the page position maps to the expected pack.
        assertEquals(packId, sticker.pasterPackId);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        final String[] last = new String[1];
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                // A new list is filled on each poll, and its last id is taken as the newest
                // message. The poll ends once that message's ext names the tapped sticker.
                CopyOnWriteArrayList<String> ids = new CopyOnWriteArrayList<String>();
                NewMessageService.getInstance().initChatIndexList(convId, ids);
                last[0] = ids.isEmpty() ? null : ids.get(ids.size() - 1);
                return last[0] != null && NewMessageService.getInstance().getChatVO(last[0]).getExt().contains(sticker.pasterId);
            }
        });
        ChatVO message = NewMessageService.getInstance().getChatVO(last[0]);
        assertEquals(ChatType.PASTER_IMG, message.getChatType());
        assertEquals(ChatDirection.SEND, message.getChatDirection());
        JsonWrapper ext = new JsonWrapper(message.getExt());
        // The stored ext JSON must carry the pack id and the file id of the tapped sticker.
        assertEquals(packId, ext.get("pasterPackId"));
        assertEquals(sticker.pasterFid, ext.get("pasterFid"));
        // On the peer side, the sender is the user's own uid, the content type is the PASTER_IMG
        // value, and the content parses as a Sticker protobuf with the same pack and sticker ids.
        PbMessage.Msg received = peer.awaitMessage();
        assertEquals(MeService.getMeUid(), received.getFromUin());
        assertEquals(ChatType.PASTER_IMG.value(), received.getContentType());
        PbMessage.Sticker content = PbMessage.Sticker.parseFrom(received.getContent());
        assertEquals(packId, content.getPackId());
        assertEquals(sticker.pasterId, content.getSid());
        return message;
    }

    @Test
    public void picksAnEmojiIntoTheTextAndSendsStaticAndGifStickers() throws Exception {
        ChatTestSupport.Account bob = ChatTestSupport.signUp("Bob");
        ChatTestSupport.endSession();
        StickerTestSupport.signIn("Amy");
        ChatTestSupport.startSession(ChatTestSupport.uploadPhoto());
        ChatTestSupport.Peer bobPeer = new ChatTestSupport.Peer(bob);
        Activity activity = Robolectric.setupActivity(Activity.class);
        StickerTestSupport.install(activity, "1004");
        StickerTestSupport.install(activity, "1001");
        // In this chat the conversation id is Bob's uid.
        long convId = bob.uid();
        ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class,
                new Intent().putExtra("convId", convId)).setup().get();
        final ParentViewPager pager = (ParentViewPager) chat.findViewById(R.id.emoji_pannel_pager);
        // Four pages are expected once the packs are loaded. The emoji grid is on page 1, and the
        // sends below use page 2 for pack 1001 and page 3 for pack 1004, which is not the order
        // the packs were installed in.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter().getCount() == 4;
            }
        });

        chat.findViewById(R.id.chatting_footer_smiley_btn).performClick();
        assertTrue(pager.isShown());
        // The smiley button opens the panel on page 1.
        assertEquals(1, pager.getCurrentItem());
        GridView smilies = showPage(pager, 1, R.id.smily_grid);
        assertNotNull(((ImageView) smilies.getChildAt(1)).getDrawable());
        EditText text = (EditText) chat.findViewById(R.id.chatting_footer_content_et);
        text.setText("hi ");
        // The cursor is placed at the end of "hi ", so the picked emoji is inserted there as a
        // two-char UTF-16 pair.
        text.setSelection(3);
        smilies.performItemClick(smilies.getChildAt(1), 1, 1);
        assertEquals("hi \uD83D\uDE01", text.getText().toString());

        // The two sends expect pasterType "1" for pack 1001 and "2" for pack 1004.
        assertEquals("1", new JsonWrapper(sendFirstSticker(pager, 2, convId, "1001", bobPeer).getExt()).get("pasterType"));
        assertEquals("2", new JsonWrapper(sendFirstSticker(pager, 3, convId, "1004", bobPeer).getExt()).get("pasterType"));
        bobPeer.close();
    }

    @Test
    public void opensTheInfoAndThePackOfAReceivedSticker() throws Exception {
        ChatTestSupport.Account bob = ChatTestSupport.signUp("Bob");
        ChatTestSupport.endSession();
        UserInfo amy = StickerTestSupport.signIn("Amy");
        ChatTestSupport.startSession(amy);
        StickerTestSupport.install(Robolectric.setupActivity(Activity.class), "1001");
        ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class,
                new Intent().putExtra("convId", bob.uid())).setup().get();
        ChatTestSupport.Peer bobPeer = new ChatTestSupport.Peer(bob);
        // Bob sends sticker 100102 of pack 1001 with type 1, serialized to a ByteString.
        bobPeer.sendMessage(amy.getUid(), ChatType.PASTER_IMG, PbMessage.Sticker.newBuilder().setPackId("1001")
                .setSid("100102").setFid("sticker-1001-2.png").setType(1).build().toByteString(), 0);
        ListView list = (ListView) chat.findViewById(R.id.chatting_listview);
        // The list's adapter is a HeaderViewListAdapter, so it is unwrapped to reach the
        // ChattingAdapter and its message ids.
        final ChattingAdapter adapter = (ChattingAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                List<String> ids = adapter.getMsgIds();
                ChatVO last = ids.isEmpty() ? null : MsgServiceProxy.getChatVO2(ids.get(ids.size() - 1));
                return last != null && ChatType.PASTER_IMG == last.getChatType();
            }
        });

        // Builds the last row's view straight from the adapter and taps its sticker image. The
        // view is not taken from the list's children.
        adapter.getView(adapter.getCount() - 1, null, list).findViewById(R.id.chatting_item_paster_siv).performClick();
        StickerInfoActivity info = StickerTestSupport.open(chat, StickerInfoActivity.class);
        // The info screen must name the pack of the received sticker.
        assertEquals("Dots", ((TextView) info.findViewById(R.id.sticker_info_name_tv)).getText().toString());
        info.findViewById(R.id.sticker_info_action_btn).performClick();
        final StickerShowActivity pack = StickerTestSupport.open(info, StickerShowActivity.class);
        // Waits for the progress view to be gone before reading the pack title.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return pack.findViewById(R.id.common_progress_rl).getVisibility() == View.GONE;
            }
        });
        assertEquals("Dots", ((TextView) pack.findViewById(R.id.sticker_show_title_tv)).getText().toString());
        bobPeer.close();
    }
}
