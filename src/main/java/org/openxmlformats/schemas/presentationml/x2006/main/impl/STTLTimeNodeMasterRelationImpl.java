/*
 * Implements STTLTimeNodeMasterRelation as an XmlBeans string-enumeration holder, which keeps the
 * value and checks it.
 */
package org.openxmlformats.schemas.presentationml.x2006.main.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.presentationml.x2006.main.STTLTimeNodeMasterRelation;

public class STTLTimeNodeMasterRelationImpl extends JavaStringEnumerationHolderEx implements STTLTimeNodeMasterRelation
{
    
    public STTLTimeNodeMasterRelationImpl(z sType)
    {
        // Passes false for the complex flag, unlike the protected overload, which lets the caller
        // decide.
        super(sType, false);
    }
    
    protected STTLTimeNodeMasterRelationImpl(z sType, boolean complex)
    {
        super(sType, complex);
    }
}
