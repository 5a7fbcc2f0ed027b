package com.ke.libcore.support.dig;

import com.cydetec.common.dig.DbCache;
import com.cydetec.common.dig.DigUtils;
import com.cydetec.designer.TestBackend;
import com.ke.libcore.core.appconfig.UrlConfig;
import com.ke.libcore.support.dig.event.ClickEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** A dig event as the screens post it: built with the common fields and cached by DigSender for the next upload. */
@RunWith(RobolectricTestRunner.class)
public class DigEventTest {

    @Test
    public void postedClickEventIsCachedForTheAppsStatisticsServer() throws Exception {
        DbCache.getInstance().delete(DbCache.getInstance().query(DigUtils.POLICY_MAIN, 10_000));
        new ClickEvent("12345").setUiCode("home_page").newBuilder().put("tab", "customers").post();

        TestBackend.idleUntil(() -> DbCache.getInstance().query(DigUtils.POLICY_MAIN, 50).size() == 1);
        List<DbCache.Row> rows = DbCache.getInstance().query(DigUtils.POLICY_MAIN, 50);
        DbCache.Row row = rows.get(0);
        assertEquals(UrlConfig.getDigUrl(), row.url);
        assertEquals("AppClick", row.item.event);
        assertEquals("12345", row.item.getEventId());
        assertEquals("home_page", row.item.getUiCode());
        assertEquals("customers", row.item.getAction().get("tab").getAsString());
        DbCache.getInstance().delete(rows);
    }
}
