/*
 * Models a schema string enumeration of horizontal alignments (left, center, right), with integer
 * codes 1 to 3. The schema type is resolved by handle from a compiled type system, and both string
 * and integer lookups go through one shared table.
 */
package org.openxmlformats.schemas.officeDocument.x2006.math;

import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.ca;

public interface STXAlign extends ca {
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForLoader(STXAlign.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sF1327CCA741569E70F9CA8C9AF9B44B2").resolveHandle("stxalign9855type");
    public static final Enum LEFT = Enum.forString("left");
    public static final Enum CENTER = Enum.forString("center");
    public static final Enum RIGHT = Enum.forString("right");

    public static final class Enum extends StringEnumAbstractBase {
        private static final long serialVersionUID = 1;
        static final int INT_LEFT = 1;
        static final int INT_CENTER = 2;
        static final int INT_RIGHT = 3;
        public static final Table table = new Table(new Enum[]{new Enum("left", 1), new Enum("center", 2), new Enum("right", 3)});

        private Enum(String s, int i) {
            super(s, i);
        }

        public static Enum forString(String s) {
            return (Enum) table.forString(s);
        }

        public static Enum forInt(int i) {
            return (Enum) table.forInt(i);
        }

        /**
         * Swaps a deserialized copy for the table's instance with the same integer code, so a
         * restored center (code 2) is the same object as CENTER.
         */
        private Object readResolve() {
            return forInt(intValue());
        }
    }
}
