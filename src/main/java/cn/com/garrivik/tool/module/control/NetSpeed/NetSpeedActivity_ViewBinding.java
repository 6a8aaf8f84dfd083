/*
 * Connects NetSpeedActivity's view fields to views looked up by id under a root view, and sends
 * clicks on the start button to onBtStartClick. unbind reverses both. The one-argument constructor
 * uses the window's decor view as the root, so the content view must already be set.
 */
package cn.com.garrivik.tool.module.control.NetSpeed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.garrivik.tool.R;
import cn.com.garrivik.tool.widget.LoadButton;
import cn.com.garrivik.tool.widget.NeedleView;
import cn.com.garrivik.tool.widget.NetPlateView;

import com.wang.avi.AVLoadingIndicatorView;

public class NetSpeedActivity_ViewBinding implements Unbinder {
  private NetSpeedActivity target;

  private View btStartView;

  @UiThread
  public NetSpeedActivity_ViewBinding(NetSpeedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NetSpeedActivity_ViewBinding(final NetSpeedActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type, and names the
    // field in the message.
    target.txDelay = Utils.findRequiredViewAsType(source, R.id.tx_delay, "field 'txDelay'", TextView.class);
    target.txDownLoadSpeed = Utils.findRequiredViewAsType(source, R.id.tx_downLoadSpeed, "field 'txDownLoadSpeed'", TextView.class);
    target.txUploadSpeed = Utils.findRequiredViewAsType(source, R.id.tx_uploadSpeed, "field 'txUploadSpeed'", TextView.class);
    target.tvDelay = Utils.findRequiredViewAsType(source, R.id.tv_delay, "field 'tvDelay'", TextView.class);
    target.tvDownLoadSpeed = Utils.findRequiredViewAsType(source, R.id.tv_downLoadSpeed, "field 'tvDownLoadSpeed'", TextView.class);
    target.tvUploadSpeed = Utils.findRequiredViewAsType(source, R.id.tv_uploadSpeed, "field 'tvUploadSpeed'", TextView.class);
    target.viewNeedle = Utils.findRequiredViewAsType(source, R.id.view_needle, "field 'viewNeedle'", NeedleView.class);
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
    target.viewNetPlate = Utils.findRequiredViewAsType(source, R.id.view_netPlate, "field 'viewNetPlate'", NetPlateView.class);
    // The start button is found once, cast into btStart, and kept in btStartView so that unbind
    // can remove its listener.
    view = Utils.findRequiredView(source, R.id.bt_start, "field 'btStart' and method 'onBtStartClick'");
    target.btStart = Utils.castView(view, R.id.bt_start, "field 'btStart'", LoadButton.class);
    btStartView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not start a run and then stop it at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtStartClick();
      }
    });
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicatorView, "field 'indicatorView'", AVLoadingIndicatorView.class);
    target.progressDownload = Utils.findRequiredViewAsType(source, R.id.progress_download, "field 'progressDownload'", ProgressBar.class);
    target.progressUpload = Utils.findRequiredViewAsType(source, R.id.progress_upload, "field 'progressUpload'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetSpeedActivity target = this.target;
    // unbind may run only once: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the view tree.
    target.txDelay = null;
    target.txDownLoadSpeed = null;
    target.txUploadSpeed = null;
    target.tvDelay = null;
    target.tvDownLoadSpeed = null;
    target.tvUploadSpeed = null;
    target.viewNeedle = null;
    target.tvSpeed = null;
    target.viewNetPlate = null;
    target.btStart = null;
    target.indicatorView = null;
    target.progressDownload = null;
    target.progressUpload = null;

    btStartView.setOnClickListener(null);
    btStartView = null;
  }
}
