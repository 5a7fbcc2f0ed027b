/*
 * Holds one string-enumeration value and inherits all of its behaviour; which strings are legal
 * depends entirely on the SchemaType handed to the constructor.
 */
package org.openxmlformats.schemas.drawingml.x2006.diagram.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STConstraintRelationship;

public class STConstraintRelationshipImpl extends JavaStringEnumerationHolderEx implements STConstraintRelationship {
    public STConstraintRelationshipImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Passes an arbitrary flag through for subclasses, whereas the public form always passes
     * false.
     */
    protected STConstraintRelationshipImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
