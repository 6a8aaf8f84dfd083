/*
 * Abstract base for account-module fragments that adds nothing to the library's BaseFragment.
 */
package cn.com.garrivik.account.common.base;

import cn.yw.library.base.BaseFragment;

public abstract class BaseAccountFragment extends BaseFragment {
}
