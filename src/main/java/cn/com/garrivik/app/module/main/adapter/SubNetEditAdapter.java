/*
 * Renders a checkable list of SubNetBean entries, each either a group or a single subnet, with the
 * checkbox mirroring the bean's checked flag.
 */
package cn.com.garrivik.app.module.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.module.main.bean.SubNetBean;
import cn.com.garrivik.app.util.IPv4Util;
import cn.yw.library.base.adapter.BaseSingleAdapter;
import cn.yw.library.utils.StringUtils;
import cn.yw.library.widget.SmoothCheckBox;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SubNetEditAdapter extends BaseSingleAdapter<SubNetBean, BaseViewHolder> {

    public SubNetEditAdapter(Context context, List<SubNetBean> data) {
        super(R.layout.activity_subnet_edit_content, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubNetBean subNetBean) {
        helper.itemView.setBackgroundResource(R.drawable.item_gray_selector);

        String title, content;
        TextView tv_subnet_group_tag = helper.getView(R.id.tv_subnet_group_tag);
        // Group rows show the group name, a -- placeholder and the group tag.
        if (subNetBean.isGroup) {
            content = "--";
            title = subNetBean.group.name;
            tv_subnet_group_tag.setVisibility(View.VISIBLE);
        } else {
            content = "";
            // A subnet's content is addr/mask, with the numeric netmask passed to
            // IPv4Util.mask2ipMask as a string; a missing ip or empty address leaves it blank.
            if (subNetBean.subNet.ip != null && StringUtils.isNotEmpty(subNetBean.subNet.ip.addr)) {
                content = subNetBean.subNet.ip.addr + "/" + IPv4Util.mask2ipMask(subNetBean.subNet.ip.netmask + "");
            }
            title = subNetBean.subNet.name;
            tv_subnet_group_tag.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_subnet_title, title);
        helper.setText(R.id.tv_subnet_content, content);

        SmoothCheckBox checkbox = helper.getView(R.id.checkbox);
        // Visibility is set on every bind, so the checkbox shows on every row.
        checkbox.setChecked(subNetBean.checked);
        checkbox.setVisibility(View.VISIBLE);
    }

}
