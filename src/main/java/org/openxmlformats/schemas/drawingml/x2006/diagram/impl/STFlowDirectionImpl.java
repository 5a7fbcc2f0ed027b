/*
 * Wraps a single string-enumeration value for XMLBeans, with all of its logic inherited; the
 * SchemaType decides the legal strings.
 */
package org.openxmlformats.schemas.drawingml.x2006.diagram.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STFlowDirection;

public class STFlowDirectionImpl extends JavaStringEnumerationHolderEx implements STFlowDirection {
    public STFlowDirectionImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Forwards any flag for subclasses, while the public constructor always uses false.
     */
    protected STFlowDirectionImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
