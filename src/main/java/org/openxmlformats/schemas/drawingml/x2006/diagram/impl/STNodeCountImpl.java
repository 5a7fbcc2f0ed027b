/*
 * Holds a simple value as a Java int and inherits all of its behaviour; any bounds come from the
 * SchemaType passed in.
 */
package org.openxmlformats.schemas.drawingml.x2006.diagram.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaIntHolderEx;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STNodeCount;

public class STNodeCountImpl extends JavaIntHolderEx implements STNodeCount {
    public STNodeCountImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Forwards any flag for subclasses, whereas the public form always passes false.
     */
    protected STNodeCountImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
