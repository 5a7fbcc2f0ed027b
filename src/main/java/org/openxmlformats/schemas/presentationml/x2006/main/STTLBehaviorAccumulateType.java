package org.openxmlformats.schemas.presentationml.x2006.main;

import org.apache.xmlbeans.StringEnumAbstractBase;

public interface STTLBehaviorAccumulateType
    extends org.apache.xmlbeans.cc {
    org.apache.xmlbeans.z type =
        (org.apache.xmlbeans.z)org.apache.xmlbeans.ah.a(
            STTLBehaviorAccumulateType.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sF1327CCA741569E70F9CA8C9AF9B44B2"
        ).jb("sttlbehavioraccumulatetyped0aftype");

    /**
     * Looking up these constants makes the nested Enum class initialize and build its table first.
     * "none" here is this type's own value, not the one in other enumerations.
     */
    static final Enum noneAccumulate = Enum.forString("none");
    static final Enum alwaysAccumulate = Enum.forString("always");

    /**
     * Enumeration value class for
     * org.openxmlformats.schemas.presentationml.x2006.main.STTLBehaviorAccumulateType.
     * These enum values can be used as follows:
     * <pre>
     * enum.toString(); // returns the string value of the enum
     * enum.intValue(); // returns an int value, useful for switches
     * // e.g., case Enum.INT_NONE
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
         * Each code must match the one paired with its string in the table. Code 1 maps to "none"
         * and code 2 maps to "always".
         */
        static final int INT_NONE = 1;
        static final int INT_ALWAYS = 2;

        /**
         * Every value is listed here once. Any new value needs both a string and an unused int
         * code here.
         */
        public static final StringEnumAbstractBase.a table =
            new StringEnumAbstractBase.a(
                new Enum[] {
                    new Enum("none", INT_NONE),
                    new Enum("always", INT_ALWAYS),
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
