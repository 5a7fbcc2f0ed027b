/*
 * Holds an XMLBeans union value whose member types come from the SchemaType, with all of its
 * behaviour inherited from XmlUnionImpl.
 */
package org.openxmlformats.schemas.drawingml.x2006.diagram.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlUnionImpl;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STFunctionArgument;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STVariableType;

/**
 * Because the class implements STVariableType as well as STFunctionArgument, one instance can be
 * passed wherever either type is expected.
 */
public class STFunctionArgumentImpl extends XmlUnionImpl implements STVariableType, STFunctionArgument {
    public STFunctionArgumentImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Lets subclasses set the flag, whereas the public constructor always passes false.
     */
    protected STFunctionArgumentImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
