/*
 * Persists a String-to-String route table as Java-serialized bytes in the app-private file
 * schemaInfo.route, and reads it back. It also keeps per-plugin MD5 strings, keyed by package
 * name, in the route_sp preferences, together with a version code and a has-MD5 flag. All those
 * preference entries share one file, so clearMD5 erases the version code and flag along with the
 * MD5 values. Failures on the file path are logged and show up as null results or skipped writes
 * rather than exceptions.
 */
package com.cydetec.router2.schemastorage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ke.ljplugin.LjPlugin;
import com.ke.ljplugin.model.PluginInfo;
import com.cydetec.router2.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;

public class SchemaFile {

    private static final String FILE_NAME = "schemaInfo.route";
    private static final String TAG = "PluginRouterHandle";
    /**
     * Created lazily by getSharedPreferences, or set directly by initSharedPreferences.
     */
    private SharedPreferences mPreferences;
    private static final String ROUTE_SP = "route_sp";
    private static final String VERSION_CODE = "version_code";
    private static final String HAS_MD5_FLAG = "has_md5_flag";

    public void writeToFile(Context context, Map<String, String> table) {
        // A null or empty table writes nothing, so an earlier file stays in place.
        if (table == null || table.size() == 0) {
            return;
        }
        byte[] bytes = serialize(table);
        writeFileData(context, bytes);
    }

    public Map<String, String> readFromFile(Context context) {
        byte[] bytes = readFileData(context);
        // A missing or empty file, or bytes that fail to deserialize, all yield null.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return deserialize(bytes);
    }

    /**
     * 序列化对象
     */
    private byte[] serialize(Map<String, String> obj) {
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        byte[] serBytes = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            // The whole map is written as one object, so the map and its contents must be
            // Serializable; otherwise the IOException is logged and null is returned, which makes
            // writeFileData a no-op.
            oos.writeObject(obj);
            serBytes = baos.toByteArray();
        } catch (IOException e) {
            LogUtil.e(TAG, "serialize: " + e.getMessage());
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e) {
                LogUtil.e(TAG, "serialize: " + e.getMessage());
            }
        }
        return serBytes;

    }

    private void writeFileData(Context context, byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return;
        }
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any existing file rather than appending.
            fos = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
            if (fos == null) {
                return;
            }
            fos.write(bytes);
        } catch (Exception e) {
            LogUtil.e(TAG, "writeFileData: " + e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    LogUtil.e(TAG, "writeFileData: " + e.getMessage());
                }
            }
        }
    }

    private byte[] readFileData(Context context) {
        FileInputStream fis = null;
        byte[] bytes = null;
        try {
            // A missing file throws here and is logged, so bytes stays null.
            fis = context.openFileInput(FILE_NAME);
            if (fis != null) {
                // The buffer is sized from available() and filled with a single read.
                bytes = new byte[fis.available()];
                fis.read(bytes);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "readFileData:" + e.getMessage());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    LogUtil.e(TAG, "readFileData:" + e.getMessage());
                }
            }
        }

        return bytes;
    }

    /**
     * 反序列化对象
     */
    private Map<String, String> deserialize(byte[] bytes) {
        ByteArrayInputStream bais = null;
        Map<String, String> obj = null;
        ObjectInputStream ois = null;
        try {
            bais = new ByteArrayInputStream(bytes);
            ois = new ObjectInputStream(bais);
            // The cast is unchecked; a stored object of another class fails with
            // ClassCastException, which is caught and gives null.
            obj = (Map<String, String>) ois.readObject();
        } catch (Exception e) {
            LogUtil.e(TAG, "deserialize: " + e.getMessage());
        } finally {
            try {
                if (bais != null) {
                    bais.close();
                }
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException e) {
                LogUtil.e(TAG, "deserialize: " + e.getMessage());
            }
        }
        return obj;
    }

    /**
     * apply commits asynchronously to disk, and the lock is the same monitor that guards the lazy
     * preferences creation.
     */
    public synchronized void savePluginMD5(Context context, String packageName, String md5) {
        SharedPreferences sp = getSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(packageName, md5);
        editor.apply();
    }

    public String getPluginMD5(Context context, String packageName) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getString(packageName, null);
    }

    public synchronized void saveVersionCode(Context context, int versionCode) {
        SharedPreferences sp = getSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(VERSION_CODE, versionCode);
        editor.apply();
    }

    public int getVersionCode(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        // Returns 0 when no version code was ever saved.
        return sp.getInt(VERSION_CODE, 0);
    }

    /**
     * Returns true when there are no plugins, or when none of them has a stored non-empty MD5; the
     * loop stops at the first plugin that has one.
     */
    public boolean AllMD5isEmpty(Context context) {
        List<PluginInfo> plugins = LjPlugin.getPluginInfoList();
        if(plugins == null || plugins.size() == 0) {
            return true;
        }
        boolean allEmpty = true;
        for (PluginInfo info : plugins) {
            String packageName = info.getPackageName();
            String md5 = getPluginMD5(context, packageName);
            if (!TextUtils.isEmpty(md5)) {
                allEmpty = false;
                break;
            }
        }
        return allEmpty;
    }

    /**
     * Clears every key in route_sp, not only the MD5 entries, so getVersionCode then returns 0 and
     * isHasMD5 returns false.
     */
    public synchronized void clearMD5(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.apply();
    }

    public void initSharedPreferences(Context context) {
        // Uses the given context directly and replaces any instance already created, whereas the
        // lazy path goes through the application context.
        mPreferences = context.getSharedPreferences(ROUTE_SP, Context.MODE_PRIVATE);
    }

    private SharedPreferences getSharedPreferences(Context context) {
        // Checked once without the lock and again inside it, so concurrent first calls create only
        // one instance in this object.
        if(mPreferences == null) {
            synchronized (this) {
                if(mPreferences == null) {
                    mPreferences = context.getApplicationContext().getSharedPreferences(ROUTE_SP, Context.MODE_PRIVATE);
                }
            }
        }
        return mPreferences;
    }

    public void saveHasMD5Flag(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(HAS_MD5_FLAG, true);
        editor.apply();
    }

    public boolean isHasMD5(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        // Returns false until saveHasMD5Flag has run, and again after clearMD5.
        return sp.getBoolean(HAS_MD5_FLAG, false);
    }

}
