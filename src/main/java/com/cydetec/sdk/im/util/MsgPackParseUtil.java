/*
 * Converts between MessagePack bytes and Java values. The generic parser reads a top-level map and
 * copies each entry into the same-named field of an object by reflection. The packer writes a
 * string-to-string map, and two scanners pull a single value out of a map by key. Each reader
 * closes its unpacker in a finally block; the field parser turns any exception into null, and the
 * scanners turn an IOException into null or 0.
 */
package com.cydetec.sdk.im.util;

import android.text.TextUtils;
import android.util.Log;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.io.CloseableUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class MsgPackParseUtil {
    private static final String TAG = "MsgPackParseUtil";

    public static <T> T parseMsgPack(byte[] byteArray, Class<T> clazz) {
        if (byteArray == null || clazz == null) {
            return null;
        }
        try {
            // The class needs an accessible no-argument constructor; if creating it or parsing
            // fails, the result is null.
            return parseMsgPack(byteArray, clazz.newInstance());
        } catch (Exception e) {
            Logg.e(TAG, "parseMsgPack error", e);
            return null;
        }
    }

    /**
     * result must be non-null. Fields absent from the data keep their current values, so a
     * pre-filled object acts as defaults.
     */
    public static <T> T parseMsgPack(byte[] byteArray, T result) {
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(byteArray);
        int length;
        try {
            int start = 0;
            length = unpacker.unpackMapHeader();
            Class clazz = result.getClass();
            while (start < length) {
                String key = unpacker.unpackString();
                Field field;
                try {
                    // getDeclaredField sees only fields declared on the object's own class, so
                    // keys matching inherited fields are logged and skipped.
                    field = clazz.getDeclaredField(key);
                } catch (NoSuchFieldException e) {
                    field = null;
                    Logg.e(TAG, "parseMsgPack:" + e.getMessage());
                }
                if (field == null) {
                    // The value must still be consumed so the next unpackString lands on the
                    // following key; otherwise a value would be read as a key.
                    unpacker.unpackValue();
                } else {
                    field.setAccessible(true);
                    // The field's type name picks the unpack call. Only int, boolean, String, long
                    // and double fields are filled; other types, including boxed ones, are
                    // skipped.
                    String type = field.getType().getName();
                    if (type == int.class.getName()) {
                        field.set(result, unpacker.unpackInt());
                    } else if (type == boolean.class.getName()) {
                        field.set(result, unpacker.unpackBoolean());
                    } else if (type == String.class.getName()) {
                        field.set(result, unpacker.unpackString());
                    } else if (type == long.class.getName()) {
                        field.set(result, unpacker.unpackLong());
                    } else if (type == double.class.getName()) {
                        field.set(result, unpacker.unpackDouble());
                    } else {
                        unpacker.unpackValue();
                    }
                }
                start++;
            }
        } catch (Exception e) {
            // A value whose wire type does not match its field, such as a string under an int
            // field, makes the call return null, even though earlier fields were already written
            // into result.
            Logg.e(TAG, "parseMsgPack:" + e.getMessage());
            return null;
        } finally {
            CloseableUtil.closeSilently(unpacker);
        }
        return result;
    }


    public static byte[] toMsgPackData(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            Set<String> keys = map.keySet();
            // The header count equals the key count, and each value is written as a string. Null
            // or empty input gives null.
            packer.packMapHeader(keys.size());
            for (String key : keys) {
                packer.packString(key);
                packer.packString(map.get(key));
            }
            return packer.toByteArray();
        } catch (Exception e) {
            android.util.Log.e(TAG, "getMarsLongLinkIdentify", e);
        } finally {
            CloseableUtil.closeSilently(packer);
        }
        return null;

    }

    public static long parseIMMsgSyncData(byte[] bytes) {
        if (bytes == null) {
            return 0L;
        }
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(bytes);
        try {
            int length = unpacker.unpackMapHeader();
            for (int i = 0; i < length; i++) {
                String key = unpacker.unpackString();
                // Keys are compared case-sensitively, and values under other keys are skipped to
                // keep the scan aligned. Returning inside the loop still closes the unpacker. 0 is
                // the answer for a missing key, null input or an IOException alike.
                if (TextUtils.equals(key, "latest_seq")) {
                    return unpacker.unpackLong();
                } else {
                    unpacker.unpackValue();
                }
            }
        } catch (IOException e) {
            android.util.Log.e(TAG, "parseIMMsgSyncData error: ", e);
        } finally {
            CloseableUtil.closeSilently(unpacker);
        }
        return 0L;
    }

    public static String parseXRequestId(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(bytes);
        try {
            int length = unpacker.unpackMapHeader();
            for (int i = 0; i < length; i++) {
                String key = unpacker.unpackString();
                // Same scan as parseIMMsgSyncData, matching the exact key and reading its value as
                // a string; null means a missing key, null input or an IOException.
                if (TextUtils.equals(key, "x-Request-Id")) {
                    return unpacker.unpackString();
                } else {
                    unpacker.unpackValue();
                }
            }
        } catch (IOException e) {
            android.util.Log.e(TAG, "parseXRequestId error: ", e);
        } finally {
            CloseableUtil.closeSilently(unpacker);
        }
        return null;
    }
}
