/*
 * Holds one string-enumeration value and inherits all of its behaviour; the SchemaType given
 * decides which strings are accepted.
 */
package org.openxmlformats.schemas.drawingml.x2006.diagram.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STParameterId;

public class STParameterIdImpl extends JavaStringEnumerationHolderEx implements STParameterId {
    public STParameterIdImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Forwards a caller-chosen flag for subclasses, while the public constructor always passes
     * false.
     */
    protected STParameterIdImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
