/*
 * Holds one string-enumeration value for XMLBeans and inherits all of its logic; the SchemaType
 * argument carries the enumeration the value must match.
 */
package org.openxmlformats.schemas.drawingml.x2006.diagram.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STConnectorDimension;

public class STConnectorDimensionImpl extends JavaStringEnumerationHolderEx implements STConnectorDimension {
    public STConnectorDimensionImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Subclass entry point that forwards any flag, whereas the public constructor always sends
     * false.
     */
    protected STConnectorDimensionImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
