/*
 * Lets an activity pick a user image from the gallery or the camera and optionally crop it in
 * ClipActivity. startSelectIcon stores the callback and handling mode, then shows the choice
 * dialog. Each choice first asks for a permission and, once granted, launches an external activity
 * for a result. The host activity must forward its onActivityResult here, where request codes
 * route the flow. With HAND_IMAGE_NO_CLIP a path goes straight to onSuccess; otherwise
 * ClipActivity is started, and its result path reaches onSuccess. The callback, mode and camera
 * output path live in fields between these calls.
 */
package cn.com.garrivik.app.module.user.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.helper.permisstion.PermissionCallBack;
import cn.com.garrivik.app.helper.permisstion.PermissionCameraHelper;
import cn.com.garrivik.app.helper.permisstion.PermissionWriteStorageHelper;
import cn.com.garrivik.app.module.user.control.ClipActivity;
import cn.com.garrivik.app.widget.dialog.SelectUserIconDialog;
import cn.yw.library.utils.FileUtils;

import java.io.File;

/**
 * 选择头像
 */

public class SelectIconHelper {

    // 照相
    private static final int PHOTO_TAKE = 1;
    // 相册
    private static final int PHOTO_ZOOM = 0;
    // 裁剪完成
    private static final int IMAGE_COMPLETE = 2;

    private SelectUserIconDialog popupWindow;

    /**
     * The mode values are passed to ClipActivity as the "hand_image_key" extra and handed back in
     * onSuccess.
     */
    public static final int HAND_IMAGE_UPLOAD = 0;

    public static final int HAND_IMAGE_RETURN_BITMAP = 1;

    // 不裁剪，直接返回原图路径
    public static final int HAND_IMAGE_NO_CLIP = 100;

    /**
     * Stays HAND_IMAGE_RETURN_BITMAP until startSelectIcon sets it.
     */
    private int handImageType = HAND_IMAGE_RETURN_BITMAP;

    /**
     * photoSavePath is fixed once in the constructor to FileUtils' image cache directory.
     */
    private String photoSavePath;//保存路径
    private String photoSaveName;//图片名
    /**
     * photoGraphPath is written just before the camera is launched and read back in
     * onActivityResult, so the same helper instance must receive that result.
     */
    private String photoGraphPath;//拍照原始路径

    private SelectIconCallBack selectIconCallBack;

    /**
     * Only the directory path is kept; the context itself is not stored.
     */
    public SelectIconHelper(Context context) {
        photoSavePath = FileUtils.getImageCacheDir(context).getPath();
    }

    /**
     * Replaces any earlier callback and mode, so only the latest request receives results.
     */
    public void startSelectIcon(Activity activity, int handImageType, SelectIconCallBack selectIconCallBack) {
        this.selectIconCallBack = selectIconCallBack;
        this.handImageType = handImageType;
        showPopWindow(activity);
    }

