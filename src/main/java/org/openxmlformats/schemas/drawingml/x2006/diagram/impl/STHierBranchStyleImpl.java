/*
 * Wraps a single string-enumeration value with all of its logic inherited; which strings are legal
 * is decided by the SchemaType passed in.
 */
package org.openxmlformats.schemas.drawingml.x2006.diagram.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STHierBranchStyle;

public class STHierBranchStyleImpl extends JavaStringEnumerationHolderEx implements STHierBranchStyle {
    public STHierBranchStyleImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Subclass-only constructor that forwards the flag, while the public one always passes false.
     */
    protected STHierBranchStyleImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
