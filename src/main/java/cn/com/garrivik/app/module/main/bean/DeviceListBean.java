/*
 * Wraps either an AP or an AC cloud record for a multi-type list, whose row type comes from the
 * wrapped record's status.
 */
package cn.com.garrivik.app.module.main.bean;

import cn.com.garrivik.app.model.api.bean.apcloud.ApCloudOutput;
import cn.com.garrivik.app.model.api.bean.devicecloud.AcCloudOutput;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DeviceListBean implements MultiItemEntity {

    public DeviceListBean(AcCloudOutput acBean) {
        this.acBean = acBean;
    }

    public DeviceListBean(ApCloudOutput apBean) {
        this.apBean = apBean;
    }

    public DeviceListBean() {
    }

    public ApCloudOutput apBean;

    public AcCloudOutput acBean;

    @Override
    public int getItemType() {
        // Gives 1 when either record has status 3, otherwise 0; with neither record set it gives
        // 0.
        return ((this.apBean != null && this.apBean.status == 3)
                || (this.acBean != null && this.acBean.status == 3)) ? 1 : 0;
    }
}
