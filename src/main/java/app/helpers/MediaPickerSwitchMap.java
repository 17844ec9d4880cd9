/*
 * Maps RequestCode constants to the case numbers 1 through 9 used by a switch over those
 * constants. The array is sized from values().length and indexed by ordinal, so each constant has
 * a slot. Constants not listed here keep 0, which matches no case.
 */
package app.helpers;

import app.mediaplayer.tabs.RequestCode;

public final class MediaPickerSwitchMap {
  /**
   * Filled once in the static block below and read by ordinal; writing to it would change which
   * branch a code takes.
   */
  public static final int[] $SwitchMap$app$permissions$request$PermissionRequest = new int[RequestCode.values().length];

  static {
    $SwitchMap$app$permissions$request$PermissionRequest[RequestCode.MEDIAPICKERFRAGMENT_PHOTO_CAMERA.ordinal()] = 1;
    $SwitchMap$app$permissions$request$PermissionRequest[RequestCode.MEDIAPICKERFRAGMENT_VIDEO_CAMERA.ordinal()] = 2;
    $SwitchMap$app$permissions$request$PermissionRequest[RequestCode.MEDIAPICKERFRAGMENT_PHOTO_GALLERY.ordinal()] = 3;
    $SwitchMap$app$permissions$request$PermissionRequest[RequestCode.MEDIAPICKERFRAGMENT_MULTIPLE_PHOTO_GALLERY.ordinal()] = 4;
    $SwitchMap$app$permissions$request$PermissionRequest[RequestCode.MEDIAPICKERFRAGMENT_VIDEO_GALLERY.ordinal()] = 5;
    $SwitchMap$app$permissions$request$PermissionRequest[RequestCode.ACCESS_PDF_REQUEST.ordinal()] = 6;
    $SwitchMap$app$permissions$request$PermissionRequest[RequestCode.CHANGE_AVATAR.ordinal()] = 7;
    $SwitchMap$app$permissions$request$PermissionRequest[RequestCode.COARSE_LOCATION.ordinal()] = 8;
    $SwitchMap$app$permissions$request$PermissionRequest[RequestCode.WEBVIEW_FILE_LOAD.ordinal()] = 9;
  }
}
