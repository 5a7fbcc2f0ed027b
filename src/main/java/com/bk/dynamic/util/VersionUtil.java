/*
 * Compares dotted version strings number by number and derives cache file names for modules. A
 * module is supported when its minSdkVersion is at most the library version, which is parsed once
 * into sdkVersionParts as [1,1,0].
 */
package com.bk.dynamic.util;

import android.text.TextUtils;

import com.bk.dynamic.bean.ModuleItem;

public final class VersionUtil {
    private static int[] sdkVersionParts = parseVersion("1.1.0".split("[.]"));

    // Returns true when version is not greater than versionParts
    public static boolean isVersionAtMost(String version, int[] versionParts) {
        // Missing parts count as zero, so 1.1 equals 1.1.0. For 1.0.9 against [1,1,0], the second
        // part gives 0 < 1 and returns true. An empty version gives false, an empty versionParts
        // gives true, and a non-numeric part gives false.
        if (!TextUtils.isEmpty(version) && versionParts.length != 0) {
            try {
                String[] versionStrings = version.split("[.]");
                int[] otherParts = parseVersion(versionStrings);
                int iterationCount = Math.max(otherParts.length, versionParts.length);

                for (int i = 0; i < iterationCount; ++i) {
                    int lt = i < otherParts.length ? otherParts[i] : 0;
                    int rt = i < versionParts.length ? versionParts[i] : 0;
                    if (lt < rt) {
                        return true;
                    }

                    if (lt > rt) {
                        return false;
                    }
                }

                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return !TextUtils.isEmpty(version);
        }
    }

    public static String cacheFileName(ModuleItem moduleItem) {
        // The fields are concatenated before hashing, so a change of version yields a different
        // .out file name.
        String content = moduleItem.id + moduleItem.name + moduleItem.version;
        return MD5Util.md5(content) + ".out";
    }

    public static boolean isSupported(ModuleItem moduleItem) {
        return isVersionAtMost(moduleItem.minSdkVersion, sdkVersionParts);
    }

    private static int[] parseVersion(String[] parts) throws NumberFormatException {
        int[] intParts = new int[parts.length];

        for (int i = 0; i < parts.length; ++i) {
            // Throws NumberFormatException for a part that is not a number, such as the empty
            // string that 1..0 splits into.
            intParts[i] = Integer.parseInt(parts[i]);
        }

        return intParts;
    }
}
