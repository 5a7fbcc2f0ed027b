/*
 * Wraps a single string-enumeration value with all of its logic inherited; the supplied SchemaType
 * fixes the set of permitted strings.
 */
package org.openxmlformats.schemas.drawingml.x2006.diagram.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STConstraintType;

public class STConstraintTypeImpl extends JavaStringEnumerationHolderEx implements STConstraintType {
    public STConstraintTypeImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Subclasses may choose the flag here, whereas the public constructor always uses false.
     */
    protected STConstraintTypeImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
