/*
 * Holds one string-enumeration value and inherits all of its behaviour; the SchemaType argument
 * decides the legal strings.
 */
package org.openxmlformats.schemas.drawingml.x2006.diagram.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STOffset;

public class STOffsetImpl extends JavaStringEnumerationHolderEx implements STOffset {
    public STOffsetImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Lets subclasses set the flag, while the public form always uses false.
     */
    protected STOffsetImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
