/*
 * Wraps a single string-enumeration value with all of its behaviour inherited; the SchemaType
 * passed in lists the accepted strings.
 */
package org.openxmlformats.schemas.drawingml.x2006.diagram.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STConnectorPoint;

public class STConnectorPointImpl extends JavaStringEnumerationHolderEx implements STConnectorPoint {
    public STConnectorPointImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Forwards the caller's flag unchanged, while the public constructor hard-codes false.
     */
    protected STConnectorPointImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
