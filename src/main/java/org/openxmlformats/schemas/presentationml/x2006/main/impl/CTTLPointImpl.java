/*
 * Binds an element with two integer attributes, x and y, to an XmlBeans store. Each accessor locks
 * the shared monitor, checks that the object is still attached, and then looks the attribute up by
 * its unqualified QName. The plain getters convert the value to int, while the x-prefixed ones
 * return the stored attribute object typed as im. The setters reuse an existing attribute or add
 * one first, so repeated calls overwrite the value.
 */
package org.openxmlformats.schemas.presentationml.x2006.main.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.drawingml.x2006.main.im;
import org.openxmlformats.schemas.presentationml.x2006.main.CTTLPoint;

/**
 * An XML element(@http://schemas.openxmlformats.org/presentationml/2006/main).
 * <p/>
 * This is a complex type.
 */
public class CTTLPointImpl extends XmlComplexContentImpl implements CTTLPoint
{
    /**
     * The empty namespace URI makes x and y match only as unqualified attributes, so a namespaced
     * x attribute would not be found.
     */
    private static final QName X_QNAME = new QName("", "x");
    private static final QName Y_QNAME = new QName("", "y");

    public CTTLPointImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Gets the "x" attribute
     */
    public int getX()
    {
        // All store access runs under monitor(), so a lookup or a find-then-add sequence cannot
        // interleave with another thread's change to the same document.
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(X_QNAME);
            // An absent attribute reads as 0, so a missing x and an explicit x="0" look the same
            // here; xgetX can tell them apart by returning null.
            return (target == null) ? 0 : target.getIntValue();
        }
    }

    /**
     * Gets the "y" attribute
     */
    public int getY()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(Y_QNAME);
            return (target == null) ? 0 : target.getIntValue();
        }
    }

    /**
     * Sets the "x" attribute
     */
    public void setX(int x)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(X_QNAME);
            // Find-or-add keeps a single x attribute, and a second setX call replaces the first
            // value.
            if (target == null)
            {
                target = (SimpleValue)get_store().add_attribute_user(X_QNAME);
            }
            target.setIntValue(x);
        }
    }

    /**
     * Sets the "y" attribute
     */
    public void setY(int y)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(Y_QNAME);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_attribute_user(Y_QNAME);
            }
            target.setIntValue(y);
        }
    }

    /**
     * Gets (as xml) the "x" attribute
     */
    public im xgetX()
    {
        synchronized (monitor())
        {
            check_orphaned();
            im target = null;
            // Returns the stored attribute object itself, or null when x is absent; the cast
            // assumes the store typed it as im.
            target = (im)get_store().find_attribute_user(X_QNAME);
            return target;
        }
    }

    /**
     * Gets (as xml) the "y" attribute
     */
    public im xgetY()
    {
        synchronized (monitor())
        {
            check_orphaned();
            im target = null;
            target = (im)get_store().find_attribute_user(Y_QNAME);
            return target;
        }
    }

    /**
     * Sets (as xml) the "x" attribute
     */
    public void xsetX(im x)
    {
        synchronized (monitor())
        {
            check_orphaned();
            im target = null;
            target = (im)get_store().find_attribute_user(X_QNAME);
            if (target == null)
            {
                target = (im)get_store().add_attribute_user(X_QNAME);
            }
            // set copies the value of the given object into the stored attribute rather than
            // inserting the argument into the document.
            target.set(x);
        }
    }

    /**
     * Sets (as xml) the "y" attribute
     */
    public void xsetY(im y)
    {
        synchronized (monitor())
        {
            check_orphaned();
            im target = null;
            target = (im)get_store().find_attribute_user(Y_QNAME);
            if (target == null)
            {
                target = (im)get_store().add_attribute_user(Y_QNAME);
            }
            target.set(y);
        }
    }
}
