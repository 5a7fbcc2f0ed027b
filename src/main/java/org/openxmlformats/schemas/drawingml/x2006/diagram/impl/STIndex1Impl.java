/*
 * Holds a simple value as a Java long and inherits all of its behaviour; any range limits come
 * from the given SchemaType.
 */
package org.openxmlformats.schemas.drawingml.x2006.diagram.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaLongHolderEx;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STIndex1;

public class STIndex1Impl extends JavaLongHolderEx implements STIndex1 {
    public STIndex1Impl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Lets subclasses pass their own flag, while the public constructor always uses false.
     */
    protected STIndex1Impl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
