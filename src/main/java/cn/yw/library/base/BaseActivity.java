/*
 * Abstract activity base that builds a common page frame around each subclass layout and drives
 * subclasses through fixed hooks. Three pieces of state are shared across the class. The delegate
 * baseView carries every IBaseView call, such as loading, error and message layouts and dialogs.
 * The SwipeBackLayout backs the swipe-back methods, and lifecycleSubject publishes each lifecycle
 * step. Both delegates are created in onCreate, so it must run before the delegating methods are
 * used. Subclasses tune the frame by overriding the Part 2 methods and must implement the Part 3
 * hooks.
 */
package cn.yw.library.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.yw.library.base.view.IBaseView;
import cn.yw.library.base.view.IBaseViewImpl;
import cn.yw.library.config.ActivityLifeCycleEvent;
import cn.yw.library.event.EventBean;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.swipeback.SwipeBackActivityBase;
import cn.yw.library.swipeback.SwipeBackLayout;
import cn.yw.library.utils.KeyBoardUtil;

import com.yw.library.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.PublishSubject;

/**
 * Base activity. The page layout (getContentViewLayoutID) is inflated into a wrapper that holds an
 * optional toolbar, the wrapper is put in a SwipeBackLayout, and the hooks run in this order:
 * getBundleExtras, onCreateSetContentAfter, findView, init, setListener, then loadNetData when
 * needAutoLoadNetData and a loading target view is given. Every lifecycle callback is emitted on
 * lifecycleSubject so requests can be cancelled with the activity.
 */
public abstract class BaseActivity extends AppCompatActivity implements IBaseView, SwipeBackActivityBase {

    /**
     * 界面切换动画
     */
    public enum TransitionMode {
        RIGHT, NONE
    }

    /**
     * A PublishSubject only reaches current subscribers, so a request bound after an event was
     * emitted never sees that event.
     */
    public final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = PublishSubject.create();

    protected Toolbar toolbar;
    protected String tag;
    protected Context appContext;

    private IBaseView baseView;
    private SwipeBackLayout swipeBackLayout;
    private LinearLayout wrapContentView;
    private View contentView;
    /**
     * Read by finish, so a change made through setEndTransitionMode applies to the next finish.
     */
    private TransitionMode endTransitionMode = TransitionMode.RIGHT;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CREATE is emitted before any layout is built or any hook runs.
        lifecycleSubject.onNext(ActivityLifeCycleEvent.CREATE);
        overrideTransition(getStartOverridePendingTransitionMode(), true);
        tag = getClass().getSimpleName();
        appContext = getApplicationContext();
        // Created before any hook runs, so the IBaseView methods already work inside
        // getBundleExtras.
        baseView = new IBaseViewImpl(this);

