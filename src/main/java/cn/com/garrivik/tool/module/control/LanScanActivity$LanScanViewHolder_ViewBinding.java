/*
 * Wires the four views of one scan-result row into a LanScanViewHolder and later detaches them.
 * The constructor looks up each view by id under the given source view and stores it, cast to its
 * widget type, in the matching holder field. unbind drops the holder and nulls those fields, and
 * it may run only once per binding.
 */
package cn.com.garrivik.tool.module.control;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.garrivik.tool.R;

public class LanScanActivity$LanScanViewHolder_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null marks the binding as already cleared.
     */
    private LanScanActivity.LanScanViewHolder target;

    @UiThread
    public LanScanActivity$LanScanViewHolder_ViewBinding(LanScanActivity.LanScanViewHolder target, View source) {
        this.target = target;

        target.iv_front_icon = Utils.findRequiredViewAsType(source, R.id.iv_front_icon, "field 'iv_front_icon'", ImageView.class);
        target.tv_vendor_name = Utils.findRequiredViewAsType(source, R.id.tv_vendor_name, "field 'tv_vendor_name'", TextView.class);
        target.tv_host_mac = Utils.findRequiredViewAsType(source, R.id.tv_host_mac, "field 'tv_host_mac'", TextView.class);
        target.tv_host_name = Utils.findRequiredViewAsType(source, R.id.tv_host_name, "field 'tv_host_name'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LanScanActivity.LanScanViewHolder target = this.target;
        // A second unbind fails here rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_front_icon = null;
        target.tv_vendor_name = null;
        target.tv_host_mac = null;
        target.tv_host_name = null;
    }
}
