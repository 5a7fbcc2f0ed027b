/*
 * Gives typed read and write access to one XML element held in an XmlBeans store. That element has
 * two repeating child element groups, tpls and x, and twelve unqualified attributes holding
 * booleans, strings, longs and byte arrays. Every public method takes the monitor() lock, then
 * calls check_orphaned, and only then touches the store, so access to one object is serialised and
 * a detached object is rejected before any read or write. Attribute getters first look in the
 * document; b, i, st and un then fall back to a schema default, and the rest go straight to false,
 * 0 or null. Setters create an attribute on first write, and the two list views call back into the
 * indexed array methods on every operation.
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
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTString;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.lw;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.mr;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.nz;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.ob;

/**
 * Holds no fields of its own beyond the name constants; all state lives in the store returned by
 * get_store(), so two views of the same store see the same children and attributes.
 */
public class CTStringImpl extends XmlComplexContentImpl implements CTString {

    /**
     * Both child element names carry the spreadsheetml main namespace URI, so find and count calls
     * match only children in that namespace.
     */
    private static final QName TPLS_QNAME = new QName("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "tpls");
    private static final QName X_QNAME = new QName("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "x");
    /**
     * Attribute names use the empty namespace URI, so they match only unprefixed attributes,
     * unlike the two child element names above.
     */
    private static final QName V_QNAME = new QName("", "v");
    private static final QName U_QNAME = new QName("", "u");
    private static final QName F_QNAME = new QName("", "f");
    private static final QName C_QNAME = new QName("", "c");
    private static final QName CP_QNAME = new QName("", "cp");
    private static final QName IN_QNAME = new QName("", "in");
    private static final QName BC_QNAME = new QName("", "bc");
    private static final QName FC_QNAME = new QName("", "fc");
    private static final QName I_QNAME = new QName("", "i");
    private static final QName UN_QNAME = new QName("", "un");
    private static final QName ST_QNAME = new QName("", "st");
    private static final QName B_QNAME = new QName("", "b");

    /**
     * The SchemaType handed to the superclass describes this element, and
     * get_default_attribute_value relies on that type information for the b, i, st and un
     * defaults.
     */
    public CTStringImpl(SchemaType sType) {
        super(sType);
    }

    @Override
    public lw addNewTpls() {
        // Every method locks the same monitor() object, so a list view, an array read and a setter
        // running on different threads cannot interleave on this element.
        synchronized (monitor()) {
            check_orphaned();
            // Appends a new empty tpls element after any existing ones and returns it for the
            // caller to fill; insertNewTpls is the variant that places it at a chosen index.
            return (lw) get_store().add_element_user(TPLS_QNAME);
        }
    }

    @Override
    public mr addNewX() {
        synchronized (monitor()) {
            check_orphaned();
            // Same append-at-end behaviour as addNewTpls, for the x child group.
            return (mr) get_store().add_element_user(X_QNAME);
        }
    }

    @Override
    public boolean getB() {
        synchronized (monitor()) {
            check_orphaned();
            // Lookup order is the attribute written in the document, then the schema default for
            // b, then false. For example, with no b attribute and a default of true, the result is
            // true while isSetB still reports false.
            SimpleValue v = (SimpleValue) get_store().find_attribute_user(B_QNAME);
            if (v == null) {
                v = (SimpleValue) get_default_attribute_value(B_QNAME);
            }
            return v == null ? false : v.getBooleanValue();
        }
    }

    @Override
    public byte[] getBc() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue v = (SimpleValue) get_store().find_attribute_user(BC_QNAME);
            // Returns null rather than an empty array when bc is absent, so null is what tells an
            // unset value apart from an empty one.
            return v == null ? null : v.getByteArrayValue();
        }
    }

