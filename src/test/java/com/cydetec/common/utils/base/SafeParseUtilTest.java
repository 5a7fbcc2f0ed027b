/*
 * Checks that a chat link's 19-digit conversation id survives parsing as an exact long.
 */
package com.cydetec.common.utils.base;

import android.net.Uri;

import com.ke.libcore.support.im.engine.lib.schema.ImSchemeParams;
import com.ke.libcore.support.im.engine.lib.schema.ImSchemeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Long ids parsed through SafeParseUtil, as a pushed chat link's conversation id is. */
@RunWith(RobolectricTestRunner.class)
public class SafeParseUtilTest {

    @Test
    public void chatLinksNineteenDigitConversationIdParsesExactly() {
        ImSchemeParams params = ImSchemeUtil.parseChatUri(
                Uri.parse("cydetec://im/chat?conv_id=1234567890123456789"));
        // 1234567890123456789 is above 2^53, the largest range where a double holds every integer
        // exactly, so any path through double would round it; it is still below Long.MAX_VALUE.
        assertEquals(1234567890123456789L, params.conv_id);
    }
}
