package com.yj.zbsdk.permission;

/**
 * 单次权限申请结果回调 Single Permission Application Result Callback
 * 
 */
public interface PermissionListener {

  /**
   * Callback function for single permission application results
   *
   * @param permission Authorization result and rationale to be prompted
   * @return Whether to continue applying for the remaining permissions in the
   *         permission list
   */
  boolean onPermissionResult(Permission permission);

}
