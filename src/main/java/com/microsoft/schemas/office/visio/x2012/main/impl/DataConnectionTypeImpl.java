/*
 * Maps seven named values of a data-connection XML element onto typed Java getters and setters
 * backed by the XmlBeans store. Every method takes the lock from monitor() and calls
 * check_orphaned() before using get_store(), so calls on one object run one at a time. Plain
 * getters convert the stored value to boolean, long or String, returning false, 0 or null when the
 * store's O call yields null. Setters reuse the object O returns or, if there is none, take one
 * from P and write into it. The x-prefixed methods work on the schema-typed objects directly, and
 * isSet/unset methods let five of the names be tested and cleared.
 */
package com.microsoft.schemas.office.visio.x2012.main.impl;

import com.microsoft.schemas.office.visio.x2012.main.DataConnectionType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.ca;
import org.apache.xmlbeans.cf;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML DataConnectionType(@).
 * <p>
 * This is a complex type.
 */
public class DataConnectionTypeImpl extends XmlComplexContentImpl implements DataConnectionType {
    /**
     * Each key has an empty namespace URI, so values are matched on local name alone; the local
     * names keep the document's capitalization, such as FileName and ConnectionString.
     */
    private static final QName ID$0 = new QName("", "ID");
    private static final QName FILENAME$2 = new QName("", "FileName");
    private static final QName CONNECTIONSTRING$4 = new QName("", "ConnectionString");
    private static final QName COMMAND$6 = new QName("", "Command");
    private static final QName FRIENDLYNAME$8 = new QName("", "FriendlyName");
    private static final QName TIMEOUT$10 = new QName("", "Timeout");
    private static final QName ALWAYSUSECONNECTIONFILE$12 = new QName("", "AlwaysUseConnectionFile");

    /**
     * The SchemaType is passed straight to XmlComplexContentImpl; beyond the static keys, this
     * class keeps no fields of its own.
     */
    public DataConnectionTypeImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Returns false both when O yields null and when the stored value is false;
     * isSetAlwaysUseConnectionFile makes the same O call and is the way to tell the two apart.
     */
    public boolean getAlwaysUseConnectionFile() {
        boolean booleanValue;
        synchronized (monitor()) {
            // Runs inside the lock and before get_store(), so a detached object fails here before
            // the store is read; every method below keeps this same order.
            check_orphaned();
            SimpleValue target = (SimpleValue) get_store().O(ALWAYSUSECONNECTIONFILE$12);
            if (target == null) {
                booleanValue = false;
            } else {
                booleanValue = target.getBooleanValue();
            }
        }
        return booleanValue;
    }

