/*
 * Loads an image from the file path passed in the intent, shows it in a ClipImageLayout, and crops
 * it when the button is pressed. The handImageType extra decides what happens to the crop. In
 * upload mode it is sent as the current user's header image through UserDataManager, then saved
 * locally once the server accepts it. In any other mode it is saved straight to the image cache
 * dir. Both paths return the saved file path as RESULT_OK data and finish. getBundleExtras sets
 * handImageType before init reads it to pick the button label.
 */
package cn.com.garrivik.app.module.user.control;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.im.helper.UserProfileSampleHelper;
import cn.com.garrivik.app.util.ImageTools;
import cn.com.garrivik.app.widget.clip.ClipImageLayout;
import cn.yw.library.config.ActivityLifeCycleEvent;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.utils.BitmapUtil;
import cn.yw.library.utils.FileUtils;

import java.io.File;

import rx.Observable;

public class ClipActivity extends BaseAppActivity {


    /**
     * Extra key read in getBundleExtras. Any value other than HAND_IMAGE_UPLOAD takes the
     * save-and-return path.
     */
    public static final String HAND_IMAGE_KEY = "hand_image_key";
    public static final int HAND_IMAGE_UPLOAD = 0;
    public static final int HAND_IMAGE_RETURN_BITMAP = 1;
    /**
     * Source image path from the "path" intent extra; the file is also deleted after a successful
     * upload when photoType is 2.
     */
    private String path;

    @BindView(R.id.clip_ImageLayout)
    ClipImageLayout clipImageLayout;
    @BindView(R.id.bt_clip)
    Button btClip;
    private int photoType;
    private int handImageType;// 0=上传头像
    /**
     * Latest crop result; recycled before the next crop so repeated clicks do not hold two crops
     * at once.
     */
    private Bitmap bitmap;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // An absent key falls back to upload mode.
        handImageType = extras.getInt(HAND_IMAGE_KEY, HAND_IMAGE_UPLOAD);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_clipimage;
    }

    @Override
    protected int getContentBgColor() {
        return Color.WHITE;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {

    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.select_image_title), 1);
        path = getIntent().getStringExtra("path");
        photoType = getIntent().getIntExtra("photoType", 0);
        if (handImageType == HAND_IMAGE_UPLOAD)
            btClip.setText(getString(R.string.upload));
        else
            btClip.setText(getString(R.string.finish));
        // An empty path and a path whose file does not exist both show the load-failure message
        // and leave the activity open with nothing set on the clip view.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            // This local shadows the bitmap field, so the loaded source goes only to the layout
            // and is not tracked for recycling here.
            Bitmap bitmap = ImageTools.convertToBitmap(path, 1920, 1080);
            if (bitmap == null) {
                showMsg(getString(R.string.failed_to_load), false);
            } else
                clipImageLayout.setBitmap(bitmap);
        } else {
            showMsg(getString(R.string.failed_to_load), false);
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void loadNetData() {

    }


    @OnClick(R.id.bt_clip)
    public void onClick() {
        selectImage();
    }

    private void selectImage() {
        if (bitmap != null)
            BitmapUtil.recycleBitmap(bitmap);
        bitmap = clipImageLayout.clip();
        if (handImageType == HAND_IMAGE_UPLOAD)
            updateUserHeader(bitmap);
        else {
            // saveBitmap writes and then recycles the crop, so only its path leaves this activity.
            String headerPath = saveBitmap(bitmap);
            Intent intent = new Intent();
            intent.putExtra("path", headerPath);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    private void updateUserHeader(final Bitmap bitmap) {
        // The request runs through HttpHelper bound to the DESTROY lifecycle event, which ties the
        // subscription to this activity; the ProgressSubscriber shows the uploading message while
        // it runs.
        Observable<String> observable = UserDataManager.loadUpdateUserHeader(UserDataManager.getCurrentUserId(), bitmap);
        new HttpHelper().observable(observable).bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject).subscriber(new ProgressSubscriber<String>(this, getString(R.string.image_uploading)) {
            @Override
            protected void onSucceed(String response) {
                showMsg(getString(R.string.upload_success), true);
                // The local save, result and finish happen only after a successful upload; on
                // failure the error is shown and the activity stays open for another try.
                uploadSuccess(bitmap);
                UserProfileSampleHelper.updateCacheHeader(UserDataManager.getCurrentUserId());
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                showMsg(errorMsg, false);
            }
        });
    }

    private void uploadSuccess(Bitmap bitmap) {
        String headerPath = saveBitmap(bitmap);
        UserDataManager.updateUserHeaderPath(UserDataManager.getCurrentUserId(), "file://" + headerPath);
        if (photoType == 2)
            FileUtils.deleteFile(path);
        Intent intent = new Intent();
        intent.putExtra("path", headerPath);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @NonNull
    private String saveBitmap(Bitmap bitmap) {
        // The name takes currentTimeMillis as a suffix, e.g. "headimage123" in the image cache
        // dir, so each save gets a new file; no extension is added.
        String headerPath = new File(FileUtils.getImageCacheDir(appContext), "headimage" + System.currentTimeMillis()).getPath();
        FileUtils.saveBitmap(headerPath, bitmap);
        // The bitmap is recycled after writing, so callers must not draw it afterwards.
        BitmapUtil.recycleBitmap(bitmap);
        return headerPath;
    }
}
