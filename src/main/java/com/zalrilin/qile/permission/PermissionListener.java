/*
 * Told by PermissionsControl whether the asked permissions were granted.
 */
package com.zalrilin.qile.permission;

import android.support.annotation.NonNull;

public interface PermissionListener {

	void permissionGranted(@NonNull String[] permissions);

	void permissionDenied(@NonNull String[] permissions);
}
