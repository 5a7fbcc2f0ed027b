/*
 * Binds the VML ST_ImageAspect string enumeration to the XmlBeans enumeration holder; the class
 * adds only constructors, so all of its behaviour comes from the base class.
 */
package com.microsoft.schemas.vml.impl;

import com.microsoft.schemas.vml.STImageAspect;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.SchemaType;

/**
 * An XML ST_ImageAspect(@urn:schemas-microsoft-com:vml).
 *
 * This is a string enumeration type.
 */
public class STImageAspectImpl extends JavaStringEnumerationHolderEx implements STImageAspect
{
    public STImageAspectImpl(SchemaType parent) {
        super(parent, false);
    }

    /**
     * Lets subclasses pass their own flag where the public constructor passes false.
     */
    protected STImageAspectImpl(SchemaType parent, boolean override) {
        super(parent, override);
    }
}
