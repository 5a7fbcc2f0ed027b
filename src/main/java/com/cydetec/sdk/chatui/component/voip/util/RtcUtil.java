/*
 * Extracts the errno value from an error message written as name=value pairs joined by '&'. It
 * walks the string pair by pair with index arithmetic instead of splitting it, and returns -1 when
 * the key is absent or has no value.
 */
package com.cydetec.sdk.chatui.component.voip.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * rtc通话
 */
public class RtcUtil {
    private static final String KEY_ERRNO = "errno";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int parseRtcErrorMsg(String errorMsg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{errorMsg}, null, changeQuickRedirect, true, 9221, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int defaultValue = -1;
        int start = 0;
        // errorMsg must not be null; an empty message still runs the loop once, matches nothing
        // and returns -1.
        int length = errorMsg.length();

        // Example "code=5&errno=12" (length 15): first pass end=6, separator=4, name "code" fails,
        // so start=7; second pass end=15, separator=12, name "errno" matches and substring(13,15)
        // yields 12.
        do {
            int end = errorMsg.indexOf('&', start);
            end = end == -1 ? length : end;

            int separator = errorMsg.indexOf('=', start);
            // An '=' beyond this pair's '&' belongs to a later pair, so the whole segment is taken
            // as the name.
            separator = separator > end || separator == -1 ? end : separator;

            int nameLen = separator - start;

            // compare name
            boolean match = nameLen == KEY_ERRNO.length() &&
                    errorMsg.regionMatches(start, KEY_ERRNO, 0, nameLen);

            // "errno" with no '=' counts as a missing value and gives -1.
            if (match && separator == end) {
                return defaultValue;
            } else if (match) {
                // A non-numeric value makes Integer.parseInt throw NumberFormatException out to
                // the caller.
                return Integer.parseInt(errorMsg.substring(separator + 1, end));
            } else {
                start = end + 1;
            }
        } while (start < length);
        return -1;
    }
}
