package com.yj.zbsdk.permission;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Permission model class, including specific permissions, authorization results, and can prompt rationale
 *
 */
public class Permission implements Parcelable {

  /**
   * Permission name
   */
  public final String name;
  /**
   * The index of the applicable permission when applying for multiple permissions.
   */
  public final int index;
  /**
   * The total number of permissions to be applied for
   */
  final int count;

  /**
   * Authorization result
   * 
   * <p>
   * true:Authorized
   */
  public final boolean granted;

  /**
   * Should prompt rationale
   */
  public final boolean shouldShowRationale;

  /**
   * Constructor method
   *
   * @param name 权限名称 Permission Name
   * @param index 当前权限在权限集合中的索引 The index of the current authority in the authority set
   * @param count 需要申请的权限总数 Total number of permissions to be applied for
   * @param granted Whether the permission has been granted 表示权限是否已被授权
   * @param shouldShowRationale Whether a rationale should be shown to the user
   */
  Permission(String name, int index, int count, boolean granted, boolean shouldShowRationale) {
    this.name = name;
    this.index = index;
    this.count = count;
    this.granted = granted;
    this.shouldShowRationale = shouldShowRationale;
  }

  /**
   * Is it the last result returned from the permission application queue
   * 
   * @return true:是 yes
   */
  public boolean isLast() {
    return index == count - 1;
  }

  @Override
  public String toString() {
    return "Permission{" +
        "name='" + name + '\'' +
        ", granted=" + granted +
        ", shouldShowRequestPermissionRationale=" + shouldShowRationale +
        '}';
  }

  // Parcelable
  protected Permission(Parcel in) {
    name = in.readString();
    index = in.readInt();
    count = in.readInt();
    granted = in.readByte() != 0;
    shouldShowRationale = in.readByte() != 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(name);
    dest.writeInt(index);
    dest.writeInt(count);
    dest.writeByte((byte) (granted ? 1 : 0));
    dest.writeByte((byte) (shouldShowRationale ? 1 : 0));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<Permission> CREATOR = new Creator<Permission>() {
    @Override
    public Permission createFromParcel(Parcel in) {
      return new Permission(in);
    }

    @Override
    public Permission[] newArray(int size) {
      return new Permission[size];
    }
  };
}
