/*
 * Holds MenuBean items on the subnet-edit row layout without writing any item data into the rows.
 */
package cn.com.garrivik.app.module.main.adapter;

import android.content.Context;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.model.MenuBean;
import cn.yw.library.base.adapter.BaseSingleAdapter;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ToolsAdapter extends BaseSingleAdapter<MenuBean, BaseViewHolder> {

    public ToolsAdapter(Context context, List<MenuBean> data) {
        super(R.layout.activity_subnet_edit_content, data);
    }

    /**
     * No field of the MenuBean is read, so each row keeps the layout's default content.
     */
    @Override
    protected void convert(BaseViewHolder helper, MenuBean subNetBean) {
    }

}
