/*
 * Renders a Bundle as a brace-wrapped list of "key=value; " entries and recurses into nested
 * Bundles.
 */
package com.cydetec.sdk.mars;

import android.os.Bundle;

import java.util.Set;

public class BundleFormat {
    public static String toString(Bundle bundle) {
        StringBuilder sb = new StringBuilder("{");
        Set<String> keySet = bundle.keySet();
        for (String key : keySet) {
            final Object value = bundle.get(key);
            if (value instanceof Bundle) {
                // A nested Bundle is written as its own braces with no key, e.g. {a=1; {b=2; }}.
                sb.append(toString((Bundle) value));
            }else {
                sb.append(key).append("=");
                sb.append(value);
                sb.append("; ");
            }
        }
        return sb.append("}").toString();
    }
}
