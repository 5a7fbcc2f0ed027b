/*
 * Robolectric unit tests of two rules of the chat screens. The first feeds hand-built messages to
 * the message handler manager, checking the view type it derives from message type, sender and
 * card content and the handler it returns for that type. The second checks unread display: the
 * badge text and visibility set by the adapter helper, and how muted conversations count for a
 * single row and for a folded group.
 */
package com.cydetec.sdk.chatui.conv.convlist;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cydetec.sdk.chatui.biz.lianjiacrm.handler.CRMSystemHintHandler;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.LeftTextMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.MsgHandlerManager;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.MsgHandlerParam;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.RightTextMsgHandler;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListConvBaseItem;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListConversationListItem;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.db.table.Msg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules of the chat and list screens: which handler a message gets (type and side), and unread badges. */
@RunWith(RobolectricTestRunner.class)
public class ConvRulesTest {

    /**
     * Only sender, type and content are set; nothing else is needed to pick a handler.
     */
    private static Msg msg(String from, int type, String content) {
        Msg m = new Msg();
        m.setMsgFrom(from);
        m.setMsgType(type);
        m.setMsgContent(content);
        return m;
    }

    @Test
    public void handlerChosenByTypeAndSide() {
        // Only the context is given; the other parameters are null here.
        MsgHandlerManager manager = new MsgHandlerManager(new MsgHandlerParam(null, RuntimeEnvironment.getApplication(), null));
        String me = ConvUiHelper.getMyUserId();
        // mine on the right (+2000), others' on the left (-2000)
        int mine = manager.getItemViewType(msg(me, -1, "hi"));
        int theirs = manager.getItemViewType(msg("3000000001", -1, "hi"));
        // Type -1 from me gives 1999 and from anyone else -2001.
        assertEquals(-1 + 2000, mine);
        assertEquals(-1 - 2000, theirs);
        assertTrue(manager.obtain(mine) instanceof RightTextMsgHandler);
        assertTrue(manager.obtain(theirs) instanceof LeftTextMsgHandler);
        // system cards in the middle; a system text stays on the left
        String card = "{\"cardID\":2,\"uiModel\":{}}";
        // A card from SYSTEM has no side offset: cardID 2 keeps the plain redefined type.
        assertEquals(MsgContentUtils.getRedefineMsgType(331, 2), manager.getItemViewType(msg("SYSTEM", 331, card)));
        // A SYSTEM message that is not a card still gets the left offset, so -1 gives -2001.
        assertEquals(-1 - 2000, manager.getItemViewType(msg("SYSTEM", -1, "hi")));
        // card ids above 60 use the dynamic card, collapsed cards the collapsed handler
        assertEquals(MsgContentUtils.getRedefineMsgType(331, 60) - 2000,
                manager.getItemViewType(msg("3000000001", 331, "{\"cardID\":75,\"uiModel\":{}}")));
        // collapse true picks the collapsed type from the message type alone, whatever the cardID,
        // and the sender adds -2000.
        assertEquals(MsgContentUtils.getCollapsedMsgType(331) - 2000, manager.getItemViewType(
                msg("3000000001", 331, "{\"cardID\":2,\"collapse\":true,\"collapseText\":\"已折叠\"}")));
        // CRM sub types through the handlers CydetecCrm registered; an unknown type falls back to type 0
        int crm = manager.getItemViewType(msg("3000000001", 600, "{\"type\":7,\"content\":{\"message\":\"m\"}}"));
        // Sub type 7 comes from the content's type field and is combined with 600, with the left
        // offset.
        assertEquals(MsgContentUtils.getRedefineMsgType(600, 7) - 2000, crm);
        // The handler for that CRM type is the CRMSystemHintHandler.
        assertTrue(manager.obtain(crm) instanceof CRMSystemHintHandler);
        // 4242 has no handler, so it falls back to type 0, and from me that gives 0 + 2000 = 2000.
        assertEquals(2000, manager.getItemViewType(msg(me, 4242, "x")));
    }

    /**
     * disturbStatus 1 marks a muted conversation and 2 an unmuted one.
     */
    private static ConvBean conv(int unread, boolean disturb) {
        ConvBean c = new ConvBean();
        c.unReadCount = unread;
        c.disturbStatus = disturb ? 1 : 2;
        return c;
    }

    @Test
    public void unreadBadges() {
        // A holder built from the list item's own layout, with a bare FrameLayout as parent.
        ConvListConvBaseItem.ConvItemViewHolder holder = (ConvListConvBaseItem.ConvItemViewHolder)
                ConvListConvBaseItem.onCreateViewHolder(LayoutInflater.from(RuntimeEnvironment.getApplication()),
                        new FrameLayout(RuntimeEnvironment.getApplication()), null);
        // Counts above 99 show as 99+, so 150 reads 99+.
        ConversationListAdapterHelper.setupUnread(holder, 150, false);
        assertEquals("99+", holder.avatarUnReadCountTextView.getText().toString());
        // When muted, the count is hidden and the red point shows instead.
        ConversationListAdapterHelper.setupUnread(holder, 3, true);
        assertEquals(View.GONE, holder.avatarUnReadCountTextView.getVisibility());
        assertEquals(View.VISIBLE, holder.avatarRedPointView.getVisibility());
        // With nothing unread the red point is hidden again.
        ConversationListAdapterHelper.setupUnread(holder, 0, false);
        assertEquals(View.GONE, holder.avatarRedPointView.getVisibility());

        // muted conversations count as read, in a row and in a folded group
        assertFalse(new ConvListConversationListItem(conv(5, true), null).hasUnReadMsg());
        assertTrue(new ConvListConversationListItem(conv(1, false), null).hasUnReadMsg());
        List<ConvBean> group = new ArrayList<>(Arrays.asList(conv(5, true), conv(0, false)));
        // One muted with five unread plus one with none: the group has no unread.
        assertFalse(ConversationListAdapterHelper.FoldedItemHandler.isHasUnreadMessage(group));
        group.add(conv(1, false));
        // One unmuted conversation with one unread is enough for the group to count as unread.
        assertTrue(ConversationListAdapterHelper.FoldedItemHandler.isHasUnreadMessage(group));
    }
}
