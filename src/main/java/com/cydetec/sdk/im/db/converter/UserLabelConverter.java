/*
 * Lets Room store a UserLabel in a single text column by converting it to a JSON string with
 * JsonTools and parsing it back. labelToString and stringToLabel have to stay inverse to each
 * other, so that a stored label reads back with the same field values.
 */
package com.cydetec.sdk.im.db.converter;

import androidx.room.TypeConverter;

import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.im.net.response.UserLabel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UserLabelConverter {
    public static ChangeQuickRedirect changeQuickRedirect;

    @TypeConverter
    public static String labelToString(UserLabel time) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{time}, null, changeQuickRedirect, true, 14166,
                new Class[]{UserLabel.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The parameter named time is the UserLabel to serialize, not a time value.
        return JsonTools.toJson(time);
    }

    @TypeConverter
    public static UserLabel stringToLabel(String timestamp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{timestamp}, null, changeQuickRedirect, true, 14167,
                new Class[]{String.class}, UserLabel.class);
        if (result.isSupported) {
            return (UserLabel) result.result;
        }
        // The parameter named timestamp holds the JSON text of a UserLabel, which is parsed into a
        // UserLabel.class instance.
        return JsonTools.fromJson(timestamp, UserLabel.class);
    }

}
