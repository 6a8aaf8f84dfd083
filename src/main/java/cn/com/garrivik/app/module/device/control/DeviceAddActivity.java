/*
 * Runs a camera QR scanner and routes each decoded, non-blank text by its content. Login codes are
 * confirmed with the server and then opened in QrLoginActivity. Org-share JSON is posted as event
 * 309. Device codes, either a 12 or 16 character SN looked up on the server or a five-field pipe
 * string parsed locally, open a dialog that registers the device with a name, MAC and current
 * location. The extras enterType and isLoginStatus choose the title and hint text and whether the
 * config row shows. Every rejected code shows a message and restarts scanning after one second.
 */
package cn.com.garrivik.app.module.device.control;

import android.content.DialogInterface;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.en.LanguageConfig;
import cn.com.garrivik.app.helper.LocationHelper;
import cn.com.garrivik.app.helper.permisstion.PermissionCameraHelper;
import cn.com.garrivik.app.model.api.bean.common.DeviceTypeOutput;
import cn.com.garrivik.app.model.api.bean.qrlogin.QrCodeScanInput;
import cn.com.garrivik.app.model.api.service.QrLoginService;
import cn.com.garrivik.app.model.bean.DeviceAddBean;
import cn.com.garrivik.app.model.bean.UserQrCodeEntity;
import cn.com.garrivik.app.module.device.helper.DeviceDataHelper;
import cn.com.garrivik.app.module.device.helper.OnGetPutListener;
import cn.com.garrivik.app.module.helper.control.HelperHomeActivity;
import cn.com.garrivik.app.module.scan.control.QrLoginActivity;
import cn.com.garrivik.app.util.MacUtil;
import cn.yw.library.event.EventBean;
import cn.yw.library.event.EventUtil;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.DensityUtils;
import cn.yw.library.utils.GsonUtil;
import cn.yw.library.utils.LogUtil;
import cn.yw.library.utils.StringUtils;
import cn.yw.library.utils.ToastUtil;
import cn.yw.library.widget.dialog.TextDialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.yw.zxinglib.ZxingView;
import com.yw.zxinglib.decode.DecodeType;
import com.yw.zxinglib.inter.CameraOpenCallBack;
import com.yw.zxinglib.inter.OnDiscernListener;
import com.yw.zxinglib.result.ErrorResult;
import com.yw.zxinglib.result.SuccessResult;

import java.util.ArrayList;

import rx.Observable;

/**
 * <pre>
 *     desc   : 设备添加
 * </pre>
 */
public class DeviceAddActivity extends BaseAppActivity {

  protected static String TAG = "DeviceAddActivity";

  private LocationHelper locationHelper;

  private ZxingView zxingView;

  private TextView tv_scan_hint;

  private Vibrator vibrator; // 手机震动

  private int deviceType = 0;
  private String userId;
  /**
   * Read from the "is_login_status" extra. When enterType is not ENTER_TYPE_ORG, it selects the
   * login title and hint, and it hides the config row.
   */
  private boolean isLoginStatus;
  /**
   * Value of the "enterType" extra that switches the screen to org-invite mode. That mode wins
   * over isLoginStatus for title and hint, and it hides the config row.
   */
  public static final int ENTER_TYPE_ORG = 100;

  /**
   * The dialog fields below are reassigned on every showInputDialog call, so they always point at
   * the latest dialog; addDevice reads editName and writes txHint through them.
   */
  EditText editName;
  TextView txHint;
  TextView txMac;
  TextView tvDialogCancel;
  TextView tvDialogConfirm;
  /**
   * The most recent registration dialog; it is dismissed on Cancel or after a successful
   * registration.
   */
  private MaterialDialog inputDialog;
  TextView txType;
  TextView txSn;

  @Override
  protected boolean isEventBindHere() {
    return true;
  }

  @Override
  protected void onEventMainThread(EventBean event) {
    super.onEventMainThread(event);

    // 收到该事件后关闭扫码页面
    if (event.eventCode == 305) {
      finish();
    }
  }

