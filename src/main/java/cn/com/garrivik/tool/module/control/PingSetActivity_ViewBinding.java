/*
 * Connects PingSetActivity's view fields to views looked up by id, and releases them again. The
 * constructor searches a root view for each id, casts it to the field's type and assigns it
 * straight into the activity's package-visible fields. The default root is the activity window's
 * decor view. unbind clears the same fields and may succeed only once.
 */
package cn.com.garrivik.tool.module.control;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.garrivik.tool.R;
import cn.yw.library.widget.seekbar.BubbleSeekBar;

public class PingSetActivity_ViewBinding implements Unbinder {
    private PingSetActivity target;

    @UiThread
    public PingSetActivity_ViewBinding(PingSetActivity target) {
        // Searching the window's decor view needs the activity's content view already set, or the
        // lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PingSetActivity_ViewBinding(PingSetActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when an id is missing from the layout
        // or the view has another type, so dropping or retyping any of these ids fails at bind
        // time.
        target.tvCountLabel = Utils.findRequiredViewAsType(source, R.id.tv_count_label, "field 'tvCountLabel'", TextView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        target.sliderCount = Utils.findRequiredViewAsType(source, R.id.slider_count, "field 'sliderCount'", BubbleSeekBar.class);
        target.tvSizeLabel = Utils.findRequiredViewAsType(source, R.id.tv_size_label, "field 'tvSizeLabel'", TextView.class);
        target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
        target.sliderSize = Utils.findRequiredViewAsType(source, R.id.slider_size, "field 'sliderSize'", BubbleSeekBar.class);
        target.tvTimeLabel = Utils.findRequiredViewAsType(source, R.id.tv_time_label, "field 'tvTimeLabel'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.sliderTime = Utils.findRequiredViewAsType(source, R.id.slider_time, "field 'sliderTime'", BubbleSeekBar.class);
        target.btConfirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'btConfirm'", Button.class);
        target.btDefault = Utils.findRequiredViewAsType(source, R.id.bt_default, "field 'btDefault'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PingSetActivity target = this.target;
        // A second call finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null, and any later use of them throws a
        // NullPointerException.
        target.tvCountLabel = null;
        target.tvCount = null;
        target.sliderCount = null;
        target.tvSizeLabel = null;
        target.tvSize = null;
        target.sliderSize = null;
        target.tvTimeLabel = null;
        target.tvTime = null;
        target.sliderTime = null;
        target.btConfirm = null;
        target.btDefault = null;
    }
}
