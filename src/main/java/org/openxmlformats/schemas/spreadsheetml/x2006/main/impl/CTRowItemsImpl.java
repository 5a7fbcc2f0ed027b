/*
 * Exposes a repeated "i" child element and an optional long "count" attribute of one XML element,
 * backed by the store returned from get_store(). Each accessor takes the object's monitor, calls
 * check_orphaned, then passes ITEM_QNAME or COUNT_QNAME to a store call. Indexed reads and writes
 * go through getIArray(int) and setIArray(int, CTI), which throw IndexOutOfBoundsException when
 * the store returns null at that index. getIList returns a view whose operations call back into
 * those methods. The count attribute is written only through setCount and xsetCount, so adding or
 * removing "i" elements does not change it.
 */
package org.openxmlformats.schemas.spreadsheetml.x2006.main.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.ac;
import org.apache.xmlbeans.cf;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTI;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTRowItems;

/**
 * CT_RowItems 复杂类型的实现。
 */
public class CTRowItemsImpl extends XmlComplexContentImpl implements CTRowItems
{
    /**
     * XML 元素 i 的限定名称
     */
    private static final QName ITEM_QNAME = new QName("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "i");
    
    /**
     * XML 属性 count 的命名空间及本地名称
     */
    private static final QName COUNT_QNAME = new QName("", "count");
    
    /**
     * Constructs an instance from the type
     *
     * @param sType 实例的类型信息
     */
    public CTRowItemsImpl(SchemaType sType)
    {
        // The schema type passed in is handed unchanged to the base class.
        super(sType);
    }
    
    /**
     * Appends and returns a new empty "i" element
     */
    @Override
    public CTI addNewI()
    {
        synchronized (monitor())
        {
            // Runs before every store call in this class, under the same monitor lock.
            check_orphaned();
            return (CTI)get_store().N(ITEM_QNAME);
        }
    }
    
    /**
     * Gets the "count" attribute
     */
    @Override
    public long getCount()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ac target = (ac)get_store().O(COUNT_QNAME);
            // A null result means no count attribute exists, so getCount returns 0 and an absent
            // count reads the same as an explicit zero; isSetCount tells the two apart.
            if (target == null)
            {
                return 0L;
            }
            return target.getLongValue();
        }
    }
    
    /**
     * Gets ith "i" element
     */
    @Override
    public CTI getIArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            CTI target = null;
            target = (CTI)get_store().b(ITEM_QNAME, i);
            // A null result for index i is turned into IndexOutOfBoundsException, so a negative
            // index or one at or past sizeOfIArray() fails here and not later.
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Gets array of all "i" elements
     */
    @Override
    public CTI[] getIArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The store call fills this list; it is then copied into a sized array, so the
            // returned array is a snapshot and later changes to the elements' positions are not
            // reflected in it.
            java.util.List targetList = new java.util.ArrayList();
            get_store().a(ITEM_QNAME, targetList);
            CTI[] result = new CTI[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Returns live, syncing list of all "i" element
     */
    @Override
    public java.util.List<CTI> getIList()
    {
        synchronized (monitor())
        {
            check_orphaned();
            
            // Every operation of this list calls back into the enclosing object, so it stays in
            // step with the store and each operation takes the monitor lock separately.
            final class ItemList extends java.util.AbstractList
            {
                public CTI getAt(int i)
                {
                    return CTRowItemsImpl.this.getIArray(i);
                }
                
                public CTI removeAt(int i)
                {
                    // The element is fetched before removal so it can be returned; fetching also
                    // raises IndexOutOfBoundsException for a bad index before removeI runs.
                    CTI o = CTRowItemsImpl.this.getIArray(i);
                    CTRowItemsImpl.this.removeI(i);
                    return o;
                }
                
                public CTI replaceAt(int i, CTI o)
                {
                    // The old element is captured first so replaceAt can return it, following the
                    // List.set contract.
                    CTI old = CTRowItemsImpl.this.getIArray(i);
                    CTRowItemsImpl.this.setIArray(i, o);
                    return old;
                }
                
                @Override
                public void add(int i, Object o)
                {
                    insertAt(i, (CTI)o);
                }
                
                public void insertAt(int i, CTI o)
                {
                    // A new element is inserted at i and then filled from o, so the list holds the
                    // inserted element and not o itself.
                    CTRowItemsImpl.this.insertNewI(i).set(o);
                }
                
                @Override
                public Object get(int i)
                {
                    return getAt(i);
                }
                
                @Override
                public Object remove(int i)
                {
                    return removeAt(i);
                }
                
                @Override
                public Object set(int i, Object o)
                {
                    return replaceAt(i, (CTI)o);
                }
                
                @Override
                public int size()
                {
                    // Size is read from the store on each call, so the view reflects additions
                    // made through addNewI or insertNewI.
                    return sizeOfIArray();
                }
            }

            return new ItemList();
        }
    }
    
    /**
     * Inserts a new "i" element
     */
    @Override
    public CTI insertNewI(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            return (CTI)get_store().c(ITEM_QNAME, i);
        }
    }

    /**
     * Tests for whether the count optional attribute exists.
     */
    @Override
    public boolean isSetCount()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().O(COUNT_QNAME) != null;
        }
    }
    
    /**
     * Removes the ith "i" element
     */
    @Override
    public void removeI(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().d(ITEM_QNAME, i);
        }
    }
    
    /**
     * Sets the "count" attribute
     */
    @Override
    public void setCount(long count)
    {
        synchronized (monitor())
        {
            check_orphaned();
            ac target = (ac)get_store().O(COUNT_QNAME);
            // When no count attribute exists, a second store call supplies one, so setCount works
            // whether or not the attribute was present.
            if (target == null)
            {
                target = (ac)get_store().P(COUNT_QNAME);
            }
            // Any long is accepted here; for example setCount(5) followed by getCount() returns 5
            // regardless of how many "i" elements exist.
            target.setLongValue(count);
        }
    }
    
    /**
     * Sets ith "i" element
     */
    @Override
    public void setIArray(int i, CTI t)
    {
        synchronized (monitor())
        {
            check_orphaned();
            CTI target = null;
            target = (CTI)get_store().b(ITEM_QNAME, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // The existing element at i is overwritten in place with t's contents; t itself is not
            // placed into the store.
            target.set(t);
        }
    }
    
    /**
     * Sets array of all "i" element
     */
    @Override
    public void setIArray(CTI[] ii)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The whole array is replaced through the base class helper with the "i" name, under
            // the same lock.
            arraySetterHelper(ii, ITEM_QNAME);
        }
    }
    
    /**
     * Returns number of "i" element
     */
    @Override
    public int sizeOfIArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // This count is what getIList().size() reports and is the upper bound (exclusive) for
            // indexes accepted by getIArray(int).
            return get_store().M(ITEM_QNAME);
        }
    }

    /**
     * Unsets the count attribute
     */
    @Override
    public void unsetCount()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().Q(COUNT_QNAME);
        }
    }

    /**
     * Gets (as xml) the "count" attribute
     */
    @Override
    public cf xgetCount()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Returns null when the attribute is absent, unlike getCount, which returns 0.
            return (cf)get_store().O(COUNT_QNAME);
        }
    }
    
    /**
     * Sets (as xml) the "count" attribute
     */
    @Override
    public void xsetCount(cf count)
    {
        synchronized (monitor())
        {
            check_orphaned();
            cf target = (cf)get_store().O(COUNT_QNAME);
            if (target == null)
            {
                target = (cf)get_store().P(COUNT_QNAME);
            }
            // As with setCount, the attribute is obtained first if missing, then its value is
            // copied from count.
            target.set(count);
        }
    }
}
