/*
 * Builds the scanner screen in code: a full-size SurfaceView for the camera preview, a square crop
 * frame holding the scan line, and four dim blocks around it. The lifecycle calls own the
 * resources: onCreate starts the decode thread, onResume opens the back camera, onPause closes it,
 * and onDestroy stops the thread and the beep player. Preview starts only once both the camera and
 * the surface exist. Each startDiscern asks the camera for one frame; onPreviewFrame rotates and
 * crops it, the decode thread runs zxing, and the result comes back on the main thread, where the
 * discerning and decoding flags decide if it is reported.
 */
package com.yw.zxinglib;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.yw.zxinglib.decode.DecodeType;
import com.yw.zxinglib.inter.CameraOpenCallBack;
import com.yw.zxinglib.inter.OnDiscernListener;
import com.yw.zxinglib.result.ErrorResult;
import com.yw.zxinglib.result.SuccessResult;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * 扫码控件：相机预览、扫描框（四周半透明遮罩）和上下移动的扫描线。
 * Call onCreate once the listeners are set, then onResume / onPause / onDestroy with the activity.
 * Each startDiscern decodes one preview frame with zxing's MultiFormatReader on a background thread
 * (inside the crop frame when needCrop is set) and reports once, on the main thread, through
 * OnDiscernListener. The camera result goes to CameraOpenCallBack: onSuccess(null) when the device
 * has no back camera, onException when opening fails.
 */
