/*
 * Holds one string-enumeration value and inherits all of its behaviour; the SchemaType given at
 * construction carries the set of allowed strings.
 */
package org.openxmlformats.schemas.drawingml.x2006.diagram.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STFallbackDimension;

public class STFallbackDimensionImpl extends JavaStringEnumerationHolderEx implements STFallbackDimension {
    public STFallbackDimensionImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Only subclasses can reach this constructor and choose the flag; the public one sends false.
     */
    protected STFallbackDimensionImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
