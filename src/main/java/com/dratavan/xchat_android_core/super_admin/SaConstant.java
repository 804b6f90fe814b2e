/*
 * Holds the toast text shown when a super admin may not perform an action.
 */
package com.dratavan.xchat_android_core.super_admin;

public class SaConstant {

   /**
    * 超管不能操作的提示
    */
   public static final String TOAST_ERROR_TIPS = "超管不能操作";
}
