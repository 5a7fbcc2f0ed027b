/*
 * Backs an XML complex element with one optional child, extLst, in the spreadsheetml main
 * namespace, and offers ways to create, read, test, replace and remove it. Each accessor takes the
 * object's monitor and calls check_orphaned before using the store, so calls on one instance run
 * one at a time.
 */
package org.openxmlformats.schemas.spreadsheetml.x2006.main.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.db;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.ek;

public class CTFutureMetadataBlockImpl extends XmlComplexContentImpl implements ek
{
    /**
     * Every accessor uses this one qualified name, so a change here changes which child all of
     * them address.
     */
    private static final QName EXTLST$0 = new QName("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "extLst");

    public CTFutureMetadataBlockImpl(z xt) {
        super(xt);
    }

    @Override
    public db addNewExtLst() {
        synchronized(this.monitor()) {
            this.check_orphaned();
            db target = (db)this.get_store().N(EXTLST$0);
            return target;
        }
    }

    @Override
    public db getExtLst() {
        synchronized(this.monitor()) {
            this.check_orphaned();
            // Only position 0 is read, so the first matching child is returned.
            final db target = (db)this.get_store().b(EXTLST$0, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    @Override
    public boolean isSetExtLst() {
        synchronized(this.monitor()) {
            this.check_orphaned();
            // Any nonzero result counts as set.
            return this.get_store().M(EXTLST$0) != 0;
        }
    }

    @Override
    public void setExtLst(final db extLst) {
        synchronized(this.monitor()) {
            this.check_orphaned();
            // N is called only when nothing is found at position 0, so repeated calls reuse the
            // existing child.
            db target = (db)this.get_store().b(EXTLST$0, 0);
            if (target == null) {
                target = (db)this.get_store().N(EXTLST$0);
            }
            target.set(extLst);
        }
    }

    @Override
    public void unsetExtLst() {
        synchronized(this.monitor()) {
            this.check_orphaned();
            // Works on position 0, the same child that getExtLst returns.
            this.get_store().d(EXTLST$0, 0);
        }
    }
}
