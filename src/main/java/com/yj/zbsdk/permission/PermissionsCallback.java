package com.yj.zbsdk.permission;

import java.util.List;

/**
 * Permission Application Result Callback
 *
 */
public interface PermissionsCallback {

  /**
   * Callback function for permission application results
   *
   * @param permissions Result Model of Permission List
   */
  void onResult(List<Permission> permissions);

}
