/*
 * Implements STTLTriggerEvent on the XmlBeans string-enumeration holder; this class only declares
 * constructors that forward to the superclass.
 */
package org.openxmlformats.schemas.presentationml.x2006.main.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.presentationml.x2006.main.STTLTriggerEvent;

public class STTLTriggerEventImpl extends JavaStringEnumerationHolderEx implements STTLTriggerEvent
{
    
    public STTLTriggerEventImpl(z sType)
    {
        // The public path always passes false as the complex flag.
        super(sType, false);
    }
    
    protected STTLTriggerEventImpl(z sType, boolean complex)
    {
        super(sType, complex);
    }
}
