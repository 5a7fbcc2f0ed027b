/*
 * Wraps one string-enumeration value with all of its logic inherited; the SchemaType argument
 * lists the legal strings.
 */
package org.openxmlformats.schemas.drawingml.x2006.diagram.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STCxnType;

public class STCxnTypeImpl extends JavaStringEnumerationHolderEx implements STCxnType {
    public STCxnTypeImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Lets subclasses choose the flag; the public form always sends false.
     */
    protected STCxnTypeImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
