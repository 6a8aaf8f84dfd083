/*
 * Base fragment that builds its view once in onCreate and runs subclass hooks in a fixed order:
 * onRootViewInitFinish, getBundleExtras (only when arguments exist), findView,
 * getLoadingTargetView, optional EventBus registration, init, then setListener. loadNetData runs
 * on every onResume, or, with lazy loading, once per created view when the fragment is both
 * visible and has its view. It is only called when getLoadingTargetView returned a view. The
 * IBaseView methods forward to an IBaseViewImpl built around this fragment, which also supplies
 * the context used for navigation.
 */
package cn.yw.library.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.yw.library.base.view.IBaseView;
import cn.yw.library.base.view.IBaseViewImpl;
import cn.yw.library.config.ActivityLifeCycleEvent;
import cn.yw.library.event.EventBean;
import cn.yw.library.http.HttpHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;

public abstract class BaseFragment extends Fragment implements IBaseView {

    /**
     * Read in onCreateView, onResume, setUserVisibleHint and onDestroyView, so setLazyLoad only
     * affects calls made after it.
     */
    private boolean lazyLoad;  // 是否懒加载
    /**
     * Both flags change only when lazyLoad is on. Together they make the first load happen once
     * per view, whichever of onCreateView and setUserVisibleHint comes last.
     */
    protected boolean bIsViewCreated;
    protected boolean bIsDataLoaded;

    protected View rootView;

    public View getRootView() {
        return rootView;
    }

    protected String tag;
    protected Context appContext;

    private IBaseView baseView;
    private View targetView;

    public IBaseView getBaseView() {
        return baseView;
    }

    public void setBaseView(IBaseView baseView) {
        this.baseView = baseView;
    }

    public void setLazyLoad(boolean lazyLoadEnable) {
        this.lazyLoad = lazyLoadEnable;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = getClass().getSimpleName();
        appContext = getActivity().getApplicationContext();
        baseView = new IBaseViewImpl(this);
        // A layout id of 0 throws before anything is inflated.
        if (getContentViewLayoutID() == 0) {
            throw new IllegalArgumentException("You must return a right contentView layout resource Id");
        }
        // Inflated once with no parent and kept in rootView. onCreateView returns this same view,
        // so whatever findView and init set up persists when the view is recreated.
        rootView = LayoutInflater.from(getContext()).inflate(getContentViewLayoutID(), null);
        onRootViewInitFinish();
        Bundle bundle = getArguments();
        if (null != bundle) {
            getBundleExtras(bundle);
        }
        findView(rootView);

        // Kept so onResume and the lazy paths can skip loadNetData when the subclass offers no
        // view to swap for loading or error layouts.
        targetView = getLoadingTargetView();
        if (targetView != null) {
            getBaseView().setReplaceView(targetView);
        }

        // isEventBindHere must give the same answer here and in onDestroy, otherwise
        // unRegisterEvent skips the unregistration.
        if (isEventBindHere()) {
            EventBus.getDefault().register(this);
        }
        init();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without lazy loading the data reloads on every resume, not only the first.
        if (!lazyLoad) {  // 懒加载false，正常切换加载数据
            if (targetView != null) {
                loadNetData();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // If visibility is reported before the view exists, nothing happens here and onCreateView
        // performs the load. bIsDataLoaded is set even when targetView is null, so no later
        // attempt follows.
        if (lazyLoad && isVisibleToUser && bIsViewCreated && !bIsDataLoaded) { // 懒加载状态中，可见，并且视图创建完毕，并且数据没有加载过
            if (targetView != null) {
                loadNetData();
            }
            bIsDataLoaded = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (lazyLoad) {  // 标记视图创建完成
            bIsViewCreated = true;
            if (getUserVisibleHint() && !bIsDataLoaded) { // 懒加载状态中，可见，并且视图创建完毕，并且数据没有加载过
                if (targetView != null) {
                    loadNetData();
                }
                bIsDataLoaded = true;
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting both flags makes the next onCreateView load again for the new view.
        if (lazyLoad) { // 重置视图创建与数据加载状态
            bIsViewCreated = false;
            bIsDataLoaded = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterEvent();
    }

    protected void onRootViewInitFinish() { // 在rootView创建完成后的处理，默认无操作

    }

    /**
     * 发送http请求，请求绑定到Activity的生命周期，在Activity销毁时自动取消
     */
    public <T> Subscriber sendHttpRequestAutoCancel(Observable observable, Subscriber<T> subscriber) {
        // When the host activity is not a BaseActivity, nothing is subscribed and null is
        // returned. Otherwise the request is cancelled once that activity's lifecycleSubject emits
        // DESTROY.
        Subscriber subscriber1 = null;
        if (getActivity() instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            subscriber1 = new HttpHelper().observable(observable)
                    .bindActivityLife(ActivityLifeCycleEvent.DESTROY, baseActivity.lifecycleSubject)
                    .subscriber(subscriber);
        }
        return subscriber1;
    }

    /**
     * Eventbus
     */
    protected boolean isEventBindHere() { //是否在本Fragment接收eventbus事件
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(EventBean event) {
        onEventMainThread(event);
    }


    protected void onEventMainThread(EventBean event) {

    }

    protected void unRegisterEvent() {
        if (isEventBindHere()) {
            // The isRegistered check limits the unregistration to a fragment that actually
            // registered.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////
    // Part 1: 跳转逻辑
    // 仅包含两个方法：
    // 1、readyGo
    // 2、readyGoThenFinish

    protected void readyGo(Class<?> clazz) {
        // The Intent is built from the application context supplied by baseView.
        Intent intent = new Intent(getAppContext(), clazz);
        startActivity(intent);
    }

    public void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getAppContext(), clazz);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void readyGoThenFinish(Class<?> clazz) {
        Intent intent = new Intent(getAppContext(), clazz);
        startActivity(intent);
        // Finishes the whole host activity, not just this fragment, so getActivity must still
        // return it.
        getActivity().finish();
    }

    protected void readyGoThenFinish(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getAppContext(), clazz);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().finish();
    }


    //以下方法为IBaseView的实现，不需要管
    @Override
    public void setReplaceView(View targetReplaceView) {
        // Each IBaseView method forwards to the IBaseViewImpl created in onCreate, so none of them
        // may be called before onCreate.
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
    // Part 2: 定义规范: 初始化、获取Bundle、查找View、设置监听、加载网络数据

    /**
     * 初始化变量
     */
    protected abstract void init();

    /**
     * 获取Bundle
     *
     * @param bundle bundle
     */
    protected abstract void getBundleExtras(Bundle bundle);

    /**
     * 查找View
     *
     * @param view root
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


    ///////////////////////////////////////////////////////////////////////////////////
    // Part 3: 类的初始化

    /**
     * setContentView 的ResId
     * 该layout被inflate后作为fragment的视图
     *
     * @return 返回当前layout的Id
     */
    @LayoutRes
    protected abstract int getContentViewLayoutID();

    /**
     * 需要替换为加载/错误布局的view
     *
     * @return 返回本地view
     */
    @Nullable
    protected abstract View getLoadingTargetView();

}
