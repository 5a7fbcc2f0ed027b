/*
 * Holds one XMLBeans string-enumeration value and inherits all of its behaviour; the SchemaType
 * passed in decides which strings are allowed.
 */
package org.openxmlformats.schemas.drawingml.x2006.diagram.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STChildDirection;

public class STChildDirectionImpl extends JavaStringEnumerationHolderEx implements STChildDirection {
    public STChildDirectionImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Subclasses choose the superclass flag here, while the public constructor always passes
     * false.
     */
    protected STChildDirectionImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
