/*
 * Binds each box record into the box list row layout, hiding the row's checkbox and showing the
 * box name as the title with its MAC address under it.
 */
package cn.com.garrivik.app.module.temp.adapter;

import android.support.annotation.Nullable;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.model.api.bean.box.BoxListOutput;
import cn.yw.library.base.adapter.BaseSingleAdapter;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BoxListAdapter extends BaseSingleAdapter<BoxListOutput.BoxOutput, BaseViewHolder> {
    public BoxListAdapter(@Nullable List<BoxListOutput.BoxOutput> data) {
        super(R.layout.activity_mine_box_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BoxListOutput.BoxOutput item) {
        helper.setGone(R.id.checkbox,false);
        helper.setText(R.id.tv_title, item.name);
        // Java string concatenation turns a null mac into "MAC:null"; HostListAdapter shows "N/A"
        // in that case instead.
        helper.setText(R.id.tv_content, "MAC:" + item.mac);
    }
}
