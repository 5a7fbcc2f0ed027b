/*
 * Wraps one string-enumeration value with all of its logic inherited; the SchemaType passed in
 * defines which strings are accepted.
 */
package org.openxmlformats.schemas.drawingml.x2006.diagram.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STLinearDirection;

public class STLinearDirectionImpl extends JavaStringEnumerationHolderEx implements STLinearDirection {
    public STLinearDirectionImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Lets a subclass choose the flag, whereas the public constructor always sends false.
     */
    protected STLinearDirectionImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
