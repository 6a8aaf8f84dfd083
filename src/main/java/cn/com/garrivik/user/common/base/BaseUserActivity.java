/*
 * Base activity for user screens; it binds ButterKnife views to the activity when the parent's
 * onCreateSetContentAfter hook runs.
 */
package cn.com.garrivik.user.common.base;

import butterknife.ButterKnife;

import cn.yw.library.base.BaseActivity;

/**
 * 用户类基类Activity
 */

public abstract class BaseUserActivity extends BaseActivity {
    @Override
    protected void onCreateSetContentAfter() {
        super.onCreateSetContentAfter();
        ButterKnife.bind(this);
    }
}
