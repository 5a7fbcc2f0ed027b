/*
 * Keeps an element's string content through the XmlBeans string-holder base with no attributes or
 * members of its own; its constructors just forward the schema type and flag.
 */
package com.microsoft.schemas.office.visio.x2012.main.impl;

import com.microsoft.schemas.office.visio.x2012.main.FooterLeftType;

import org.apache.xmlbeans.SchemaType;

public class FooterLeftTypeImpl extends org.apache.xmlbeans.impl.values.JavaStringHolderEx implements FooterLeftType
{
    
    public FooterLeftTypeImpl(SchemaType sType)
    {
        super(sType, true);
    }
    
    protected FooterLeftTypeImpl(SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
