/*
 * Lists subnets as checkable rows. Each SubnetBean is first wrapped in a SubnetSelectionData copy
 * that carries a selected flag. convert then binds the copy's name, description and flag onto the
 * row layout, sets the row background and makes the check box visible.
 */
package cn.com.garrivik.app.module.network.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.model.api.bean.netcloud.SubnetBean;
import cn.yw.library.base.adapter.BaseSingleAdapter;
import cn.yw.library.widget.SmoothCheckBox;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SubnetSeclectionAdapter extends BaseSingleAdapter<SubnetSeclectionAdapter.SubnetSelectionData, BaseViewHolder> {

    public SubnetSeclectionAdapter(@Nullable List<SubnetSelectionData> data) {
        super(R.layout.adapter_ap_wlan_config, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubnetSelectionData item) {
        helper.itemView.setBackgroundResource(R.drawable.item_gray_selector);
        helper.setText(R.id.tv_ap_name, item.name);
        helper.setText(R.id.tv_ap_mac, item.description);
        SmoothCheckBox checkBox = helper.getView(R.id.checkbox);
        // Bound on every call because rows are recycled; a reused view would otherwise keep the
        // check state of the item it showed before.
        checkBox.setChecked(item.isSelected);
        checkBox.setVisibility(View.VISIBLE);
    }

    /**
     * The selected flag starts false. The constructor copies exactly the twelve fields below from
     * the source bean, so any other SubnetBean field keeps its default in the copy.
     */
    static public class SubnetSelectionData extends SubnetBean{
        boolean isSelected;
        public SubnetSelectionData(SubnetBean bean) {
            super();
            this.wan_ip_audit = bean.wan_ip_audit;
            this.Default = bean.Default;
            this.management = bean.management;
            this.org_id = bean.org_id;
            this.ip = bean.ip;
            this.name = bean.name;
            this.description = bean.description;
            this.delete_icon_enable = bean.delete_icon_enable;
            this.id = bean.id;
            this.uplink_control = bean.uplink_control;
            this.dhcp = bean.dhcp;
            this.edit_icon_enable = bean.edit_icon_enable;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
