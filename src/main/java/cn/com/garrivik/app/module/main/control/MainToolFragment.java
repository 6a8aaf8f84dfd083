/*
 * Shows the tools page: a toolbar and six rows, each a label and a tappable layout. findView looks
 * up the views and registers this fragment as the click listener on each row. init then sets the
 * title and labels, so those TextViews must already have been found. onClick picks a tool by the
 * tapped view id and passes its activity class to readyGo; the frequency tool also gets a bundle,
 * and the AP finder first goes through the location permission helper.
 */
package cn.com.garrivik.app.module.main.control;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppFragment;
import cn.com.garrivik.app.helper.permisstion.PermissionCallBack;
import cn.com.garrivik.app.helper.permisstion.PermissionLocationHelper;
import cn.com.garrivik.tool.module.control.FindApActivity;
import cn.com.garrivik.tool.module.control.LanScanActivity;
import cn.com.garrivik.tool.module.control.NetSpeed.NetSpeedActivity;
import cn.com.garrivik.tool.module.control.PingActivity;
import cn.com.garrivik.tool.module.control.TracertActivity;
import cn.com.garrivik.tool.module.control.frequency.DeviceFrequencyActivity;
import cn.yw.library.helper.ToolBarUtil;

/**
 * func:工具功能的Fragment充当MainActivity的页面
 */
public class MainToolFragment extends BaseAppFragment implements View.OnClickListener {
    private Toolbar id_toolbar;
    private LinearLayout ll_find_device;
    private LinearLayout ll_find_ap;
    private LinearLayout ll_ping;
    private LinearLayout ll_tracert;
    private LinearLayout ll_net_speed;
    private LinearLayout ll_frequency;
    private TextView tv_find_device;
    private TextView tv_find_ap;
    private TextView tv_ping;
    private TextView tv_tracert;
    private TextView tv_net_speed;
    private TextView tv_frequency;
    private View view;

    @Override
    public void loadNetData() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.main_fragment_tool;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {
        id_toolbar = view.findViewById(R.id.id_toolbar);
        id_toolbar.setBackgroundColor(getResources().getColor(R.color.status_bar_color));
        tv_frequency = view.findViewById(R.id.tv_frequency);
        ll_frequency = view.findViewById(R.id.ll_frequency);
        // Each row layout, not its label, takes the tap, and all six rows share this fragment's
        // onClick.
        ll_frequency.setOnClickListener(this);
        tv_ping = view.findViewById(R.id.tv_ping);
        ll_ping = view.findViewById(R.id.ll_ping);
        ll_ping.setOnClickListener(this);
        tv_tracert = view.findViewById(R.id.tv_tracert);
        ll_tracert = view.findViewById(R.id.ll_tracert);
        ll_tracert.setOnClickListener(this);
        tv_net_speed = view.findViewById(R.id.tv_net_speed);
        ll_net_speed = view.findViewById(R.id.ll_net_speed);
        ll_net_speed.setOnClickListener(this);
        tv_find_device = view.findViewById(R.id.tv_find_device);
        ll_find_device = view.findViewById(R.id.ll_find_device);
        ll_find_device.setOnClickListener(this);
        tv_find_ap = view.findViewById(R.id.tv_find_ap);
        ll_find_ap = view.findViewById(R.id.ll_find_ap);
        ll_find_ap.setOnClickListener(this);
    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarTitle(id_toolbar, getString(R.string.tool_title));
        initData();
    }

    /**
     * Labels come from string resources; the frequency label is the same string later passed as
     * that page's title.
     */
    private void initData() {
        tv_frequency.setText(getString(R.string.frequ_scan_tool));
        tv_tracert.setText(getString(R.string.tracert_tool));
        tv_ping.setText(getString(R.string.ping_tool));
        tv_net_speed.setText(getString(R.string.speed_tool));
        tv_find_device.setText(getString(R.string.find_device_tool));
        tv_find_ap.setText(getString(R.string.find_ap_tool));
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        // Ids not matched by any case are ignored.
        switch (v.getId()) {
            case R.id.ll_frequency:
                Bundle bundle = new Bundle();
                // device_frequency_is_history is sent as false, and the title is the row's label
                // text.
                bundle.putBoolean("device_frequency_is_history", false);
                bundle.putString("title", getString(R.string.frequ_scan_tool));
                readyGo(DeviceFrequencyActivity.class, bundle);
                break;
            case R.id.ll_ping:
                readyGo(PingActivity.class);
                break;
            case R.id.ll_tracert:
                readyGo(TracertActivity.class);
                break;
            case R.id.ll_net_speed:
                readyGo(NetSpeedActivity.class);
                break;
            case R.id.ll_find_device:
                readyGo(LanScanActivity.class);

                break;
            case R.id.ll_find_ap:
                goFindApPage();
                break;
        }
    }

    private void goFindApPage() {
        // The AP finder page opens only in granted; on denial nothing happens and the user stays
        // on this page.
        PermissionLocationHelper.requestPermission(getActivity(), true, new PermissionCallBack() {
            @Override
            public void granted() {
                readyGo(FindApActivity.class);
            }

            @Override
            public void denied() {

            }
        });

    }
}
