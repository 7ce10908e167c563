package com.yj.zbsdk.permission;

public interface PermissionRequest {

	/**
	 * Set the permission application result callback for a single permission
	 * 
	 * @param callback Authorization result callback
	 */
	void setSingleCallback(PermissionListener callback);

	/**
	 * Set the permission application result callback for multiple permissions
	 *
	 * @param callback Authorization result callback
	 */
	void setBatchCallback(PermissionsCallback callback);

}
