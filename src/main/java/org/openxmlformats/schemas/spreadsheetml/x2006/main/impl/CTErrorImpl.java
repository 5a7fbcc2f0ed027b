/*
 * Gives XmlBeans-style access to a CTError node: each accessor reads or writes its own entry in
 * the backing store returned by get_store(), and the object itself holds no state beyond the
 * constant names. There is one optional tpls child, a repeated x child, and twelve single values
 * held under names with no namespace: v, u, f, c, cp, in, bc, fc, i, un, st and b. The x sequence
 * is offered three ways: as an indexed accessor, as a copied array, and as a List view that
 * delegates each call back to the indexed methods. Each accessor first locks monitor() and then
 * calls check_orphaned, so reads and writes on a node are serialized with the rest of its
 * document. Typed getters turn an absent value into null, 0 or false, while the matching isSet
 * methods tell an absent value apart from one that was set.
 */
package org.openxmlformats.schemas.spreadsheetml.x2006.main.impl;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.cf;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.lw;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.mr;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.nz;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.ob;

public class CTErrorImpl extends XmlComplexContentImpl implements CTError {
    /**
     * Only tpls and x carry the spreadsheetml namespace, and they are reached through indexed
     * store calls. The empty-namespace names below are read and written through a separate set of
     * store calls.
     */
    private static final QName TPLS$0 = new QName("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "tpls");
    private static final QName X$2 = new QName("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "x");
    /**
     * Names with an empty namespace are unqualified. Four of them (i, un, st, b) also consult
     * get_default_attribute_value, so they are handled as attributes that have schema defaults.
     */
    private static final QName V$4 = new QName("", "v");
    private static final QName U$6 = new QName("", "u");
    private static final QName F$8 = new QName("", "f");
    private static final QName C$10 = new QName("", "c");
    private static final QName CP$12 = new QName("", "cp");
    private static final QName IN$14 = new QName("", "in");
    private static final QName BC$16 = new QName("", "bc");
    private static final QName FC$18 = new QName("", "fc");
    private static final QName I$20 = new QName("", "i");
    private static final QName UN$22 = new QName("", "un");
    private static final QName ST$24 = new QName("", "st");
    private static final QName B$26 = new QName("", "b");

    /**
     * The schema type is passed straight to the XmlBeans base class. Nothing else is initialized
     * because every value lives in the store.
     */
    public CTErrorImpl(SchemaType sType) {
        super(sType);
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public lw getTpls() {
        // Locking on monitor() and not on this object means the store's other users share the same
        // lock, so concurrent edits to one document serialize.
        synchronized (monitor()) {
            // Runs before any store access so that a disconnected object fails at once and never
            // reads stale data.
            check_orphaned();
            // tpls is looked up at index 0, which makes it a single optional child; callers must
            // be ready for null when it is absent.
            lw target2 = (lw) get_store().b(TPLS$0, 0);
            if (target2 == null) {
                return null;
            }
            return target2;
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public boolean isSetTpls() {
        synchronized (monitor()) {
            check_orphaned();
            // Presence is tested by counting tpls children. A count of 0 means unset and any
            // positive count means set.
            return get_store().M(TPLS$0) != 0;
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public void setTpls(lw tpls) {
        synchronized (monitor()) {
            check_orphaned();
            // The existing child is reused when there is one, so a repeated setTpls overwrites the
            // same node and does not add a second one.
            lw target = (lw) get_store().b(TPLS$0, 0);
            if (target == null) {
                // The node returned by N is used only when no tpls child exists yet; after that,
                // target can no longer be null at the set call.
                target = (lw) get_store().N(TPLS$0);
            }
            // The value of the argument is written into the stored node, and the stored node, not
            // the argument, is what belongs to this document afterwards.
            target.set(tpls);
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public lw addNewTpls() {
        lw target;
        synchronized (monitor()) {
            check_orphaned();
            // The result is not checked against an existing tpls, and the lock is released before
            // the returned node is handed back for the caller to fill in.
            target = (lw) get_store().N(TPLS$0);
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public void unsetTpls() {
        synchronized (monitor()) {
            check_orphaned();
            // Index 0 is removed, matching the single-child view that getTpls and setTpls use.
            get_store().d(TPLS$0, 0);
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public List<mr> getXList() {
        synchronized (monitor()) {
            check_orphaned();
            // live list view backed by the x elements in the store
            final class XList extends AbstractList<mr> {
                @Override
                public mr get(int i) {
                    // The list keeps no copy: each call here goes back to the store through the
                    // public accessors, so changes made elsewhere show up at once.
                    return CTErrorImpl.this.getXArray(i);
                }

                @Override
                public mr set(int i, mr o) {
                    // The current element is fetched before it is overwritten so that set can
                    // return it as the List contract requires. An index out of range throws here
                    // from getXArray(i).
                    mr old = CTErrorImpl.this.getXArray(i);
                    CTErrorImpl.this.setXArray(i, o);
                    return old;
                }

                @Override
                public void add(int i, mr o) {
                    // Adding works in two steps: insertNewX creates the element at position i,
                    // then set writes o's value into it. With a list of size 2, add(2, o) goes
                    // through insertNewX(2).
                    CTErrorImpl.this.insertNewX(i).set(o);
                }

                @Override
                public mr remove(int i) {
                    // The element is read before it is removed so it can be returned; an invalid
                    // index fails at this read, before any removal happens.
                    mr old = CTErrorImpl.this.getXArray(i);
                    CTErrorImpl.this.removeX(i);
                    return old;
                }

                @Override
                public int size() {
                    // The size is read from the store on every call, so the AbstractList iterators
                    // see the current count after each change.
                    return CTErrorImpl.this.sizeOfXArray();
                }
            }
            // Each list operation takes the monitor separately through the delegated accessors.
            // Holding this outer lock only covers creating the view, not later use of it.
            return new XList();
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public mr[] getXArray() {
        mr[] xVarArr;
        synchronized (monitor()) {
            check_orphaned();
            // The store fills a raw list with every x child, which is then copied into an array of
            // the exact size.
            List xList = new ArrayList();
            get_store().a(X$2, xList);
            // Sizing from the filled list means an element with no x children yields a zero-length
            // array, not null.
            xVarArr = new mr[xList.size()];
            xList.toArray(xVarArr);
        }
        // The array is a snapshot, and later adds or removals in the store do not change it.
        return xVarArr;
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public mr getXArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // An index with no x child makes the store return null, which is reported as
            // IndexOutOfBoundsException; with three x children, i = 3 throws.
            mr target2 = (mr) get_store().b(X$2, i);
            if (target2 == null) {
                throw new IndexOutOfBoundsException();
            }
            return target2;
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public int sizeOfXArray() {
        int M;
        synchronized (monitor()) {
            check_orphaned();
            // The count comes from the store each time, so it is the upper bound for valid indexes
            // into getXArray(i) and setXArray(i, x).
            M = get_store().M(X$2);
        }
        return M;
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public void setXArray(mr[] xArray) {
        synchronized (monitor()) {
            check_orphaned();
            // The whole x sequence is replaced in one locked step to match the given array, so the
            // element count afterwards follows the array.
            arraySetterHelper(xArray, X$2);
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public void setXArray(int i, mr x) {
        synchronized (monitor()) {
            check_orphaned();
            // Unlike setTpls, this never creates a missing element: an index past the end throws,
            // and growing the sequence needs insertNewX or addNewX.
            mr target = (mr) get_store().b(X$2, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            // The value of x is written into the node already at position i, so that node keeps
            // its place in the sequence.
            target.set(x);
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public mr insertNewX(int i) {
        mr target;
        synchronized (monitor()) {
            check_orphaned();
            // The new, empty element is returned so the caller can fill it in; XList.add depends
            // on this return value.
            target = (mr) get_store().c(X$2, i);
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public mr addNewX() {
        mr target;
        synchronized (monitor()) {
            check_orphaned();
            // Returns the node produced by N for X$2 without checking the current count, so
            // repeated calls keep adding x children.
            target = (mr) get_store().N(X$2);
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public void removeX(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // The index is passed to the store unchecked here; XList.remove checks it first by
            // reading the element.
            get_store().d(X$2, i);
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public String getV() {
        synchronized (monitor()) {
            check_orphaned();
            // v has no default fallback, so an absent v reads as null. An empty but present v
            // returns its string form instead.
            SimpleValue target = (SimpleValue) get_store().O(V$4);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public ob xgetV() {
        ob target;
        synchronized (monitor()) {
            check_orphaned();
            // The typed node is returned as-is, or null when v is absent; changing it afterwards
            // changes the stored value.
            target = (ob) get_store().O(V$4);
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public void setV(String v) {
        synchronized (monitor()) {
            check_orphaned();
            // The existing v node is reused and P supplies one only when none exists, so after
            // this call v is always present.
            SimpleValue target = (SimpleValue) get_store().O(V$4);
            if (target == null) {
                target = (SimpleValue) get_store().P(V$4);
            }
            target.setStringValue(v);
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public void xsetV(ob v) {
        synchronized (monitor()) {
            check_orphaned();
            // Same reuse-or-create step as setV, but the value is copied from a typed object and
            // not parsed from a string.
            ob target = (ob) get_store().O(V$4);
            if (target == null) {
                target = (ob) get_store().P(V$4);
            }
            target.set(v);
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public boolean getU() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = (SimpleValue) get_store().O(U$6);
            // An absent u reads as false, so getU alone cannot tell an unset u from an explicit
            // false; isSetU makes that distinction.
            return target == null ? false : target.getBooleanValue();
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public XmlBoolean xgetU() {
        XmlBoolean target;
        synchronized (monitor()) {
            check_orphaned();
            // Unlike xgetI, there is no default lookup here: an absent u returns null.
            target = (XmlBoolean) get_store().O(U$6);
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public boolean isSetU() {
        synchronized (monitor()) {
            check_orphaned();
            // Presence is decided by whether the store returns a node, the same test every
            // unqualified name uses.
            return get_store().O(U$6) != null;
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public void setU(boolean u) {
        synchronized (monitor()) {
            check_orphaned();
            // After the first set, later calls overwrite the same node. Setting false therefore
            // still leaves u present, and isSetU reports true.
            SimpleValue target = (SimpleValue) get_store().O(U$6);
            if (target == null) {
                target = (SimpleValue) get_store().P(U$6);
            }
            target.setBooleanValue(u);
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public void xsetU(XmlBoolean u) {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = (XmlBoolean) get_store().O(U$6);
            if (target == null) {
                target = (XmlBoolean) get_store().P(U$6);
            }
            target.set(u);
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public void unsetU() {
        synchronized (monitor()) {
            check_orphaned();
            // Removing u makes getU return false again and isSetU return false, which is the same
            // as if u had never been written.
            get_store().Q(U$6);
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public boolean getF() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = (SimpleValue) get_store().O(F$8);
            // f follows the same rule as u: false when absent, and no schema default is consulted.
            return target == null ? false : target.getBooleanValue();
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public XmlBoolean xgetF() {
        XmlBoolean target;
        synchronized (monitor()) {
            check_orphaned();
            // Returns null when f is absent, so callers of the typed form must check for null.
            target = (XmlBoolean) get_store().O(F$8);
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public boolean isSetF() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().O(F$8) != null;
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public void setF(boolean f) {
        synchronized (monitor()) {
            check_orphaned();
            // Setting f creates the node on first use, so a later isSetF is true even when f was
            // set to false.
            SimpleValue target = (SimpleValue) get_store().O(F$8);
            if (target == null) {
                target = (SimpleValue) get_store().P(F$8);
            }
            target.setBooleanValue(f);
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public void xsetF(XmlBoolean f) {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = (XmlBoolean) get_store().O(F$8);
            if (target == null) {
                target = (XmlBoolean) get_store().P(F$8);
            }
            target.set(f);
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public void unsetF() {
        synchronized (monitor()) {
            check_orphaned();
            // After removal getF reads false, and xgetF returns null.
            get_store().Q(F$8);
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public String getC() {
        synchronized (monitor()) {
            check_orphaned();
            // c has no default, so absent reads as null while a set empty string reads as empty.
            SimpleValue target = (SimpleValue) get_store().O(C$10);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public ob xgetC() {
        ob target;
        synchronized (monitor()) {
            check_orphaned();
            // Returns the stored typed node for c, or null when c is absent.
            target = (ob) get_store().O(C$10);
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public boolean isSetC() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().O(C$10) != null;
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public void setC(String c) {
        synchronized (monitor()) {
            check_orphaned();
            // Creates the c node only when it is missing and then writes the string into it.
            SimpleValue target = (SimpleValue) get_store().O(C$10);
            if (target == null) {
                target = (SimpleValue) get_store().P(C$10);
            }
            target.setStringValue(c);
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public void xsetC(ob c) {
        synchronized (monitor()) {
            check_orphaned();
            ob target = (ob) get_store().O(C$10);
            if (target == null) {
                target = (ob) get_store().P(C$10);
            }
            target.set(c);
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public void unsetC() {
        synchronized (monitor()) {
            check_orphaned();
            // After this, getC returns null and isSetC returns false.
            get_store().Q(C$10);
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public long getCp() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = (SimpleValue) get_store().O(CP$12);
            // An absent cp reads as 0, so isSetCp is needed to tell it apart: after setCp(0) getCp
            // gives 0 and isSetCp is true, after unsetCp getCp gives 0 and isSetCp is false.
            if (target == null) {
                return 0;
            }
            return target.getLongValue();
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public cf xgetCp() {
        cf target;
        synchronized (monitor()) {
            check_orphaned();
            // No default lookup is made, so an absent cp returns null here even though getCp
            // reports 0.
            target = (cf) get_store().O(CP$12);
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public boolean isSetCp() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().O(CP$12) != null;
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public void setCp(long cp) {
        synchronized (monitor()) {
            check_orphaned();
            // The long is written into the reused or newly created node; later reads through getCp
            // return it via getLongValue.
            SimpleValue target = (SimpleValue) get_store().O(CP$12);
            if (target == null) {
                target = (SimpleValue) get_store().P(CP$12);
            }
            target.setLongValue(cp);
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public void xsetCp(cf cp) {
        synchronized (monitor()) {
            check_orphaned();
            cf target = (cf) get_store().O(CP$12);
            if (target == null) {
                target = (cf) get_store().P(CP$12);
            }
            target.set(cp);
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public void unsetCp() {
        synchronized (monitor()) {
            check_orphaned();
            // After removal getCp falls back to 0 and xgetCp returns null.
            get_store().Q(CP$12);
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public long getIn() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = (SimpleValue) get_store().O(IN$14);
            // in behaves like cp: 0 when absent, so only isSetIn separates an unset in from an
            // explicit 0.
            if (target == null) {
                return 0;
            }
            return target.getLongValue();
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public cf xgetIn() {
        cf target;
        synchronized (monitor()) {
            check_orphaned();
            // Returns null when in is absent; there is no default fallback for the typed form.
            target = (cf) get_store().O(IN$14);
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public boolean isSetIn() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().O(IN$14) != null;
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public void setIn(long in) {
        synchronized (monitor()) {
            check_orphaned();
            // Creates the in node on first write and overwrites the same node afterwards.
            SimpleValue target = (SimpleValue) get_store().O(IN$14);
            if (target == null) {
                target = (SimpleValue) get_store().P(IN$14);
            }
            target.setLongValue(in);
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public void xsetIn(cf in) {
        synchronized (monitor()) {
            check_orphaned();
            cf target = (cf) get_store().O(IN$14);
            if (target == null) {
                target = (cf) get_store().P(IN$14);
            }
            target.set(in);
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public void unsetIn() {
        synchronized (monitor()) {
            check_orphaned();
            // getIn reads 0 again after this.
            get_store().Q(IN$14);
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public byte[] getBc() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = (SimpleValue) get_store().O(BC$16);
            // An absent bc reads as null, while a present bc returns its bytes from
            // getByteArrayValue.
            if (target == null) {
                return null;
            }
            return target.getByteArrayValue();
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public nz xgetBc() {
        nz target;
        synchronized (monitor()) {
            check_orphaned();
            // The typed node for bc, or null when bc is absent.
            target = (nz) get_store().O(BC$16);
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public boolean isSetBc() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().O(BC$16) != null;
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public void setBc(byte[] bc) {
        synchronized (monitor()) {
            check_orphaned();
            // The bytes are written into the existing or newly created bc node under the same
            // lock.
            SimpleValue target = (SimpleValue) get_store().O(BC$16);
            if (target == null) {
                target = (SimpleValue) get_store().P(BC$16);
            }
            target.setByteArrayValue(bc);
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public void xsetBc(nz bc) {
        synchronized (monitor()) {
            check_orphaned();
            nz target = (nz) get_store().O(BC$16);
            if (target == null) {
                target = (nz) get_store().P(BC$16);
            }
            target.set(bc);
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public void unsetBc() {
        synchronized (monitor()) {
            check_orphaned();
            // After removal getBc and xgetBc both return null.
            get_store().Q(BC$16);
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public byte[] getFc() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = (SimpleValue) get_store().O(FC$18);
            // fc works like bc: null when absent, otherwise the stored bytes.
            if (target == null) {
                return null;
            }
            return target.getByteArrayValue();
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public nz xgetFc() {
        nz target;
        synchronized (monitor()) {
            check_orphaned();
            // Returns null when fc is absent.
            target = (nz) get_store().O(FC$18);
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public boolean isSetFc() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().O(FC$18) != null;
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public void setFc(byte[] fc) {
        synchronized (monitor()) {
            check_orphaned();
            // Creates fc on first write, then stores the byte array in it.
            SimpleValue target = (SimpleValue) get_store().O(FC$18);
            if (target == null) {
                target = (SimpleValue) get_store().P(FC$18);
            }
            target.setByteArrayValue(fc);
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public void xsetFc(nz fc) {
        synchronized (monitor()) {
            check_orphaned();
            nz target = (nz) get_store().O(FC$18);
            if (target == null) {
                target = (nz) get_store().P(FC$18);
            }
            target.set(fc);
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public void unsetFc() {
        synchronized (monitor()) {
            check_orphaned();
            // After this, isSetFc returns false and getFc returns null.
            get_store().Q(FC$18);
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public boolean getI() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = (SimpleValue) get_store().O(I$20);
            // Unlike u and f, an absent i falls back to the schema default, and false is used only
            // when the schema gives no default either. So an unset i with a default of true reads
            // true.
            if (target == null) {
                target = (SimpleValue) get_default_attribute_value(I$20);
            }
            return target == null ? false : target.getBooleanValue();
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public XmlBoolean xgetI() {
        XmlBoolean target;
        synchronized (monitor()) {
            check_orphaned();
            target = (XmlBoolean) get_store().O(I$20);
            if (target == null) {
                // Because the default object is returned when i is absent, a non-null result does
                // not mean i is set; use isSetI for that.
                target = (XmlBoolean) get_default_attribute_value(I$20);
            }
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public boolean isSetI() {
        synchronized (monitor()) {
            check_orphaned();
            // This checks only the store and ignores the default, so it reports false for an
            // absent i even when getI returns true from the default.
            return get_store().O(I$20) != null;
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public void setI(boolean i) {
        synchronized (monitor()) {
            check_orphaned();
            // Writing i creates a stored node, and from then on the value read back no longer
            // comes from the schema default.
            SimpleValue target = (SimpleValue) get_store().O(I$20);
            if (target == null) {
                target = (SimpleValue) get_store().P(I$20);
            }
            target.setBooleanValue(i);
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public void xsetI(XmlBoolean i) {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = (XmlBoolean) get_store().O(I$20);
            if (target == null) {
                target = (XmlBoolean) get_store().P(I$20);
            }
            target.set(i);
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public void unsetI() {
        synchronized (monitor()) {
            check_orphaned();
            // Removing i brings back the default-based result in getI and xgetI.
            get_store().Q(I$20);
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public boolean getUn() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = (SimpleValue) get_store().O(UN$22);
            // un uses the same fallback chain as i: the stored value first, then the schema
            // default, then false.
            if (target == null) {
                target = (SimpleValue) get_default_attribute_value(UN$22);
            }
            return target == null ? false : target.getBooleanValue();
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public XmlBoolean xgetUn() {
        XmlBoolean target;
        synchronized (monitor()) {
            check_orphaned();
            target = (XmlBoolean) get_store().O(UN$22);
            if (target == null) {
                // An absent un yields the default value object or null, so callers must not write
                // through the result expecting to set un.
                target = (XmlBoolean) get_default_attribute_value(UN$22);
            }
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public boolean isSetUn() {
        synchronized (monitor()) {
            check_orphaned();
            // Reports only whether un is stored, independent of any default.
            return get_store().O(UN$22) != null;
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public void setUn(boolean un) {
        synchronized (monitor()) {
            check_orphaned();
            // Creates the un node on first write so that later reads no longer use the default.
            SimpleValue target = (SimpleValue) get_store().O(UN$22);
            if (target == null) {
                target = (SimpleValue) get_store().P(UN$22);
            }
            target.setBooleanValue(un);
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public void xsetUn(XmlBoolean un) {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = (XmlBoolean) get_store().O(UN$22);
            if (target == null) {
                target = (XmlBoolean) get_store().P(UN$22);
            }
            target.set(un);
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public void unsetUn() {
        synchronized (monitor()) {
            check_orphaned();
            // After removal, getUn reads the schema default again, or false when there is none.
            get_store().Q(UN$22);
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public boolean getSt() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = (SimpleValue) get_store().O(ST$24);
            // st is read as stored value, then schema default, then false, in that order.
            if (target == null) {
                target = (SimpleValue) get_default_attribute_value(ST$24);
            }
            return target == null ? false : target.getBooleanValue();
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public XmlBoolean xgetSt() {
        XmlBoolean target;
        synchronized (monitor()) {
            check_orphaned();
            target = (XmlBoolean) get_store().O(ST$24);
            if (target == null) {
                // May return the default value object when st is absent; isSetSt is the reliable
                // presence test.
                target = (XmlBoolean) get_default_attribute_value(ST$24);
            }
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public boolean isSetSt() {
        synchronized (monitor()) {
            check_orphaned();
            // Checks the store only, so a default value never counts as set.
            return get_store().O(ST$24) != null;
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public void setSt(boolean st) {
        synchronized (monitor()) {
            check_orphaned();
            // The first write creates the st node, and the value written then takes precedence
            // over the default.
            SimpleValue target = (SimpleValue) get_store().O(ST$24);
            if (target == null) {
                target = (SimpleValue) get_store().P(ST$24);
            }
            target.setBooleanValue(st);
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public void xsetSt(XmlBoolean st) {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = (XmlBoolean) get_store().O(ST$24);
            if (target == null) {
                target = (XmlBoolean) get_store().P(ST$24);
            }
            target.set(st);
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public void unsetSt() {
        synchronized (monitor()) {
            check_orphaned();
            // After this, getSt falls back to the schema default.
            get_store().Q(ST$24);
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public boolean getB() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = (SimpleValue) get_store().O(B$26);
            // b is resolved as stored value, then schema default, then false, the same chain as i,
            // un and st.
            if (target == null) {
                target = (SimpleValue) get_default_attribute_value(B$26);
            }
            return target == null ? false : target.getBooleanValue();
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public XmlBoolean xgetB() {
        XmlBoolean target;
        synchronized (monitor()) {
            check_orphaned();
            target = (XmlBoolean) get_store().O(B$26);
            if (target == null) {
                // Returns the default value object when b is absent, so a null result means
                // neither a stored b nor a default exists.
                target = (XmlBoolean) get_default_attribute_value(B$26);
            }
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public boolean isSetB() {
        synchronized (monitor()) {
            check_orphaned();
            // Ignores defaults: true only when b is actually stored.
            return get_store().O(B$26) != null;
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public void setB(boolean b) {
        synchronized (monitor()) {
            check_orphaned();
            // The b node is created on first write and reused after that.
            SimpleValue target = (SimpleValue) get_store().O(B$26);
            if (target == null) {
                target = (SimpleValue) get_store().P(B$26);
            }
            target.setBooleanValue(b);
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public void xsetB(XmlBoolean b) {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = (XmlBoolean) get_store().O(B$26);
            if (target == null) {
                target = (XmlBoolean) get_store().P(B$26);
            }
            target.set(b);
        }
    }

    @Override // org.openxmlformats.schemas.spreadsheetml.x2006.main.CTError
    public void unsetB() {
        synchronized (monitor()) {
            check_orphaned();
            // Removing b makes getB report the schema default again, or false if none is given.
            get_store().Q(B$26);
        }
    }
}
