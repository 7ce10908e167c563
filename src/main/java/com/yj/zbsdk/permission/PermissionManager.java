package com.yj.zbsdk.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.yj.zbsdk.manager.ActivityNavigator;
import com.yj.zbsdk.util.ActivityStack;

/**
 * Authority Request Management. Dedicated to initiating permission requests and
 * obtaining permission application results, and adding
 * intermediary fragments to the Activity to apply for permissions and obtain
 * the results of permission applications
 *
 */
public class PermissionManager {

  /**
   * Bridge fragment TAG, regenerated if it collides with the TAG of another
   * fragment
   */
  private static String fragmentTag = String.valueOf(System.currentTimeMillis());
  /**
   * 兼容版本的 FragmentManager Compatible version of FragmentManager
   */
  private final FragmentManager supportManager;
  /**
   * 框架版本的 FragmentManager Framework version FragmentManager
   */
  private final android.app.FragmentManager frameworkManager;

  /**
   * Get a SupportFragment host (generally Activity or Fragment) and generate a
   * permission management instance
   *
   * @param activity 参与托管的 Activity 实例 Activity instances that participate in
   *                 hosting
   * @return PermissionManager
   */
  public static PermissionManager ofSupportActivity(FragmentActivity activity) {
    return new PermissionManager(activity);
  }

  /**
   * Based on the support version of Fragment, a permission management instance is
   * generated
   *
   * @param fragment SupportFragment
   * @return PermissionManager
   */
  public static PermissionManager ofFragment(Fragment fragment) {
    return new PermissionManager(fragment);
  }

  /**
   * Based on the support FragmentManager, a permission management instance is
   * generated
   *
   * @param fm FragmentManager
   * @return PermissionManager
   */
  public static PermissionManager ofFrameworkManager(FragmentManager fm) {
    return new PermissionManager(fm);
  }

  /**
   * Get an Activity host and generate a permission management instance
   *
   * @param activity 参与托管的 Activity 实例 Activity instances that participate in
   *                 hosting
   * @return PermissionManager
   */
  public static PermissionManager ofActivity(Activity activity) {
    if (activity instanceof AppCompatActivity) {
      return new PermissionManager((AppCompatActivity) activity);
    }
    return new PermissionManager(activity);
  }

  /**
   * Based on the framework version of Fragment, generate a permission management
   * instance
   *
   * @param fragment Fragment
   * @return PermissionManager
   */
  public static PermissionManager ofPlatformFragment(android.app.Fragment fragment) {
    return new PermissionManager(fragment);
  }

  /**
   * Generate a permission management instance based on the framework version of
   * FragmentManager
   *
   * @param fm 框架版本的 FragmentManager The FragmentManager version of the framework
   * @return PermissionManager
   */
  public static PermissionManager ofPlatformManager(android.app.FragmentManager fm) {
    return new PermissionManager(fm);
  }

  /**
   * Generate a permission management instance hosted by the top activity
   *
   * @return PermissionManager
   */
  public static PermissionManager ofTopActivity() {
    Activity top = ActivityStack.getInstance().getTopActivity();
    if (top == null) {
      throw new RuntimeException("");
    }
    return PermissionManager.ofActivity(top);
  }

  /**
   * Determine if permissions have been granted
   *
   * @param permission Permission
   * @return true:Authorized
   */
  public static boolean isPermissionGranted(String permission) {
    int ret = ContextCompat.checkSelfPermission(ActivityNavigator.getContext(), permission);
    if (ret != PackageManager.PERMISSION_GRANTED) {
      return false;
    }
    return true;
  }

  /**
   * Constructor method that obtains the support Activity host
   *
   * @param activity SupportFragmentActivity (Including indirect subclasses such
   *                 as AppCompatActivity)
   */
  private PermissionManager(FragmentActivity activity) {
    this.supportManager = activity.getSupportFragmentManager();
    this.frameworkManager = null;
  }

  /**
   * Constructor method that obtains the framework Activity host
   *
   * @param activity Activity object
   */
  private PermissionManager(Activity activity) {
    this.supportManager = null;
    this.frameworkManager = activity.getFragmentManager();
  }

  /**
   * Constructor method that obtains the support Fragment host
   *
   * @param fragment Fragment Object
   */
  private PermissionManager(Fragment fragment) {
    this.supportManager = fragment.getChildFragmentManager();
    this.frameworkManager = null;
  }

