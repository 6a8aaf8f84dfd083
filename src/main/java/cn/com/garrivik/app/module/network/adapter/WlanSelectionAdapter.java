/*
 * Lists WLANs as checkable rows in the same row layout the subnet list uses. Each
 * WlanListInfoOutput is wrapped in a WlanSelectionData copy that adds a selected flag. convert
 * then puts the name and SSID into the two text views, hides the hint view and binds the flag to
 * the check box. The flag lives only in the copy, so toggling it leaves the source object
 * untouched.
 */
package cn.com.garrivik.app.module.network.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.model.api.bean.netcloud.WlanListInfoOutput;
import cn.yw.library.base.adapter.BaseSingleAdapter;
import cn.yw.library.widget.SmoothCheckBox;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WlanSelectionAdapter extends BaseSingleAdapter<WlanSelectionAdapter.WlanSelectionData, BaseViewHolder> {

    public WlanSelectionAdapter(@Nullable List<WlanSelectionData> data) {
        super(R.layout.adapter_ap_wlan_config, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WlanSelectionData item) {
        SmoothCheckBox checkBox = helper.getView(R.id.checkbox);
        TextView tvHint = helper.getView(R.id.tv_vslan_hint);
        helper.itemView.setBackgroundResource(R.drawable.item_gray_selector);
        // Hidden on each bind, so no row of this list shows the hint view.
        tvHint.setVisibility(View.GONE);
        helper.setText(R.id.tv_ap_name, item.name);
        // The SSID goes into the second text view, tv_ap_mac, where the subnet list shows its
        // description.
        helper.setText(R.id.tv_ap_mac, item.ssid);
        // Only the checked state is bound here; the check box keeps whatever visibility the layout
        // gives it.
        checkBox.setChecked(item.isSelected);
    }

    /**
     * The constructor copies the thirty-three fields below one by one. Object fields such as
     * load_balance, rate, multicast and dscp are assigned by reference, so the copy and the source
     * share those nested objects.
     */
    static public class WlanSelectionData extends WlanListInfoOutput{
        boolean isSelected;
        public WlanSelectionData(WlanListInfoOutput wlanInfo) {
            super();
            this.load_balance = wlanInfo.load_balance;
            this.referencers = wlanInfo.referencers;
            this.vlan_id = wlanInfo.vlan_id;
            this.bandwidth_upload_limit = wlanInfo.bandwidth_upload_limit;
            this.type = wlanInfo.type;
            this.forwarding_encryption = wlanInfo.forwarding_encryption;
            this.ssid = wlanInfo.ssid;
            this.bypass_enable = wlanInfo.bypass_enable;
            this.Default = wlanInfo.Default;
            this.dscp = wlanInfo.dscp;
            this.soft_gre_enable = wlanInfo.soft_gre_enable;
            this.vpdn_enable = wlanInfo.vpdn_enable;
            this.rate = wlanInfo.rate;
            this.enable = wlanInfo.enable;
            this.fast_roaming_id = wlanInfo.fast_roaming_id;
            this.wds_enable = wlanInfo.wds_enable;
            this.band_streering_enable = wlanInfo.band_streering_enable;
            this.bandwidth_download_limit = wlanInfo.bandwidth_download_limit;
            this.ssid_encoding = wlanInfo.ssid_encoding;
            this.security_id = wlanInfo.security_id;
            this.radio_type = wlanInfo.radio_type;
            this.forwarding_type = wlanInfo.forwarding_type;
            this.ssid_hidden_enable = wlanInfo.ssid_hidden_enable;
            this.client_isolation_enable = wlanInfo.client_isolation_enable;
            this.delete_icon_enable = wlanInfo.delete_icon_enable;
            this.bandwidth_limit_enable = wlanInfo.bandwidth_limit_enable;
            this.multicast = wlanInfo.multicast;
            this.broadcast_suppresion_enable = wlanInfo.broadcast_suppresion_enable;
            this.max_client_limit = wlanInfo.max_client_limit;
            this.org_id = wlanInfo.org_id;
            this.name = wlanInfo.name;
            this.edit_icon_enable = wlanInfo.edit_icon_enable;
            this.id = wlanInfo.id;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
