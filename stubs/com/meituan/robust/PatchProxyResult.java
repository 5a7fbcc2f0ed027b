// Stand-in for the Robust hotfix runtime: the result of a patch lookup.
package com.meituan.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