public class ZxingView extends RelativeLayout implements ICropRect, SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * 二维码样式：正方形扫描框
     */
    public static final int CROP_STYLE_QR_CODE = 0;

    private static final String TAG = "ZxingView";

    /**
     * This view is also the holder's callback, so surfaceReady follows this surface.
     */
    private final SurfaceView surfaceView;
    private final FrameLayout cropView;
    private final ImageView scanLine;
    /**
     * Results and delayed restarts are posted here, so listeners always run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One reader holds the hints from setDecodeType. decode uses it on the decode thread and
     * resets it after every frame.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private Camera camera;
    private MediaPlayer beepPlayer;
    private TranslateAnimation lineAnimation;
    private CameraOpenCallBack cameraOpenCallBack;
    private OnDiscernListener onDiscernListener;

    /**
     * surfaceReady and previewing gate startPreview; both are set false when the surface or the
     * camera goes away.
     */
    private boolean surfaceReady;
    private boolean previewing;
    /**
     * True from startDiscern until its one result is handled. Clearing it makes any frame or
     * decode already under way be dropped.
     */
    private boolean discerning;
    /**
     * True while a frame is queued or running on the decode thread, so requestFrame asks for no
     * second frame.
     */
    private boolean decoding;
    private boolean debug;
    private boolean needCrop = true;
    /**
     * 预览帧顺时针转到屏幕方向所需的角度
     */
    private int rotation;

    /**
     * Posted by startDiscernDelayed and removed by startDiscern and onPause, so at most one is
     * pending.
     */
    private final Runnable discernRunnable = new Runnable() {
        @Override
        public void run() {
            startDiscern();
        }
    };

    public ZxingView(Context context) {
        this(context, null);
    }

    public ZxingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are added in drawing order: the preview at the bottom, then the shades, then
        // the crop frame on top. The shades point to R.id.crop_view through RelativeLayout rules,
        // which are resolved at layout, so adding the frame after them works. The frame starts at
        // 0 x 0 until setCropStyle sizes it.
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        cropView = new FrameLayout(context);
        cropView.setId(R.id.crop_view);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(dp(2), 0xFF3FA9F5);
        cropView.setBackground(frame);
        scanLine = new ImageView(context);
        scanLine.setImageResource(R.mipmap.scan_line);
        scanLine.setScaleType(ImageView.ScaleType.FIT_XY);
        // Hidden until startRepeatAnimation; onPause hides it again.
        scanLine.setVisibility(INVISIBLE);
        cropView.addView(scanLine, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        addShade(R.id.top_bg_view, ALIGN_PARENT_TOP, ABOVE, false);
        addShade(R.id.bottom_bg_view, ALIGN_PARENT_BOTTOM, BELOW, false);
        addShade(R.id.left_bg_view, ALIGN_PARENT_LEFT, LEFT_OF, true);
        addShade(R.id.right_bg_view, ALIGN_PARENT_RIGHT, RIGHT_OF, true);
        addView(cropView, new LayoutParams(0, 0));
        setCropStyle(CROP_STYLE_QR_CODE);
        setDecodeType(DecodeType.SINGLE_ALL);
    }

    /**
     * One dim block beside the crop frame; side blocks span only the frame's height.
     */
    private void addShade(int id, int parentRule, int cropRule, boolean side) {
        View shade = new View(getContext());
        shade.setId(id);
        shade.setBackgroundColor(0x99000000);
        // The two rules cut MATCH_PARENT down. For example, the top shade runs from the parent's
        // top to the frame's top across the full width. The extra side rules keep the left and
        // right shades off the corners the top and bottom shades already cover.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(parentRule);
        lp.addRule(cropRule, R.id.crop_view);
        if (side) {
            lp.addRule(ALIGN_TOP, R.id.crop_view);
            lp.addRule(ALIGN_BOTTOM, R.id.crop_view);
        }
        addView(shade, lp);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 2 dp at density 2.75 gives 6 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 设置扫描框样式，目前只有二维码的正方形框：屏幕短边的 65%，居中。
     */
    public void setCropStyle(int cropStyle) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Based on the display, not on this view's size: a 1080 x 1920 screen gives a 702 px
        // square.
        int size = (int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.65f);
        LayoutParams lp = (LayoutParams) cropView.getLayoutParams();
        lp.width = size;
        lp.height = size;
        lp.addRule(CENTER_IN_PARENT);
        cropView.setLayoutParams(lp);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setDecodeType(DecodeType decodeType) {
        // The hints are rebuilt from scratch on each call, so switching away from SINGLE_QRCODE
        // drops the QR-only limit.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        // Without POSSIBLE_FORMATS the reader tries every format it supports; with it, only QR
        // codes.
        if (decodeType == DecodeType.SINGLE_QRCODE) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        }
        reader.setHints(hints);
    }

    /**
     * true: only the part of the frame under the crop view is decoded.
     */
    public void setNeedCrop(boolean needCrop) {
        this.needCrop = needCrop;
    }

    public void setCameraOpenCallBack(CameraOpenCallBack cameraOpenCallBack) {
        this.cameraOpenCallBack = cameraOpenCallBack;
    }

    public void setOnDiscernListener(OnDiscernListener onDiscernListener) {
        this.onDiscernListener = onDiscernListener;
    }

    /**
     * 扫描框，调用方可按它的 id 把提示放到框的下方
     */
    public View getCropLayout() {
        return cropView;
    }

    @Override
    public boolean needCrop() {
        return needCrop;
    }

    /**
     * The crop frame's rectangle in the coordinates of the ancestor with that id (this view when
     * no ancestor has it).
     */
    @Override
    public Rect getCropRect(int cropLayoutParentResId) {
        // Starts as the frame's own bounds and adds each view's left and top while climbing. For
        // example, a 702 px frame at (189, 609) inside this view gives (189, 609, 891, 1311).
        Rect rect = new Rect(0, 0, cropView.getWidth(), cropView.getHeight());
        View view = cropView;
        while (view != null && view != this && view.getId() != cropLayoutParentResId) {
            rect.offset(view.getLeft(), view.getTop());
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return rect;
    }

    public void onCreate() {
        // Must run before frames arrive, because onPreviewFrame ignores frames while decodeHandler
        // is null.
        decodeThread = new HandlerThread("zxing-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
    }

    public void onResume() {
        // openCamera returns at once if a camera is already open, so a second call does nothing.
        openCamera();
    }

    public void onPause() {
        // Clearing discerning first makes any result still being decoded be dropped when it
        // reaches the main thread.
        discerning = false;
        mainHandler.removeCallbacks(discernRunnable);
        scanLine.clearAnimation();
        scanLine.setVisibility(INVISIBLE);
        closeCamera();
    }

    public void onDestroy() {
        // onPause releases the camera; the rest frees what onCreate and playBeepSoundAndVibrate
        // created. Quitting the thread drops frames still queued on it.
        onPause();
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
        }
        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            int cameraId = -1;
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Takes the first back-facing camera. info keeps that camera's data because the loop
            // stops as soon as cameraId is set.
            for (int i = 0; i < Camera.getNumberOfCameras() && cameraId < 0; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = i;
                }
            }
            // With no back camera, camera stays null, so preview never starts and onSuccess below
            // gets null.
            if (cameraId >= 0) {
                camera = Camera.open(cameraId);
                configureCamera(info);
            }
        } catch (Exception e) {
            log("open camera failed: " + e);
            // A camera opened before configureCamera failed is released here, so a later onResume
            // can try again.
            closeCamera();
            if (cameraOpenCallBack != null) {
                cameraOpenCallBack.onException(e);
            }
            return;
        }
        // Does nothing yet if the surface does not exist; surfaceCreated starts the preview then.
        startPreview();
        if (cameraOpenCallBack != null) {
            cameraOpenCallBack.onSuccess(camera);
        }
    }

    private void configureCamera(Camera.CameraInfo info) {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int displayRotation = wm == null ? Surface.ROTATION_0 : wm.getDefaultDisplay().getRotation();
        // A sensor at 90 with the display at ROTATION_0 gives 90. With ROTATION_90 (value 1) it
        // gives (90 - 90 + 360) % 360 = 0. onPreviewFrame also uses this to decide whether width
        // and height swap.
        rotation = (info.orientation - displayRotation * 90 + 360) % 360;
        camera.setDisplayOrientation(rotation);
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous focus is set only where supported; otherwise the parameters are left
        // unchanged.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The pending one-shot callback is cleared before release, so no frame reaches this
            // view afterwards.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // Reset even with no camera, so the next startPreview is not skipped.
        previewing = false;
    }

    /**
     * 开启预览；相机未打开或预览界面尚未创建时，等到 surfaceCreated 再开始。
     */
    public void startPreview() {
        if (camera == null || previewing || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
            previewing = true;
            // A startDiscern made before the preview was running gets its frame now.
            requestFrame();
        } catch (Exception e) {
            log("start preview failed: " + e);
        }
    }

    /**
     * 识别下一帧，结果通过 OnDiscernListener 回调一次
     */
    public void startDiscern() {
        // Cancels a pending delayed start, so the two cannot both ask for frames.
        mainHandler.removeCallbacks(discernRunnable);
        discerning = true;
        requestFrame();
    }

    public void startDiscernDelayed(long delayMillis) {
        // Stops the current recognition at once: a frame or decode already under way is dropped,
        // and the next one begins after delayMillis.
        discerning = false;
        mainHandler.removeCallbacks(discernRunnable);
        mainHandler.postDelayed(discernRunnable, delayMillis);
    }

    private void requestFrame() {
        // A startDiscern made during a decode asks for nothing new; that decode's result answers
        // it, so each call still reports once.
        if (discerning && !decoding && previewing && camera != null) {
            // Only the next preview frame is delivered to onPreviewFrame; later frames need
            // another request.
            camera.setOneShotPreviewCallback(this);
        }
    }

    /**
     * 扫描线在扫描框内从上到下循环移动
     */
    public void startRepeatAnimation() {
        if (lineAnimation == null) {
            // Parent-relative values move the line from the crop frame's top down to 95% of its
            // height. The animation is built once and reused.
            lineAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.95f);
            lineAnimation.setDuration(2000);
            lineAnimation.setRepeatCount(Animation.INFINITE);
            lineAnimation.setRepeatMode(Animation.RESTART);
            lineAnimation.setInterpolator(new LinearInterpolator());
        }
        scanLine.setVisibility(VISIBLE);
        scanLine.startAnimation(lineAnimation);
    }

    /**
     * 响铃（铃声模式为正常时）并震动一下
     */
    public void playBeepSoundAndVibrate() {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Sound plays only in normal ringer mode, or when the audio service is unavailable;
        // vibration always follows.
        if (audioManager == null || audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            try {
                // Created on first use and kept for later beeps; seekTo(0) replays it from the
                // start, and onDestroy releases it.
                if (beepPlayer == null) {
                    beepPlayer = MediaPlayer.create(getContext(), R.raw.beep);
                }
                if (beepPlayer != null) {
                    beepPlayer.seekTo(0);
                    beepPlayer.start();
                }
            } catch (Exception e) {
                log("beep failed: " + e);
            }
        }
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200L);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The preview needs the surface; if the camera is not open yet, openCamera starts it
        // later.
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera stays open; only the preview stops, and surfaceCreated starts it again.
        surfaceReady = false;
        if (camera != null && previewing) {
            camera.stopPreview();
        }
        previewing = false;
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // Ignored when recognition has stopped or the decode thread is gone.
        if (!discerning || decodeHandler == null || data == null) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        // At 90 or 270 degrees the frame is decoded upright, so its sides swap: a 1280 x 720
        // preview is decoded as 720 x 1280.
        final boolean turn = rotation % 180 != 0;
        final int width = turn ? size.height : size.width;
        final int height = turn ? size.width : size.height;
        // Computed before posting, so the decode thread never reads view sizes.
        final Rect frameRect = frameRect(width, height);
        final int srcWidth = size.width;
        final int srcHeight = size.height;
        // Set before posting, so requestFrame asks for no frame until the result comes back.
        decoding = true;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                byte[] luminance = turn ? rotate(data, srcWidth, srcHeight) : data;
                decode(luminance, width, height, frameRect);
            }
        });
    }

    /**
     * The part of a width x height frame to decode: the crop frame scaled from view to frame size,
     * or the whole frame.
     */
    private Rect frameRect(int width, int height) {
        Rect full = new Rect(0, 0, width, height);
        // Falls back to the whole frame before layout has given sizes, which also avoids dividing
        // by zero below.
        if (!needCrop || getWidth() == 0 || getHeight() == 0 || cropView.getWidth() == 0) {
            return full;
        }
        // With this view's own id the climb ends at this view, so the rect is in this view's
        // coordinates.
        Rect crop = getCropRect(getId());
        // Scales each edge from view size to frame size. In a 1080 x 1920 view with a 720 x 1280
        // frame, (189, 609, 891, 1311) becomes (126, 406, 594, 874).
        Rect rect = new Rect(crop.left * width / getWidth(), crop.top * height / getHeight(),
                crop.right * width / getWidth(), crop.bottom * height / getHeight());
        // intersect clips the rect to the frame; when they do not overlap, the whole frame is
        // used.
        return rect.intersect(full) ? rect : full;
    }

    /**
     * Turns the Y plane of a landscape frame upright (90 or 270 degrees).
     */
    private byte[] rotate(byte[] data, int width, int height) {
        // Only the first width * height bytes, the Y plane, are read, and the colour data after
        // them is left out.
        byte[] out = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Output rows are height pixels long. At 90 degrees, source (x, y) lands at row x,
                // column height-1-y, so in a 4 x 2 frame (0, 0) goes to index 1. At 270 it lands
                // at row width-1-x, column y, index 6 for the same pixel.
                int index = rotation == 90 ? x * height + (height - 1 - y) : (width - 1 - x) * height + y;
                out[index] = data[y * width + x];
            }
        }
        return out;
    }

    private void decode(byte[] data, int width, int height, Rect rect) {
        long start = System.currentTimeMillis();
        Result result = null;
        Exception error = null;
        try {
            // Only the rect part of the luminance data is read; false means no horizontal
            // mirroring.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                    rect.left, rect.top, rect.width(), rect.height(), false);
            // A frame with no readable code throws, and that exception becomes the error reported
            // below.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            error = e;
        } finally {
            // reset runs after success and failure alike, so no state carries to the next frame.
            reader.reset();
        }
        log("decode " + width + "x" + height + " in " + (System.currentTimeMillis() - start) + "ms: " + (result != null ? result.getText() : error));
        final Result finalResult = result;
        final Exception finalError = error;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Cleared even when the result is dropped, so the next startDiscern can request a
                // frame.
                decoding = false;
                // onPause or a delayed restart may have stopped recognition meanwhile
                if (!discerning) {
                    return;
                }
                // One report per startDiscern; the caller calls it again to scan more.
                discerning = false;
                if (onDiscernListener == null) {
                    return;
                }
                if (finalResult != null) {
                    onDiscernListener.onSuccess(new SuccessResult(finalResult));
                } else {
                    onDiscernListener.onError(new ErrorResult(finalError));
                }
            }
        });
    }

    private void log(String msg) {
        // Messages are written only after setDebug(true).
        if (debug) {
            Log.d(TAG, msg);
        }
    }
}
