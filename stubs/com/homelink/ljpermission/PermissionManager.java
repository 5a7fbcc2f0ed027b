// Stand-in for the in-house runtime-permission helper (com.homelink.ljpermission, not served):
// the name some callers use for LjPermissionUtil.
package com.homelink.ljpermission;

public class PermissionManager extends LjPermissionUtil {
}