    @Override
    public String getC() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue v = (SimpleValue) get_store().find_attribute_user(C_QNAME);
            // Absent c reads as null; an attribute present with an empty value reads as an empty
            // string.
            return v == null ? null : v.getStringValue();
        }
    }

    @Override
    public long getCp() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue v = (SimpleValue) get_store().find_attribute_user(CP_QNAME);
            // An absent cp reads as 0, the same as an explicit cp of 0, so isSetCp is the only way
            // to tell the two apart.
            return v == null ? 0L : v.getLongValue();
        }
    }

    @Override
    public boolean getF() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue v = (SimpleValue) get_store().find_attribute_user(F_QNAME);
            // Unlike getB, an absent f goes straight to false without asking the schema for a
            // default.
            return v == null ? false : v.getBooleanValue();
        }
    }

    @Override
    public byte[] getFc() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue v = (SimpleValue) get_store().find_attribute_user(FC_QNAME);
            // Same null-when-absent rule as getBc.
            return v == null ? null : v.getByteArrayValue();
        }
    }

    @Override
    public boolean getI() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue v = (SimpleValue) get_store().find_attribute_user(I_QNAME);
            if (v == null) {
                // Same three-step lookup as getB: document attribute, then schema default, then
                // false.
                v = (SimpleValue) get_default_attribute_value(I_QNAME);
            }
            return v == null ? false : v.getBooleanValue();
        }
    }

    @Override
    public long getIn() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue v = (SimpleValue) get_store().find_attribute_user(IN_QNAME);
            // Absent in reads as 0, indistinguishable here from a stored 0; isSetIn separates
            // them.
            return v == null ? 0L : v.getLongValue();
        }
    }

    @Override
    public boolean getSt() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue v = (SimpleValue) get_store().find_attribute_user(ST_QNAME);
            if (v == null) {
                // Uses the schema default when st is absent, like getB and getI.
                v = (SimpleValue) get_default_attribute_value(ST_QNAME);
            }
            return v == null ? false : v.getBooleanValue();
        }
    }

    @Override
    public lw getTplsArray(final int i) {
        synchronized (monitor()) {
            check_orphaned();
            // find_element_user returns null when fewer than i+1 tpls children exist, and that
            // null becomes IndexOutOfBoundsException. For example, with two children, index 1
            // returns the second and index 2 throws.
            lw target = (lw) get_store().find_element_user(TPLS_QNAME, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    @Override
    public lw[] getTplsArray() {
        synchronized (monitor()) {
            check_orphaned();
            // Gathers the tpls children in document order into a new array. Later inserts or
            // removals do not change the array's length or order, but its entries are the child
            // objects found in the store at the time of the call.
            List<Object> targetList = new ArrayList<>();
            get_store().find_all_element_users(TPLS_QNAME, targetList);
            lw[] result = new lw[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    @Override
    public List<lw> getTplsList() {
        synchronized (monitor()) {
            check_orphaned();
            // The list keeps no elements of its own. Every call goes back through the indexed tpls
            // methods, so it follows the current children and its size changes when elements are
            // added or removed by any route.
            final class TplsList extends AbstractList {

                public lw getElement(int i) {
                    return getTplsArray(i);
                }

                public lw removeElement(int i) {
                    // The element is fetched first so it can be returned, and getTplsArray rejects
                    // a bad index before removeTpls runs.
                    final lw oldValue = getTplsArray(i);
                    removeTpls(i);
                    return oldValue;
                }

                public lw setElement(int i, final lw object) {
                    // getTplsArray checks the index before setTplsArray writes into that position.
                    final lw oldValue = getTplsArray(i);
                    setTplsArray(i, object);
                    return oldValue;
                }

                @Override
                public void add(int i, final Object object) {
                    // The raw Object is cast to lw here, so adding an object of another type fails
                    // with ClassCastException before the store is changed.
                    insertElement(i, (lw) object);
                }

                public void insertElement(int i, final lw object) {
                    // Creates a new empty tpls at position i and then copies the given value into
                    // it with set, so the list ends up holding a new element rather than the
                    // object passed in.
                    insertNewTpls(i).set(object);
                }

                @Override
                public Object get(int i) {
                    return getElement(i);
                }

                @Override
                public Object remove(int i) {
                    return removeElement(i);
                }

                @Override
                public Object set(int i, final Object object) {
                    return setElement(i, (lw) object);
                }

                @Override
                public int size() {
                    // Recounted from the store on each call, which is what lets AbstractList
                    // iteration stop at the current end.
                    return sizeOfTplsArray();
                }
            }
            // A new view object is returned on each call. The lock above covers only its creation,
            // and each of its methods takes the lock again through the methods it calls.
            return new TplsList();
        }
    }

    @Override
    public boolean getU() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue v = (SimpleValue) get_store().find_attribute_user(U_QNAME);
            // Like getF, an absent u yields false with no schema default lookup.
            return v == null ? false : v.getBooleanValue();
        }
    }

    @Override
    public boolean getUn() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue v = (SimpleValue) get_store().find_attribute_user(UN_QNAME);
            if (v == null) {
                // Document attribute first, then the schema default for un, then false.
                v = (SimpleValue) get_default_attribute_value(UN_QNAME);
            }
            return v == null ? false : v.getBooleanValue();
        }
    }

    @Override
    public String getV() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue v = (SimpleValue) get_store().find_attribute_user(V_QNAME);
            // Absent v reads as null.
            return v == null ? null : v.getStringValue();
        }
    }

    @Override
    public mr getXArray(final int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Same bounds rule as getTplsArray(int): a missing i-th x child throws
            // IndexOutOfBoundsException.
            mr target = (mr) get_store().find_element_user(X_QNAME, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    @Override
    public mr[] getXArray() {
        synchronized (monitor()) {
            check_orphaned();
            List<Object> targetList = new ArrayList<>();
            // A new array of the x children in document order, built the same way as
            // getTplsArray().
            get_store().find_all_element_users(X_QNAME, targetList);
            mr[] result = new mr[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    @Override
    public List<mr> getXList() {
        synchronized (monitor()) {
            check_orphaned();
            // Mirrors TplsList for the x group; each call delegates to the indexed x methods under
            // the shared lock.
            final class XList extends AbstractList {

                public mr getElement(int i) {
                    return getXArray(i);
                }

                public mr removeElement(int i) {
                    final mr oldValue = getXArray(i);
                    removeX(i);
                    return oldValue;
                }

                public mr setElement(int i, final mr object) {
                    // getXArray validates the index before setXArray copies the new value into
                    // that child.
                    final mr oldValue = getXArray(i);
                    setXArray(i, object);
                    return oldValue;
                }

                @Override
                public void add(int i, final Object object) {
                    // The cast to mr means a wrong element type fails before insertNewX touches
                    // the store.
                    insertElement(i, (mr) object);
                }

                public void insertElement(int i, final mr object) {
                    // Inserts a fresh x at position i and copies the given value into it with set.
                    insertNewX(i).set(object);
                }

                @Override
                public Object get(int i) {
                    return getElement(i);
                }

                @Override
                public Object remove(int i) {
                    return removeElement(i);
                }

                @Override
                public Object set(int i, final Object object) {
                    return setElement(i, (mr) object);
                }

                @Override
                public int size() {
                    return sizeOfXArray();
                }
            }
            // Returned without caching, so each getXList call builds a separate view over the same
            // children.
            return new XList();
        }
    }

    @Override
    public lw insertNewTpls(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // The new empty tpls becomes the i-th tpls child and later ones shift up. For example,
            // with children A and B, inserting at 1 gives A, new, B.
            return (lw) get_store().insert_element_user(TPLS_QNAME, i);
        }
    }

    @Override
    public mr insertNewX(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Same positional insert as insertNewTpls, for the x group.
            return (mr) get_store().insert_element_user(X_QNAME, i);
        }
    }

    @Override
    public boolean isSetB() {
        synchronized (monitor()) {
            check_orphaned();
            // Reports only an attribute present in the document. A schema default does not count,
            // so getB can return true while isSetB is false.
            return get_store().find_attribute_user(B_QNAME) != null;
        }
    }

    @Override
    public boolean isSetBc() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(BC_QNAME) != null;
        }
    }

    @Override
    public boolean isSetC() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(C_QNAME) != null;
        }
    }

    @Override
    public boolean isSetCp() {
        synchronized (monitor()) {
            check_orphaned();
            // True even when the stored cp is 0, which is how a caller tells an explicit 0 from an
            // absent cp that getCp also reports as 0.
            return get_store().find_attribute_user(CP_QNAME) != null;
        }
    }

    @Override
    public boolean isSetF() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(F_QNAME) != null;
        }
    }

    @Override
    public boolean isSetFc() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(FC_QNAME) != null;
        }
    }

    @Override
    public boolean isSetI() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(I_QNAME) != null;
        }
    }

    @Override
    public boolean isSetIn() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(IN_QNAME) != null;
        }
    }

    @Override
    public boolean isSetSt() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(ST_QNAME) != null;
        }
    }

    @Override
    public boolean isSetU() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(U_QNAME) != null;
        }
    }

    @Override
    public boolean isSetUn() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(UN_QNAME) != null;
        }
    }

    @Override
    public void removeTpls(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Removes the i-th tpls, and later children move down one place. For example, after
            // removing index 0 from A, B, C, the element at index 0 is B.
            get_store().remove_element(TPLS_QNAME, i);
        }
    }

    @Override
    public void removeX(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Same index shifting as removeTpls, for the x group.
            get_store().remove_element(X_QNAME, i);
        }
    }

    @Override
    public void setB(boolean b) {
        synchronized (monitor()) {
            check_orphaned();
            // Reuses the existing attribute when present and otherwise creates it, so repeated
            // calls never add a second b. Afterwards isSetB is true even when the value written
            // equals the schema default.
            SimpleValue v = (SimpleValue) get_store().find_attribute_user(B_QNAME);
            if (v == null) {
                v = (SimpleValue) get_store().add_attribute_user(B_QNAME);
            }
            v.setBooleanValue(b);
        }
    }

    @Override
    public void setBc(byte[] bc) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue v = (SimpleValue) get_store().find_attribute_user(BC_QNAME);
            if (v == null) {
                v = (SimpleValue) get_store().add_attribute_user(BC_QNAME);
            }
            // The byte array is stored through SimpleValue's byte-array conversion; getBc later
            // reads it back through the same conversion.
            v.setByteArrayValue(bc);
        }
    }

    @Override
    public void setC(String c) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue v = (SimpleValue) get_store().find_attribute_user(C_QNAME);
            if (v == null) {
                v = (SimpleValue) get_store().add_attribute_user(C_QNAME);
            }
            v.setStringValue(c);
        }
    }

    @Override
    public void setCp(long cp) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue v = (SimpleValue) get_store().find_attribute_user(CP_QNAME);
            if (v == null) {
                v = (SimpleValue) get_store().add_attribute_user(CP_QNAME);
            }
            // The long passes through SimpleValue's conversion, so any range the schema places on
            // cp is applied by that layer and not by this method.
            v.setLongValue(cp);
        }
    }

    @Override
    public void setF(boolean f) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue v = (SimpleValue) get_store().find_attribute_user(F_QNAME);
            if (v == null) {
                v = (SimpleValue) get_store().add_attribute_user(F_QNAME);
            }
            v.setBooleanValue(f);
        }
    }

    @Override
    public void setFc(byte[] fc) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue v = (SimpleValue) get_store().find_attribute_user(FC_QNAME);
            if (v == null) {
                v = (SimpleValue) get_store().add_attribute_user(FC_QNAME);
            }
            v.setByteArrayValue(fc);
        }
    }

    @Override
    public void setI(boolean i) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue v = (SimpleValue) get_store().find_attribute_user(I_QNAME);
            if (v == null) {
                v = (SimpleValue) get_store().add_attribute_user(I_QNAME);
            }
            v.setBooleanValue(i);
        }
    }

    @Override
    public void setIn(long in) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue v = (SimpleValue) get_store().find_attribute_user(IN_QNAME);
            if (v == null) {
                v = (SimpleValue) get_store().add_attribute_user(IN_QNAME);
            }
            v.setLongValue(in);
        }
    }

    @Override
    public void setSt(boolean st) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue v = (SimpleValue) get_store().find_attribute_user(ST_QNAME);
            if (v == null) {
                v = (SimpleValue) get_store().add_attribute_user(ST_QNAME);
            }
            v.setBooleanValue(st);
        }
    }

    @Override
    public void setTplsArray(final int i, final lw tpls) {
        synchronized (monitor()) {
            check_orphaned();
            // Overwrites the contents of the existing i-th tpls with those of tpls instead of
            // swapping in the given object. An index with no child throws instead of growing the
            // sequence, so use insertNewTpls or addNewTpls to extend it.
            lw target = (lw) get_store().find_element_user(TPLS_QNAME, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            target.set(tpls);
        }
    }

    @Override
    public void setTplsArray(final lw[] tplsArray) {
        synchronized (monitor()) {
            check_orphaned();
            // arraySetterHelper makes the tpls children match the given array in count and order,
            // adding or removing children as needed.
            arraySetterHelper(tplsArray, TPLS_QNAME);
        }
    }

    @Override
    public void setU(boolean u) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue v = (SimpleValue) get_store().find_attribute_user(U_QNAME);
            if (v == null) {
                v = (SimpleValue) get_store().add_attribute_user(U_QNAME);
            }
            v.setBooleanValue(u);
        }
    }

    @Override
    public void setUn(boolean un) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue v = (SimpleValue) get_store().find_attribute_user(UN_QNAME);
            if (v == null) {
                v = (SimpleValue) get_store().add_attribute_user(UN_QNAME);
            }
            v.setBooleanValue(un);
        }
    }

    @Override
    public void setV(String v) {
        synchronized (monitor()) {
            check_orphaned();
            // The local is named target because the parameter already uses the name v.
            SimpleValue target = (SimpleValue) get_store().find_attribute_user(V_QNAME);
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(V_QNAME);
            }
            target.setStringValue(v);
        }
    }

    @Override
    public void setXArray(final int i, final mr x) {
        synchronized (monitor()) {
            check_orphaned();
            mr target = (mr) get_store().find_element_user(X_QNAME, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            // Copies x's contents into the existing i-th x child; it does not replace the child
            // object or extend the group.
            target.set(x);
        }
    }

    @Override
    public void setXArray(final mr[] xArray) {
        synchronized (monitor()) {
            check_orphaned();
            // Same whole-group replacement as setTplsArray, for the x children.
            arraySetterHelper(xArray, X_QNAME);
        }
    }

    @Override
    public int sizeOfTplsArray() {
        synchronized (monitor()) {
            check_orphaned();
            // A live count of tpls children in the store; sizeOfTplsArray, getTplsList().size()
            // and the array getters all reflect the same children.
            return get_store().count_elements(TPLS_QNAME);
        }
    }

    @Override
    public int sizeOfXArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(X_QNAME);
        }
    }

    @Override
    public void unsetB() {
        synchronized (monitor()) {
            check_orphaned();
            // After removal, getB and xgetB report the schema default again, if the schema gives
            // one.
            get_store().remove_attribute(B_QNAME);
        }
    }

    @Override
    public void unsetBc() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_attribute(BC_QNAME);
        }
    }

    @Override
    public void unsetC() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_attribute(C_QNAME);
        }
    }

    @Override
    public void unsetCp() {
        synchronized (monitor()) {
            check_orphaned();
            // After this, getCp returns 0 and isSetCp returns false.
            get_store().remove_attribute(CP_QNAME);
        }
    }

    @Override
    public void unsetF() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_attribute(F_QNAME);
        }
    }

    @Override
    public void unsetFc() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_attribute(FC_QNAME);
        }
    }

    @Override
    public void unsetI() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_attribute(I_QNAME);
        }
    }

    @Override
    public void unsetIn() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_attribute(IN_QNAME);
        }
    }

    @Override
    public void unsetSt() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_attribute(ST_QNAME);
        }
    }

    @Override
    public void unsetU() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_attribute(U_QNAME);
        }
    }

    @Override
    public void unsetUn() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_attribute(UN_QNAME);
        }
    }

    @Override
    public XmlBoolean xgetB() {
        synchronized (monitor()) {
            check_orphaned();
            // May return the schema's default value object instead of an attribute in the
            // document, and returns null when neither exists.
            XmlBoolean target = (XmlBoolean) get_store().find_attribute_user(B_QNAME);
            if (target == null) {
                target = (XmlBoolean) get_default_attribute_value(B_QNAME);
            }
            return target;
        }
    }

    @Override
    public nz xgetBc() {
        synchronized (monitor()) {
            check_orphaned();
            nz target = (nz) get_store().find_attribute_user(BC_QNAME);
            // Returns null when bc is absent; no default is consulted, unlike xgetB.
            return target;
        }
    }

    @Override
    public ob xgetC() {
        synchronized (monitor()) {
            check_orphaned();
            ob target = (ob) get_store().find_attribute_user(C_QNAME);
            return target;
        }
    }

    @Override
    public cf xgetCp() {
        synchronized (monitor()) {
            check_orphaned();
            // No default lookup here: null when cp is absent, unlike getCp which reports 0.
            cf target = (cf) get_store().find_attribute_user(CP_QNAME);
            return target;
        }
    }

    @Override
    public XmlBoolean xgetF() {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = (XmlBoolean) get_store().find_attribute_user(F_QNAME);
            return target;
        }
    }

    @Override
    public nz xgetFc() {
        synchronized (monitor()) {
            check_orphaned();
            nz target = (nz) get_store().find_attribute_user(FC_QNAME);
            return target;
        }
    }

    @Override
    public XmlBoolean xgetI() {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = (XmlBoolean) get_store().find_attribute_user(I_QNAME);
            // Falls back to the schema default for i, like xgetB.
            if (target == null) {
                target = (XmlBoolean) get_default_attribute_value(I_QNAME);
            }
            return target;
        }
    }

    @Override
    public cf xgetIn() {
        synchronized (monitor()) {
            check_orphaned();
            cf target = (cf) get_store().find_attribute_user(IN_QNAME);
            return target;
        }
    }

    @Override
    public XmlBoolean xgetSt() {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = (XmlBoolean) get_store().find_attribute_user(ST_QNAME);
            if (target == null) {
                // Falls back to the schema default for st, like xgetB.
                target = (XmlBoolean) get_default_attribute_value(ST_QNAME);
            }
            return target;
        }
    }

    @Override
    public XmlBoolean xgetU() {
        synchronized (monitor()) {
            check_orphaned();
            // Null when u is absent; no default lookup, matching getU.
            XmlBoolean target = (XmlBoolean) get_store().find_attribute_user(U_QNAME);
            return target;
        }
    }

    @Override
    public XmlBoolean xgetUn() {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = (XmlBoolean) get_store().find_attribute_user(UN_QNAME);
            if (target == null) {
                // Falls back to the schema default for un when the attribute is missing.
                target = (XmlBoolean) get_default_attribute_value(UN_QNAME);
            }
            return target;
        }
    }

    @Override
    public ob xgetV() {
        synchronized (monitor()) {
            check_orphaned();
            // Null when v is absent.
            ob target = (ob) get_store().find_attribute_user(V_QNAME);
            return target;
        }
    }

    @Override
    public void xsetB(XmlBoolean b) {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = (XmlBoolean) get_store().find_attribute_user(B_QNAME);
            if (target == null) {
                target = (XmlBoolean) get_store().add_attribute_user(B_QNAME);
            }
            // Copies the value of b into the attribute, creating the attribute first when it is
            // missing, so an absent b becomes set after this call.
            target.set(b);
        }
    }

    @Override
    public void xsetBc(nz bc) {
        synchronized (monitor()) {
            check_orphaned();
            nz target = (nz) get_store().find_attribute_user(BC_QNAME);
            if (target == null) {
                target = (nz) get_store().add_attribute_user(BC_QNAME);
            }
            // Same find-or-create then copy as xsetB, for the bc attribute.
            target.set(bc);
        }
    }

    @Override
    public void xsetC(ob c) {
        synchronized (monitor()) {
            check_orphaned();
            ob target = (ob) get_store().find_attribute_user(C_QNAME);
            if (target == null) {
                target = (ob) get_store().add_attribute_user(C_QNAME);
            }
            target.set(c);
        }
    }

    @Override
    public void xsetCp(cf cp) {
        synchronized (monitor()) {
            check_orphaned();
            cf target = (cf) get_store().find_attribute_user(CP_QNAME);
            if (target == null) {
                target = (cf) get_store().add_attribute_user(CP_QNAME);
            }
            // Creates cp if needed and then copies the given cf value into it.
            target.set(cp);
        }
    }

    @Override
    public void xsetF(XmlBoolean f) {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = (XmlBoolean) get_store().find_attribute_user(F_QNAME);
            if (target == null) {
                target = (XmlBoolean) get_store().add_attribute_user(F_QNAME);
            }
            target.set(f);
        }
    }

    @Override
    public void xsetFc(nz fc) {
        synchronized (monitor()) {
            check_orphaned();
            nz target = (nz) get_store().find_attribute_user(FC_QNAME);
            if (target == null) {
                target = (nz) get_store().add_attribute_user(FC_QNAME);
            }
            target.set(fc);
        }
    }

    @Override
    public void xsetI(XmlBoolean i) {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = (XmlBoolean) get_store().find_attribute_user(I_QNAME);
            if (target == null) {
                target = (XmlBoolean) get_store().add_attribute_user(I_QNAME);
            }
            target.set(i);
        }
    }

    @Override
    public void xsetIn(cf in) {
        synchronized (monitor()) {
            check_orphaned();
            cf target = (cf) get_store().find_attribute_user(IN_QNAME);
            if (target == null) {
                target = (cf) get_store().add_attribute_user(IN_QNAME);
            }
            // Creates in if needed and then copies the given cf value into it.
            target.set(in);
        }
    }

    @Override
    public void xsetSt(XmlBoolean st) {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = (XmlBoolean) get_store().find_attribute_user(ST_QNAME);
            if (target == null) {
                target = (XmlBoolean) get_store().add_attribute_user(ST_QNAME);
            }
            target.set(st);
        }
    }

    @Override
    public void xsetU(XmlBoolean u) {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = (XmlBoolean) get_store().find_attribute_user(U_QNAME);
            if (target == null) {
                target = (XmlBoolean) get_store().add_attribute_user(U_QNAME);
            }
            target.set(u);
        }
    }

    @Override
    public void xsetUn(XmlBoolean un) {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = (XmlBoolean) get_store().find_attribute_user(UN_QNAME);
            if (target == null) {
                target = (XmlBoolean) get_store().add_attribute_user(UN_QNAME);
            }
            target.set(un);
        }
    }

    @Override
    public void xsetV(ob v) {
        synchronized (monitor()) {
            check_orphaned();
            ob target = (ob) get_store().find_attribute_user(V_QNAME);
            if (target == null) {
                target = (ob) get_store().add_attribute_user(V_QNAME);
            }
            // Same find-or-create then copy pattern as the other xset methods, applied to v.
            target.set(v);
        }
    }
}
