/*
 * Wraps a single string-enumeration value for XMLBeans, with all of its logic inherited; the
 * SchemaType argument carries the enumeration that values must belong to.
 */
package org.openxmlformats.schemas.drawingml.x2006.diagram.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment;

public class STHorizontalAlignmentImpl extends JavaStringEnumerationHolderEx implements STHorizontalAlignment {
    public STHorizontalAlignmentImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Subclasses choose the flag here, while the public constructor always sends false.
     */
    protected STHorizontalAlignmentImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
