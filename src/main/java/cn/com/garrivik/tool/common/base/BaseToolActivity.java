/*
 * Base for the tool-module activities: it binds ButterKnife views once the base class has set the
 * content view.
 */
package cn.com.garrivik.tool.common.base;

import butterknife.ButterKnife;

import cn.yw.library.base.BaseActivity;

/**
 * 工具模块基类Activity: binds the @BindView fields once the page layout is set.
 */
public abstract class BaseToolActivity extends BaseActivity {

    @Override
    protected void onCreateSetContentAfter() {
        super.onCreateSetContentAfter();
        // Runs after super, so the layout's views exist when they are bound.
        ButterKnife.bind(this);
    }
}
