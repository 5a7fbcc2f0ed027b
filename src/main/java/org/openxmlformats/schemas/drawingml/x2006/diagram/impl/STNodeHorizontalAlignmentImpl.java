/*
 * Holds one string-enumeration value for XMLBeans and inherits all of its behaviour; the supplied
 * SchemaType determines which strings are legal.
 */
package org.openxmlformats.schemas.drawingml.x2006.diagram.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STNodeHorizontalAlignment;

public class STNodeHorizontalAlignmentImpl extends JavaStringEnumerationHolderEx implements STNodeHorizontalAlignment {
    public STNodeHorizontalAlignmentImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * A protected constructor lets subclasses choose the flag, while the public one always sends
     * false.
     */
    protected STNodeHorizontalAlignmentImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
