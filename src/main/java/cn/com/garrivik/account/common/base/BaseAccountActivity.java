/*
 * Abstract base for account-module activities that adds nothing to the library's BaseActivity.
 */
package cn.com.garrivik.account.common.base;

import cn.yw.library.base.BaseActivity;

public abstract class BaseAccountActivity extends BaseActivity {
}
