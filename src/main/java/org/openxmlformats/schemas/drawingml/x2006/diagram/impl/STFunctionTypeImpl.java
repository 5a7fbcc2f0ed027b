/*
 * Wraps a single string-enumeration value with all of its logic inherited; the SchemaType argument
 * lists the strings that are accepted.
 */
package org.openxmlformats.schemas.drawingml.x2006.diagram.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STFunctionType;

public class STFunctionTypeImpl extends JavaStringEnumerationHolderEx implements STFunctionType {
    public STFunctionTypeImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Subclasses may choose the flag here, whereas the public constructor always sends false.
     */
    protected STFunctionTypeImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
