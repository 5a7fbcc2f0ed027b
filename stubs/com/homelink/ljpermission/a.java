// Stand-in for the in-house runtime-permission helper (com.homelink.ljpermission, not served):
// its shrunk entry class as the callers use it: a.hasPermission(context, permission).
package com.homelink.ljpermission;

public class a extends LjPermissionUtil {
}
