/*
 * Binds each command record into the command list row layout, with the checkbox hidden and a title
 * looked up by name rather than shown raw.
 */
package cn.com.garrivik.app.module.temp.adapter;

import android.support.annotation.Nullable;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.model.api.bean.box.CommandListOutput;
import cn.com.garrivik.app.module.temp.MineCommandActivity;
import cn.yw.library.base.adapter.BaseSingleAdapter;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CommandListAdapter extends BaseSingleAdapter<CommandListOutput.CommandOutput, BaseViewHolder> {
    public CommandListAdapter(@Nullable List<CommandListOutput.CommandOutput> data) {
        super(R.layout.activity_mine_command_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommandListOutput.CommandOutput item) {
        helper.setGone(R.id.checkbox,false);
        // The title is the value that MineCommandActivity's static map holds for the command's
        // name, so a name missing from that map gives a null title.
        helper.setText(R.id.tv_title,MineCommandActivity.map.get(item.name));
    }
}
