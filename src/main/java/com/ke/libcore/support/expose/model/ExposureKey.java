/*
 * Identifies an exposure by a name plus an optional prefix, so it can serve as a hash key.
 */
package com.ke.libcore.support.expose.model;

import android.text.TextUtils;

public class ExposureKey {
    private String mName;

    private String prefix;

    public ExposureKey(String name) {
        this.mName = name;
    }

    @Override
    public int hashCode() {
        // String concatenation turns a null prefix or name into the text "null", so only two empty
        // strings give the fixed hash 0.
        if (TextUtils.isEmpty(prefix + mName)) {
            return 0;
        }
        return (prefix + mName).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // A key whose name is null equals nothing; the prefix is compared only when this key has
        // one.
        if (obj instanceof ExposureKey && mName != null) {
            if (prefix != null) {
                return prefix.equals(((ExposureKey) obj).prefix) && mName.equals(((ExposureKey) obj).mName);
            }
            return mName.equals(((ExposureKey) obj).mName);
        }
        return false;
    }
}
