/*
 * Connects the settings activity's fields to views found by id under a root view, and routes taps
 * on the three mode rows and the finish button to the activity's onViewClicked. The constructor
 * fills every field and installs one listener per clickable view, keeping each clicked view in its
 * own field. unbind later uses those fields to remove the listeners, and it nulls every activity
 * field. The constructor must run before unbind, and unbind may run only once.
 */
package cn.com.garrivik.app.module.device.control;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.widget.ImageTextView;
import cn.yw.library.widget.ClearEditText;

public class VsmSettingActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private VsmSettingActivity target;

  /**
   * These four fields hold the clickable views only so unbind can detach their listeners.
   */
  private View view2131821312;

  private View view2131821302;

  private View view2131821308;

  private View view2131821306;

  @UiThread
  public VsmSettingActivity_ViewBinding(VsmSettingActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VsmSettingActivity_ViewBinding(final VsmSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view is not of the given type;
    // the string names the field for that message.
    target.etPpoeName = Utils.findRequiredViewAsType(source, R.id.et_ppoe_name, "field 'etPpoeName'", ClearEditText.class);
    target.etPpoePsw = Utils.findRequiredViewAsType(source, R.id.et_ppoe_psw, "field 'etPpoePsw'", ClearEditText.class);
    target.etStaticName = Utils.findRequiredViewAsType(source, R.id.et_static_name, "field 'etStaticName'", ClearEditText.class);
    target.etStaticPsw = Utils.findRequiredViewAsType(source, R.id.et_static_psw, "field 'etStaticPsw'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.bt_finish, "field 'btFinish' and method 'onViewClicked'");
    target.btFinish = Utils.castView(view, R.id.bt_finish, "field 'btFinish'", Button.class);
    view2131821312 = view;
    // The debouncing listener ignores a click that comes right after another one, so a quick
    // double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pppoe, "field 'llPppoe' and method 'onViewClicked'");
    target.llPppoe = Utils.castView(view, R.id.ll_pppoe, "field 'llPppoe'", LinearLayout.class);
    view2131821302 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_dhcp, "field 'llDhcp' and method 'onViewClicked'");
    target.llDhcp = Utils.castView(view, R.id.ll_dhcp, "field 'llDhcp'", LinearLayout.class);
    view2131821306 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_static, "field 'llStatic' and method 'onViewClicked'");
    target.llStatic = Utils.castView(view, R.id.ll_static, "field 'llStatic'", LinearLayout.class);
    view2131821308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvImgPpoe = Utils.findRequiredViewAsType(source, R.id.tv_img_ppoe, "field 'tvImgPpoe'", ImageTextView.class);
    target.tvImgDncp = Utils.findRequiredViewAsType(source, R.id.tv_img_dncp, "field 'tvImgDncp'", ImageTextView.class);
    target.tvImgStatic = Utils.findRequiredViewAsType(source, R.id.tv_img_static, "field 'tvImgStatic'", ImageTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VsmSettingActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPpoeName = null;
    target.etPpoePsw = null;
    target.etStaticName = null;
    target.etStaticPsw = null;
    target.btFinish = null;
    target.llPppoe = null;
    target.llDhcp = null;
    target.llStatic = null;
    target.tvImgPpoe = null;
    target.tvImgDncp = null;
    target.tvImgStatic = null;

    // Clearing the listeners means the views no longer reference the activity through the
    // anonymous listeners.
    view2131821312.setOnClickListener(null);
    view2131821312 = null;
    view2131821302.setOnClickListener(null);
    view2131821302 = null;
    view2131821306.setOnClickListener(null);
    view2131821306 = null;
    view2131821308.setOnClickListener(null);
    view2131821308 = null;
  }
}
