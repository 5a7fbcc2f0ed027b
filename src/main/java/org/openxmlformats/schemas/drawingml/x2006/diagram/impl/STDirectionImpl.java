/*
 * Holds a single string-enumeration value for XMLBeans and inherits all of its behaviour; the
 * legal strings come from the SchemaType.
 */
package org.openxmlformats.schemas.drawingml.x2006.diagram.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STDirection;

public class STDirectionImpl extends JavaStringEnumerationHolderEx implements STDirection {
    public STDirectionImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * A subclass can pass any flag here, whereas the public constructor fixes it at false.
     */
    protected STDirectionImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
