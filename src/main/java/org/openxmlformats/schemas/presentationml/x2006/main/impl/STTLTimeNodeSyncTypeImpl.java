/*
 * Holds an STTLTimeNodeSyncType value in the inherited XmlBeans string-enumeration holder, which
 * supplies all of its behaviour.
 */
package org.openxmlformats.schemas.presentationml.x2006.main.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.presentationml.x2006.main.STTLTimeNodeSyncType;

public class STTLTimeNodeSyncTypeImpl extends JavaStringEnumerationHolderEx implements STTLTimeNodeSyncType
{
    
    public STTLTimeNodeSyncTypeImpl(z sType)
    {
        super(sType, false);
    }
    
    /**
     * Lets a subclass set the complex flag, which the public constructor fixes at false.
     */
    protected STTLTimeNodeSyncTypeImpl(z sType, boolean complex)
    {
        super(sType, complex);
    }
}
