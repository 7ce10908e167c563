package com.yj.zbsdk.permission;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Permission Application Request
 * <p>
 * When requesting permissions, only one of PermissionListener and
 * PermissionsCallback can be
 * set. Setting the former will turn on the request for a single permission,
 * while setting the latter will turn on the request for multiple permissions
 * <p>
 * The preliminary encapsulation of permission application can trigger the
 * callback after obtaining the application
 * result by setting the callback in subsequent processing,which will
 * automatically handle the callback operation.
 */
public class FragmentPermissionRequest implements PermissionRequest {

  /**
   * PermissionRequest Code for Identifying Unique Requests
   */
  private final int requestCode;
  /**
   * 记录请求时使用的 Fragment 包裹 Record the Fragment wrapper used in the request
   */
  private final PermissionFragment fragment;
  /**
   * 记录本次请求的权限列表 Record the list of permissions requested
   */
  private final String[] permissions;
  /**
   * Is it currently requesting for permission
   */
  private boolean requesting = false;
  /**
   * Record the corresponding index of the current permission in the permissions
   * array
   */
  private int index = 0;
  // 下列两种权限请求回调需要二选一进行设置 Only one of the two callbacks below
  // may be set
  private PermissionListener singleCallback;
  private PermissionsCallback batchCallback;

  /**
   * Constructor
   *
   * @param requestCode PermissionRequest Code
   * @param fragment    请求时使用的 Fragment 包裹 The requested Fragment wrapper
   * @param permissions 请求权限列表 Request Permission List
   */
  FragmentPermissionRequest(int requestCode, PermissionFragment fragment,
      String... permissions) {
    this.requestCode = requestCode;
    this.fragment = fragment;
    this.permissions = permissions;
  }

  boolean isRequesting() {
    return requesting;
  }

  /**
   * Set the permission application result callback for a single permission
   *
   * @param callback Authorization result callback
   */
  @Override
  public void setSingleCallback(PermissionListener callback) {
    if (batchCallback != null) {
      return;
    }
    singleCallback = callback;
    if (singleCallback == null) {
      return;
    }
    fragment.enqueue(this);
  }

  /**
   * Set the permission application result callback for multiple permissions
   *
   * @param callback Authorization result callback
   */
  @Override
  public void setBatchCallback(PermissionsCallback callback) {
    if (singleCallback != null) {
      return;
    }
    batchCallback = callback;
    if (batchCallback == null) {
      return;
    }
    fragment.enqueue(this);
  }

  /**
   * Callback after obtaining application results and triggering the permission
   * application process again
   * <p>
   * If you need to stop triggering the process of applying for permission again,
   * please return false in the
   * callback of setSingleCallback
   *
   * @param permissions  Permission List
   * @param grantResults Authorization Result List
   */
  void onResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
    requesting = false;
    if (singleCallback != null) {
      // Single mode requests one permission at a time
      if (permissions.length > 0 && grantResults.length > 0) {
        String permission = permissions[0];
        // Simultaneously wrap authorization results
        Permission result = new Permission(permission, index - 1, this.permissions.length,
            grantResults[0] == PackageManager.PERMISSION_GRANTED,
            PermissionManager.shouldShowRationale(fragment.getActivity(), permission));
        boolean next = singleCallback.onPermissionResult(result);
        // 判断是否继续申请其它权限 Judging whether to continue applying for other
        // permissions
        if (next) {
          requestNext();
        } else {
          index = 0;
          fragment.dequeue();
        }
      }
    } else if (batchCallback != null) {
      if (permissions.length == grantResults.length) {
        List<Permission> result = new ArrayList<>();
        Permission rpm;

        for (int i = 0; i < permissions.length; i++) {
          rpm = new Permission(permissions[i], i, this.permissions.length,
              grantResults[i] == PackageManager.PERMISSION_GRANTED,
              PermissionManager.shouldShowRationale(fragment.getActivity(), permissions[i]));
          result.add(rpm);
        }
        batchCallback.onResult(result);
        fragment.dequeue();
      }

    }
  }

  /**
   * Restart the incomplete permission request
   */
  void resumeRequest() {
    if (requesting) {
      return;
    }
    if (batchCallback == null && singleCallback == null) {
      return;
    }
    requestNext();
  }

  /**
   * By default, request the next permission in the permissions array, but if
   * there are no more permissions, directly
   * continue to trigger the request queue
   */
  void requestNext() {
    requesting = true;
    if (permissions.length == 0) {
      fragment.dequeue();
      return;
    }
    if (singleCallback != null) {
      if (index >= permissions.length) {
        // All permissions have been requested
        fragment.dequeue();
        return;
      }
      // Start applying for next permission
      index++;
      if (fragment.hasPermission(permissions[index - 1])) {
        // Permission has been approved
        onResult(new String[] { permissions[index - 1] }, new int[] { PackageManager.PERMISSION_GRANTED });
      } else {
        // Application Permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          fragment.requestPermissions(new String[] { permissions[index - 1] }, requestCode);
        }

      }
    } else if (batchCallback != null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        fragment.requestPermissions(permissions, requestCode);
      } else {
        // Below 6.0 every permission is granted at install (PERMISSION_GRANTED is 0)
        onResult(permissions, new int[permissions.length]);
      }

    }
  }

}
