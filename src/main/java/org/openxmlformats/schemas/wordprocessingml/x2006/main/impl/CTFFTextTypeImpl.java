/*
 * Exposes one enumerated "val" attribute of a complex-content XML value, stored through
 * get_store() under VAL_QNAME. Each accessor takes the monitor() lock and calls check_orphaned()
 * before it uses the store. getVal unwraps the enum, while xgetVal returns the STFFTextType object
 * itself. Both setters reuse the object that O returns and call P only when O gives null, then
 * write either the enum or the whole schema value.
 */
package org.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.ac;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STFFTextType;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.bs;

/**
 * An XML type.
 */
public class CTFFTextTypeImpl extends XmlComplexContentImpl implements bs {
   private static final QName VAL_QNAME = new QName(
         "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");

   public CTFFTextTypeImpl(z sType) {
      super(sType);
   }

   /**
    * Gets the "val" attribute
    */
   @Override
   public STFFTextType.Enum getVal() {
      synchronized (monitor()) {
         this.check_orphaned();
         ac target = (ac) get_store()
               .O(VAL_QNAME);

         // When O gives null, the method returns null and not a default STFFTextType value.
         return target == null ? null : (STFFTextType.Enum) target.getEnumValue();
      }
   }

   /**
    * Sets the "val" attribute
    */
   @Override
   public void setVal(STFFTextType.Enum val) {
      synchronized (monitor()) {
         this.check_orphaned();
         ac target = (ac) get_store()
               .O(VAL_QNAME);

         // P is reached only when nothing exists under VAL_QNAME yet.
         if (target == null) {
            target = (ac) get_store()
                  .P(VAL_QNAME);
         }

         target.setEnumValue(val);
      }
   }

   /**
    * Gets (as xml) the "val" attribute
    */
   @Override
   public STFFTextType xgetVal() {
      synchronized (monitor()) {
         this.check_orphaned();
         // There is no null check here, so an absent attribute simply gives a null result.
         return (STFFTextType) get_store()
               .O(VAL_QNAME);
      }
   }

   /**
    * Sets (as xml) the "val" attribute
    */
   @Override
   public void xsetVal(STFFTextType val) {
      synchronized (monitor()) {
         this.check_orphaned();
         STFFTextType target = (STFFTextType) get_store()
               .O(VAL_QNAME);

         if (target == null) {
            target = (STFFTextType) get_store()
                  .P(VAL_QNAME);
         }

         // The method copies the given schema value with set(), while setVal writes only the enum.
         target.set(val);
      }
   }
}
