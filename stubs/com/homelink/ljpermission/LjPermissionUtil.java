// Stand-in for the in-house runtime-permission helper (com.homelink.ljpermission, not served).
// Checks permissions with the platform API and requests them through a headless fragment added to
// the calling Activity; the result is reported as (granted, denied) lists.
package com.homelink.ljpermission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class LjPermissionUtil {
    private static final String FRAGMENT_TAG = "com.homelink.ljpermission.request";

    /**
     * Result of one request: the permissions now granted and those still denied.
     */
    public interface PermissionListener {
        void onPermissionResult(List<String> granted, List<String> denied);
    }

    public interface PermissionCallback extends PermissionListener {
    }

    public static Request with(Activity activity) {
        return new Request(activity);
    }

    public static boolean hasPermission(Context context, String permission) {
        return context != null && permission != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return activity != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * After a denial: true when the system will not ask again ("don't ask again" checked).
     */
    public static boolean isNeverAsk(Activity activity, String permission) {
        return activity != null && !hasPermission(activity, permission) && !shouldShowRationale(activity, permission);
    }

    /**
     * Opens this app's page in the system settings.
     */
    public static void openSettings(Context context) {
        openPermissionSettings(context, -1);
    }

    public static void openSettings(Activity activity, int requestCode) {
        openPermissionSettings(activity, requestCode);
    }

    public static void goToSettings(Context context) {
        openPermissionSettings(context, -1);
    }

    public static void gotoSettings(Context context) {
        openPermissionSettings(context, -1);
    }

    public static void openPermissionSettings(Context context, int requestCode) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (context instanceof Activity) {
            if (requestCode >= 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * One permission request; begin() starts it.
     */
    public static class Request {
        private final Activity mActivity;
        private final LinkedHashSet<String> mPermissions = new LinkedHashSet<>();
        private PermissionListener mListener;

        Request(Activity activity) {
            mActivity = activity;
        }

        public Request permissions(String... permissions) {
            if (permissions != null) {
                mPermissions.addAll(Arrays.asList(permissions));
            }
            return this;
        }

        public Request permissions(List<String> permissions) {
            if (permissions != null) {
                mPermissions.addAll(permissions);
            }
            return this;
        }

        public Request permission(String permission) {
            return permissions(permission);
        }

        public Request requestPermissions(String... permissions) {
            return permissions(permissions);
        }

        public Request callback(PermissionListener listener) {
            mListener = listener;
            return this;
        }

        public Request onCallback(PermissionListener listener) {
            return callback(listener);
        }

        public Request onCallBack(PermissionListener listener) {
            return callback(listener);
        }

        public Request onResult(PermissionListener listener) {
            return callback(listener);
        }

        /**
         * Reports at once when everything is already granted; otherwise asks the system and
         * reports from onRequestPermissionsResult.
         */
        public void begin() {
            List<String> granted = new ArrayList<>();
            List<String> missing = new ArrayList<>();
            for (String permission : mPermissions) {
                if (hasPermission(mActivity, permission)) {
                    granted.add(permission);
                } else {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                deliver(mListener, new ArrayList<>(mPermissions), new ArrayList<String>());
                return;
            }
            if (mActivity == null || mActivity.isFinishing()) {
                deliver(mListener, granted, missing);
                return;
            }
            RequestFragment.start(mActivity, mPermissions.toArray(new String[0]), mListener);
        }
    }

    static void deliver(PermissionListener listener, List<String> granted, List<String> denied) {
        if (listener != null) {
            listener.onPermissionResult(granted, denied);
        }
    }

    /**
     * Headless fragment that owns one system permission request.
     */
    public static class RequestFragment extends Fragment {
        private static final String KEY_PERMISSIONS = "permissions";
        private static final String KEY_ID = "id";
        private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
        private static final Map<Integer, PermissionListener> LISTENERS = new ConcurrentHashMap<>();

        static void start(Activity activity, String[] permissions, PermissionListener listener) {
            int id = NEXT_ID.getAndIncrement();
            if (listener != null) {
                LISTENERS.put(id, listener);
            }
            RequestFragment fragment = new RequestFragment();
            Bundle args = new Bundle();
            args.putStringArray(KEY_PERMISSIONS, permissions);
            args.putInt(KEY_ID, id);
            fragment.setArguments(args);
            FragmentManager fm = activity.getFragmentManager();
            fm.beginTransaction().add(fragment, FRAGMENT_TAG + id).commitAllowingStateLoss();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(getArguments().getStringArray(KEY_PERMISSIONS), getArguments().getInt(KEY_ID) & 0xff);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                }
            }
            PermissionListener listener = LISTENERS.remove(getArguments().getInt(KEY_ID));
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            deliver(listener, granted, denied);
        }
    }
}
