/*
 * Binds the activity's recycler field to the SwipeRecyclerView with id recyclerView when
 * constructed, and clears that field on unbind. The binding holds its target until unbind, and a
 * second unbind throws.
 */
package cn.com.garrivik.tool.module.control.frequency;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.garrivik.tool.R;
import cn.yw.library.base.recy.SwipeRecyclerView;

public class SignalHistoryActivity_ViewBinding implements Unbinder {
    private SignalHistoryActivity target;

    @UiThread
    public SignalHistoryActivity_ViewBinding(SignalHistoryActivity target) {
        // Looks the view up from the window's decor view, so the activity's layout must already be
        // set or the required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SignalHistoryActivity_ViewBinding(SignalHistoryActivity target, View source) {
        this.target = target;

        target.recycler = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recycler'", SwipeRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SignalHistoryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycler = null;
    }
}
