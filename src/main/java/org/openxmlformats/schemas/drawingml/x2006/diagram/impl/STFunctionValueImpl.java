/*
 * Holds an XMLBeans union value whose allowed member types are described by the supplied
 * SchemaType; all of its behaviour, including how a lexical value is matched to a member, comes
 * from XmlUnionImpl.
 */
package org.openxmlformats.schemas.drawingml.x2006.diagram.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.aj;
import org.apache.xmlbeans.bf;
import org.apache.xmlbeans.impl.values.XmlUnionImpl;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STAnimLvlStr;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STAnimOneStr;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STDirection;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STFunctionValue;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STHierBranchStyle;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STResizeHandlesStr;

/**
 * Declares eight interfaces, so a single instance can be handed to code typed against any of them,
 * for example STDirection, STHierBranchStyle or STResizeHandlesStr, as well as STFunctionValue
 * itself.
 */
public class STFunctionValueImpl extends XmlUnionImpl implements aj, bf, STAnimLvlStr, STAnimOneStr, STDirection, STHierBranchStyle, STResizeHandlesStr, STFunctionValue {
    public STFunctionValueImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Forwards the flag for subclasses, while the public constructor always passes false.
     */
    protected STFunctionValueImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
