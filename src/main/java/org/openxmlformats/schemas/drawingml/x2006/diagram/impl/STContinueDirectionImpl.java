/*
 * Holds one string-enumeration value for XMLBeans, with all of its behaviour inherited; the
 * SchemaType given determines the accepted strings.
 */
package org.openxmlformats.schemas.drawingml.x2006.diagram.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STContinueDirection;

public class STContinueDirectionImpl extends JavaStringEnumerationHolderEx implements STContinueDirection {
    public STContinueDirectionImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Forwards any flag for subclasses, while the public constructor always passes false.
     */
    protected STContinueDirectionImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
