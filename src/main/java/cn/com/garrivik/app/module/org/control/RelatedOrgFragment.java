/*
 * Fragment that only inflates the fragment_org_related layout; every other lifecycle hook here is
 * empty.
 */
package cn.com.garrivik.app.module.org.control;

import android.os.Bundle;
import android.view.View;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppFragment;

public class RelatedOrgFragment extends BaseAppFragment {

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_org_related;
    }

    @Override
    protected View getLoadingTargetView() {
        // Returns null, so this fragment names no view for a loading layout to cover.
        return null;
    }

    @Override
    protected void findView(View view) {

    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void loadNetData() {

    }
}
