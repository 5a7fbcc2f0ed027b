/*
 * Small string helpers that make a random UUID request id and join a collection with a separator.
 */
package com.cydetec.sdk.ljasr.utils;

import java.util.Collection;
import java.util.UUID;

public class CommonUtils {
    public static String generateRequestId() {
        return UUID.randomUUID().toString();
    }

    public static String list2String(Collection<String> list, String split) {
        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            sb.append(s).append(split);
        }
        if (sb.length() == 0) {
            return "";
        }
        // Drops the trailing separator: [a, b] with "," builds "a,b," and returns "a,b".
        return sb.toString().substring(0, sb.toString().length() - split.length());
    }
}
