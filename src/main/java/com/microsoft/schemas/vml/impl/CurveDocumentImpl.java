/*
 * Exposes one VML "curve" child of XmlBeans complex content through add, get and set methods that
 * share the same locking and orphan check. getCurve and setCurve both read the child at index 0.
 * setCurve adds a fresh child through N only when that read returns null, and then copies its
 * argument into the result.
 */
package com.microsoft.schemas.vml.impl;

import com.microsoft.schemas.vml.e;
import com.microsoft.schemas.vml.CurveDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML curve(@urn:schemas-microsoft-com:vml).
 *
 * This is a complex type.
 */
public class CurveDocumentImpl extends XmlComplexContentImpl implements CurveDocument
{
    /**
     * Namespace and local name used by every store call below.
     */
    private static final QName CURVE$0 = 
        new QName("urn:schemas-microsoft-com:vml", "curve");
    
    public CurveDocumentImpl(org.apache.xmlbeans.SchemaType parent)
    {
        super(parent);
    }
    
    /**
     * Appends and returns a new empty "curve" element
     */
    public e addNewCurve()
    {
        // The lock from monitor() keeps the orphan check and the store call together when several
        // threads use this object.
        synchronized (monitor())
        {
            check_orphaned();
            return (e)get_store().N(CURVE$0);
        }
    }
    
    /**
     * Gets the "curve" element
     */
    public e getCurve()
    {
        synchronized (monitor())
        {
            check_orphaned();
            e target = (e)get_store().b(CURVE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "curve" element
     */
    public void setCurve(e curve)
    {
        synchronized (monitor())
        {
            check_orphaned();
            e target = null;
            target = (e)get_store().b(CURVE$0, 0);
            if (target == null)
            {
                target = (e)get_store().N(CURVE$0);
            }
            target.set(curve);
        }
    }
}
