/*
 * Binds each host record into the host list row layout, hiding the checkbox and showing the host
 * name and its MAC address.
 */
package cn.com.garrivik.app.module.temp.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.model.api.bean.box.HostListOutput;
import cn.yw.library.base.adapter.BaseSingleAdapter;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HostListAdapter extends BaseSingleAdapter<HostListOutput.HostOutput, BaseViewHolder> {
    public HostListAdapter(@Nullable List<HostListOutput.HostOutput> data) {
        super(R.layout.activity_mine_host_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HostListOutput.HostOutput item) {
        helper.setGone(R.id.checkbox,false);
        helper.setText(R.id.tv_title, item.name);
        // An empty or null MAC shows as "MAC:N/A" rather than a bare label or a "null" suffix.
        String mac = !TextUtils.isEmpty(item.mac) ? item.mac : "N/A";
        helper.setText(R.id.tv_content, "MAC:" + mac);
    }
}
