/*
 * Holds an XMLBeans union value whose member types come from the given SchemaType, with all of its
 * behaviour inherited from XmlUnionImpl.
 */
package org.openxmlformats.schemas.drawingml.x2006.diagram.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlUnionImpl;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STLayoutShapeType;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STOutputShapeType;
import org.openxmlformats.schemas.drawingml.x2006.main.STShapeType;

/**
 * Implements STOutputShapeType from this package and STShapeType from the main drawing package, so
 * a single instance can be used wherever either type is expected.
 */
public class STLayoutShapeTypeImpl extends XmlUnionImpl implements STOutputShapeType, STLayoutShapeType, STShapeType {
    public STLayoutShapeTypeImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Forwards the flag for subclasses, while the public form always passes false.
     */
    protected STLayoutShapeTypeImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
