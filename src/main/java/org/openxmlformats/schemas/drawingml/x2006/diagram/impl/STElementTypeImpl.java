/*
 * Wraps one string-enumeration value with all of its logic inherited; the SchemaType passed in
 * defines which strings are accepted.
 */
package org.openxmlformats.schemas.drawingml.x2006.diagram.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STElementType;

public class STElementTypeImpl extends JavaStringEnumerationHolderEx implements STElementType {
    public STElementTypeImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Passes the flag through for subclasses, while the public constructor always uses false.
     */
    protected STElementTypeImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
