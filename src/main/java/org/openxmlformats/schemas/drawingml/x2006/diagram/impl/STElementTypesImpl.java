/*
 * Holds an XMLBeans list-typed value whose items are governed by the given SchemaType; all of its
 * behaviour comes from XmlListImpl.
 */
package org.openxmlformats.schemas.drawingml.x2006.diagram.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlListImpl;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STElementTypes;

public class STElementTypesImpl extends XmlListImpl implements STElementTypes {
    public STElementTypesImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Subclasses pick the flag here, whereas the public constructor always passes false.
     */
    protected STElementTypesImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