  @Override
  protected boolean handleTitleBar() {
    return false;
  }

  @Override
  protected boolean handleStatusBar() {
    return true;
  }

  @Override
  protected void getBundleExtras(Bundle extras) {
    enterType = extras.getInt("enterType");
    isLoginStatus = extras.getBoolean("is_login_status");
  }


  @Override
  protected int getContentViewLayoutID() {
    return R.layout.device_activity_add;
  }

  @Override
  protected View getLoadingTargetView() {
    return null;
  }

  @Override
  protected void findView(View view) {
    // toolbar is an inherited field; init later sets its title through ToolBarUtil.
    toolbar = (Toolbar) view.findViewById(R.id.id_toolbar);
    toolbar.setBackgroundColor(getResources().getColor(R.color.status_bar_color));
    toolbar.setVisibility(View.VISIBLE);

  }

  @Override
  public void loadNetData() {

  }


  @Override
  protected void init() {
    locationHelper = new LocationHelper();
    // Title choice: org mode first, then login status, otherwise the add-device title.
    if (enterType == ENTER_TYPE_ORG) {
      ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.scan_it), 1);
    } else {
      if (isLoginStatus) {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.qr_code_scan), 1);
      } else {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.add_device_title), 1);
      }
    }
    initView();

  }

  private void initView() {
    // tv_scan_hint must be found before addView2ZxingView moves it, and addLayout and helpLayout
    // must already be bound for the listeners below.
    zxingView = findViewById(R.id.zxingView);
    initZxingView(zxingView);
    tv_scan_hint = findViewById(R.id.tv_scan_hint);
    addView2ZxingView();
    addLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Bundle bundle = new Bundle();
        // Opens the device list with swipe-back disabled and closes the scanner.
        bundle.putBoolean("swipeBackEnable", false);
        readyGoThenFinish(DeviceListActivity.class, bundle);
      }
    });
    helpLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        readyGo(HelperHomeActivity.class);
      }
    });

  }

  /**
   * 初始化二维码的扫描view
   */
  private void initZxingView(ZxingView zxingView) {
    // With no scanner view nothing is configured and the camera callbacks are never set.
    if (zxingView != null) {
      zxingView.setCropStyle(ZxingView.CROP_STYLE_QR_CODE);// 显示二维码样子的扫描框
      zxingView.setDebug(false);// 关闭debug
      zxingView.setDecodeType(DecodeType.SINGLE_ALL);
      zxingView.setNeedCrop(false);

      zxingView.setCameraOpenCallBack(new CameraOpenCallBack() {
        @Override
        public void onSuccess(Camera camera) {
          // A null camera counts as a failure: a permission dialog appears and the screen finishes
          // when it is dismissed.
          if (camera == null) {
            // 1，相机开启不成功
            String content = getString(R.string.camera_open_error);
            PermissionCameraHelper.showPermissionDeniedDialog(getActivity(), content, new DialogInterface.OnDismissListener() {
              @Override
              public void onDismiss(DialogInterface dialog) {
                finish();
              }
            });
          } else {
            // 开启成功
            zxingView.startRepeatAnimation();
            zxingView.startDiscern();
          }
        }

        @Override
        public void onException(Exception e) {
          // 2. 开启失败
          showErrorDialog();
        }
      });

      zxingView.setOnDiscernListener(new OnDiscernListener() {
        @Override
        public void onSuccess(SuccessResult successResult) {

          // A null, empty or whitespace-only result such as "  " trims to "" and restarts
          // recognition silently. Only non-blank trimmed text reaches handScanResult.
          if (successResult.rawResult != null) {
            String barcodes = successResult.rawResult.getText();
            if (TextUtils.isEmpty(barcodes)) {
              zxingView.startDiscern();
            } else {
              barcodes = barcodes.trim();
              if (TextUtils.isEmpty(barcodes)) {
                zxingView.startDiscern();
              } else {
                handScanResult(barcodes);
              }
            }
          } else {
            zxingView.startDiscern();
          }
        }

        @Override
        public void onError(ErrorResult errorResult) {
          zxingView.startDiscern();
        }
      });
      // Called after both listeners are set, so no camera or decode event is missed.
      zxingView.onCreate();
    }
  }


  /**
   * 添加文字到二维码界面
   */
  private void addView2ZxingView() {

    // 获取zxingView中扫描区域的id
    int id = zxingView.getCropLayout().getId();

    // contentView 添加 view到 zxingView中点扫描区域的底部
    ViewGroup contentView = ((ViewGroup) getContentView());
    // A view can have only one parent, so the hint is detached from the content view before being
    // re-added inside zxingView, where the RelativeLayout rules can refer to the crop frame id.
    contentView.removeView(tv_scan_hint);
    if (enterType == ENTER_TYPE_ORG) {
      tv_scan_hint.setText(getString(R.string.scan_invited_org));
    } else if (isLoginStatus) {
      tv_scan_hint.setText(getString(R.string.swipe_login_hint));
    } else {
      tv_scan_hint.setText(getString(R.string.device_add_scan_hint));
    }
    RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    // 放在扫描框下面
    rLayoutParams.addRule(RelativeLayout.BELOW, id);
    // 和扫描框左对齐
    rLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, id);
    // 和扫描框右对齐
    rLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, id);
    // 与扫描框 间距16dp
    rLayoutParams.setMargins(0, DensityUtils.dp2px(this, 16), 0, 0);
    zxingView.addView(tv_scan_hint, rLayoutParams);

    // The config row appears only in plain add mode; it sits 75dp below the crop frame, below the
    // hint at 16dp. Otherwise it stays in place but hidden.
    if (isLoginStatus || enterType == ENTER_TYPE_ORG) {
      rl_config.setVisibility(View.GONE);
    } else {
      contentView.removeView(rl_config);
      RelativeLayout.LayoutParams rLayoutParams1 = new RelativeLayout.LayoutParams(
              ViewGroup.LayoutParams.WRAP_CONTENT,
              ViewGroup.LayoutParams.WRAP_CONTENT);
      // 放在扫描框下面
      rLayoutParams1.addRule(RelativeLayout.BELOW, id);
      // 和扫描框左对齐
      rLayoutParams1.addRule(RelativeLayout.ALIGN_LEFT, id);
      // 和扫描框右对齐
      rLayoutParams1.addRule(RelativeLayout.ALIGN_RIGHT, id);
      // 与扫描框 间距75dp
      rLayoutParams1.setMargins(0, DensityUtils.dp2px(this, 75), 0, 0);
      zxingView.addView(rl_config, rLayoutParams1);
    }
  }

  private void handScanResult(String barcodes) {
    // Only non-blank, trimmed text arrives here from the decode listener.
    LogUtil.i("barcodes:" + barcodes);
    vibrator = ((Vibrator) getSystemService(VIBRATOR_SERVICE));
    // Android patterns alternate pause and vibrate, so this is 100ms off, 400 on, 100 off, 400 on.
    // Repeat index 1 loops from the first 400ms pulse until the delayed cancel at one second stops
    // it.
    long[] pattern = {100, 400, 100, 400};
    // 0 循环执行 -1 不重复
    if (vibrator != null) {
      vibrator.vibrate(pattern, 1);
    }
    tv_scan_hint.postDelayed(new Runnable() {
      @Override
      public void run() {
        vibrator.cancel();
      }
    }, 1000);

    // Checks run in order and the first match wins. A code containing "L#" is always treated as
    // login, even if it also contains pipes or the org marker.
    if (barcodes.contains("L#")) {
      //扫码登录
      qrScanConfirm(barcodes);
    } else if (barcodes.contains("\"type\":\"org\"")) {
      //扫码添加共享
      UserQrCodeEntity entity = GsonUtil.fromJson(barcodes, UserQrCodeEntity.class);
      // Text that contains the org marker but fails to parse as JSON yields null and is rejected.
      if (entity == null) {
        showErrorQrDialog(getString(R.string.unkown_qr));
      } else {
        EventUtil.post(309, entity);
        finish();
      }
    } else if (StringUtils.isLetterAndNumber(barcodes) && (barcodes.length() == 12 || barcodes.length() == 16)) {
      //设备SN，通过SN查询设备信息。
      getType(barcodes);
    } else if (!barcodes.contains("|")) {
      showErrorQrDialog(getString(R.string.unkown_qr));
    } else {
      // Empty segments are dropped, so "a||b|c|d|e" still counts as five fields. Field 1 is
      // ignored; fields 0, 2, 3 and 4 are name, MAC, SN and type. For example, "N|x|M|S|001"
      // passes M to the MAC check and, if valid, opens the AP dialog with N in the type row.
      String[] allStr = barcodes.split("\\|");
      ArrayList<String> scanList = new ArrayList<String>();
      for (String temp : allStr) {
        if (!TextUtils.isEmpty(temp)) {
          scanList.add(temp);
        }
      }
      // Any count other than exactly five non-empty fields is an unknown code.
      if (scanList.size() == 5) {
        String qrName = scanList.get(0).trim();
        String qrMac = scanList.get(2).trim();
        String qrSn = scanList.get(3).trim();
        String qrType = scanList.get(4).trim();
        if (MacUtil.isValidMac(qrMac)) {

          if (isAp(qrType)) {
            // AP设备
            showInputDialog(true, qrName, qrSn, qrMac);
          } else {
            //设备VSM
            showInputDialog(false, qrName, qrSn, qrMac);
          }
        } else {
          showErrorQrDialog(getString(R.string.invalid_qr));
        }
      } else {
        showErrorQrDialog(getString(R.string.unkown_qr));
      }
    }
  }

  private void qrScanConfirm(final String resultString) {
    // The raw scanned text is sent unchanged and, on success, passed unchanged to QrLoginActivity.
    QrCodeScanInput input = new QrCodeScanInput();
    input.qrcode = resultString;
    Observable<String> observable = RetrofitHelper.tokenCreate(QrLoginService.class).qrCodeScan(input);
    sendHttpRequestAutoCancel(observable, new ProgressSubscriber<String>() {
      @Override
      protected void onSucceed(String response) {

        // 待确认列表
        Bundle bundle = new Bundle();
        bundle.putString("qrCode", resultString);
        readyGoThenFinish(QrLoginActivity.class, bundle);
      }

      @Override
      protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
        super.onFailed(httpCode, retCode, errorMsg, e);
        String s;
        // retCode -10000 shows the server's own message; any other failure shows the generic
        // illegal-code text. Recognition then resumes immediately, without the one-second delay.
        if (retCode != -10000) {
          s = getString(R.string.login_qrcode_illegal);
        } else {
          s = errorMsg;
        }
        showMsg(s, false);
        zxingView.startDiscern();
      }
    });
  }

  /**
   * 是否是AP
   */
  public static boolean isAp(String type) {
    // The comparison ignores case and returns false for null. Only "001", "004" and "005" count as
    // AP; every other type gets the VSM dialog.
    return "001".equalsIgnoreCase(type)
            || "004".equalsIgnoreCase(type)
            || "005".equalsIgnoreCase(type);
  }

  /**
   * 通过sn获取设备类型
   */
  private void getType(final String sn) {

    // The request is tied to lifecycleSubject. On success the bean is cast to DeviceTypeOutput; an
    // empty type shows the not-found text, and a failure shows the unknown-code text.
    DeviceDataHelper.getDeviceType(lifecycleSubject, sn, new OnGetPutListener() {
      @Override
      public void onGetSuccess(Object successBean) {
        DeviceTypeOutput temp = (DeviceTypeOutput) successBean;
        if (TextUtils.isEmpty(temp.type)) {
          showErrorQrDialog(getString(R.string.query_device_type_not_found_hint));
        } else {
          if (isAp(temp.type)) {
            //类型是AP
            showInputDialog(true, temp.name, temp.sn, temp.mac);
          } else {
            //类型是VSM
            showInputDialog(false, temp.name, temp.sn, temp.mac);
          }
        }
      }

      @Override
      public void onGetFailed(String msg) {
        showErrorQrDialog(getString(R.string.unkown_qr));
      }


    });
  }

  @Override
  protected void setListener() {

  }

  @Override
  public void onResume() {
    // Location updates run only while the screen is visible; addDevice reads the latest location
    // from the helper.
    zxingView.onResume();
    super.onResume();
    locationHelper.startRequestLocation(this);
  }


  @Override
  public void onPause() {
    zxingView.onPause();
    locationHelper.stopRequestLocation();
    super.onPause();
  }


  @Override
  protected void onDestroy() {
    // The vibrator is cancelled here too, in case the screen closes before the delayed one-second
    // cancel runs.
    zxingView.onDestroy();
    super.onDestroy();
    if (vibrator != null) {
      vibrator.cancel();
    }
  }

  /**
   * 重新开启预览，延时后再一次扫描
   */
  public void restartPreviewAfterDelay(long delayMS) {
    // Every error and dialog-close path calls this with 1000, so the same code is not decoded
    // again instantly.
    zxingView.startRepeatAnimation();
    zxingView.startPreview();
    zxingView.startDiscernDelayed(delayMS);
  }

  /**
   * 显示注册弹窗
   */
  private void showInputDialog(final boolean isAp, String type, String sn, final String qrMac) {
    // A new layout and dialog are built on every call, replacing the previous field references.
    View view = getActivity().getLayoutInflater().inflate(R.layout.device_dialog_add, null);
    TextView nameName = view.findViewById(R.id.name_name);
    nameName.setText(getString(R.string.detail_name));

    TextView nameType = view.findViewById(R.id.name_type);
    nameType.setText(getString(R.string.type));

    TextView nameSn = view.findViewById(R.id.name_sn);
    nameSn.setText("SN");

    TextView nameMac = view.findViewById(R.id.name_mac);
    nameMac.setText("MAC");

    txType = view.findViewById(R.id.info_type);
    txSn = view.findViewById(R.id.info_sn);
    txMac = view.findViewById(R.id.info_mac);
    txHint = view.findViewById(R.id.name_hint);

    ImageView iv_device_type = view.findViewById(R.id.iv_device_type);

    editName = view.findViewById(R.id.info_name);

    if (isAp) {
      iv_device_type.setImageResource(R.mipmap.ic_device_ap);
    } else {
      iv_device_type.setImageResource(R.mipmap.ic_device_vsm);
    }

    // 设备类型
    txType.setText(type);
    txSn.setText(sn);
    // The MAC is shown as hint text, not as the field's value.
    txMac.setHint(qrMac);
    // 设备名称默认是mac,用户可修改。
    editName.setText(MacUtil.replaceColon(qrMac));
    txHint.setText("");

    tvDialogCancel = view.findViewById(R.id.tv_dialog_cancel);
    tvDialogConfirm = view.findViewById(R.id.tv_dialog_confirm);
    tvDialogCancel.setText(getString(R.string.cancel));
    tvDialogConfirm.setText(getString(R.string.dialog_device_add));
    // 点击“取消”，重启扫码预览并关闭弹窗，1s后再一次扫描
    tvDialogCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        restartPreviewAfterDelay(1000);
        inputDialog.dismiss();
      }
    });
    tvDialogConfirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // In the China area the button label acts as state. The initial add label registers; after
        // error 120242 the label becomes the appeal text, and a click then posts event 303 with
        // the device data and closes the screen. Outside China every click registers.
        if (LanguageConfig.areaIsChina()) {
          String btnText = tvDialogConfirm.getText().toString().trim();
          if (getString(R.string.dialog_device_add).equals(btnText)) {
            addDevice(isAp, qrMac);
          } else if (getString(R.string.add_device_mac_exist_appeal).equals(btnText)) {
            DeviceAddBean addBean = new DeviceAddBean();
            addBean.qrMac = qrMac;
            addBean.sn = sn;
            addBean.type = type;
            inputDialog.dismiss();
            finish();
            EventUtil.post(303, addBean);
          }
        } else {
          addDevice(isAp, qrMac);
        }

      }
    });

    inputDialog = new MaterialDialog.Builder(getActivity())
            .customView(view, false)
            .contentLineSpacing(0)
            .cancelListener(new DialogInterface.OnCancelListener() {
              @Override
              public void onCancel(DialogInterface dialog) {
                restartPreviewAfterDelay(1000);
              }
            })
            .build();

    inputDialog.show();
  }

  /**
   * 开始注册设备
   */
  private void addDevice(final boolean isAp, String mac) {
    // A blank name shows a toast and sends no request; the dialog stays open.
    String name = editName.getText().toString().trim();
    if (TextUtils.isEmpty(name)) {
      ToastUtil.showToast(getAppContext(), getString(R.string.subnet_add_name_hint));
      return;
    }
    showLoadingDialog(getString(R.string.adding_device));
    DeviceDataHelper.serverRegister(isAp, lifecycleSubject, locationHelper.getLocation(), name, mac, new DeviceDataHelper.OnGetListener() {
      @Override
      public void onGetSuccess(Object loginSuccessBean) {
        // On success the dialog closes and scanning restarts after one second, ready for the next
        // device.
        hideLoadingDialog();

        // 重启扫码预览，1s后再一次扫描
        restartPreviewAfterDelay(1000);
        inputDialog.dismiss();
        showMsg(getString(R.string.add_success), true);
      }

      @Override
      public void onGetFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
        hideLoadingDialog();
        // Errors appear in red inside the dialog, which stays open for another try. 120242 means
        // registered by another user, 120309 or 100018 means already registered, and any other
        // code shows the server text unchanged.
        txHint.setTextColor(Color.RED);
        if (retCode == 120242) {
          errorMsg = getString(R.string.add_device_other_register);
          if (LanguageConfig.areaIsChina()) {
            // 中国地区可提起申诉，按钮文案改成“提起申诉”
            tvDialogConfirm.setText(getString(R.string.add_device_mac_exist_appeal));
          }
        } else if (retCode == 120309 || retCode == 100018) {
          errorMsg = getString(R.string.add_device_is_register);
        }
        txHint.setText(errorMsg);
      }
    });
  }

  private void showErrorDialog() {
    // The dismiss listener finishes the screen, so any way of closing this dialog leaves the
    // scanner.
    TextDialog.newInstance(getString(R.string.tips), getString(R.string.open_camera_error),
            getString(R.string.sure), getString(R.string.cancel), true)
            .onDismissListener(new DialogInterface.OnDismissListener() {
              @Override
              public void onDismiss(DialogInterface dialog) {
                finish();
              }
            })
            // 显示dialog
            .show(getSupportFragmentManager());
  }

  private void showErrorQrDialog(String string) {
    // No dialog appears despite the name: just a message, then scanning resumes after one second.
    showMsg(string, false);
    // 1s后再次开启扫描
    restartPreviewAfterDelay(1000);
  }

  /**
   * These fields are package-visible so the generated binding class can assign them.
   */
  @BindView(R.id.add_Layout)
  LinearLayout addLayout;

  @BindView(R.id.help_Layout)
  LinearLayout helpLayout;

  @BindView(R.id.rl_config)
  RelativeLayout rl_config;

  @BindView(R.id.add_Text)
  TextView addText;

  @BindView(R.id.help_Text)
  TextView helpText;

  /**
   * 页面进入类型
   */
  private int enterType;

}