  /**
   * Constructor method that obtains the Fragment host of the framework version
   *
   * @param fragment Fragment Object
   */
  private PermissionManager(android.app.Fragment fragment) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      this.frameworkManager = fragment.getChildFragmentManager();
    } else {
      this.frameworkManager = fragment.getFragmentManager();
    }
    this.supportManager = null;
  }

  /**
   * Constructor method for a support FragmentManager
   *
   * @param fm FragmentManager
   */
  private PermissionManager(FragmentManager fm) {
    this.supportManager = fm;
    this.frameworkManager = null;
  }

  /**
   * Constructor method for a framework FragmentManager
   *
   * @param fm FragmentManager
   */
  private PermissionManager(android.app.FragmentManager fm) {
    this.frameworkManager = fm;
    this.supportManager = null;
  }

  /**
   * Get bridge fragments from the hosting component by TAG
   *
   * @return 如果未寻找到或者 TAG 重复，则创建新的桥接碎片 If not found or TAG repetition,
   *         create a new bridge fragment
   */
  private CompatPermissionFragment obtainCompatFragment() {
    CompatPermissionFragment result;
    Fragment fragment = supportManager.findFragmentByTag(fragmentTag);
    if (fragment == null) {
      // 未寻找到，需要重新创建桥接碎片 Not found, you need to recreate the bridging fragment
      result = new CompatPermissionFragment();
      supportManager.beginTransaction().add(result, fragmentTag).commitAllowingStateLoss();
    } else if (fragment instanceof CompatPermissionFragment) {
      // 寻找到了且符合要求，是桥接碎片 Found and meet the requirements, it is a bridge fragment
      result = (CompatPermissionFragment) fragment;
    } else {
      // Found, but the TAG collides with another fragment: regenerate the TAG and create a new bridge fragment
      fragmentTag = String.valueOf(System.currentTimeMillis());
      result = new CompatPermissionFragment();
      supportManager.beginTransaction().add(result, fragmentTag).commitAllowingStateLoss();
    }
    return result;
  }

  /**
   * Get bridge fragments from the hosting component by TAG
   *
   * @return 如果未寻找到或者 TAG 重复，则创建新的桥接碎片 If not found or TAG repetition,
   *         create a new bridge fragment
   */
  private PermissionFragment obtainFragment() {
    PermissionFragment result;
    android.app.Fragment fragment = frameworkManager.findFragmentByTag(fragmentTag);
    if (fragment == null) {
      // 未寻找到，需要重新创建桥接碎片 Not found, you need to recreate the bridging fragment
      result = new PermissionFragment();
      frameworkManager.beginTransaction().add(result, fragmentTag).commitAllowingStateLoss();
    } else if (fragment instanceof PermissionFragment) {
      // 寻找到了且符合要求，是桥接碎片 Found and meet the requirements, it is a bridge fragment
      result = (PermissionFragment) fragment;
    } else {
      // Found, but the TAG collides with another fragment: regenerate the TAG and create a new bridge fragment
      fragmentTag = String.valueOf(System.currentTimeMillis());
      result = new PermissionFragment();
      frameworkManager.beginTransaction().add(result, fragmentTag).commitAllowingStateLoss();
    }
    return result;
  }

  /**
   * Request Authorization
   *
   * @param permissions Permission List (single permission is also in array form
   *                    during transmission)
   * @return PermissionRequest
   */
  public PermissionRequest requestPermissions(String... permissions) {
    if (supportManager == null) {
      // If it is a managed object of the framework version
      return obtainFragment().createRequest(permissions);
    } else {
      // If it is a managed object of the compatible version
      return obtainCompatFragment().createRequest(permissions);
    }
  }

  /**
   * Determine if a permission has been granted; always true below API 23
   *
   * @param activity   Activity 实例 Activity instances
   * @param permission 权限 Permissions
   * @return true:Authorized
   */
  private static boolean isGrantedOn(Activity activity, String permission) {
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
        || activity.checkSelfPermission(permission)
            == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Whether the permission is revoked by policy; always false below API 23
   *
   * @param activity   Activity 实例 Activity instances
   * @param permission 权限 Permissions
   * @return true:Revoked by policy
   */
  private static boolean isRevokedOn(Activity activity, String permission) {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        && activity.getPackageManager().isPermissionRevokedByPolicy(permission,
            activity.getPackageName());
  }

  /**
   * Check a permission through the bridge fragment
   *
   * @param permission 权限名称 Permission Name
   * @return framework host: whether granted; compatible host: whether revoked by policy
   */
  private boolean checkPermission(String permission) {
    if (supportManager == null) {
      // If it is a framework managed object
      return obtainFragment().hasPermission(permission);
    } else {
      // If it is a compatible managed object
      return obtainCompatFragment().isRevokedByPolicy(permission);
    }
  }

  /**
   * Determine whether a rationale should be shown for the permissions
   *
   * @param activity    Activity 实例 Activity instances
   * @param permissions 权限列表 Permission List
   * @return false if the activity is null or any permission is denied without
   *         a rationale to show
   */
  static boolean shouldShowRationale(Activity activity, String... permissions) {
    if (activity == null) {
      return false;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      for (String permission : permissions) {
        // A denied permission for which no rationale should be shown yields false
        if (!isGrantedOn(activity, permission)
            && !activity.shouldShowRequestPermissionRationale(permission)) {
          return false;
        }
      }
    }
    return true;
  }

}
