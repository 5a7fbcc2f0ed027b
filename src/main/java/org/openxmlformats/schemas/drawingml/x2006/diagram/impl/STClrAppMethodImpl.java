/*
 * Wraps one string-enumeration value and inherits all of its behaviour; the SchemaType given at
 * construction defines the legal strings.
 */
package org.openxmlformats.schemas.drawingml.x2006.diagram.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STClrAppMethod;

public class STClrAppMethodImpl extends JavaStringEnumerationHolderEx implements STClrAppMethod {
    public STClrAppMethodImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Only this constructor lets a caller choose the superclass flag, and it is reachable from
     * subclasses.
     */
    protected STClrAppMethodImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
