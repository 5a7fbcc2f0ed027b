/*
 * Models the two-value string type "cont" or "rest". It combines a schema type handle, a nested
 * Enum class whose table holds one instance per string with codes 1 and 2, and interface constants
 * fetched from that table by string.
 */
package org.openxmlformats.schemas.wordprocessingml.x2006.main;

import org.apache.xmlbeans.StringEnumAbstractBase;

public interface STAnnotationVMerge extends org.apache.xmlbeans.ca {
    org.apache.xmlbeans.z schemaType = (org.apache.xmlbeans.z) org.apache.xmlbeans.ah.a(STAnnotationVMerge.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sF1327CCA741569E70F9CA8C9AF9B44B2").jb("stannotationvmerge6307type");
    /**
     * Calling forString here first initializes the nested class, so the table exists before these
     * constants are looked up.
     */
    Enum contValue = Enum.forString("cont");
    Enum restValue = Enum.forString("rest");

    final class Enum extends StringEnumAbstractBase {
        /**
         * Each string is paired with the code its INT_ constant repeats, so "rest" carries 2 and
         * INT_REST is 2; a new value needs both an entry here and a matching constant.
         */
        public static final StringEnumAbstractBase.a table = new StringEnumAbstractBase.a(new Enum[]{new Enum("cont", 1), new Enum("rest", 2)});
        static final int INT_CONT = 1;
        static final int INT_REST = 2;
        private static final long serialVersionUID = 1L;

        private Enum(String str, int i) {
            super(str, i);
        }

        public static Enum forInt(int i) {
            return (Enum) table.pg(i);
        }

        public static Enum forString(String str) {
            return (Enum) table.jd(str);
        }

        private Object readResolve() {
            return forInt(intValue());
        }
    }
}
