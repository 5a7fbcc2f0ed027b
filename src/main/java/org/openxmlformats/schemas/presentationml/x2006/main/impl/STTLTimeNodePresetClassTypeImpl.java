/*
 * Backs STTLTimeNodePresetClassType with the XmlBeans string-enumeration holder; the two
 * constructors hand sType and a complex flag to the superclass.
 */
package org.openxmlformats.schemas.presentationml.x2006.main.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.presentationml.x2006.main.STTLTimeNodePresetClassType;

public class STTLTimeNodePresetClassTypeImpl extends JavaStringEnumerationHolderEx implements STTLTimeNodePresetClassType
{
    
    public STTLTimeNodePresetClassTypeImpl(z sType)
    {
        // Every instance made through this public constructor has false as its complex flag.
        super(sType, false);
    }
    
    protected STTLTimeNodePresetClassTypeImpl(z sType, boolean complex)
    {
        super(sType, complex);
    }
}
