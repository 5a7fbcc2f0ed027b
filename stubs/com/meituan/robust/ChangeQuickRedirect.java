// Stand-in for the Robust hotfix runtime (com.meituan.robust), which no registry here serves.
// No patch is ever loaded, so every guard in the app reports "not supported" and the original code runs.
package com.meituan.robust;

public interface ChangeQuickRedirect {
    Object accessDispatch(String methodName, Object[] args);

    boolean isSupport(String methodName, Object[] args);
}
