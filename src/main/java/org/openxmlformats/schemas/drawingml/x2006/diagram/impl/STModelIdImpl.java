/*
 * Holds an XMLBeans union value whose member types are set by the supplied SchemaType, with all of
 * its logic inherited from XmlUnionImpl.
 */
package org.openxmlformats.schemas.drawingml.x2006.diagram.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.bf;
import org.apache.xmlbeans.impl.values.XmlUnionImpl;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STModelId;
import org.openxmlformats.schemas.drawingml.x2006.main.ii;

/**
 * Implements three interfaces, so a single instance can be passed to code typed against STModelId
 * or against either of the other two.
 */
public class STModelIdImpl extends XmlUnionImpl implements bf, STModelId, ii {
    public STModelIdImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Subclasses pick the flag here, while the public constructor always uses false.
     */
    protected STModelIdImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