    /**
     * Yields null when O returns null; otherwise it returns the text that getStringValue gives for
     * the stored value.
     */
    public String getCommand() {
        String stringValue;
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = (SimpleValue) get_store().O(COMMAND$6);
            if (target == null) {
                stringValue = null;
            } else {
                stringValue = target.getStringValue();
            }
        }
        return stringValue;
    }

    public String getConnectionString() {
        String stringValue;
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = (SimpleValue) get_store().O(CONNECTIONSTRING$4);
            if (target == null) {
                stringValue = null;
            } else {
                stringValue = target.getStringValue();
            }
        }
        return stringValue;
    }

    /**
     * FileName has only get, set and typed accessors in this class, so a null result here is the
     * only signal that O found nothing.
     */
    public String getFileName() {
        String stringValue;
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = (SimpleValue) get_store().O(FILENAME$2);
            if (target == null) {
                stringValue = null;
            } else {
                stringValue = target.getStringValue();
            }
        }
        return stringValue;
    }

    public String getFriendlyName() {
        String stringValue;
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = (SimpleValue) get_store().O(FRIENDLYNAME$8);
            if (target == null) {
                stringValue = null;
            } else {
                stringValue = target.getStringValue();
            }
        }
        return stringValue;
    }

    /**
     * A missing ID and an ID stored as 0 both come back as 0, because the null branch substitutes
     * 0 before returning.
     */
    public long getID() {
        long longValue;
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = (SimpleValue) get_store().O(ID$0);
            if (target == null) {
                longValue = 0;
            } else {
                longValue = target.getLongValue();
            }
        }
        return longValue;
    }

    /**
     * When O returns null this gives 0, the same number a stored 0 gives; isSetTimeout checks the
     * same O call and is the way to separate the two cases.
     */
    public long getTimeout() {
        long longValue;
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = (SimpleValue) get_store().O(TIMEOUT$10);
            if (target == null) {
                longValue = 0;
            } else {
                longValue = target.getLongValue();
            }
        }
        return longValue;
    }

    /**
     * Tests only whether O returns non-null and never converts the value, so no boolean parsing
     * happens on this path.
     */
    public boolean isSetAlwaysUseConnectionFile() {
        boolean isSet;
        synchronized (monitor()) {
            check_orphaned();
            isSet = get_store().O(ALWAYSUSECONNECTIONFILE$12) != null;
        }
        return isSet;
    }

    public boolean isSetCommand() {
        boolean isSet;
        synchronized (monitor()) {
            check_orphaned();
            isSet = get_store().O(COMMAND$6) != null;
        }
        return isSet;
    }

    public boolean isSetConnectionString() {
        boolean isSet;
        synchronized (monitor()) {
            check_orphaned();
            isSet = get_store().O(CONNECTIONSTRING$4) != null;
        }
        return isSet;
    }

    public boolean isSetFriendlyName() {
        boolean isSet;
        synchronized (monitor()) {
            check_orphaned();
            isSet = get_store().O(FRIENDLYNAME$8) != null;
        }
        return isSet;
    }

    public boolean isSetTimeout() {
        boolean isSet;
        synchronized (monitor()) {
            check_orphaned();
            isSet = get_store().O(TIMEOUT$10) != null;
        }
        return isSet;
    }

    /**
     * Looks up the existing value first and calls P only when O returns null, then writes through
     * setBooleanValue; all seven setters and the xset methods follow this lookup-then-create
     * order.
     */
    public void setAlwaysUseConnectionFile(boolean alwaysUseConnectionFile) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = (SimpleValue) get_store().O(ALWAYSUSECONNECTIONFILE$12);
            if (target == null) {
                target = (SimpleValue) get_store().P(ALWAYSUSECONNECTIONFILE$12);
            }
            // The write happens while the lock is still held, so no other call synchronized on the
            // same monitor can run between creating the target and giving it a value.
            target.setBooleanValue(alwaysUseConnectionFile);
        }
    }

    /**
     * The string goes to setStringValue unchanged; this class does no trimming or validation of
     * its own.
     */
    public void setCommand(String command) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = (SimpleValue) get_store().O(COMMAND$6);
            if (target == null) {
                target = (SimpleValue) get_store().P(COMMAND$6);
            }
            target.setStringValue(command);
        }
    }

    public void setConnectionString(String connectionString) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = (SimpleValue) get_store().O(CONNECTIONSTRING$4);
            if (target == null) {
                target = (SimpleValue) get_store().P(CONNECTIONSTRING$4);
            }
            target.setStringValue(connectionString);
        }
    }

    public void setFileName(String fileName) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = (SimpleValue) get_store().O(FILENAME$2);
            if (target == null) {
                target = (SimpleValue) get_store().P(FILENAME$2);
            }
            target.setStringValue(fileName);
        }
    }

    public void setFriendlyName(String friendlyName) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = (SimpleValue) get_store().O(FRIENDLYNAME$8);
            if (target == null) {
                target = (SimpleValue) get_store().P(FRIENDLYNAME$8);
            }
            target.setStringValue(friendlyName);
        }
    }

    public void setID(long id) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = (SimpleValue) get_store().O(ID$0);
            if (target == null) {
                target = (SimpleValue) get_store().P(ID$0);
            }
            target.setLongValue(id);
        }
    }

    public void setTimeout(long timeout) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = (SimpleValue) get_store().O(TIMEOUT$10);
            if (target == null) {
                target = (SimpleValue) get_store().P(TIMEOUT$10);
            }
            target.setLongValue(timeout);
        }
    }

    /**
     * Hands the key to Q with no prior O lookup, so the call does not depend on
     * isSetAlwaysUseConnectionFile returning true first.
     */
    public void unsetAlwaysUseConnectionFile() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().Q(ALWAYSUSECONNECTIONFILE$12);
        }
    }

    public void unsetCommand() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().Q(COMMAND$6);
        }
    }

    public void unsetConnectionString() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().Q(CONNECTIONSTRING$4);
        }
    }

    public void unsetFriendlyName() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().Q(FRIENDLYNAME$8);
        }
    }

    public void unsetTimeout() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().Q(TIMEOUT$10);
        }
    }

    /**
     * Returns the object from O, cast to XmlBoolean, or null when there is none, with no
     * conversion to a Java boolean; callers therefore see null here where the plain getter would
     * report false.
     */
    public XmlBoolean xgetAlwaysUseConnectionFile() {
        XmlBoolean target;
        synchronized (monitor()) {
            check_orphaned();
            target = (XmlBoolean) get_store().O(ALWAYSUSECONNECTIONFILE$12);
        }
        return target;
    }

    /**
     * Returns what O yields, cast to ca, with no string conversion; all four String-valued names
     * share this ca type.
     */
    public ca xgetCommand() {
        ca target;
        synchronized (monitor()) {
            check_orphaned();
            target = (ca) get_store().O(COMMAND$6);
        }
        return target;
    }

    public ca xgetConnectionString() {
        ca target;
        synchronized (monitor()) {
            check_orphaned();
            target = (ca) get_store().O(CONNECTIONSTRING$4);
        }
        return target;
    }

    public ca xgetFileName() {
        ca target;
        synchronized (monitor()) {
            check_orphaned();
            target = (ca) get_store().O(FILENAME$2);
        }
        return target;
    }

    public ca xgetFriendlyName() {
        ca target;
        synchronized (monitor()) {
            check_orphaned();
            target = (ca) get_store().O(FRIENDLYNAME$8);
        }
        return target;
    }

    /**
     * ID and Timeout are read as cf objects, the type their plain getters convert with
     * getLongValue; a null result here corresponds to getID returning 0.
     */
    public cf xgetID() {
        cf target;
        synchronized (monitor()) {
            check_orphaned();
            target = (cf) get_store().O(ID$0);
        }
        return target;
    }

    public cf xgetTimeout() {
        cf target;
        synchronized (monitor()) {
            check_orphaned();
            target = (cf) get_store().O(TIMEOUT$10);
        }
        return target;
    }

    /**
     * Copies the given XmlBoolean's value into the stored target with set, rather than placing the
     * argument object itself in the store.
     */
    public void xsetAlwaysUseConnectionFile(XmlBoolean alwaysUseConnectionFile) {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = (XmlBoolean) get_store().O(ALWAYSUSECONNECTIONFILE$12);
            if (target == null) {
                target = (XmlBoolean) get_store().P(ALWAYSUSECONNECTIONFILE$12);
            }
            target.set(alwaysUseConnectionFile);
        }
    }

    /**
     * Follows the same lookup-then-create order as setCommand, but the value arrives as a ca
     * object and is applied with set, so the setStringValue path is not used.
     */
    public void xsetCommand(ca command) {
        synchronized (monitor()) {
            check_orphaned();
            ca target = (ca) get_store().O(COMMAND$6);
            if (target == null) {
                target = (ca) get_store().P(COMMAND$6);
            }
            target.set(command);
        }
    }

    public void xsetConnectionString(ca connectionString) {
        synchronized (monitor()) {
            check_orphaned();
            ca target = (ca) get_store().O(CONNECTIONSTRING$4);
            if (target == null) {
                target = (ca) get_store().P(CONNECTIONSTRING$4);
            }
            target.set(connectionString);
        }
    }

    public void xsetFileName(ca fileName) {
        synchronized (monitor()) {
            check_orphaned();
            ca target = (ca) get_store().O(FILENAME$2);
            if (target == null) {
                target = (ca) get_store().P(FILENAME$2);
            }
            target.set(fileName);
        }
    }

    public void xsetFriendlyName(ca friendlyName) {
        synchronized (monitor()) {
            check_orphaned();
            ca target = (ca) get_store().O(FRIENDLYNAME$8);
            if (target == null) {
                target = (ca) get_store().P(FRIENDLYNAME$8);
            }
            target.set(friendlyName);
        }
    }

    public void xsetID(cf id) {
        synchronized (monitor()) {
            check_orphaned();
            cf target = (cf) get_store().O(ID$0);
            if (target == null) {
                target = (cf) get_store().P(ID$0);
            }
            target.set(id);
        }
    }

    /**
     * A cf argument for Timeout is written the same way as for ID: the stored object is kept, or
     * created through P, and only its value is replaced.
     */
    public void xsetTimeout(cf timeout) {
        synchronized (monitor()) {
            check_orphaned();
            cf target = (cf) get_store().O(TIMEOUT$10);
            if (target == null) {
                target = (cf) get_store().P(TIMEOUT$10);
            }
            target.set(timeout);
        }
    }
}