    /**
     * 显示选择弹框
     */
    private void showPopWindow(final Activity activity) {
        // The dialog is created on first use and reused, so its listeners keep the activity passed
        // in that first call.
        if (popupWindow == null) {
            popupWindow = new SelectUserIconDialog(activity);
            popupWindow.setAlbumsOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    handClickPhotoAlbum(activity);
                }
            });
            popupWindow.setPhotoGraphOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    handClickPhotoGraph(activity);
                }
            });
        }
        popupWindow.show();
    }

    /**
     * 相册
     */
    private void handClickPhotoAlbum(final Activity activity) {
        // On denial nothing happens: the dialog stays open and the callback is not told.
        PermissionWriteStorageHelper.requestPermission(activity, true, new PermissionCallBack() {
            @Override
            public void granted() {
                //调用相册
                Intent openAlbumIntent = new Intent(
                        Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The gallery result comes back under PHOTO_ZOOM, and the dialog closes once the
                // picker has been launched.
                activity.startActivityForResult(openAlbumIntent, PHOTO_ZOOM);
                popupWindow.dismiss();
            }

            @Override
            public void denied() {

            }
        });
    }

    /**
     * 拍照
     */
    private void handClickPhotoGraph(final Activity activity) {
        PermissionCameraHelper.requestPermission(activity, true, new PermissionCallBack() {
            @Override
            public void granted() {
                //调用照相机
                if (Build.VERSION.SDK_INT >= 24) { /* 获取相机权限之后的回调 */
                    Intent computeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // If no camera app can handle the intent, onFailed is reported and nothing is
                    // launched.
                    if (computeIntent.resolveActivity(activity.getPackageManager()) != null) {
                        photoSaveName = String.valueOf(System.currentTimeMillis()) + ".png";
                        Uri photoURI;
                        File imagePath = new File(photoSavePath, photoSaveName);
                        photoGraphPath = imagePath.getPath();
                        // The authority comes from the file_provider string resource and must
                        // match a FileProvider declared by the app.
                        photoURI = FileProvider.getUriForFile(activity, activity.getString(R.string.file_provider), imagePath);
                        computeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        computeIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        computeIntent.putExtra("orientation", 0);
                        activity.startActivityForResult(computeIntent, PHOTO_TAKE);
                    } else {
                        if (selectIconCallBack != null) {
                            selectIconCallBack.onFailed("没有可用相机应用");
                        }
                    }
                } else { /* 获取相机权限之后的回调 */
                    //生成文件名称
                    photoSaveName = String.valueOf(System.currentTimeMillis()) + ".png";
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    //在新Intent中设置新的Action为MediaStore.ACTION_IMAGE_CAPTURE,用于启动相机程序
                    Uri imageUri;//拍照输出的图像
                    File file = new File(photoSavePath, photoSaveName);
                    photoGraphPath = file.getPath();
                    imageUri = Uri.fromFile(file);
                    intent.putExtra("orientation", 0);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    activity.startActivityForResult(intent, PHOTO_TAKE);
                }
                // The dialog is dismissed after either branch, including when no camera app was
                // found.
                popupWindow.dismiss();
            }

            @Override
            public void denied() {

            }
        });
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. Cancelled or failed results are ignored, and the callback is
        // not called.
        if (resultCode == -1) {
            switch (requestCode) {
                // With HAND_IMAGE_NO_CLIP, the camera's output path goes straight to onSuccess.
                // Otherwise ClipActivity receives it with photoType 2 and the mode.
                case PHOTO_TAKE: { /* 照相完成后回调 进行裁剪 */
                    if (handImageType == HAND_IMAGE_NO_CLIP) {
                        if (selectIconCallBack != null) {
                            selectIconCallBack.onSuccess(handImageType, photoGraphPath);
                        }
                    } else {
                        Intent intent1 = new Intent(activity, ClipActivity.class);
                        intent1.putExtra("path", photoGraphPath);
                        intent1.putExtra("photoType", 2);
                        intent1.putExtra("hand_image_key", handImageType);
                        activity.startActivityForResult(intent1, IMAGE_COMPLETE);
                    }
                }
                break;
                case PHOTO_ZOOM: { /* 相册完成后回调 进行裁剪 */
                    // Null data means nothing was returned, and nothing is reported.
                    if (data != null) {
                        Uri uri = data.getData();
                        String[] proj = {MediaStore.Images.Media.DATA};
                        // Resolves the picked content URI to a filesystem path through the DATA
                        // column. If no path can be read, onFailed is called instead.
                        Cursor cursor = activity.managedQuery(uri, proj, null, null, null);
                        // A null cursor or a missing DATA column gives -1, and an empty cursor
                        // fails moveToFirst; each case ends with path null.
                        int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        String path = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
                        if (path == null) {
                            if (selectIconCallBack != null) {
                                selectIconCallBack.onFailed("无法获取图片路径");
                            }
                            return;
                        }

                        if (handImageType == HAND_IMAGE_NO_CLIP) {
                            if (selectIconCallBack != null) {
                                selectIconCallBack.onSuccess(handImageType, path);
                            }
                        } else {
                            Intent intent = new Intent(activity, ClipActivity.class);
                            intent.putExtra("path", path);
                            // photoType is 1 here, versus 2 in the camera branch.
                            intent.putExtra("photoType", 1);
                            intent.putExtra("hand_image_key", handImageType);
                            activity.startActivityForResult(intent, IMAGE_COMPLETE);
                        }
                    }
                }
                break;
                // The crop screen returns its output in the "path" extra, which is passed on with
                // the mode that started the flow.
                case IMAGE_COMPLETE: {
                    if (selectIconCallBack != null) {
                        String imagePath = data.getStringExtra("path");
                        selectIconCallBack.onSuccess(handImageType, imagePath);
                    }
                }
                break;
            }
        }
    }

    /**
     * onSuccess receives the mode and a file path, which is either the original image or the
     * cropped output. onFailed receives a message string.
     */
    public interface SelectIconCallBack {
        void onSuccess(int handImageType, String imagePath);

        void onFailed(String errorMsg);
    }
}
