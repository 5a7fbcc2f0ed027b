/*
 * Holds one string-enumeration value and inherits all of its behaviour; the accepted strings come
 * from the SchemaType handed to the constructor.
 */
package org.openxmlformats.schemas.drawingml.x2006.diagram.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STHierarchyAlignment;

public class STHierarchyAlignmentImpl extends JavaStringEnumerationHolderEx implements STHierarchyAlignment {
    public STHierarchyAlignmentImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Passes the flag through for subclasses, whereas the public constructor fixes it at false.
     */
    protected STHierarchyAlignmentImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
