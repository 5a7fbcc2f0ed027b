/*
 * Holds two attributes, "type" and "val", of a complex-content XML value and reads and writes them
 * through get_store() under two fixed QNames. Every accessor first takes the lock from monitor()
 * and calls check_orphaned(), so the store is only touched under that lock and after that check.
 * Each attribute has three kinds of access: typed get/set (an enum for type, a String for val),
 * xget/xset that pass the schema value objects, and isSet/unset. Both kinds of setter follow one
 * pattern: they reuse the object that O returns and call P only when O gives null.
 */
package org.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.ac;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STInfoTextType;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.bq;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.jx;

/**
 * An XML type.
 */
public class CTFFStatusTextImpl extends XmlComplexContentImpl implements bq {
   /**
    * Every "type" accessor passes this same QName to O, P or Q, so they all work on one attribute;
    * VAL_QNAME differs only in its local part.
    */
   private static final QName TYPE_QNAME = new QName(
         "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "type");
   private static final QName VAL_QNAME = new QName(
         "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");

   /**
    * The schema type object goes straight to the superclass, and this class keeps no fields of its
    * own beyond the two QNames.
    */
   public CTFFStatusTextImpl(z sType) {
      super(sType);
   }

   /**
    * Gets the "type" attribute
    */
   @Override
   public STInfoTextType.Enum getType() {
      synchronized (monitor()) {
         this.check_orphaned();
         ac target = (ac) get_store()
               .O(TYPE_QNAME);

         // A null from O becomes a null result rather than a default enum, and isSetType makes the
         // same null test.
         return target == null ? null : (STInfoTextType.Enum) target.getEnumValue();
      }
   }

   /**
    * Gets the "val" attribute
    */
   @Override
   public String getVal() {
      synchronized (monitor()) {
         this.check_orphaned();
         ac target = (ac) get_store()
               .O(VAL_QNAME);

         // As with getType, a null from O means the method returns null instead of an empty
         // string.
         return target == null ? null : target.getStringValue();
      }
   }

   /**
    * True if has "type" attribute
    */
   @Override
   public boolean isSetType() {
      synchronized (monitor()) {
         this.check_orphaned();
         // Presence means exactly that O returns non-null, which is the same test the getters make
         // before they read.
         return get_store()
               .O(TYPE_QNAME) != null;
      }
   }

   /**
    * True if has "val" attribute
    */
   @Override
   public boolean isSetVal() {
      synchronized (monitor()) {
         this.check_orphaned();
         return get_store()
               .O(VAL_QNAME) != null;
      }
   }

   /**
    * Sets the "type" attribute
    */
   @Override
   public void setType(STInfoTextType.Enum type) {
      synchronized (monitor()) {
         this.check_orphaned();
         ac target = (ac) get_store()
               .O(TYPE_QNAME);

         // P is called only when O finds nothing, so an existing object gets the new value and no
         // second one is requested.
         if (target == null) {
            target = (ac) get_store()
                  .P(TYPE_QNAME);
         }

         target.setEnumValue(type);
      }
   }

   /**
    * Sets the "val" attribute
    */
   @Override
   public void setVal(String val) {
      synchronized (monitor()) {
         this.check_orphaned();
         ac target = (ac) get_store()
               .O(VAL_QNAME);

         if (target == null) {
            target = (ac) get_store()
                  .P(VAL_QNAME);
         }

         target.setStringValue(val);
      }
   }

   /**
    * Unsets the "type" attribute
    */
   @Override
   public void unsetType() {
      synchronized (monitor()) {
         this.check_orphaned();
         // Q takes the same QName that isSetType checks, so the two stay paired for the "type"
         // attribute.
         get_store()
            .Q(TYPE_QNAME);
      }
   }

   /**
    * Unsets the "val" attribute
    */
   @Override
   public void unsetVal() {
      synchronized (monitor()) {
         this.check_orphaned();
         get_store()
            .Q(VAL_QNAME);
      }
   }

   /**
    * Gets (as xml) the "type" attribute
    */
   @Override
   public STInfoTextType xgetType() {
      synchronized (monitor()) {
         this.check_orphaned();
         // The method returns O's result cast to STInfoTextType, so it is null when O gives null,
         // and no enum is taken out of it as in getType.
         return (STInfoTextType) get_store()
               .O(TYPE_QNAME);
      }
   }

   /**
    * Gets (as xml) the "val" attribute
    */
   @Override
   public jx xgetVal() {
      synchronized (monitor()) {
         this.check_orphaned();
         // The method returns the raw value object for "val", cast to jx, or null when O gives
         // null.
         return (jx) get_store()
               .O(VAL_QNAME);
      }
   }

   /**
    * Sets (as xml) the "type" attribute
    */
   @Override
   public void xsetType(STInfoTextType type) {
      synchronized (monitor()) {
         this.check_orphaned();
         STInfoTextType target = (STInfoTextType) get_store()
               .O(TYPE_QNAME);

         // This uses the same pattern as setType: reuse the object O returns, otherwise use P's
         // result.
         if (target == null) {
            target = (STInfoTextType) get_store()
                  .P(TYPE_QNAME);
         }

         // The whole schema value is applied with set() here, whereas setType writes only an enum.
         target.set(type);
      }
   }

   /**
    * Sets (as xml) the "val" attribute
    */
   @Override
   public void xsetVal(jx val) {
      synchronized (monitor()) {
         this.check_orphaned();
         jx target = (jx) get_store()
               .O(VAL_QNAME);

         // The fallback to P means xsetVal works whether or not "val" was present before the call.
         if (target == null) {
            target = (jx) get_store()
                  .P(VAL_QNAME);
         }

         target.set(val);
      }
   }
}
