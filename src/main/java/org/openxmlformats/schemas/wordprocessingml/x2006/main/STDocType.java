/*
 * Models the three-value string type "notSpecified", "letter" and "eMail". It uses a schema type
 * handle, a nested Enum class whose table gives each string a code, and constants looked up by
 * string.
 */
package org.openxmlformats.schemas.wordprocessingml.x2006.main;

import org.apache.xmlbeans.StringEnumAbstractBase;

public interface STDocType extends org.apache.xmlbeans.ca {
    org.apache.xmlbeans.z schemaType = (org.apache.xmlbeans.z) org.apache.xmlbeans.ah.a(STDocType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sF1327CCA741569E70F9CA8C9AF9B44B2").jb("stdoctype5d50type");
    Enum notSpecifiedValue = Enum.forString("notSpecified");
    Enum letterValue = Enum.forString("letter");
    Enum eMailValue = Enum.forString("eMail");

    final class Enum extends StringEnumAbstractBase {
        /**
         * Codes follow array order: "notSpecified" 1, "letter" 2, "eMail" 3, as the INT_ constants
         * repeat; a new value needs an entry here and a matching constant.
         */
        public static final StringEnumAbstractBase.a table = new StringEnumAbstractBase.a(new Enum[]{new Enum("notSpecified", 1), new Enum("letter", 2), new Enum("eMail", 3)});
        /**
         * These constants have no access modifier, so only code in this package can switch on them
         * by name.
         */
        static final int INT_E_MAIL = 3;
        static final int INT_LETTER = 2;
        static final int INT_NOT_SPECIFIED = 1;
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
         * Java serialization substitutes this return value, the forInt result for the stored code,
         * for the object just read.
         */
        private Object readResolve() {
            return forInt(intValue());
        }
    }
}
