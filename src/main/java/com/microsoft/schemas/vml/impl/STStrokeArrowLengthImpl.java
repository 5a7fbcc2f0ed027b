/*
 * Binds the VML ST_StrokeArrowLength string enumeration to the XmlBeans enumeration holder; the
 * class declares only constructors, so the base class supplies every other behaviour.
 */
package com.microsoft.schemas.vml.impl;

import com.microsoft.schemas.vml.STStrokeArrowLength;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.SchemaType;

/**
 * An XML ST_StrokeArrowLength(@urn:schemas-microsoft-com:vml).
 *
 * This is a string enumeration type.
 */
public class STStrokeArrowLengthImpl extends JavaStringEnumerationHolderEx implements STStrokeArrowLength
{
    public STStrokeArrowLengthImpl(SchemaType parent) {
        super(parent, false);
    }

    /**
     * Lets a subclass choose the flag that the public constructor fixes at false.
     */
    protected STStrokeArrowLengthImpl(SchemaType parent, boolean override) {
        super(parent, override);
    }
}
