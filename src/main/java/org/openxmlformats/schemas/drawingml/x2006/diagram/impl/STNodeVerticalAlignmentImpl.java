/*
 * Wraps a single string-enumeration value with all of its logic inherited; the SchemaType given at
 * construction lists the accepted strings.
 */
package org.openxmlformats.schemas.drawingml.x2006.diagram.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STNodeVerticalAlignment;

public class STNodeVerticalAlignmentImpl extends JavaStringEnumerationHolderEx implements STNodeVerticalAlignment {
    public STNodeVerticalAlignmentImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Passes the flag through for subclasses, whereas the public constructor fixes it at false.
     */
    protected STNodeVerticalAlignmentImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
