/*
 * Binds the VML ST_TrueFalseBlank string enumeration to the XmlBeans enumeration holder; the class
 * has only constructors, so all of its behaviour comes from the base class.
 */
package com.microsoft.schemas.vml.impl;

import com.microsoft.schemas.vml.STTrueFalseBlank;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.SchemaType;

/**
 * An XML ST_TrueFalseBlank(@urn:schemas-microsoft-com:vml).
 *
 * This is a string enumeration type.
 */
public class STTrueFalseBlankImpl extends JavaStringEnumerationHolderEx implements STTrueFalseBlank
{
    public STTrueFalseBlankImpl(SchemaType parent) {
        super(parent, false);
    }

    /**
     * Lets subclasses choose the flag that the public constructor passes as false.
     */
    protected STTrueFalseBlankImpl(SchemaType parent, boolean override) {
        super(parent, override);
    }
}