        // Extras are read first, so the layout id and every later hook can depend on them.
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            getBundleExtras(extras);
        }
        if (getContentViewLayoutID() == 0) {
            // Layout id 0 is not a resource, so it is rejected before any layout is built.
            throw new IllegalArgumentException("You must return a right contentView layout resource Id");
        }
        // The toolbar below replaces the theme's action bar.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // The base layout must provide ll_base_wrap, vs_base_toolbar and frame_base_content,
        // because the lookups below cast them directly.
        setContentView(R.layout.activity_base);
        wrapContentView = (LinearLayout) findViewById(R.id.ll_base_wrap);
        if (handleTitleBar()) {
            // When handleTitleBar returns false the ViewStub stays uninflated and toolbar stays
            // null, so subclass code must check it.
            toolbar = (Toolbar) ((ViewStub) findViewById(R.id.vs_base_toolbar)).inflate();
        }
        if (handleStatusBar()) {
            // Runs after the toolbar is inflated. The status block is inserted at index 0, so it
            // sits above the toolbar.
            setStatusBar();
        }
        FrameLayout frameContent = (FrameLayout) findViewById(R.id.frame_base_content);
        frameContent.setBackgroundColor(getContentBgColor());
        // Inflated with the frame as parent but not attached, so the root's layout params come
        // from FrameLayout; it is added on the next line.
        contentView = LayoutInflater.from(this).inflate(getContentViewLayoutID(), frameContent, false);
        frameContent.addView(contentView);
        // Messages show at the top of the content area, just below the toolbar.
        setMsgLayout(frameContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        swipeBackLayout = new SwipeBackLayout(this);
        // Until this runs swipeBackLayout is null, so setSwipeBackEnable and
        // scrollToFinishActivity are only usable from onCreateSetContentAfter onward.
        swipeBackLayout.attachToActivity(this);

        onCreateSetContentAfter();
        findView(contentView);

        // loadNetData is only called automatically when this returns a view.
        View targetView = getLoadingTargetView();
        if (targetView != null) {
            // The target is registered before init, so init and setListener can already switch it
            // to loading or error layouts.
            setReplaceView(targetView);
        }
        if (isEventBindHere()) {
            // Registered before init, so events posted during init reach onEvent; onDestroy undoes
            // this through unRegisterEvent.
            EventBus.getDefault().register(this);
        }
        init();
        setListener();
        if (needAutoLoadNetData() && targetView != null) {
            // Runs last, after listeners are set, so the first load finds every view and listener
            // in place.
            loadNetData();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityLifeCycleEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityLifeCycleEvent.RESUME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        lifecycleSubject.onNext(ActivityLifeCycleEvent.PAUSE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        lifecycleSubject.onNext(ActivityLifeCycleEvent.STOP);
    }

    @Override
    protected void onDestroy() {
        // DESTROY is emitted first, so requests bound with sendHttpRequestAutoCancel are cancelled
        // before the event bus is unregistered and the activity is torn down.
        lifecycleSubject.onNext(ActivityLifeCycleEvent.DESTROY);
        unRegisterEvent();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set right after finish, which is the order
        // overridePendingTransition needs to replace the default exit.
        overrideTransition(endTransitionMode, false);
    }

    /**
     * Hides the soft keyboard when a touch starts outside the focused EditText.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && autoHideKeyBoard()) {
            View focus = getCurrentFocus();
            if (focus instanceof EditText) {
                int[] location = {0, 0};
                focus.getLocationInWindow(location);
                // The touch is compared with the field's window position using strict bounds, so a
                // touch exactly on an edge counts as outside. For example, a field at x 100 with
                // width 200 keeps the keyboard only for 100 < x < 300, with the same test on y.
                boolean inside = ev.getX() > location[0] && ev.getX() < location[0] + focus.getWidth()
                        && ev.getY() > location[1] && ev.getY() < location[1] + focus.getHeight();
                if (!inside) {
                    KeyBoardUtil.hindKeyBoard(this);
                }
            }
        }
        // The event is always passed on, so hiding the keyboard never swallows the touch.
        return super.dispatchTouchEvent(ev);
    }

    private void overrideTransition(TransitionMode mode, boolean enter) {
        // NONE turns off both animations. Otherwise entering uses base_slide_right_in for the
        // incoming page, and leaving uses base_slide_right_out for the outgoing one.
        if (mode == TransitionMode.NONE) {
            overridePendingTransition(0, 0);
        } else if (enter) {
            overridePendingTransition(R.anim.base_slide_right_in, 0);
        } else {
            overridePendingTransition(0, R.anim.base_slide_right_out);
        }
    }

    /**
     * 沉浸式状态栏：状态栏透明，在顶部放一个状态栏高度的色块
     */
    private void setStatusBar() {
        // Below KitKat nothing is changed and no block is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View statusView = new View(this);
            statusView.setBackgroundColor(getResources().getColor(R.color.base_title_bar_bg));
            // The block takes the status bar's height, so content starts below the now translucent
            // bar; with height 0 it takes no space.
            wrapContentView.addView(statusView, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusHeight(this)));
        }
    }

    /**
     * @return the status bar height in pixels, 0 if the system does not define it
     */
    protected int getStatusHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the name is unknown, which maps to 0 pixels.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 发送http请求，请求绑定到Activity的生命周期，在Activity销毁时自动取消
     */
    public <T> Subscriber sendHttpRequestAutoCancel(Observable observable, Subscriber<T> subscriber) {
        // The returned subscriber comes from HttpHelper; binding it to DESTROY on lifecycleSubject
        // ends the request when the activity is destroyed.
        return new HttpHelper().observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(subscriber);
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * The page layout inflated from getContentViewLayoutID.
     */
    public View getContentView() {
        return contentView;
    }

    /**
     * The wrapper holding the status bar block, the toolbar and the page layout.
     */
    public View getWrapContentView() {
        return wrapContentView;
    }

    /**
     * Eventbus
     */
    protected boolean isEventBindHere() { //是否在本Activity接收eventbus事件
        // Returning true registers the activity in onCreate and lets unRegisterEvent remove it in
        // onDestroy. unRegisterEvent checks the value again, so it has to stay the same for the
        // activity's whole life.
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(EventBean event) {
        // Declared final so every subclass receives events through onEventMainThread, on the main
        // thread as ThreadMode.MAIN requests.
        onEventMainThread(event);
    }

    protected void onEventMainThread(EventBean event) {

    }

    protected void unRegisterEvent() {
        // The isRegistered check keeps a repeated call from unregistering twice.
        if (isEventBindHere() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////
    // Part 1: 跳转逻辑

    protected void readyGo(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        // A null bundle starts the activity without extras, the same as readyGo(clazz), so the
        // target's getBundleExtras is not called.
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void readyGoThenFinish(Class<?> clazz) {
        readyGo(clazz);
        // finish also applies this activity's end transition.
        finish();
    }

    protected void readyGoThenFinish(Class<?> clazz, Bundle bundle) {
        readyGo(clazz, bundle);
        finish();
    }

    //以下方法为SwipeBackActivityBase的实现
    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        // Gesture switching goes straight to the layout created in onCreate.
        swipeBackLayout.setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        swipeBackLayout.scrollToFinishActivity();
    }

    //以下方法为IBaseView的实现，不需要管
    @Override
    public void setReplaceView(View targetReplaceView) {
        // All IBaseView methods below forward to the IBaseViewImpl made in onCreate; calling them
        // earlier hits a null delegate.
        baseView.setReplaceView(targetReplaceView);
    }

    @Override
    public void replace2LoadLayout(String loadingMsg) {
        baseView.replace2LoadLayout(loadingMsg);
    }

    @Override
    public void restoreLayout() {
        baseView.restoreLayout();
    }

    @Override
    public void replace2ErrorLayout(String errorMsg) {
        baseView.replace2ErrorLayout(errorMsg);
    }

    @Override
    public void netErrorRetryLoadData() {
        baseView.netErrorRetryLoadData();
    }

    @Override
    public Dialog showLoadingDialog(String hint) {
        return baseView.showLoadingDialog(hint);
    }

    @Override
    public void hideLoadingDialog() {
        baseView.hideLoadingDialog();
    }

    @Override
    public void setMsgLayout(ViewGroup parent, ViewGroup.LayoutParams params) {
        baseView.setMsgLayout(parent, params);
    }

    @Override
    public void showMsg(String msg, boolean success) {
        baseView.showMsg(msg, success);
    }

    @Override
    public void clearMsg() {
        baseView.clearMsg();
    }

    @Override
    public Context getAppContext() {
        return baseView.getAppContext();
    }

    @Override
    public void finishView() {
        baseView.finishView();
    }

    /////////////////////////////////////////////////////////////////////////////////////
    // Part 2: 可覆盖的配置

    /**
     * 是否在布局上方添加标题栏（toolbar）
     */
    protected boolean handleTitleBar() {
        return true;
    }

    /**
     * 是否处理状态栏（透明状态栏加同色色块）
     */
    protected boolean handleStatusBar() {
        return true;
    }

    /**
     * @return 内容区域的背景色（颜色值，不是资源id）
     */
    protected int getContentBgColor() {
        return getResources().getColor(R.color.base_content_bg);
    }

    /**
     * 点击输入框以外的区域时是否自动隐藏软键盘
     */
    protected boolean autoHideKeyBoard() {
        return true;
    }

    /**
     * 创建完成后是否自动调用loadNetData
     */
    protected boolean needAutoLoadNetData() {
        // Has effect only when getLoadingTargetView returns a view.
        return true;
    }

    /**
     * 设置布局后的处理（如绑定控件），默认无操作
     */
    protected void onCreateSetContentAfter() {

    }

    protected TransitionMode getStartOverridePendingTransitionMode() {
        // Read once in onCreate right after super.onCreate, so it must not depend on state set by
        // later hooks.
        return TransitionMode.RIGHT;
    }

    /**
     * Sets the animation used when this activity finishes.
     */
    protected void setEndTransitionMode(TransitionMode mode) {
        this.endTransitionMode = mode;
    }

    /////////////////////////////////////////////////////////////////////////////////////
    // Part 3: 定义规范: 初始化、获取Bundle、查找View、设置监听、加载网络数据

    /**
     * 初始化变量
     */
    protected abstract void init();

    /**
     * 获取Bundle，仅在Intent带有extras时调用
     *
     * @param extras extras
     */
    protected abstract void getBundleExtras(Bundle extras);

    /**
     * 查找View
     *
     * @param view 由getContentViewLayoutID生成的布局
     */
    protected abstract void findView(View view);

    /**
     * 设置监听
     */
    protected abstract void setListener();

    /**
     * 加载网络数据
     */
    public abstract void loadNetData();

    /**
     * setContentView 的ResId
     *
     * @return 返回当前layout的Id
     */
    @LayoutRes
    protected abstract int getContentViewLayoutID();

    /**
     * 需要替换为加载/错误布局的view
     */
    @Nullable
    protected abstract View getLoadingTargetView();
}
