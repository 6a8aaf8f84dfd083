/*
 * Shows the current user's circular avatar, nickname and a QR code that encodes that user's data
 * as JSON. init sets the toolbar and then waits for layout. One global-layout listener makes the
 * QR container square, and another reads the QR image view's measured size and passes it to
 * initUser. initUser fills the header views from UserDataManager, builds the bitmap on an IO
 * thread and hands it to the image view on the main thread. The code's pixel size therefore
 * depends on the first layout pass having run.
 */
package cn.com.garrivik.app.module.user.control;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.model.bean.UserQrCodeEntity;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.util.CodeUtils;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.image.ImageHelper;
import cn.yw.library.utils.GsonUtil;

import com.google.zxing.WriterException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UserQrCodeActivity extends BaseAppActivity {

    private ImageView ivHeader;
    private TextView tvNickName;
    private ImageView ivQrCode;
    private RelativeLayout rlQrCode;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_user_qr_code;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {
        ivHeader = (ImageView) findViewById(R.id.iv_header);
        tvNickName = (TextView) findViewById(R.id.tv_nick_name);
        ivQrCode = (ImageView) findViewById(R.id.iv_qr_code);
        rlQrCode = (RelativeLayout) findViewById(R.id.rl_qr_code);
    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, "我的二维码", 1);
        // Width is only known after layout, so the container's height is set to its width here.
        // The listener is removed straight away so the resize runs once instead of firing again on
        // the layout it triggers.
        rlQrCode.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams layoutParams = rlQrCode.getLayoutParams();
                layoutParams.height = rlQrCode.getWidth();
                rlQrCode.setLayoutParams(layoutParams);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rlQrCode.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    rlQrCode.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        // Waits for the image view's first layout so the code is generated at the view's real size
        // rather than at zero.
        ivQrCode.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Example: an image view laid out at 600 by 600 pixels passes 600 and 600 through
                // to CodeUtils.createCode.
                initUser(ivQrCode.getWidth(),ivQrCode.getHeight());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rlQrCode.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    rlQrCode.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * width and height are final so the anonymous mapper can capture them for the encoding call.
     */
    private void initUser(final int width,final int height) {
        String id = UserDataManager.getCurrentUserId();
        String imagePath = UserDataManager.getUserHeaderUrl(id);
        ImageHelper.showCircleImage(ivHeader, imagePath, null);
        String title = UserDataManager.getUserShowNickName(id);
        tvNickName.setText(title);

        // The payload carries the user id, the same nickname shown on screen and the fixed type
        // "org", and is turned into a string by GsonUtil.toJsonUtf_8 before encoding.
        UserQrCodeEntity entity = new UserQrCodeEntity();
        entity.id = id;
        entity.name = title;
        entity.type = "org";
        // The map step runs on the IO scheduler because of subscribeOn, and observeOn moves
        // delivery of the result to the main thread, where views may be touched.
        Observable.just(entity)
                .map(new Func1<UserQrCodeEntity, Bitmap>() {
                    @Override
                    public Bitmap call(UserQrCodeEntity entity) {
                        // Stays null when serialization returns null or when encoding throws
                        // WriterException.
                        Bitmap bitmap = null;
                        String json = GsonUtil.toJsonUtf_8(entity);
                        if (json != null) {
                            try {
                                bitmap = CodeUtils.createCode(json, width, height);
                            } catch (WriterException e) {
                                e.printStackTrace();
                            }
                        }
                        return bitmap;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        // Runs on the main thread; a null bitmap leaves the image view empty.
                        ivQrCode.setImageBitmap(bitmap);
                    }
                });
    }


    @Override
    protected void setListener() {

    }

    @Override
    public void loadNetData() {

    }
}
