/*
 * Connects DeviceFrequencyActivity's view fields to the views in its layout and routes clicks on
 * three buttons to its handler methods. The constructor fills each field by id, failing if a
 * required view is missing or of the wrong type. It also keeps the three clickable views in fields
 * so unbind can detach their listeners. unbind reverses all of this by emptying every field on the
 * activity and removing the listeners, and it may be called only once.
 */
package cn.com.garrivik.tool.module.control.frequency;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.garrivik.tool.R;
import cn.com.garrivik.tool.module.widget.FrequencyChartContent;
import cn.com.garrivik.tool.module.widget.FrequencyChartLeft;
import cn.com.garrivik.tool.module.widget.ProportionView;
import cn.com.garrivik.tool.widget.SegmentControl;

public class DeviceFrequencyActivity_ViewBinding implements Unbinder {
  private DeviceFrequencyActivity target;

  /**
   * Keeps the bt_type button so unbind can remove its click listener; the next two fields do the
   * same for bt_setting and bt_signal_list.
   */
  private View view2131820899;

  private View view2131820896;

  private View view2131820895;

  @UiThread
  public DeviceFrequencyActivity_ViewBinding(DeviceFrequencyActivity target) {
    // Without an explicit root, views are searched under the window's decor view, so the layout
    // must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceFrequencyActivity_ViewBinding(final DeviceFrequencyActivity target, View source) {
    this.target = target;

    target.proportionViewSignal = Utils.findRequiredViewAsType(source, R.id.proportionViewSignal, "field 'proportionViewSignal'", ProportionView.class);
    target.proportionViewChannel = Utils.findRequiredViewAsType(source, R.id.proportionViewChannel, "field 'proportionViewChannel'", ProportionView.class);
    target.frequencyChart = Utils.findRequiredViewAsType(source, R.id.frequencyChart, "field 'frequencyChart'", FrequencyChartContent.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", HorizontalScrollView.class);
    View view;
    // The view is looked up once, cast for the field and then given the listener, so the field and
    // the handler always refer to the same button.
    view = Utils.findRequiredView(source, R.id.bt_type, "field 'btType' and method 'onBtTypeClick'");
    target.btType = Utils.castView(view, R.id.bt_type, "field 'btType'", Button.class);
    view2131820899 = view;
    // A debouncing listener drops clicks that arrive before the previous one has been fully
    // processed, so a quick double tap runs onBtTypeClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtTypeClick();
      }
    });
    target.segmentControl = Utils.findRequiredViewAsType(source, R.id.segment_control, "field 'segmentControl'", SegmentControl.class);
    view = Utils.findRequiredView(source, R.id.bt_setting, "field 'btSetting' and method 'onBtSettingClicked'");
    target.btSetting = Utils.castView(view, R.id.bt_setting, "field 'btSetting'", Button.class);
    view2131820896 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtSettingClicked();
      }
    });
    target.frequencyChartLeft = Utils.findRequiredViewAsType(source, R.id.frequencyChartLeft, "field 'frequencyChartLeft'", FrequencyChartLeft.class);
    view = Utils.findRequiredView(source, R.id.bt_signal_list, "field 'btSignalList' and method 'onBtSignalListClicked'");
    target.btSignalList = Utils.castView(view, R.id.bt_signal_list, "field 'btSignalList'", Button.class);
    view2131820895 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtSignalListClicked();
      }
    });
    // This divider is bound as a plain View, so no type check applies.
    target.viewDividerRight = Utils.findRequiredView(source, R.id.view_dividerRight, "field 'viewDividerRight'");
    target.llDivider = Utils.findRequiredViewAsType(source, R.id.ll_divider, "field 'llDivider'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.txChannel = Utils.findRequiredViewAsType(source, R.id.tx_channel, "field 'txChannel'", TextView.class);
    target.channelRate = Utils.findRequiredViewAsType(source, R.id.channel_rate, "field 'channelRate'", TextView.class);
    target.channelHoldRate = Utils.findRequiredViewAsType(source, R.id.channel_hold_rate, "field 'channelHoldRate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceFrequencyActivity target = this.target;
    // A second call fails here, because the first call set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every reference lets the activity's views be released; code in the activity must
    // not use these fields after unbind.
    target.proportionViewSignal = null;
    target.proportionViewChannel = null;
    target.frequencyChart = null;
    target.scrollview = null;
    target.btType = null;
    target.segmentControl = null;
    target.btSetting = null;
    target.frequencyChartLeft = null;
    target.btSignalList = null;
    target.viewDividerRight = null;
    target.llDivider = null;
    target.progressBar = null;
    target.txChannel = null;
    target.channelRate = null;
    target.channelHoldRate = null;

    // Listeners are removed through the stored views rather than the activity fields, which were
    // just cleared.
    view2131820899.setOnClickListener(null);
    view2131820899 = null;
    view2131820896.setOnClickListener(null);
    view2131820896 = null;
    view2131820895.setOnClickListener(null);
    view2131820895 = null;
  }
}
