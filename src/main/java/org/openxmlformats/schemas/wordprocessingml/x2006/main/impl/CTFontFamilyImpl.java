/*
 * Exposes one enumerated "val" attribute of a complex-content XML value, stored through
 * get_store() under VAL_QNAME. Each accessor takes the monitor() lock and calls check_orphaned()
 * before it uses the store. getVal unwraps an STFontFamily enum, while xgetVal returns the
 * STFontFamily object itself. Both setters reuse the object that O returns and call P only when O
 * gives null, then write either the enum or the whole schema value.
 */
package org.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.ac;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STFontFamily;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.bw;

/**
 * An XML type.
 */
public class CTFontFamilyImpl extends XmlComplexContentImpl implements bw {
   private static final QName VAL_QNAME = new QName(
         "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");

   public CTFontFamilyImpl(z sType) {
      super(sType);
   }

   /**
    * Gets the "val" attribute
    */
   @Override
   public STFontFamily.Enum getVal() {
      synchronized (monitor()) {
         this.check_orphaned();
         ac target = (ac) get_store()
               .O(VAL_QNAME);

         // When O gives null, the method returns null, so callers must handle a missing attribute.
         return target == null ? null : (STFontFamily.Enum) target.getEnumValue();
      }
   }

   /**
    * Sets the "val" attribute
    */
   @Override
   public void setVal(STFontFamily.Enum val) {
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
   public STFontFamily xgetVal() {
      synchronized (monitor()) {
         this.check_orphaned();
         // This returns O's result directly, which is null when the attribute is absent.
         return (STFontFamily) get_store()
               .O(VAL_QNAME);
      }
   }

   /**
    * Sets (as xml) the "val" attribute
    */
   @Override
   public void xsetVal(STFontFamily val) {
      synchronized (monitor()) {
         this.check_orphaned();
         STFontFamily target = (STFontFamily) get_store()
               .O(VAL_QNAME);

         if (target == null) {
            target = (STFontFamily) get_store()
                  .P(VAL_QNAME);
         }

         // The method copies the given schema value with set(), while setVal writes only the enum.
         target.set(val);
      }
   }
}
