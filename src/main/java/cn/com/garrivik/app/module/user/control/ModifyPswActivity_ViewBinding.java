/*
 * Wires ModifyPswActivity's annotated fields to their views by looking up each id in the source
 * view, and connects bt_complete to the activity's onClick. unbind clears every field and removes
 * the button's listener, so the activity's views must not be used after it runs.
 */
package cn.com.garrivik.app.module.user.control;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.garrivik.app.R;
import cn.yw.library.widget.ClearEditText;

public class ModifyPswActivity_ViewBinding implements Unbinder {
    private ModifyPswActivity target;

    /**
     * Keeps the button so that unbind can detach its click listener.
     */
    private View view2131558613;

    @UiThread
    public ModifyPswActivity_ViewBinding(ModifyPswActivity target) {
        // Looks views up from the window's decor view, so this only works after the activity's
        // content view is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyPswActivity_ViewBinding(final ModifyPswActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with the quoted description if the id is missing from the
        // layout.
        target.etOldPsw = Utils.findRequiredViewAsType(source, R.id.et_old_psw, "field 'etOldPsw'", ClearEditText.class);
        target.etPsw = Utils.findRequiredViewAsType(source, R.id.et_psw, "field 'etPsw'", ClearEditText.class);
        target.viewPswLow = Utils.findRequiredView(source, R.id.view_psw_low, "field 'viewPswLow'");
        target.viewPswMiddle = Utils.findRequiredView(source, R.id.view_psw_middle, "field 'viewPswMiddle'");
        target.viewPswHigh = Utils.findRequiredView(source, R.id.view_psw_high, "field 'viewPswHigh'");
        target.llPswHint = Utils.findRequiredViewAsType(source, R.id.ll_psw_hint, "field 'llPswHint'", LinearLayout.class);
        target.etPswConfirm = Utils.findRequiredViewAsType(source, R.id.et_pswConfirm, "field 'etPswConfirm'", ClearEditText.class);
        target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
        target.ivMsgHint = Utils.findRequiredViewAsType(source, R.id.iv_msg_hint, "field 'ivMsgHint'", ImageView.class);
        target.tvMsgHint = Utils.findRequiredViewAsType(source, R.id.tv_msg_hint, "field 'tvMsgHint'", TextView.class);
        target.llMsgHint = Utils.findRequiredViewAsType(source, R.id.ll_msg_hint, "field 'llMsgHint'", RelativeLayout.class);
        // One lookup serves both the btComplete field and the click binding.
        view = Utils.findRequiredView(source, R.id.bt_complete, "field 'btComplete' and method 'onClick'");
        target.btComplete = Utils.castView(view, R.id.bt_complete, "field 'btComplete'", Button.class);
        view2131558613 = view;
        // The debouncing listener drops repeated taps in quick succession, so a double tap does
        // not send modifyPsw twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.activityMain = Utils.findRequiredViewAsType(source, R.id.activity_main, "field 'activityMain'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ModifyPswActivity target = this.target;
        // Clearing target first makes a second unbind call throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etOldPsw = null;
        target.etPsw = null;
        target.viewPswLow = null;
        target.viewPswMiddle = null;
        target.viewPswHigh = null;
        target.llPswHint = null;
        target.etPswConfirm = null;
        target.llTop = null;
        target.ivMsgHint = null;
        target.tvMsgHint = null;
        target.llMsgHint = null;
        target.btComplete = null;
        target.activityMain = null;

        view2131558613.setOnClickListener(null);
        view2131558613 = null;
    }
}
