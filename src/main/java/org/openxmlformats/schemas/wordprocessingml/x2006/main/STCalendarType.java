/*
 * Models a ten-value string type of calendar names, from "gregorian" to "gregorianXlitFrench". It
 * uses a schema type handle and a nested Enum class whose table pairs each string with an int code
 * from 1 to 10. The interface constants are fetched from that table by string, and the INT_
 * constants give the same codes for switch statements.
 */
package org.openxmlformats.schemas.wordprocessingml.x2006.main;

import org.apache.xmlbeans.StringEnumAbstractBase;

public interface STCalendarType extends org.apache.xmlbeans.ca {
    org.apache.xmlbeans.z schemaType = (org.apache.xmlbeans.z) org.apache.xmlbeans.ah.a(STCalendarType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sF1327CCA741569E70F9CA8C9AF9B44B2").jb("stcalendartypea7c0type");
    /**
     * Interface fields are implicitly public static final; each passes its string to forString,
     * which first forces the nested class and its table to initialize.
     */
    Enum gregorianValue = Enum.forString("gregorian");
    Enum hijriValue = Enum.forString("hijri");
    Enum hebrewValue = Enum.forString("hebrew");
    Enum taiwanValue = Enum.forString("taiwan");
    Enum japanValue = Enum.forString("japan");
    Enum thaiValue = Enum.forString("thai");
    Enum koreaValue = Enum.forString("korea");
    Enum sakaValue = Enum.forString("saka");
    Enum gregorianXlitEnglishValue = Enum.forString("gregorianXlitEnglish");
    Enum gregorianXlitFrenchValue = Enum.forString("gregorianXlitFrench");

    final class Enum extends StringEnumAbstractBase {
        /**
         * Codes follow array order, so "japan", the fifth entry, is 5, matching INT_JAPAN; the
         * INT_ constants below are sorted by name, not by code.
         */
        public static final StringEnumAbstractBase.a table = new StringEnumAbstractBase.a(new Enum[]{new Enum("gregorian", 1), new Enum("hijri", 2), new Enum("hebrew", 3), new Enum("taiwan", 4), new Enum("japan", 5), new Enum("thai", 6), new Enum("korea", 7), new Enum("saka", 8), new Enum("gregorianXlitEnglish", 9), new Enum("gregorianXlitFrench", 10)});
        static final int INT_GREGORIAN = 1;
        static final int INT_GREGORIAN_XLIT_ENGLISH = 9;
        static final int INT_GREGORIAN_XLIT_FRENCH = 10;
        static final int INT_HEBREW = 3;
        static final int INT_HIJRI = 2;
        static final int INT_JAPAN = 5;
        static final int INT_KOREA = 7;
        static final int INT_SAKA = 8;
        static final int INT_TAIWAN = 4;
        static final int INT_THAI = 6;
        private static final long serialVersionUID = 1L;

        private Enum(final String s, final int n) {
            super(s, n);
        }

        public static Enum forInt(final int n) {
            return (Enum)table.pg(n);
        }

        public static Enum forString(final String s) {
            return (Enum)table.jd(s);
        }

        /**
         * Java serialization replaces a deserialized object with whatever this returns, so a value
         * read back is swapped for the one forInt gives for its stored code.
         */
        private Object readResolve() {
            return forInt(this.intValue());
        }
    }
}
