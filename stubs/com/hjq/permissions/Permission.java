// Stands in for XXPermissions' com.hjq.permissions.Permission: permission name constants.
package com.hjq.permissions;

public final class Permission {

    public static final String CAMERA = "android.permission.CAMERA";

    private Permission() {
    }
}
