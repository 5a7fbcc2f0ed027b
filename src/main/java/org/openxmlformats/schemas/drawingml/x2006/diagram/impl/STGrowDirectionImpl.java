/*
 * Holds one string-enumeration value for XMLBeans and inherits all of its behaviour; the
 * SchemaType given defines the legal strings.
 */
package org.openxmlformats.schemas.drawingml.x2006.diagram.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STGrowDirection;

public class STGrowDirectionImpl extends JavaStringEnumerationHolderEx implements STGrowDirection {
    public STGrowDirectionImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Lets subclasses pass any flag, whereas the public form always uses false.
     */
    protected STGrowDirectionImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
