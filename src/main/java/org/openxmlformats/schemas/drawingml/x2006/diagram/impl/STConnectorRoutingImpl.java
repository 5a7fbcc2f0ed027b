/*
 * Holds one string-enumeration value for XMLBeans and inherits all of its logic; the allowed
 * strings are read from the supplied SchemaType.
 */
package org.openxmlformats.schemas.drawingml.x2006.diagram.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STConnectorRouting;

public class STConnectorRoutingImpl extends JavaStringEnumerationHolderEx implements STConnectorRouting {
    public STConnectorRoutingImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Protected so that only subclasses can pick the flag; the public constructor uses false.
     */
    protected STConnectorRoutingImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
