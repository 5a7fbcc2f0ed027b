/*
 * Builds the text of collector results by reflection. The public static final fields and the
 * public static no-argument getters of a class become name=value lines joined with SEPARATOR.
 * translate then swaps an empty result for Collector.NOT_AVAILABLE, so every entry has some text.
 */
package com.cydetec.common.utils.collector;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * Reflection helpers that turn class constants and getters into "key=value" text.
 */
final class CollectorHelper {
    /** Separates the key=value pairs of one collector's result. */
    static final String SEPARATOR = "\n";

    private CollectorHelper() {
    }

    /** Final text stored for one collector: the raw result, or N/A when it is empty. */
    static String translate(String collectId, String collectRes) {
        if (collectRes == null || collectRes.length() == 0) {
            return Collector.NOT_AVAILABLE;
        }
        return collectRes;
    }

    /** Every public static final field of the class as prefix + name=value lines. */
    static String collectConstants(Class<?> someClass, String prefix) {
        StringBuilder result = new StringBuilder();
        // getFields lists only public fields, inherited ones included; instance fields and
        // non-final statics are skipped. A prefix such as VERSION turns a field SDK_INT into
        // VERSION.SDK_INT=....
        for (Field field : someClass.getFields()) {
            int mod = field.getModifiers();
            if (!Modifier.isStatic(mod) || !Modifier.isFinal(mod)) {
                continue;
            }
            if (prefix != null && prefix.length() > 0) {
                result.append(prefix).append('.');
            }
            result.append(field.getName()).append('=');
            try {
                // Passing null works because the field is static. A null value leaves just name=,
                // and any read or cast failure writes NOT_AVAILABLE in place of the value.
                Object value = field.get(null);
                if (value != null) {
                    if (field.getType().isArray()) {
                        result.append(Arrays.toString((Object[]) value));
                    } else {
                        result.append(value);
                    }
                }
            } catch (Exception e) {
                result.append(Collector.NOT_AVAILABLE);
            }
            result.append(SEPARATOR);
        }
        return result.toString();
    }

    /** Results of the class's public static no-argument getXxx()/isXxx() methods. */
    static String collectStaticGettersResults(Class<?> someClass) {
        StringBuilder result = new StringBuilder();
        for (Method method : someClass.getMethods()) {
            String name = method.getName();
            // getMethods includes inherited public methods, and the static check already excludes
            // getClass. A getter that throws is left out entirely rather than written as
            // NOT_AVAILABLE.
            if (method.getParameterTypes().length == 0 && Modifier.isStatic(method.getModifiers())
                    && (name.startsWith("get") || name.startsWith("is")) && !"getClass".equals(name)) {
                try {
                    Object value = method.invoke(null);
                    result.append(name).append('=').append(value).append(SEPARATOR);
                } catch (Exception ignored) {
                }
            }
        }
        return result.toString();
    }
}
