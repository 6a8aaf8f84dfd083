/*
 * Lists cloud AP records as selectable rows, each showing a name, a MAC and a checkbox. Each
 * ApCloudOutput is wrapped in ApWlanConfigData, which copies its fields and adds a selection flag.
 * convert reads that flag when a row is bound.
 */
package cn.com.garrivik.app.module.network.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.model.api.bean.apcloud.ApCloudOutput;
import cn.yw.library.base.adapter.BaseSingleAdapter;
import cn.yw.library.widget.SmoothCheckBox;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ApWlanConfigAdapter extends BaseSingleAdapter<ApWlanConfigAdapter.ApWlanConfigData, BaseViewHolder> {
    public ApWlanConfigAdapter(@Nullable List<ApWlanConfigData> data) {
        super(R.layout.adapter_ap_wlan_config, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApWlanConfigData item) {
        helper.itemView.setBackgroundResource(R.drawable.item_gray_selector);
        helper.setText(R.id.tv_ap_name, item.name);
        helper.setText(R.id.tv_ap_mac, item.mac);
        SmoothCheckBox checkBox = helper.getView(R.id.checkbox);
        // setSelected only changes the flag; the checkbox shows the new state the next time this
        // row is bound.
        checkBox.setChecked(item.isSelected);
        // Forced visible on every bind, whatever the row layout declares.
        checkBox.setVisibility(View.VISIBLE);
    }

    public static class ApWlanConfigData extends ApCloudOutput {
        /**
         * Package-private and false by default, so a freshly wrapped record starts unselected.
         */
        boolean isSelected;

        /**
         * Copies by plain field assignment, so any object-valued field refers to the same object
         * as in the source record.
         */
        public ApWlanConfigData(ApCloudOutput apCloudOutput) {
            this.audit = apCloudOutput.audit;
            this.boot_timestamp = apCloudOutput.boot_timestamp;
            this.client_nums = apCloudOutput.client_nums;
            this.connect_timestamp = apCloudOutput.connect_timestamp;
            this.coverage_radius = apCloudOutput.coverage_radius;
            this.current_timestamp = apCloudOutput.current_timestamp;
            this.fw_ver = apCloudOutput.fw_ver;
            this.gps = apCloudOutput.gps;
            this.hw_ver = apCloudOutput.hw_ver;
            this.id = apCloudOutput.id;
            this.mac = apCloudOutput.mac;
            this.name = apCloudOutput.name;
            this.offline_timestamp = apCloudOutput.offline_timestamp;
            this.org = apCloudOutput.org;
            this.priv_ip = apCloudOutput.priv_ip;
            this.priv_ip6 = apCloudOutput.priv_ip6;
            this.public_ip = apCloudOutput.public_ip;
            this.public_ip6 = apCloudOutput.public_ip6;
            this.status = apCloudOutput.status;
            this.vsm_ip = apCloudOutput.vsm_ip;
            this.vsm_mac = apCloudOutput.vsm_mac;
            this.vsm_name = apCloudOutput.vsm_name;
            this.ess_ids = apCloudOutput.ess_ids;
            this.locations = apCloudOutput.locations;
            this.tags = apCloudOutput.tags;
            this.wlans = apCloudOutput.wlans;
            this.wlan_ids = apCloudOutput.wlan_ids;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
