/*
 * Holds one string-enumeration value and inherits all of its behaviour; the permitted strings are
 * taken from the supplied SchemaType.
 */
package org.openxmlformats.schemas.drawingml.x2006.diagram.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STFunctionOperator;

public class STFunctionOperatorImpl extends JavaStringEnumerationHolderEx implements STFunctionOperator {
    public STFunctionOperatorImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Passes a caller-chosen flag through for subclasses, while the public form fixes it at false.
     */
    protected STFunctionOperatorImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
