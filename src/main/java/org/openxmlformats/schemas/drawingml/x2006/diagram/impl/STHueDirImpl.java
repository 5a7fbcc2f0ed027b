/*
 * Holds one string-enumeration value and inherits all of its behaviour; the legal strings come
 * from the supplied SchemaType.
 */
package org.openxmlformats.schemas.drawingml.x2006.diagram.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STHueDir;

public class STHueDirImpl extends JavaStringEnumerationHolderEx implements STHueDir {
    public STHueDirImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Forwards any flag for subclasses, whereas the public form uses false.
     */
    protected STHueDirImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
