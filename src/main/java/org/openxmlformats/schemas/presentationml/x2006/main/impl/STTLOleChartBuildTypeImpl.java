/*
 * Implements STTLOleChartBuildType by inheriting the XmlBeans string-enumeration holder; storage
 * and checking live in the superclass, and only constructors are declared.
 */
package org.openxmlformats.schemas.presentationml.x2006.main.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.presentationml.x2006.main.STTLOleChartBuildType;

public class STTLOleChartBuildTypeImpl extends JavaStringEnumerationHolderEx implements STTLOleChartBuildType
{
    
    public STTLOleChartBuildTypeImpl(z sType)
    {
        // The public constructor sets the complex flag to false.
        super(sType, false);
    }
    
    protected STTLOleChartBuildTypeImpl(z sType, boolean complex)
    {
        super(sType, complex);
    }
}
