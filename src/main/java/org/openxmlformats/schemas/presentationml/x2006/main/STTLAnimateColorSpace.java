package org.openxmlformats.schemas.presentationml.x2006.main;

import org.apache.xmlbeans.StringEnumAbstractBase;

public interface STTLAnimateColorSpace
    extends org.apache.xmlbeans.cc {
    org.apache.xmlbeans.z type =
        (org.apache.xmlbeans.z)org.apache.xmlbeans.ah.a(
            STTLAnimateColorSpace.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sF1327CCA741569E70F9CA8C9AF9B44B2"
        ).jb("sttlanimatecolorspace4a33type");

    /**
     * Looking up these constants makes the nested Enum class initialize and build its table first,
     * so each constant is the same instance held in the table.
     */
    static final Enum rgb = Enum.forString("rgb");
    static final Enum hsl = Enum.forString("hsl");

    /**
     * Enumeration value class for
     * org.openxmlformats.schemas.presentationml.x2006.main.STTLAnimateColorSpace.
     * These enum values can be used as follows:
     * <pre>
     * enum.toString(); // returns the string value of the enum
     * enum.intValue(); // returns an int value, useful for switches
     * // e.g., case Enum.INT_RGB
     * Enum.forString(s); // returns the enum value for a string
     * Enum.forInt(i); // returns the enum value for an int
     * </pre>
     * Enumeration objects are immutable singleton objects that
     * can be compared using == object equality. They have no
     * public constructor. See the constants defined within this
     * class for all the valid values.
     */
    final class Enum extends StringEnumAbstractBase {
        /**
         * Returns the enum value for a string.
         */
        public static Enum forString(java.lang.String s) {
            return (Enum)table.jd(s);
        }

        /**
         * Returns the enum value corresponding to an int.
         */
        public static Enum forInt(int i) {
            return (Enum)table.pg(i);
        }

        /**
         * The constructor is private, so the table entries are the only instances and == stays a
         * valid comparison.
         */
        private Enum(java.lang.String s, int i) {
            super(s, i);
        }

        /**
         * Each code must match the one paired with its string in the table. Code 1 maps to "rgb"
         * and code 2 maps to "hsl".
         */
        static final int INT_RGB = 1;
        static final int INT_HSL = 2;

        /**
         * Every value is listed here once. Any new value needs a string and an unused int code.
         */
        public static final StringEnumAbstractBase.a table =
            new StringEnumAbstractBase.a(
                new Enum[] {
                    new Enum("rgb", INT_RGB),
                    new Enum("hsl", INT_HSL),
                }
            );

        /**
         * Changing this number makes previously serialized values fail to deserialize.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Deserialization swaps the new copy for the table's instance with the same code, so ==
         * still holds.
         */
        private java.lang.Object readResolve() {
            return forInt(intValue());
        }
    }
}
