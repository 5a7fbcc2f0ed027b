/*
 * Stores an STTLTriggerRuntimeNode value through the XmlBeans string-enumeration holder, whose
 * inherited code reads, sets and checks it.
 */
package org.openxmlformats.schemas.presentationml.x2006.main.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.presentationml.x2006.main.STTLTriggerRuntimeNode;

public class STTLTriggerRuntimeNodeImpl extends JavaStringEnumerationHolderEx implements STTLTriggerRuntimeNode
{
    
    public STTLTriggerRuntimeNodeImpl(z sType)
    {
        super(sType, false);
    }
    
    /**
     * Protected overload through which a subclass chooses the complex flag.
     */
    protected STTLTriggerRuntimeNodeImpl(z sType, boolean complex)
    {
        super(sType, complex);
    }
}
