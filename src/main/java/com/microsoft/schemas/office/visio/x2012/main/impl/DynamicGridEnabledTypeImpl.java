package com.microsoft.schemas.office.visio.x2012.main.impl;

import com.microsoft.schemas.office.visio.x2012.main.DynamicGridEnabledType;

import org.apache.xmlbeans.SchemaType;

/**
 * An XML DynamicGridEnabledType(@http://schemas.microsoft.com/office/visio/2012/main).
 *
 * This is an atomic type that is a restriction of com.microsoft.schemas.office.visio.x2012.main.DynamicGridEnabledType.
 */
public class DynamicGridEnabledTypeImpl extends org.apache.xmlbeans.impl.values.JavaBooleanHolderEx implements DynamicGridEnabledType
{
    
    /**
     * Same pattern as the string holder: false marks a simple-content value, and a boolean holder
     * stores the parsed value.
     */
    public DynamicGridEnabledTypeImpl(SchemaType sType)
    {
        super(sType, false);
    }
    
    /**
     * Protected so subclasses can choose the flag; the public constructor always passes false.
     */
    protected DynamicGridEnabledTypeImpl(SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
