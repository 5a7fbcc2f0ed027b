/*
 * Maps Android runtime permission names to the Chinese group labels shown to users, and provides
 * ready permission arrays per group. transformText passes each permission through nameOf and
 * collects the labels in a LinkedHashSet. Several permissions from one group therefore give a
 * single label, kept in first-seen order.
 */
package com.cydetec.sdk.chatui.util;

import android.Manifest;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Names of runtime permissions as shown to the user, and permission groups.
 */
public final class PermissionUtil {

    private PermissionUtil() {
    }

    /**
     * Ready sets of permissions to request together; the permissions in each set map to a single
     * label in nameOf.
     */
    public static final class Group {
        public static final String[] LOCATION = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        public static final String[] STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        public static final String[] MICROPHONE = {Manifest.permission.RECORD_AUDIO};
        public static final String[] CAMERA = {Manifest.permission.CAMERA};

        private Group() {
        }
    }

    /**
     * Varargs form; a null array becomes a null list, which the list overload treats as empty.
     */
    public static List<String> transformText(Context context, String... permissions) {
        return transformText(context, permissions == null ? null : Arrays.asList(permissions));
    }

    /**
     * @return one name per permission group, in order, without repeats
     */
    public static List<String> transformText(Context context, List<String> permissions) {
        // The LinkedHashSet drops repeats but keeps first-seen order: FINE and COARSE location
        // followed by CAMERA give [位置信息, 相机].
        Set<String> names = new LinkedHashSet<>();
        // A null list gives an empty list, never null.
        if (permissions != null) {
            for (String permission : permissions) {
                String name = nameOf(permission);
                // Skips null entries, the only case in which nameOf returns null.
                if (name != null) {
                    names.add(name);
                }
            }
        }
        return new ArrayList<>(names);
    }

    private static String nameOf(String permission) {
        if (permission == null) {
            return null;
        }
        // A switch on a String compares with equals; the case labels are compile-time constants
        // from Manifest.permission.
        switch (permission) {
            case Manifest.permission.READ_CALENDAR:
            case Manifest.permission.WRITE_CALENDAR:
                return "日历";
            case Manifest.permission.CAMERA:
                return "相机";
            case Manifest.permission.READ_CONTACTS:
            case Manifest.permission.WRITE_CONTACTS:
            case Manifest.permission.GET_ACCOUNTS:
                return "通讯录";
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return "位置信息";
            case Manifest.permission.RECORD_AUDIO:
                return "麦克风";
            case Manifest.permission.READ_PHONE_STATE:
            case Manifest.permission.CALL_PHONE:
                return "电话";
            case Manifest.permission.SEND_SMS:
            case Manifest.permission.RECEIVE_SMS:
            case Manifest.permission.READ_SMS:
                return "短信";
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "存储空间";
            default:
                // An unknown permission comes back unchanged, so its full permission string is
                // shown as its name.
                return permission;
        }
    }
}
