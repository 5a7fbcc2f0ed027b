/*
 * Holds an XMLBeans list value whose items are checked against the supplied SchemaType; all of its
 * logic comes from XmlListImpl.
 */
package org.openxmlformats.schemas.drawingml.x2006.diagram.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlListImpl;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STInts;

public class STIntsImpl extends XmlListImpl implements STInts {
    public STIntsImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Subclasses set the flag here, whereas the public constructor always passes false.
     */
    protected STIntsImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
