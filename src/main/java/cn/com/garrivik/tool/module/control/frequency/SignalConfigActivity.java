/*
 * Shows the signal configuration list handed over in TransmitHelper.signalConfigList as a
 * scrolling list under a settings toolbar, and releases that shared list once the screen finishes.
 */
package cn.com.garrivik.tool.module.control.frequency;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.com.garrivik.tool.R;
import cn.com.garrivik.tool.common.base.BaseToolActivity;
import cn.com.garrivik.tool.helper.TransmitHelper;
import cn.com.garrivik.tool.model.db.entity.SignalConfigEntity;
import cn.com.garrivik.tool.module.adapter.SignalConfigAdapter;
import cn.yw.library.event.EventBean;
import cn.yw.library.helper.ToolBarUtil;

import java.util.List;

public class SignalConfigActivity extends BaseToolActivity {

    @BindView(R.id.spinners)
    RecyclerView recycler;

    private SignalConfigAdapter signalConfigAdapter;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.main_activity_frequency_history;
    }

    @Override
    protected boolean isEventBindHere() {
        return true;
    }

    @Override
    protected void onEventMainThread(EventBean eventBean) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {

    }

    @Override
    protected void init() {
        // The shared list stays until this screen is left for good (onDestroy), so a screen
        // recreated after a rotation finds it again.
        List<SignalConfigEntity> list = TransmitHelper.signalConfigList;
        setAdapterData(list);
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.str_setting), 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a finishing screen clears the shared field, so whatever opens this screen next has
        // to set the list again first.
        if (isFinishing()) {
            TransmitHelper.signalConfigList = null;
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void loadNetData() {

    }

    private void setAdapterData(List<SignalConfigEntity> list) {
        // The first call creates the adapter and layout manager; later calls replace the data and
        // redraw all rows.
        if (signalConfigAdapter == null) {
            signalConfigAdapter = new SignalConfigAdapter(this, list);
            recycler.setLayoutManager(new LinearLayoutManager(this));
            recycler.setAdapter(signalConfigAdapter);
        } else {
            signalConfigAdapter.setData(list);
            signalConfigAdapter.notifyDataSetChanged();
        }
    }
}
