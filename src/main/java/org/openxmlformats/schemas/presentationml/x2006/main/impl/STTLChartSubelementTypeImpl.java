/*
 * Implements STTLChartSubelementType as an XmlBeans string-enumeration holder, so that reading,
 * setting and checking the value all come from the superclass.
 */
package org.openxmlformats.schemas.presentationml.x2006.main.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.presentationml.x2006.main.STTLChartSubelementType;

public class STTLChartSubelementTypeImpl extends JavaStringEnumerationHolderEx implements STTLChartSubelementType
{
    
    public STTLChartSubelementTypeImpl(z sType)
    {
        // Every instance made here carries false for the complex flag.
        super(sType, false);
    }
    
    protected STTLChartSubelementTypeImpl(z sType, boolean complex)
    {
        super(sType, complex);
    }
}
