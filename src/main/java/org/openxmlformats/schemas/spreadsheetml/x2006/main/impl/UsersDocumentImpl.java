/*
 * Wraps a document whose content is a users element in the spreadsheetml main namespace and offers
 * add, get and set access to it. Each accessor takes the monitor() lock and calls check_orphaned()
 * before using the store. setUsers reuses the element found by the same lookup getUsers does, or
 * falls back to the store call addNewUsers makes, then sets it from the argument.
 */
package org.openxmlformats.schemas.spreadsheetml.x2006.main.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTUsers;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.UsersDocument;

public class UsersDocumentImpl extends XmlComplexContentImpl implements UsersDocument {
    /**
     * Qualified name passed to every store call below, so all three accessors address the same
     * element.
     */
    private static final QName USERS$0 = new QName("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
            "users");

    public UsersDocumentImpl(z sType) {
        super(sType);
    }

    public CTUsers addNewUsers() {
        CTUsers target;
        synchronized (monitor()) {
            check_orphaned();
            target = (CTUsers) get_store().N(USERS$0);
        }
        return target;
    }

    public CTUsers getUsers() {
        synchronized (monitor()) {
            check_orphaned();
            CTUsers target = (CTUsers) get_store().b(USERS$0, 0);
            // An absent element yields null to the caller rather than an exception.
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    public void setUsers(CTUsers users) {
        synchronized (monitor()) {
            check_orphaned();
            CTUsers target = (CTUsers) get_store().b(USERS$0, 0);
            // With no element found, obtains one the same way addNewUsers does, so set always has
            // a target to write into.
            if (target == null) {
                target = (CTUsers) get_store().N(USERS$0);
            }
            target.set(users);
        }
    }
}
