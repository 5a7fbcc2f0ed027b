/*
 * Declares four distinct int constants, 0 through 3, one for each home row kind its name gives.
 */
package com.cydetec.designer.activity.main.home.wrap;

public class ItemHelper {
  public static final int ITEM_TYPE_HEADER = 0;
  public static final int ITEM_TYPE_DESIGN = 1;
  public static final int ITEM_TYPE_APPOINTMENT = 2;
  public static final int ITEM_TYPE_EMPTY = 3;
}
