/*
 * Declares one check telling whether loaded data can be shown.
 */
package com.ke.libcore.core.ui.interactive.contract;

/**
 * 数据是否可用
 */
public interface DataReadiness {

    boolean isDataReady();
}
