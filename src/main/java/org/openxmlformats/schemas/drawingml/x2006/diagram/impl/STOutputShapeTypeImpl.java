/*
 * Wraps a single string-enumeration value for XMLBeans, with all of its logic inherited; the
 * permitted strings come from the supplied SchemaType.
 */
package org.openxmlformats.schemas.drawingml.x2006.diagram.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STOutputShapeType;

public class STOutputShapeTypeImpl extends JavaStringEnumerationHolderEx implements STOutputShapeType {
    public STOutputShapeTypeImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Subclasses may pass any flag here, whereas the public constructor always sends false.
     */
    protected STOutputShapeTypeImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
