/*
 * Fragment base that binds ButterKnife views once the root view exists, sends its RESUME, PAUSE
 * and DESTROY events to lifecycleSubject, and pairs Umeng page start and end calls with resume and
 * pause.
 */
package cn.com.garrivik.app.common.base.activity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.yw.library.base.BaseFragment;
import cn.yw.library.config.ActivityLifeCycleEvent;

import com.umeng.analytics.MobclickAgent;

import rx.subjects.PublishSubject;

/**
 * Base for app fragments: binds views once the root view is inflated and adds Umeng page
 * analytics, like BaseAppActivity.
 */
public abstract class BaseAppFragment extends BaseFragment {

    private Unbinder unbinder;

    /**
     * The fragment's own lifecycle events, so requests bound to DESTROY end with the fragment.
     */
    protected final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = PublishSubject.create();

    /**
     * 布局创建后绑定控件
     */
    @Override
    protected void onRootViewInitFinish() {
        unbinder = ButterKnife.bind(this, rootView);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityLifeCycleEvent.RESUME);
        // The page name is BaseFragment's tag; each onPageStart here is closed by onPageEnd in
        // onPause.
        MobclickAgent.onPageStart(tag);
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleSubject.onNext(ActivityLifeCycleEvent.PAUSE);
        MobclickAgent.onPageEnd(tag);
    }

    /**
     * Bound fields are null afterwards, which late callbacks must check.
     */
    @Override
    public void onDestroy() {
        // DESTROY goes out before the parent's teardown and before unbinding, so subscribers hear
        // it while the views are still bound.
        lifecycleSubject.onNext(ActivityLifeCycleEvent.DESTROY);
        super.onDestroy();
        // Null when onRootViewInitFinish never ran; clearing it keeps a repeat call from unbinding
        // twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
