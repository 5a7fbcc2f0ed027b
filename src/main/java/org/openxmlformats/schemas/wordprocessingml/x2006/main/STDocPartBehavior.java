/*
 * Models the three-value string type "content", "p" and "pg". It uses a schema type handle, a
 * nested Enum class holding one instance per string with codes 1 to 3, and constants looked up by
 * string.
 */
package org.openxmlformats.schemas.wordprocessingml.x2006.main;

import org.apache.xmlbeans.StringEnumAbstractBase;

public interface STDocPartBehavior extends org.apache.xmlbeans.ca {
    org.apache.xmlbeans.z schemaType = (org.apache.xmlbeans.z) org.apache.xmlbeans.ah.a(STDocPartBehavior.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sF1327CCA741569E70F9CA8C9AF9B44B2").jb("stdocpartbehavior2805type");
    Enum contentValue = Enum.forString("content");
    Enum pValue = Enum.forString("p");
    Enum pgValue = Enum.forString("pg");

    final class Enum extends StringEnumAbstractBase {
        /**
         * The constructor is private, so these three are the only instances this code creates;
         * their codes match INT_CONTENT, INT_P and INT_PG.
         */
        public static final StringEnumAbstractBase.a table = new StringEnumAbstractBase.a(new Enum[]{new Enum("content", 1), new Enum("p", 2), new Enum("pg", 3)});
        static final int INT_CONTENT = 1;
        static final int INT_P = 2;
        static final int INT_PG = 3;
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

        /**
         * Runs during deserialization and returns the forInt result for the stored code in place
         * of the freshly read object.
         */
        private Object readResolve() {
            return forInt(intValue());
        }
    }
}
