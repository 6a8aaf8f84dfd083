/*
 * Connects DeviceClientInfoActivity's annotated view fields and click handlers to the views of its
 * layout. The constructor looks up each view by id under a root view and stores it in the matching
 * activity field. It then wires the quit and log buttons to onQuitClicked and onViewClicked. The
 * single-argument constructor uses the window's decor view as that root. unbind undoes all of this
 * exactly once: it nulls the fields and detaches both listeners, so the binding must be created
 * after the layout is set and released only once.
 */
package cn.com.garrivik.app.module.device.control;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.garrivik.app.R;

public class DeviceClientInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind and used to detect a second unbind call.
     */
    private DeviceClientInfoActivity target;

    /**
     * The button views are kept only so unbind can remove their click listeners.
     */
    private View btQuitView;
    private View clientLogView;

    @UiThread
    public DeviceClientInfoActivity_ViewBinding(DeviceClientInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeviceClientInfoActivity_ViewBinding(final DeviceClientInfoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type. A mismatch between layout and fields therefore fails at bind time, not
        // later on use.
        target.imageVendor = Utils.findRequiredViewAsType(source, R.id.image_vendor, "field 'imageVendor'", ImageView.class);
        target.clientUsername = Utils.findRequiredViewAsType(source, R.id.client_username, "field 'clientUsername'", TextView.class);
        target.clientAuth = Utils.findRequiredViewAsType(source, R.id.client_auth, "field 'clientAuth'", TextView.class);
        target.clientIp = Utils.findRequiredViewAsType(source, R.id.client_ip, "field 'clientIp'", TextView.class);
        target.clientOnlinetime = Utils.findRequiredViewAsType(source, R.id.client_onlinetime, "field 'clientOnlinetime'", TextView.class);
        target.clientMac = Utils.findRequiredViewAsType(source, R.id.client_mac, "field 'clientMac'", TextView.class);
        target.clientAuthTime = Utils.findRequiredViewAsType(source, R.id.client_auth_time, "field 'clientAuthTime'", TextView.class);
        target.clientRelatedAp = Utils.findRequiredViewAsType(source, R.id.client_related_ap, "field 'clientRelatedAp'", TextView.class);
        target.clientSsidInfo = Utils.findRequiredViewAsType(source, R.id.client_ssid_info, "field 'clientSsidInfo'", TextView.class);
        target.clientMsgInfo = Utils.findRequiredViewAsType(source, R.id.client_msg_info, "field 'clientMsgInfo'", TextView.class);
        target.clientContentInfo = Utils.findRequiredViewAsType(source, R.id.client_content_info, "field 'clientContentInfo'", TextView.class);
        target.clientRoleInfo = Utils.findRequiredViewAsType(source, R.id.client_role_info, "field 'clientRoleInfo'", TextView.class);
        target.clientPermissName = Utils.findRequiredViewAsType(source, R.id.client_permiss_name, "field 'clientPermissName'", TextView.class);
        target.clientPermissInfo = Utils.findRequiredViewAsType(source, R.id.client_permiss_info, "field 'clientPermissInfo'", TextView.class);
        target.swiper = Utils.findRequiredViewAsType(source, R.id.cm_swipeLayout, "field 'swiper'", SwipeRefreshLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.bt_quit, "method 'onQuitClicked'");
        btQuitView = view;
        // DebouncingOnClickListener drops a rapid repeat tap, so a double tap does not send two
        // quit requests at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onQuitClicked();
            }
        });
        // The second lookup reuses the local view variable, which is why each button is first
        // copied into its own field.
        view = Utils.findRequiredView(source, R.id.client_log, "method 'onViewClicked'");
        clientLogView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceClientInfoActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding views after its layout is torn down.
        target.imageVendor = null;
        target.clientUsername = null;
        target.clientAuth = null;
        target.clientIp = null;
        target.clientOnlinetime = null;
        target.clientMac = null;
        target.clientAuthTime = null;
        target.clientRelatedAp = null;
        target.clientSsidInfo = null;
        target.clientMsgInfo = null;
        target.clientContentInfo = null;
        target.clientRoleInfo = null;
        target.clientPermissName = null;
        target.clientPermissInfo = null;
        target.swiper = null;

        // Listeners are cleared before the references are dropped; otherwise the views would keep
        // the anonymous listeners, and through them the activity.
        btQuitView.setOnClickListener(null);
        btQuitView = null;
        clientLogView.setOnClickListener(null);
        clientLogView = null;
    }
}
