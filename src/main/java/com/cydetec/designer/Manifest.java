/*
 * Gathers permission names as string constants in a nested permission class, so code can use them
 * without retyping. Four share the com.cydetec.designer.permission prefix, and the last ends with
 * the package name.
 */
package com.cydetec.designer;

public  final class Manifest {
    public  static final class permission {
        public static final String MIPUSH_RECEIVE="com.cydetec.designer.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG="com.cydetec.designer.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER="com.cydetec.designer.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER="com.cydetec.designer.permission.PUSH_WRITE_PROVIDER";
        public static final String designer="getui.permission.GetuiService.com.cydetec.designer";
    }
}
