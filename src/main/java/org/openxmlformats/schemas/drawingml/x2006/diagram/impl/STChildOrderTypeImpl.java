/*
 * Holds a single string-enumeration value for XMLBeans, with all of its logic inherited; the
 * allowed strings come from the supplied SchemaType.
 */
package org.openxmlformats.schemas.drawingml.x2006.diagram.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STChildOrderType;

public class STChildOrderTypeImpl extends JavaStringEnumerationHolderEx implements STChildOrderType {
    public STChildOrderTypeImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Lets a subclass pass its own flag, whereas the public form fixes it at false.
     */
    protected STChildOrderTypeImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
