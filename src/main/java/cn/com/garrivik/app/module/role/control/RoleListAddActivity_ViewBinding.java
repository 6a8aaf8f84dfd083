/*
 * Connects RoleListAddActivity to its views: the constructor finds the two ClearEditText fields
 * and the add button under the given root view, stores them in the activity's fields, and sends
 * button clicks through a DebouncingOnClickListener to onClick. unbind undoes this once, clearing
 * the fields and the click listener.
 */
package cn.com.garrivik.app.module.role.control;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.garrivik.app.R;
import cn.yw.library.widget.ClearEditText;

public class RoleListAddActivity_ViewBinding implements Unbinder {
    private RoleListAddActivity target;

    /**
     * Kept so unbind can remove the click listener from the button.
     */
    private View view2131821908;

    @UiThread
    public RoleListAddActivity_ViewBinding(RoleListAddActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RoleListAddActivity_ViewBinding(final RoleListAddActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has the wrong type, and the
        // message names the field.
        target.onlineAccountEdtx = Utils.findRequiredViewAsType(source, R.id.online_account_edtx, "field 'onlineAccountEdtx'", ClearEditText.class);
        target.onlinePwEdtx = Utils.findRequiredViewAsType(source, R.id.online_pw_edtx, "field 'onlinePwEdtx'", ClearEditText.class);
        view = Utils.findRequiredView(source, R.id.bt_add, "field 'bt_add' and method 'onClick'");
        target.bt_add = Utils.castView(view, R.id.bt_add, "field 'bt_add'", Button.class);
        view2131821908 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RoleListAddActivity target = this.target;
        // A second unbind fails, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.onlineAccountEdtx = null;
        target.onlinePwEdtx = null;
        target.bt_add = null;

        view2131821908.setOnClickListener(null);
        view2131821908 = null;
    }
}
