/*
 * Lets Room store a Msg in a single text column by converting it to a JSON string with JsonTools
 * and parsing it back. The two methods have to stay inverse to each other, or a value written by
 * msgToString would not read back as the same Msg.
 */
package com.cydetec.sdk.im.db.converter;

import androidx.room.TypeConverter;

import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.im.db.table.Msg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MsgConverter {
    public static ChangeQuickRedirect changeQuickRedirect;

    @TypeConverter
    public static String msgToString(Msg time) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{time}, null, changeQuickRedirect, true, 14164,
                new Class[]{Msg.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The parameter named time is the Msg to serialize, not a time value.
        return JsonTools.toJson(time);
    }

    @TypeConverter
    public static Msg stringToMsg(String timestamp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{timestamp}, null, changeQuickRedirect, true, 14165,
                new Class[]{String.class}, Msg.class);
        if (result.isSupported) {
            return (Msg) result.result;
        }
        // The parameter named timestamp is the JSON text of a Msg, parsed into a Msg.class
        // instance.
        return JsonTools.fromJson(timestamp, Msg.class);
    }

}
