/*
 * Base for app screens that reports page start and end and session resume and pause to Umeng
 * analytics under the activity's tag, and binds ButterKnife views once the layout is set.
 */
package cn.com.garrivik.app.common.base.activity;

import android.text.TextUtils;

import butterknife.ButterKnife;

import cn.yw.library.base.BaseActivity;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseAppActivity extends BaseActivity {

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }

    /**
     * 设置布局后绑定控件
     */
    @Override
    protected void onCreateSetContentAfter() {
        ButterKnife.bind(this);
    }

    /**
     * Turns null or "" into "" and returns any other string unchanged.
     */
    protected String checkString(String oldStr) {
        return TextUtils.isEmpty(oldStr) ? "" : oldStr;
    }
}
