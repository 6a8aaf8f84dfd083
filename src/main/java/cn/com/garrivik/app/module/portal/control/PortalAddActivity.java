/*
 * Creates a portal from a template or loads an existing one, then shows its authentication
 * settings and per-page properties as collapsible sections whose edits go straight to the server.
 * Loading is a chain of requests: portal info or creation, then auth info, then the page list
 * (edit mode only), then one property request per page. A counter joins the property requests
 * before the views are built. All loaded data lives in one shared PortalBean, and each successful
 * edit writes back into it so later clicks compare against confirmed values. The toolbar menu
 * offers preview, upgrade and reset, and the last two reload the whole screen.
 */
package cn.com.garrivik.app.module.portal.control;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.adapter.base.BaseRecyAdapter;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.common.http.helper.UrlUtil;
import cn.com.garrivik.app.common.model.MenuBean;
import cn.com.garrivik.app.en.LanguageConfig;
import cn.com.garrivik.app.model.api.bean.portal.PortalAddInput;
import cn.com.garrivik.app.model.api.bean.portal.PortalAddOutput;
import cn.com.garrivik.app.model.api.bean.portal.PortalAuthEditInput;
import cn.com.garrivik.app.model.api.bean.portal.PortalAuthOutput;
import cn.com.garrivik.app.model.api.bean.portal.PortalInfoOutput;
import cn.com.garrivik.app.model.api.bean.portal.PortalModuleOutput;
import cn.com.garrivik.app.model.api.bean.portal.PortalPropertyChoiceInput;
import cn.com.garrivik.app.model.api.bean.portal.PortalPropertyOutput;
import cn.com.garrivik.app.model.api.bean.portal.PortalPropertyTextInput;
import cn.com.garrivik.app.model.api.service.PortalService;
import cn.com.garrivik.app.module.user.control.WebViewNormalActivity;
import cn.com.garrivik.app.module.user.helper.SelectIconHelper;
import cn.com.garrivik.app.widget.TitleMenuPop;
import cn.yw.library.base.BaseActivity;
import cn.yw.library.event.EventUtil;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.image.ImageHelper;
import cn.yw.library.utils.ArrayUtils;
import cn.yw.library.utils.DensityUtils;
import cn.yw.library.utils.LogUtil;
import cn.yw.library.utils.StringUtils;
import cn.yw.library.utils.ToastUtil;
import cn.yw.library.widget.dialog.DialogSingleButtonCallBack;
import cn.yw.library.widget.dialog.InputDialog;
import cn.yw.library.widget.dialog.TextDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

import rx.Observable;

/**
 * 自定义门户
 */
public class PortalAddActivity extends BaseAppActivity {

  /**
   * Built on the first menu click in showMenuPop and reused afterward, so its item list and click
   * handler are set up only once.
   */
  private TitleMenuPop titleMenuPop;
  /**
   * 主要属性列表
   */
  private LinearLayout ll_content;
  /**
   * Created in init before any image row can be clicked; onActivityResult hands every result to it
   * so the pick started in selectImage can complete.
   */
  private SelectIconHelper selectIconHelper;

  /**
   * Holds the loaded portal and stays null until the first info or create call succeeds. In add
   * mode, a non-null value is what stops loadNetData from creating a second portal on reload.
   */
  private PortalBean portalBean;
  /**
   * Taken from the extras in edit mode and filled from the creation response in add mode; reset,
   * upgrade and the property edit calls all send this value.
   */
  private String portalId;
  /**
   * Read only when portalId is empty, that is, only in add mode.
   */
  private String template_id;
  /**
   * Decided once in getBundleExtras and never changed, so a portal created on this screen keeps
   * following the add path on reload: no page-list request and no ums check.
   */
  private boolean isEdit;//编辑还是添加门户
  /**
   * Becomes portalDirName in edit mode, which feeds both the preview URL and the image URLs.
   */
  private String portal_url;//门户url
  /**
   * requestNum, finishNum and requestErrorMsg join the per-page property requests:
   * getPortalProperty resets all three before sending, and markGetPropertyFinished reads them as
   * each request reports back.
   */
  private int requestNum;
  private int finishNum;
  private String requestErrorMsg;

  /**
   * Filled step by step along the loading chain: id, name and portalDirName first, then authInfo,
   * then modules, and finally each module's portalProperty.
   */
  public static class PortalBean {
    public String id;
    public String name;
    public ArrayList<PortalModule> modules;
    public PortalAuthOutput authInfo;
    public String portalDirName;

    /**
     * One portal page; id is sent as the module field in property edits and uploads, and
     * portalProperty is filled by that page's own property request.
     */
    public static class PortalModule {
      public String id;
      public String name;
      public PortalPropertyOutput portalProperty;
    }
  }

  /**
   * A non-empty portal_id selects edit mode; otherwise template_id is used to create a new portal
   * when loading.
   */
  @Override
  protected void getBundleExtras(Bundle extras) {
    template_id = extras.getString("template_id");
    portalId = extras.getString("portal_id");
    portal_url = extras.getString("portal_url");
    isEdit = StringUtils.isNotEmpty(portalId);
  }

  @Override
  protected int getContentViewLayoutID() {
    return R.layout.activity_protal_add;
  }

  @Override
  protected View getLoadingTargetView() {
    return getContentView();
  }

  @Override
  protected void findView(View view) {
    ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
  }

  /**
   * Sets the toolbar title and the add icon whose click opens the menu popup; selectIconHelper is
   * created here, before any image row can use it.
   */
  @Override
  protected void init() {
    ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.custom_config), 1);
    selectIconHelper = new SelectIconHelper(PortalAddActivity.this);
    ToolBarUtil.setToolBarRightImage(toolbar, R.mipmap.add_white_icon, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showMenuPop();
      }
    });
  }

  /**
   * 初始化菜单
   */
  private void showMenuPop() {
    // The three items are added in the same order the switch below reads positions: 0 preview, 1
    // upgrade, 2 reset. Reordering the items requires changing the switch too.
    if (titleMenuPop == null) {
      List<MenuBean> iconBeanList = new ArrayList<>();
      MenuBean menuBean = new MenuBean();
      menuBean.imageResId = R.mipmap.ic_menu_preview;
      menuBean.title = getString(R.string.portal_preview);
      iconBeanList.add(menuBean);

      menuBean = new MenuBean();
      menuBean.imageResId = R.mipmap.ic_menu_update;
      menuBean.title = getString(R.string.portal_upgrade);
      iconBeanList.add(menuBean);

      menuBean = new MenuBean();
      menuBean.imageResId = R.mipmap.ic_menu_reset;
      menuBean.title = getString(R.string.portal_reset);
      iconBeanList.add(menuBean);
      titleMenuPop = new TitleMenuPop(getActivity(), iconBeanList);
      titleMenuPop.setOnItemClickListener(new BaseRecyAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
          switch (position) {
            case 0:
              portalPreview();
              break;
            case 1:
              showUpgradeDialog();
              break;
            case 2:
              showResetDialog();
              break;
          }
        }
      });
    }
    titleMenuPop.showAtCustomLocation(getContentView(), ((BaseActivity) getActivity()).getWrapContentView());
  }

  /**
   * Asks for confirmation; only the positive button leads to updatePortal.
   */
  private void showUpgradeDialog() {
    TextDialog.newInstance(getString(R.string.hints), getString(R.string.portal_upgrade_hint),
        getString(R.string.yes), getString(R.string.all_cancel), true)
        .onPositive(new DialogSingleButtonCallBack() {
          @Override
          public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
            updatePortal();
          }
        }).show(getSupportFragmentManager());
  }

  /**
   * Same confirmation pattern as the upgrade dialog, leading to resetPortal.
   */
  private void showResetDialog() {
    TextDialog.newInstance(getString(R.string.hints), getString(R.string.portal_reset_hint),
        getString(R.string.yes), getString(R.string.all_cancel), true)
        .onPositive(new DialogSingleButtonCallBack() {
          @Override
          public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
            resetPortal();
          }
        }).show(getSupportFragmentManager());
  }

  /**
   * 恢复门户出厂
   */
  private void resetPortal() {
    // Also reached from the missing-ums dialog in edit mode. On success it reloads the screen
    // through loadNetData, and addContent then rebuilds every section from fresh server data.
    showLoadingDialog(getString(R.string.dialog_requesting));
    Observable<String> observable = RetrofitHelper.tokenCreate(PortalService.class).reset(portalId);
    sendHttpRequestAutoCancel(observable, new ProgressSubscriber<String>() {
      @Override
      protected void onSucceed(String response) {
        showMsg(getString(R.string.reset_success), true);
        // The success message and the event go out before loadNetData starts the reload chain; the
        // blocking dialog is hidden last.
        EventUtil.post(266, null);
        loadNetData();
        hideLoadingDialog();
      }

      @Override
      protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
        super.onFailed(httpCode, retCode, errorMsg, e);
        hideLoadingDialog();
        showMsg(errorMsg, false);
      }
    });
  }

  /**
   * 更新门户
   */
  private void updatePortal() {
    // Mirrors resetPortal, but calls the upgrade endpoint and posts event 265 instead of 266.
    showLoadingDialog(getString(R.string.dialog_requesting));
    Observable<String> observable = RetrofitHelper.tokenCreate(PortalService.class).upgrade(portalId);
    sendHttpRequestAutoCancel(observable, new ProgressSubscriber<String>() {
      @Override
      protected void onSucceed(String response) {
        showMsg(getString(R.string.upgrade_success), true);
        EventUtil.post(265, null);
        loadNetData();
        hideLoadingDialog();
      }

      @Override
      protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
        super.onFailed(httpCode, retCode, errorMsg, e);
        hideLoadingDialog();
        showMsg(errorMsg, false);
      }
    });
  }

  /**
   * 门户预览
   */
  private void portalPreview() {
    // Does nothing until portalBean has loaded. The URL is portalDirName, which comes from the
    // portal_url extra in edit mode or from the creation response in add mode.
    if (portalBean != null) {
      String url = portalBean.portalDirName;
      Bundle bundle = new Bundle();
      bundle.putString("web_view_url", url);
      bundle.putString("title", portalBean.name);
      bundle.putBoolean("extra_fixation_title", true);
      readyGo(WebViewNormalActivity.class, bundle);
    }
  }

  @Override
  protected void setListener() {

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    selectIconHelper.onActivityResult(PortalAddActivity.this, requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Starts the loading chain. Edit mode goes info, auth, module list, properties. Add mode goes
   * create (first time only), auth, properties, with the pages taken from the creation response.
   * With neither a portal id nor a template id, nothing is requested.
   */
  @Override
  public void loadNetData() {
    // Edit mode builds a new PortalBean on every load, so a reload drops the modules and
    // properties of the previous load before new ones arrive.
    if (isEdit) {
      replace2LoadLayout(getString(R.string.request_server_hint));
      Observable<PortalInfoOutput> observable = RetrofitHelper.tokenCreate(PortalService.class)
          .getPortalInfo(portalId, LanguageConfig.getCurrentUploadLanguage());
      sendHttpRequestAutoCancel(observable, new ProgressSubscriber<PortalInfoOutput>() {
        @Override
        protected void onSucceed(PortalInfoOutput response) {
          portalBean = new PortalBean();
          portalBean.name = response.name;
          portalBean.id = response.id;
          // The info response does not supply portalDirName, so it comes from the launching
          // extras.
          portalBean.portalDirName = portal_url;
          getPortalAuthInfo(portalBean);
        }

        @Override
        protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
          super.onFailed(httpCode, retCode, errorMsg, e);
          replace2ErrorLayout(errorMsg);
        }
      });
    } else if (!StringUtils.isEmpty(template_id)) {
      replace2LoadLayout(getString(R.string.portal_add_hint));
      // After the first successful creation portalBean is set, so later reloads from reset or
      // upgrade reuse the created portal instead of creating another.
      if (portalBean == null) {
        PortalAddInput input = new PortalAddInput();
        // Default name from epoch seconds. Example: currentTimeMillis 5000 gives 5000 / 1000 = 5,
        // so the name is "portal_5".
        input.name = "portal_" + System.currentTimeMillis() / 1000;
        input.template_id = template_id;
        Observable<PortalAddOutput> observable = RetrofitHelper.tokenCreate(PortalService.class).
            createPortal(input);
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<PortalAddOutput>() {
          @Override
          protected void onSucceed(PortalAddOutput response) {
            // Continues only when the first created entry has at least one page; otherwise the
            // load layout is removed and no sections are rendered.
            if (response != null && !ArrayUtils.isEmpty(response.lists) && !ArrayUtils.isEmpty(response.lists.get(0).pages)) {
              PortalAddOutput.ListsOutput listsOutput = response.lists.get(0);
              // portalId goes from empty to the new id here, so menu actions and property edits
              // address the created portal while isEdit stays false.
              portalId = listsOutput.id;
              portalBean = new PortalBean();
              portalBean.name = listsOutput.name;
              portalBean.id = listsOutput.id;
              portalBean.portalDirName = listsOutput.portal_url;
              portalBean.modules = new ArrayList<>();
              for (PortalAddOutput.ListsOutput.PagesOutput page : listsOutput.pages) {
                PortalBean.PortalModule portalModule = new PortalBean.PortalModule();
                portalModule.id = page.page_id;
                portalModule.name = page.page_name;
                portalBean.modules.add(portalModule);
              }
              // The modules already carry page ids from the creation response, which is why the
              // add path skips reqPortalModuleList.
              getPortalAuthInfo(portalBean);
            } else {
              restoreLayout();
            }
          }

          @Override
          protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
            super.onFailed(httpCode, retCode, errorMsg, e);
            replace2ErrorLayout(errorMsg);
          }
        });
      } else {
        getPortalAuthInfo(portalBean);
      }
    }
  }

  /**
   * 获取自定义门户认证
   *
   * @param portalBean
   */
  private void getPortalAuthInfo(final PortalBean portalBean) {
    // Stores the auth response on the bean before branching, so addUserAuth and the edit methods
    // can find it later.
    Observable<PortalAuthOutput> observable = RetrofitHelper.tokenCreate(PortalService.class).getPortalAuthInfo(portalBean.id);
    sendHttpRequestAutoCancel(observable, new ProgressSubscriber<PortalAuthOutput>() {
      @Override
      protected void onSucceed(PortalAuthOutput response) {
        portalBean.authInfo = response;
        // Only edit mode requires ums: a null ums stops the chain and asks the user to reset or
        // leave, while add mode goes straight to the property requests.
        if (isEdit) {
          if (response.ums == null) {
            showPortalAuthErrorDialog(portalBean);
          } else {
            reqPortalModuleList(portalBean);
          }
        } else {
          getPortalProperty(portalBean);
        }
      }

      @Override
      protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
        super.onFailed(httpCode, retCode, errorMsg, e);
        replace2ErrorLayout(errorMsg);
      }
    });

  }

  /**
   * The positive button resets the portal, which reloads the screen; the negative button closes
   * the activity.
   */
  private void showPortalAuthErrorDialog(final PortalBean portalBean) {
    TextDialog.newInstance(getString(R.string.hints),
        getString(R.string.portal_authentication_not_found, portalBean.name),
        getString(R.string.yes), getString(R.string.all_cancel), true).onPositive(new DialogSingleButtonCallBack() {
      @Override
      public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
        resetPortal();
      }
    }).onNegative(new DialogSingleButtonCallBack() {
      @Override
      public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
        finish();
      }
    }).show(getSupportFragmentManager());
  }

  /**
   * 请求门户模块
   *
   * @param portalBean
   */
  private void reqPortalModuleList(final PortalBean portalBean) {
    // Replaces bean.modules with the server's page list in the order received; only a non-empty
    // list continues to getPortalProperty.
    Observable<PortalModuleOutput> observable = RetrofitHelper.tokenCreate(PortalService.class)
        .getPortalModule(portalBean.id, LanguageConfig.getCurrentUploadLanguage());
    sendHttpRequestAutoCancel(observable, new ProgressSubscriber<PortalModuleOutput>() {
      @Override
      protected void onSucceed(PortalModuleOutput response) {
        if (response != null && !ArrayUtils.isEmpty(response.lists)) {
          portalBean.modules = new ArrayList<>();
          for (PortalModuleOutput.ListsOutput list : response.lists) {
            PortalBean.PortalModule portalModule = new PortalBean.PortalModule();
            portalModule.name = list.page_name;
            portalModule.id = list.page_id;
            portalBean.modules.add(portalModule);
          }
          getPortalProperty(portalBean);
        }
      }

      @Override
      protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
        super.onFailed(httpCode, retCode, errorMsg, e);
        replace2ErrorLayout(errorMsg);
      }
    });
  }

  /**
   * 获取属性列表
   *
   * @param portalBean
   */
  private void getPortalProperty(PortalBean portalBean) {
    // Sends one request per module, all in flight at once, and joins them through
    // markGetPropertyFinished. Each callback writes into its own module, so the order in which
    // they complete does not matter.
    if (portalBean != null) {
      // The counters are reset before any request is sent, so the callbacks of this round count
      // from zero.
      requestNum = portalBean.modules.size();
      finishNum = 0;
      requestErrorMsg = null;
      for (final PortalBean.PortalModule page : portalBean.modules) {
        Observable<PortalPropertyOutput> observable = RetrofitHelper.tokenCreate(PortalService.class)
            .getPortalProperty(portalBean.id, page.id, LanguageConfig.getCurrentUploadLanguage());
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<PortalPropertyOutput>() {
          @Override
          protected void onSucceed(PortalPropertyOutput response) {
            page.portalProperty = response;
            markGetPropertyFinished();
          }

          @Override
          protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
            super.onFailed(httpCode, retCode, errorMsg, e);
            // A failure still counts as finished, so the join completes either way; the message
            // kept is the one from the latest failure to arrive.
            requestErrorMsg = errorMsg;
            markGetPropertyFinished();
          }
        });
      }
    }

  }

  /**
   * Renders only after every request has reported. Example with 3 modules: finishNum goes 1, 2, 3;
   * at 3 it builds the views if no request failed, or shows the error layout with the recorded
   * message even if the other two succeeded.
   */
  private void markGetPropertyFinished() {
    finishNum++;
    if (finishNum >= requestNum) {
      if (requestErrorMsg == null) {
        // addContent is given the portalBean field, which is the same bean getPortalProperty
        // received in both loading paths.
        addContent(portalBean);
        restoreLayout();
      } else {
        replace2ErrorLayout(requestErrorMsg);
      }

    }
  }

  /**
   * 添加属性控件
   *
   * @param bean
   */
  private void addContent(final PortalBean bean) {
    // The auth section is added first, so it sits above the module sections. A reload (reset,
    // update) replaces the sections shown before.
    if (portalBean != null) {
      ll_content.removeAllViews();
      // Paddings in pixels, read once from dimension resources and shared by every property row
      // built below.
      final int hSpace = DensityUtils.dimensResId2Px(getAppContext(), R.dimen.portal_horizontal_space);
      final int vSpace = DensityUtils.dimensResId2Px(getAppContext(), R.dimen.portal_vertical_space);
      addUserAuth(bean);
      for (final PortalBean.PortalModule portalModule : bean.modules) {
        LinearLayout.LayoutParams layoutParamsTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each module gets a title row, and the rows are appended in module order.
        View view = getLayoutInflater().inflate(R.layout.activity_portal_add_title, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(portalModule.name);
        ll_content.addView(view, layoutParamsTitle);

        // A module without any property entries gets only a title, with no click handler and no
        // content rows.
        if (portalModule.portalProperty != null && !ArrayUtils.isEmpty(portalModule.portalProperty.lists)) {
          final LinearLayout ll_title_content = (LinearLayout) view.findViewById(R.id.ll_title_content);
          // Sections start collapsed. Clicking the title toggles the content and turns the arrow a
          // quarter turn.
          ll_title_content.setVisibility(View.GONE);
          final ImageView iv_title_arrow = (ImageView) view.findViewById(R.id.iv_title_arrow);
          View view_top = view.findViewById(R.id.view_top);
          view_top.setVisibility(View.GONE);
          tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              int visibility = ll_title_content.getVisibility();
              if (visibility == View.GONE) {
                // fillAfter in getRotateAnimation keeps the arrow at 90 degrees after opening;
                // closing animates it from 90 back to 0.
                RotateAnimation rotate = getRotateAnimation(0f, 90f);
                iv_title_arrow.setAnimation(rotate);
                ll_title_content.setVisibility(View.VISIBLE);
              } else {
                RotateAnimation rotate = getRotateAnimation(90f, 0f);
                iv_title_arrow.setAnimation(rotate);
                ll_title_content.setVisibility(View.GONE);
              }
            }
          });
          // The row type comes from obj_prop.infotype: "text", "image" and "checkbox" each get
          // their own row, and entries with another infotype or no obj_prop are skipped.
          for (final PortalPropertyOutput.ListsOutput list : portalModule.portalProperty.lists) {
            if (list.obj_prop != null) {
              if ("text".equals(list.obj_prop.infotype)) {
                addTextView(hSpace, vSpace, portalModule, ll_title_content, list);
              } else if ("image".equals(list.obj_prop.infotype)) {
                addImageView(bean, hSpace, vSpace, portalModule, ll_title_content, list);
              } else if ("checkbox".equals(list.obj_prop.infotype)) {
                addCheckBoxView(hSpace, vSpace, portalModule, ll_title_content, list);
              }
            }
          }
        }
      }


    }
  }

  /**
   * 添加用户认证
   */
  private void addUserAuth(final PortalBean bean) {
    // The auth section appears only when the portal has passphrase entries.
    if (bean.authInfo != null && !ArrayUtils.isEmpty(bean.authInfo.passphrase)) {
      // All authentication controls live in one inflated layout. Each block below is shown, hidden
      // or wired according to its entry in bean.authInfo.
      View view = getLayoutInflater().inflate(R.layout.activity_portal_add_user_auth, null);
      LinearLayout.LayoutParams layoutParamsTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
          LinearLayout.LayoutParams.WRAP_CONTENT);
      ll_content.addView(view, layoutParamsTitle);
      final TextView tv_user_auth_title = (TextView) view.findViewById(R.id.tv_user_auth_title);
      final View ll_user_auth_way_content = view.findViewById(R.id.ll_user_auth_way_content);
      final View iv_user_auth_arrow = view.findViewById(R.id.iv_user_auth_arrow);
      // The whole auth section toggles like a module title, with the animated arrow.
      tv_user_auth_title.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          int visibility = ll_user_auth_way_content.getVisibility();
          if (visibility == View.GONE) {
            RotateAnimation rotate = getRotateAnimation(0f, 90f);
            iv_user_auth_arrow.setAnimation(rotate);
            ll_user_auth_way_content.setVisibility(View.VISIBLE);
          } else {
            RotateAnimation rotate = getRotateAnimation(90f, 0f);
            iv_user_auth_arrow.setAnimation(rotate);
            ll_user_auth_way_content.setVisibility(View.GONE);
          }
        }
      });

      // smsAuth is read once for the initial display only. Click handlers call getSmsAuth again
      // because bean.authInfo is replaced after each successful edit, and this local would then
      // hold the earlier state.
      PortalAuthOutput.PassphraseOutput smsAuth = getSmsAuth(bean);
      LinearLayout ll_sms_auth_switch = (LinearLayout) view.findViewById(R.id.ll_sms_auth_switch);
      LinearLayout ll_sms_auth_title = (LinearLayout) view.findViewById(R.id.ll_sms_auth_title);
      if (smsAuth == null) {
        ll_sms_auth_switch.setVisibility(View.GONE);
        ll_sms_auth_title.setVisibility(View.GONE);
      } else {
        ll_sms_auth_switch.setVisibility(View.VISIBLE);
        ll_sms_auth_title.setVisibility(View.VISIBLE);
        final ImageView iv_sms_auth_switch = (ImageView) view.findViewById(R.id.iv_sms_auth_switch);
        // An enable value of "1" shows checked; any other value, including null, shows unchecked.
        if ("1".equals(smsAuth.enable)) {
          iv_sms_auth_switch.setImageResource(R.mipmap.check_box_checked);
        } else {
          iv_sms_auth_switch.setImageResource(R.mipmap.check_box_unchecked);
        }
        ll_sms_auth_switch.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The click sends the opposite of the current enable value: "1" sends 0, anything else
            // sends 1. Reading the state afresh keeps repeated clicks alternating after each
            // confirmed edit.
            PortalAuthOutput.PassphraseOutput auth = getSmsAuth(bean);
            if (auth != null && "1".equals(auth.enable)) {
              editAuthCheckBox(AuthType.SMS, bean, 0, iv_sms_auth_switch);
            } else {
              editAuthCheckBox(AuthType.SMS, bean, 1, iv_sms_auth_switch);
            }
          }
        });

        final LinearLayout ll_sms_auth_content = (LinearLayout) view.findViewById(R.id.ll_sms_auth_content);
        final ImageView iv_sms_auth_arrow = (ImageView) view.findViewById(R.id.iv_sms_auth_arrow);
        // Sub-sections toggle by setting the arrow rotation directly, with no animation, unlike
        // the module and auth titles.
        ll_sms_auth_title.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            int visibility = ll_sms_auth_content.getVisibility();
            if (visibility == View.GONE) {
              ll_sms_auth_content.setVisibility(View.VISIBLE);
              iv_sms_auth_arrow.setRotation(90f);
            } else {
              ll_sms_auth_content.setVisibility(View.GONE);
              iv_sms_auth_arrow.setRotation(0f);
            }
          }
        });
      }

      // The "free" and "local" entries follow the same switch pattern as SMS, but without the
      // expandable settings block.
      PortalAuthOutput.PassphraseOutput freeAuth = getFreeAuth(bean);
      LinearLayout ll_free_auth_switch = (LinearLayout) view.findViewById(R.id.ll_free_auth_switch);
      if (freeAuth == null) {
        ll_free_auth_switch.setVisibility(View.GONE);
      } else {
        ll_free_auth_switch.setVisibility(View.VISIBLE);
        final ImageView iv_free_auth_switch = (ImageView) view.findViewById(R.id.iv_free_auth_switch);
        if ("1".equals(freeAuth.enable)) {
          iv_free_auth_switch.setImageResource(R.mipmap.check_box_checked);
        } else {
          iv_free_auth_switch.setImageResource(R.mipmap.check_box_unchecked);
        }
        ll_free_auth_switch.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            PortalAuthOutput.PassphraseOutput auth = getFreeAuth(bean);
            if (auth != null && "1".equals(auth.enable)) {
              editAuthCheckBox(AuthType.FREE, bean, 0, iv_free_auth_switch);
            } else {
              editAuthCheckBox(AuthType.FREE, bean, 1, iv_free_auth_switch);
            }
          }
        });
      }


      LinearLayout ll_local_auth_switch = (LinearLayout) view.findViewById(R.id.ll_local_auth_switch);
      final PortalAuthOutput.PassphraseOutput localAuth = getLocalAuth(bean);
      if (localAuth == null) {
        ll_local_auth_switch.setVisibility(View.GONE);
      } else {
        ll_local_auth_switch.setVisibility(View.VISIBLE);
        final ImageView iv_local_auth_switch = (ImageView) view.findViewById(R.id.iv_local_auth_switch);
        if ("1".equals(localAuth.enable)) {
          iv_local_auth_switch.setImageResource(R.mipmap.check_box_checked);
        } else {
          iv_local_auth_switch.setImageResource(R.mipmap.check_box_unchecked);
        }
        ll_local_auth_switch.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            PortalAuthOutput.PassphraseOutput auth = getLocalAuth(bean);
            if (auth != null && "1".equals(auth.enable)) {
              editAuthCheckBox(AuthType.LOCAL, bean, 0, iv_local_auth_switch);
            } else {
              editAuthCheckBox(AuthType.LOCAL, bean, 1, iv_local_auth_switch);
            }
          }
        });
      }


      // The social switch is wired even when there are no social entries; a first click then sends
      // enable 1, and fillWxAuthInput creates the "wechat" entry.
      LinearLayout ll_wx_auth_switch = (LinearLayout) view.findViewById(R.id.ll_wx_auth_switch);
      final ImageView iv_wx_auth_switch = (ImageView) view.findViewById(R.id.iv_wx_auth_switch);
      ll_wx_auth_switch.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          PortalAuthOutput.SocialOutput wxAuth = getWxAuth(bean);
          // Tag 3 in editAuthCheckBox selects the "wechat" social entry; here enable is compared
          // as a number, not text.
          if (wxAuth != null && wxAuth.enable == 1) {
            editAuthCheckBox(3, bean, 0, iv_wx_auth_switch);
          } else {
            editAuthCheckBox(3, bean, 1, iv_wx_auth_switch);
          }
        }
      });
      // The icon is set only when social entries exist; otherwise the layout's default image
      // stays.
      if (ArrayUtils.isNotEmpty(bean.authInfo.social)) {
        PortalAuthOutput.SocialOutput wxAuth = getWxAuth(bean);
        if (wxAuth != null && wxAuth.enable == 1) {
          iv_wx_auth_switch.setImageResource(R.mipmap.check_box_checked);
        } else {
          iv_wx_auth_switch.setImageResource(R.mipmap.check_box_unchecked);
        }
      }

      // Two-way choice: an auto_login_algo of "1" marks auto, and anything else marks fixed.
      LinearLayout ll_sms_algorithm_fixed = (LinearLayout) view.findViewById(R.id.ll_sms_algorithm_fixed);
      final ImageView iv_sms_algorithm_fixed = (ImageView) view.findViewById(R.id.iv_sms_algorithm_fixed);
      LinearLayout ll_sms_algorithm_auto = (LinearLayout) view.findViewById(R.id.ll_sms_algorithm_auto);
      final ImageView iv_sms_algorithm_auto = (ImageView) view.findViewById(R.id.iv_sms_algorithm_auto);
      if (smsAuth != null && smsAuth.value != null && "1".equals(smsAuth.value.auto_login_algo)) {
        iv_sms_algorithm_fixed.setImageResource(R.mipmap.portal_no_choice);
        iv_sms_algorithm_auto.setImageResource(R.mipmap.portal_has_choice);
      } else {
        iv_sms_algorithm_fixed.setImageResource(R.mipmap.portal_has_choice);
        iv_sms_algorithm_auto.setImageResource(R.mipmap.portal_no_choice);
      }
      ll_sms_algorithm_fixed.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          PortalAuthOutput.PassphraseOutput auth = getSmsAuth(bean);
          if (auth != null && auth.value != null) {
            // Fixed sends 0 only when the current value is "1". With no SMS value yet, fixed is
            // already shown, so the click does nothing. The trailing index 0 makes editAuthChoice
            // highlight the first image, which is fixed.
            if ("1".equals(auth.value.auto_login_algo)) {
              editAuthChoice(0, bean, 0, 0, iv_sms_algorithm_fixed, iv_sms_algorithm_auto);
            }
          }
        }
      });
      ll_sms_algorithm_auto.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          PortalAuthOutput.PassphraseOutput auth = getSmsAuth(bean);
          if (auth != null && auth.value != null) {
            if (!"1".equals(auth.value.auto_login_algo)) {
              // Auto sends 1 and highlights index 1 whenever auto is not already set, including
              // when no SMS value exists yet.
              editAuthChoice(0, bean, 1, 1, iv_sms_algorithm_fixed, iv_sms_algorithm_auto);
            }
          } else {
            editAuthChoice(0, bean, 1, 1, iv_sms_algorithm_fixed, iv_sms_algorithm_auto);
          }
        }
      });

      final TextView tv_sms_duration_content = (TextView) view.findViewById(R.id.tv_sms_duration_content);
      TextView tv_sms_duration_edit = (TextView) view.findViewById(R.id.tv_sms_duration_edit);
      // Duration and length show current values only when the SMS value object exists; their edit
      // buttons use tags 4 and 5, SMS_DURATION and SMS_LENGTH.
      if (smsAuth != null && smsAuth.value != null) {
        tv_sms_duration_content.setText(String.valueOf(smsAuth.value.auto_login_duration));
      }
      tv_sms_duration_edit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showEditUserAuthDialog(4, bean, tv_sms_duration_content);
        }
      });

      final TextView tv_sms_length_content = (TextView) view.findViewById(R.id.tv_sms_length_content);
      TextView tv_sms_length_edit = (TextView) view.findViewById(R.id.tv_sms_length_edit);
      if (smsAuth != null && smsAuth.value != null) {
        tv_sms_length_content.setText(String.valueOf(smsAuth.value.keylen));
      }
      tv_sms_length_edit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showEditUserAuthDialog(5, bean, tv_sms_length_content);
        }
      });

      LinearLayout ll_sms_type_num = (LinearLayout) view.findViewById(R.id.ll_sms_type_num);
      final ImageView iv_sms_type_num = (ImageView) view.findViewById(R.id.iv_sms_type_num);
      LinearLayout ll_sms_type_letter = (LinearLayout) view.findViewById(R.id.ll_sms_type_letter);
      final ImageView iv_sms_type_letter = (ImageView) view.findViewById(R.id.iv_sms_type_letter);
      LinearLayout ll_sms_type_num_letter = (LinearLayout) view.findViewById(R.id.ll_sms_type_num_letter);
      final ImageView iv_sms_type_num_letter = (ImageView) view.findViewById(R.id.iv_sms_type_num_letter);
      // Three-way choice on checkcodeType: "1" letter, "2" number plus letter, anything else
      // number. The images passed to editAuthChoice are listed in the order number, letter, number
      // plus letter, so selectIndex equals the sent value: 0, 1 or 2.
      if (smsAuth != null && smsAuth.value != null && "1".equals(smsAuth.value.checkcodeType)) {
        iv_sms_type_num.setImageResource(R.mipmap.portal_no_choice);
        iv_sms_type_letter.setImageResource(R.mipmap.portal_has_choice);
        iv_sms_type_num_letter.setImageResource(R.mipmap.portal_no_choice);
      } else if (smsAuth != null && smsAuth.value != null && "2".equals(smsAuth.value.checkcodeType)) {
        iv_sms_type_num.setImageResource(R.mipmap.portal_no_choice);
        iv_sms_type_letter.setImageResource(R.mipmap.portal_no_choice);
        iv_sms_type_num_letter.setImageResource(R.mipmap.portal_has_choice);
      } else {
        iv_sms_type_num.setImageResource(R.mipmap.portal_has_choice);
        iv_sms_type_letter.setImageResource(R.mipmap.portal_no_choice);
        iv_sms_type_num_letter.setImageResource(R.mipmap.portal_no_choice);
      }
      ll_sms_type_num.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          PortalAuthOutput.PassphraseOutput auth = getSmsAuth(bean);
          if (auth != null && auth.value != null) {
            // Each option sends only when it is not already the current value; with no SMS value
            // yet, any option sends.
            if (!"0".equals(auth.value.checkcodeType)) {
              editAuthChoice(1, bean, 0, 0, iv_sms_type_num, iv_sms_type_letter, iv_sms_type_num_letter);
            }
          } else {
            editAuthChoice(1, bean, 0, 0, iv_sms_type_num, iv_sms_type_letter, iv_sms_type_num_letter);
          }

        }
      });
      ll_sms_type_letter.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          PortalAuthOutput.PassphraseOutput auth = getSmsAuth(bean);
          if (auth != null && auth.value != null) {
            if (!"1".equals(auth.value.checkcodeType)) {
              editAuthChoice(1, bean, 1, 1, iv_sms_type_num, iv_sms_type_letter, iv_sms_type_num_letter);
            }
          } else {
            editAuthChoice(1, bean, 1, 1, iv_sms_type_num, iv_sms_type_letter, iv_sms_type_num_letter);
          }

        }
      });

      ll_sms_type_num_letter.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          PortalAuthOutput.PassphraseOutput auth = getSmsAuth(bean);
          if (auth != null && auth.value != null) {
            if (!"2".equals(auth.value.checkcodeType)) {
              editAuthChoice(1, bean, 2, 2, iv_sms_type_num, iv_sms_type_letter, iv_sms_type_num_letter);
            }
          } else {
            editAuthChoice(1, bean, 2, 2, iv_sms_type_num, iv_sms_type_letter, iv_sms_type_num_letter);
          }

        }
      });
      final TextView tv_sms_url_content = (TextView) view.findViewById(R.id.tv_sms_url_content);
      TextView tv_sms_url_edit = (TextView) view.findViewById(R.id.tv_sms_url_edit);
      if (smsAuth != null && smsAuth.value != null) {
        tv_sms_url_content.setText(smsAuth.value.smsUrl);
      }
      tv_sms_url_edit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showEditUserAuthDialog(AuthType.SMS_URL, bean, tv_sms_url_content);
        }
      });

      final TextView tv_sms_token_content = (TextView) view.findViewById(R.id.tv_sms_token_content);
      TextView tv_sms_token_edit = (TextView) view.findViewById(R.id.tv_sms_token_edit);
      if (smsAuth != null && smsAuth.value != null) {
        tv_sms_token_content.setText(smsAuth.value.smsToken);
      }
      tv_sms_token_edit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showEditUserAuthDialog(AuthType.SMS_TOKEN, bean, tv_sms_token_content);
        }
      });

      LinearLayout ll_no_sense_open = (LinearLayout) view.findViewById(R.id.ll_no_sense_open);
      final ImageView iv_no_sense_open = (ImageView) view.findViewById(R.id.iv_no_sense_open);
      LinearLayout ll_no_sense_close = (LinearLayout) view.findViewById(R.id.ll_no_sense_close);
      final ImageView iv_no_sense_close = (ImageView) view.findViewById(R.id.iv_no_sense_close);
      // An auto_login_enable of "1" marks open; anything else marks closed.
      if (smsAuth != null && smsAuth.value != null && "1".equals(smsAuth.value.auto_login_enable)) {
        iv_no_sense_open.setImageResource(R.mipmap.portal_has_choice);
        iv_no_sense_close.setImageResource(R.mipmap.portal_no_choice);
      } else {
        iv_no_sense_open.setImageResource(R.mipmap.portal_no_choice);
        iv_no_sense_close.setImageResource(R.mipmap.portal_has_choice);
      }
      ll_no_sense_open.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          PortalAuthOutput.PassphraseOutput auth = getSmsAuth(bean);
          if (auth != null && auth.value != null) {
            if (!"1".equals(auth.value.auto_login_enable)) {
              // Here the sent value and the highlighted index differ. Open sends 1 but highlights
              // index 0 because iv_no_sense_open comes first; close sends 0 and highlights index
              // 1.
              editAuthChoice(2, bean, 1, 0, iv_no_sense_open, iv_no_sense_close);
            }
          } else {
            editAuthChoice(2, bean, 1, 0, iv_no_sense_open, iv_no_sense_close);
          }

        }
      });
      ll_no_sense_close.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          PortalAuthOutput.PassphraseOutput auth = getSmsAuth(bean);
          if (auth != null && auth.value != null) {
            if (!"0".equals(auth.value.auto_login_enable)) {
              editAuthChoice(2, bean, 0, 1, iv_no_sense_open, iv_no_sense_close);
            }
          } else {
            editAuthChoice(2, bean, 0, 1, iv_no_sense_open, iv_no_sense_close);
          }

        }
      });

      //--------------------微信认证--------------------//
      LinearLayout ll_sms_wx_title = (LinearLayout) view.findViewById(R.id.ll_sms_wx_title);
      final LinearLayout ll_sms_wx_content = (LinearLayout) view.findViewById(R.id.ll_sms_wx_content);
      final ImageView iv_sms_wx_arrow = (ImageView) view.findViewById(R.id.iv_sms_wx_arrow);
      // The social settings title toggles like the SMS one, by setting the rotation directly.
      ll_sms_wx_title.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          int visibility = ll_sms_wx_content.getVisibility();
          if (visibility == View.GONE) {
            ll_sms_wx_content.setVisibility(View.VISIBLE);
            iv_sms_wx_arrow.setRotation(90f);
          } else {
            ll_sms_wx_content.setVisibility(View.GONE);
            iv_sms_wx_arrow.setRotation(0f);
          }
        }
      });
      final TextView tv_store_id_content = (TextView) view.findViewById(R.id.tv_store_id_content);
      TextView tv_store_id_edit = (TextView) view.findViewById(R.id.tv_store_id_edit);
      // wxAuth is looked up once, for the initial text of all three social rows.
      PortalAuthOutput.SocialOutput wxAuth = getWxAuth(bean);
      if (wxAuth != null && wxAuth.value != null) {
        tv_store_id_content.setText(wxAuth.value.shopid);
      }
      tv_store_id_edit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Tags 8, 9 and 10 route to the "wechat" social entry in editUserAuth.
          showEditUserAuthDialog(AuthType.SHOP_ID, bean, tv_store_id_content);
        }
      });

      final TextView tv_app_id_content = (TextView) view.findViewById(R.id.tv_app_id_content);
      TextView tv_app_id_edit = (TextView) view.findViewById(R.id.tv_app_id_edit);
      if (wxAuth != null && wxAuth.value != null) {
        tv_app_id_content.setText(wxAuth.value.appid);
      }
      tv_app_id_edit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showEditUserAuthDialog(AuthType.APP_ID, bean, tv_app_id_content);
        }
      });

      final TextView tv_app_token_content = (TextView) view.findViewById(R.id.tv_app_token_content);
      TextView tv_app_token_edit = (TextView) view.findViewById(R.id.tv_app_token_edit);
      if (wxAuth != null && wxAuth.value != null) {
        tv_app_token_content.setText(wxAuth.value.appsecret);
      }
      tv_app_token_edit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showEditUserAuthDialog(AuthType.APP_TOKEN, bean, tv_app_token_content);
        }
      });


      View rl_user_center = view.findViewById(R.id.rl_user_center);
      // addUserCenter gets the user-center block of this same layout and hides it when ums is
      // null.
      addUserCenter(bean, rl_user_center);
    }
  }

  /**
   * Returns the first passphrase entry typed "sms", or null when the bean, its auth info or its
   * passphrase list is missing or empty. getLocalAuth and getFreeAuth do the same for "local" and
   * "free".
   */
  public PortalAuthOutput.PassphraseOutput getSmsAuth(PortalBean bean) {
    if (bean == null || bean.authInfo == null || ArrayUtils.isEmpty(bean.authInfo.passphrase)) {
      return null;
    }
    for (PortalAuthOutput.PassphraseOutput output : bean.authInfo.passphrase) {
      if ("sms".equals(output.type)) {
        return output;
      }
    }
    return null;
  }

  public PortalAuthOutput.PassphraseOutput getLocalAuth(PortalBean bean) {
    if (bean == null || bean.authInfo == null || ArrayUtils.isEmpty(bean.authInfo.passphrase)) {
      return null;
    }
    for (PortalAuthOutput.PassphraseOutput output : bean.authInfo.passphrase) {
      if ("local".equals(output.type)) {
        return output;
      }
    }
    return null;
  }

  public PortalAuthOutput.PassphraseOutput getFreeAuth(PortalBean bean) {
    if (bean == null || bean.authInfo == null || ArrayUtils.isEmpty(bean.authInfo.passphrase)) {
      return null;
    }
    for (PortalAuthOutput.PassphraseOutput output : bean.authInfo.passphrase) {
      if ("free".equals(output.type)) {
        return output;
      }
    }
    return null;
  }


  /**
   * Same lookup over the social list, for type "wechat".
   */
  public PortalAuthOutput.SocialOutput getWxAuth(PortalBean bean) {
    if (bean == null || bean.authInfo == null || ArrayUtils.isEmpty(bean.authInfo.social)) {
      return null;
    }
    for (PortalAuthOutput.SocialOutput output : bean.authInfo.social) {
      if ("wechat".equals(output.type)) {
        return output;
      }
    }
    return null;
  }

  /**
   * Rotates about the view's centre (pivot 0.5, 0.5 of its own size) over 300 ms at constant
   * speed. fillAfter keeps the final angle; without it the arrow would snap back when the
   * animation ends.
   */
  @NonNull
  private RotateAnimation getRotateAnimation(float fromDegrees, float toDegrees) {
    RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    LinearInterpolator lin = new LinearInterpolator();
    rotate.setInterpolator(lin);
    rotate.setDuration(300);
    rotate.setFillAfter(true);
    return rotate;
  }

  /**
   * 添加用户认证的用户中心信息，无用户中心配置时隐藏
   *
   * @param bean
   * @param view
   */
  private void addUserCenter(PortalBean bean, View view) {
    // Returns without changing visibility when the auth info is missing, so the block keeps its
    // layout default.
    if (bean == null || bean.authInfo == null) return;
    if (bean.authInfo.ums == null) {
      view.setVisibility(View.GONE);
    } else {
      view.setVisibility(View.VISIBLE);
      View rl_user_center_title = view.findViewById(R.id.rl_user_center_title);
      final LinearLayout ll_user_center_content = (LinearLayout) view.findViewById(R.id.ll_user_center_content);
      final ImageView iv_user_center_arrow = (ImageView) view.findViewById(R.id.iv_user_center_arrow);
      rl_user_center_title.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          int visibility = ll_user_center_content.getVisibility();
          if (visibility == View.GONE) {
            ll_user_center_content.setVisibility(View.VISIBLE);
            iv_user_center_arrow.setRotation(90f);
          } else {
            ll_user_center_content.setVisibility(View.GONE);
            iv_user_center_arrow.setRotation(0f);
          }
        }
      });
      // The three rows show the ums url, appid and appsecret, and their edit buttons send tags 0,
      // 1 and 2.
      final TextView tv_center_content = (TextView) view.findViewById(R.id.tv_center_content);
      TextView tv_center_open_id_content = (TextView) view.findViewById(R.id.tv_center_open_id_content);
      TextView tv_center_token_content = (TextView) view.findViewById(R.id.tv_center_token_content);
      if (bean.authInfo.ums != null) {
        tv_center_content.setText(bean.authInfo.ums.url);
        tv_center_open_id_content.setText(bean.authInfo.ums.appid);
        tv_center_token_content.setText(bean.authInfo.ums.appsecret);
      }
      TextView tv_center_edit = (TextView) view.findViewById(R.id.tv_center_edit);
      TextView tv_center_open_id_edit = (TextView) view.findViewById(R.id.tv_center_open_id_edit);
      TextView tv_center_token_edit = (TextView) view.findViewById(R.id.tv_center_token_edit);
      tv_center_edit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showEditUserAuthDialog(0, bean, tv_center_content);

        }
      });

      tv_center_open_id_edit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showEditUserAuthDialog(1, bean, tv_center_open_id_content);

        }
      });

      tv_center_token_edit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showEditUserAuthDialog(2, bean, tv_center_token_content);
        }
      });

    }
  }

  /**
   * Tag numbers shared by the edit methods. In editAuthCheckBox, 0 to 3 select the sms, free,
   * local and wechat entries. In showEditUserAuthDialog and editUserAuth, 0 to 3 mean ums fields
   * (3 is temp_auth_duration), 4 to 7 SMS value fields, and 8 to 10 social fields. Example:
   * SMS_URL is 4 + 2 = 6.
   */
  private static class AuthType {
    public static final int SMS_DURATION = 4;
    public static final int SMS_LENGTH = SMS_DURATION + 1;
    public static final int SMS_URL = SMS_DURATION + 2;
    public static final int SMS_TOKEN = SMS_DURATION + 3;
    public static final int SMS = 0;//启用短信认证
    public static final int FREE = SMS + 1;//启用免认证
    public static final int LOCAL = SMS + 2;//启用本地用户
    public static final int WX_AUTH = SMS + 3;//启用微信认证
    public static final int SHOP_ID = 8;
    public static final int APP_ID = 9;
    public static final int APP_TOKEN = 10;

  }

  /**
   * 编辑用户认证信息
   *
   * @param tag
   * @param bean
   * @param textView
   */
  private void showEditUserAuthDialog(final int tag, final PortalBean bean, final TextView textView) {
    // Prefills the dialog with the current value for the tag; an unmatched tag or a missing entry
    // leaves it empty.
    String value = null;
    // Tag 3 (WX_AUTH) reads ums.temp_auth_duration here, not the social entry.
    if (tag == 0 && bean.authInfo.ums != null) {
      value = bean.authInfo.ums.url;
    } else if (tag == 1 && bean.authInfo.ums != null) {
      value = bean.authInfo.ums.appid;
    } else if (tag == 2 && bean.authInfo.ums != null) {
      value = bean.authInfo.ums.appsecret;
    } else if (tag == AuthType.WX_AUTH && bean.authInfo.ums != null) {
      value = bean.authInfo.ums.temp_auth_duration;
    }

    PortalAuthOutput.PassphraseOutput smsAuth = getSmsAuth(bean);
    if (tag == AuthType.SMS_DURATION && smsAuth != null && smsAuth.value != null) {
      value = smsAuth.value.auto_login_duration + "";
    } else if (tag == AuthType.SMS_LENGTH && smsAuth != null && smsAuth.value != null) {
      value = smsAuth.value.keylen + "";
    } else if (tag == AuthType.SMS_URL && smsAuth != null && smsAuth.value != null) {
      value = smsAuth.value.smsUrl;
    } else if (tag == AuthType.SMS_TOKEN && smsAuth != null && smsAuth.value != null) {
      value = smsAuth.value.smsToken;
    }

    PortalAuthOutput.SocialOutput wxAuth = getWxAuth(bean);
    if (tag == AuthType.SHOP_ID && wxAuth != null && wxAuth.value != null) {
      value = wxAuth.value.shopid;
    } else if (tag == AuthType.APP_ID && wxAuth != null && wxAuth.value != null) {
      value = wxAuth.value.appid;
    } else if (tag == AuthType.APP_TOKEN && wxAuth != null && wxAuth.value != null) {
      value = wxAuth.value.appsecret;
    }
    InputDialog.newInstance(getString(R.string.dialog_title_edit), value, false)
        .onPositive(new DialogSingleButtonCallBack() {
          @Override
          public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
            String textInput = ((InputDialog) dialog).getEditTextInput();
            // Empty input is ignored and the dialog stays open; editUserAuth closes it only after
            // the server accepts the change.
            if (!StringUtils.isEmpty(textInput)) {
              editUserAuth(tag, bean, textInput, textView, dialog);
            }
          }
        }).onNegative(new DialogSingleButtonCallBack() {
      @Override
      public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
        dialog.dismiss();
      }
    }).show(getSupportFragmentManager());
  }


  /**
   * 编辑认证单选项
   *
   * @param type
   * @param bean
   * @param changeValue
   */
  private void editAuthChoice(int type, final PortalBean bean, int changeValue, final int selectIndex, final ImageView... imageViews) {
    // type picks the SMS value field: 0 auto_login_algo, 1 checkcodeType, 2 auto_login_enable.
    // changeValue is sent as text, and selectIndex says which of imageViews turns on after
    // success.
    final PortalAuthEditInput input = PortalAuthEditInput.createInstance(bean.authInfo);
    // fillAuthInput returns an "sms" entry whose value object exists, so the assignments below
    // never dereference null.
    PortalAuthEditInput.PassphraseInput smsInput = fillAuthInput(input, "sms");
    if (type == 0) {
      smsInput.value.auto_login_algo = changeValue + "";
    } else if (type == 1) {
      smsInput.value.checkcodeType = changeValue + "";
    } else if (type == 2) {
      smsInput.value.auto_login_enable = changeValue + "";
    }

    Observable<String> observable = RetrofitHelper.tokenCreate(PortalService.class).editPortalAuthInfo(bean.id, input);
    sendHttpRequestAutoCancel(observable, new ProgressSubscriber<String>(getActivity(), getString(R.string.dialog_title_editing)) {
      @Override
      protected void onSucceed(String response) {
        ToastUtil.showToast(getAppContext(), getString(R.string.dialog_title_edit_success));
        // bean.authInfo is rebuilt from the sent request only on success, so a failed request
        // leaves both the cached state and the icons as they were.
        bean.authInfo = PortalAuthOutput.transform(input);
        if (ArrayUtils.isNotEmpty(imageViews)) {
          // Example: selectIndex 2 with three images turns the third on and the first two off.
          for (int i = 0; i < imageViews.length; i++) {
            if (selectIndex == i) {
              imageViews[i].setImageResource(R.mipmap.portal_has_choice);
            } else {
              imageViews[i].setImageResource(R.mipmap.portal_no_choice);
            }
          }
        }
      }

      @Override
      protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
        super.onFailed(httpCode, retCode, errorMsg, e);
        ToastUtil.showToast(getAppContext(), errorMsg);
      }
    });
  }

  /**
   * Finds the passphrase entry of the given type. When the list or the entry is missing, it
   * creates them, with enable "0" for a new entry. It always returns an entry whose value object
   * exists. If several entries share the type, the last one found is used, because the loop does
   * not stop early.
   */
  @NonNull
  private PortalAuthEditInput.PassphraseInput fillAuthInput(PortalAuthEditInput input, String type) {
    PortalAuthEditInput.PassphraseInput smsInput = null;
    if (ArrayUtils.isNotEmpty(input.passphrase)) {
      for (PortalAuthEditInput.PassphraseInput passphraseInput : input.passphrase) {
        if (type.equals(passphraseInput.type)) {
          smsInput = passphraseInput;
        }
      }
    }
    if (input.passphrase == null) {
      input.passphrase = new ArrayList<>();
    }
    if (smsInput == null) {
      smsInput = new PortalAuthEditInput.PassphraseInput();
      smsInput.type = type;
      smsInput.enable = "0";
      input.passphrase.add(smsInput);
    }
    if (smsInput.value == null) {
      smsInput.value = new PortalAuthEditInput.PassphraseInput.ValueInput();
    }
    return smsInput;
  }

  /**
   * Same as fillAuthInput for the social list, with enable 0 as a number. The entry is appended
   * only if the list does not already contain it, so an existing entry is not added twice.
   */
  @NonNull
  private PortalAuthEditInput.SocialInput fillWxAuthInput(PortalAuthEditInput input, String type) {
    PortalAuthEditInput.SocialInput smsInput = null;
    if (ArrayUtils.isNotEmpty(input.social)) {
      for (PortalAuthEditInput.SocialInput passphraseInput : input.social) {
        if (type.equals(passphraseInput.type)) {
          smsInput = passphraseInput;
        }
      }
    }
    if (smsInput == null) {
      smsInput = new PortalAuthEditInput.SocialInput();
      smsInput.type = type;
      smsInput.enable = 0;
    }
    if (smsInput.value == null) {
      smsInput.value = new PortalAuthEditInput.SocialInput.ValueInputX();
    }
    if (input.social == null) {
      input.social = new ArrayList<>();
    }
    if (!input.social.contains(smsInput)) {
      input.social.add(smsInput);
    }
    return smsInput;
  }


  /**
   * 编辑认证开关操作
   */
  private void editAuthCheckBox(int tag, final PortalBean bean, int changeValue, final ImageView imageView) {
    // tag selects the entry: 0 "sms", 1 "free", 2 "local" passphrase, 3 "wechat" social.
    // changeValue 1 enables and 0 disables; passphrase entries take it as text and the social
    // entry as a number.
    final PortalAuthEditInput input = PortalAuthEditInput.createInstance(bean.authInfo);
    if (tag == 0) {
      PortalAuthEditInput.PassphraseInput sms = fillAuthInput(input, "sms");
      sms.enable = changeValue + "";
    } else if (tag == 1) {
      PortalAuthEditInput.PassphraseInput sms = fillAuthInput(input, "free");
      sms.enable = changeValue + "";
    } else if (tag == 2) {
      PortalAuthEditInput.PassphraseInput sms = fillAuthInput(input, "local");
      sms.enable = changeValue + "";
    } else if (tag == 3) {
      PortalAuthEditInput.SocialInput socialInput = fillWxAuthInput(input, "wechat");
      socialInput.enable = changeValue;
    }

    Observable<String> observable = RetrofitHelper.tokenCreate(PortalService.class).editPortalAuthInfo(bean.id, input);
    sendHttpRequestAutoCancel(observable, new ProgressSubscriber<String>(getActivity(), getString(R.string.dialog_title_editing)) {
      @Override
      protected void onSucceed(String response) {
        ToastUtil.showToast(getAppContext(), getString(R.string.dialog_title_edit_success));
        bean.authInfo = PortalAuthOutput.transform(input);
        // The icon follows the sent value: 1 shows checked, any other value unchecked.
        if (changeValue == 1) {
          imageView.setImageResource(R.mipmap.check_box_checked);
        } else {
          imageView.setImageResource(R.mipmap.check_box_unchecked);
        }
      }

      @Override
      protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
        super.onFailed(httpCode, retCode, errorMsg, e);
        ToastUtil.showToast(getAppContext(), errorMsg);
      }
    });
  }

  /**
   * 编辑用户认证信息
   *
   * @param tag         认证入口的界面变量
   * @param bean
   * @param textInput
   * @param textView
   * @param dialog
   */
  private void editUserAuth(final int tag, final PortalBean bean, final String textInput, final TextView textView, final DialogFragment dialog) {
    // Routes the tag into one of three ranges and sets one field of the request built from
    // bean.authInfo.
    final PortalAuthEditInput input = PortalAuthEditInput.createInstance(bean.authInfo);
    // Tags 0 to 3 edit ums, which is created if absent. Example: tag 6 fails this range (6 > 3),
    // passes the next one (4 ≤ 6 ≤ 7) and sets smsUrl.
    if (!(tag < 0 || tag > AuthType.WX_AUTH)) {
      if (input.ums == null) {
        input.ums = new PortalAuthEditInput.UmsInput();
      }
      if (tag == 0) {
        input.ums.url = textInput;
      } else if (tag == 1) {
        input.ums.appid = textInput;
      } else if (tag == 2) {
        input.ums.appsecret = textInput;
      } else if (tag == AuthType.WX_AUTH) {
        input.ums.temp_auth_duration = textInput;
      }
    }
    if (!(tag < AuthType.SMS_DURATION || tag > AuthType.SMS_TOKEN)) {
      PortalAuthEditInput.PassphraseInput passphraseInput = fillAuthInput(input, "sms");
      if (tag == AuthType.SMS_DURATION) {
        passphraseInput.value.auto_login_duration = textInput;
      } else if (tag == AuthType.SMS_LENGTH) {
        passphraseInput.value.keylen = textInput;
      } else if (tag == AuthType.SMS_URL) {
        passphraseInput.value.smsUrl = textInput;
      } else if (tag == AuthType.SMS_TOKEN) {
        passphraseInput.value.smsToken = textInput;
      }
    }

    // Tags 8 and above go to the "wechat" social entry: 8 shop id, 9 app id, 10 app secret.
    if (!(tag < AuthType.SHOP_ID)) {
      PortalAuthEditInput.SocialInput socialInput = fillWxAuthInput(input, "wechat");
      if (tag == AuthType.SHOP_ID) {
        socialInput.value.shopid = textInput;
      } else if (tag == AuthType.APP_ID) {
        socialInput.value.appid = textInput;
      } else if (tag == AuthType.APP_TOKEN) {
        socialInput.value.appsecret = textInput;
      }
    }
    Observable<String> observable = RetrofitHelper.tokenCreate(PortalService.class).editPortalAuthInfo(bean.id, input);
    sendHttpRequestAutoCancel(observable, new ProgressSubscriber<String>(getActivity(), getString(R.string.dialog_title_editing)) {
      @Override
      protected void onSucceed(String response) {
        ToastUtil.showToast(getAppContext(), getString(R.string.dialog_title_edit_success));
        // The row text, the cached auth and the dialog change only on success; on failure only a
        // toast shows and the dialog stays open for another try.
        textView.setText(textInput);
        bean.authInfo = PortalAuthOutput.transform(input);
        dialog.dismiss();
      }

      @Override
      protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
        super.onFailed(httpCode, retCode, errorMsg, e);
        ToastUtil.showToast(getAppContext(), errorMsg);
      }
    });
  }

  /**
   * 添加选择控件
   *
   * @param hSpace
   * @param vSpace
   * @param portalModule
   * @param ll_title_content
   * @param list
   */
  private void addCheckBoxView(final int hSpace, final int vSpace, final PortalBean.PortalModule portalModule, LinearLayout ll_title_content, final PortalPropertyOutput.ListsOutput list) {
    // Builds a two-option row from info in the form "first|second". Example: "On|Off" splits to
    // ["On", "Off"], labelling option 0 and option 1. "On|" splits to just ["On"] because trailing
    // empty strings are dropped, so no row is added. Options after the second are ignored.
    if (!StringUtils.isEmpty(list.obj_prop.info) && list.obj_prop.info.contains("|")) {
      // The pipe is escaped because split takes a regular expression, where a bare | means
      // alternation.
      String[] split = list.obj_prop.info.split("\\|");
      if (split.length >= 2) {
        RelativeLayout choiceView = (RelativeLayout) getLayoutInflater().inflate(R.layout.activity_portal_add_type_choice, null);
        choiceView.setPadding(hSpace, vSpace, hSpace, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        ll_title_content.addView(choiceView, layoutParams);

        TextView tv_choice_title = (TextView) choiceView.findViewById(R.id.tv_choice_title);
        tv_choice_title.setText(list.obj_prop.desc);
        LinearLayout ll_choice_01 = (LinearLayout) choiceView.findViewById(R.id.ll_choice_01);
        final ImageView iv_choice_01 = (ImageView) choiceView.findViewById(R.id.iv_choice_01);
        TextView tv_choice_01 = (TextView) choiceView.findViewById(R.id.tv_choice_01);
        tv_choice_01.setText(split[0]);
        LinearLayout ll_choice_02 = (LinearLayout) choiceView.findViewById(R.id.ll_choice_02);
        final ImageView iv_choice_02 = (ImageView) choiceView.findViewById(R.id.iv_choice_02);
        TextView tv_choice_02 = (TextView) choiceView.findViewById(R.id.tv_choice_02);
        tv_choice_02.setText(split[1]);
        // A txt_value of "0" selects the first option and "1" the second; any other value leaves
        // both icons at the layout default.
        if ("0".equals(list.obj_prop.txt_value)) {
          iv_choice_01.setImageResource(R.mipmap.portal_has_choice);
          iv_choice_02.setImageResource(R.mipmap.portal_no_choice);
        } else if ("1".equals(list.obj_prop.txt_value)) {
          iv_choice_01.setImageResource(R.mipmap.portal_no_choice);
          iv_choice_02.setImageResource(R.mipmap.portal_has_choice);
        }
        ll_choice_01.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Clicking the option already selected sends nothing. The check reads
            // list.obj_prop.txt_value, which reqChangeChoice updates only after success.
            if (!"0".equals(list.obj_prop.txt_value)) {
              reqChangeChoice("0", portalModule, list, iv_choice_01, iv_choice_02);
            }
          }
        });
        ll_choice_02.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (!"1".equals(list.obj_prop.txt_value)) {
              reqChangeChoice("1", portalModule, list, iv_choice_01, iv_choice_02);
            }
          }
        });
      }
    }
  }

  /**
   * 添加图片控件
   *
   * @param bean
   * @param hSpace
   * @param vSpace
   * @param portalModule
   * @param ll_title_content
   * @param list
   */
  private void addImageView(final PortalBean bean, final int hSpace, final int vSpace, final PortalBean.PortalModule portalModule, LinearLayout ll_title_content, final PortalPropertyOutput.ListsOutput list) {
    // Each image row shows the current server image and opens the picker on click.
    RelativeLayout viewImage = (RelativeLayout) getLayoutInflater().inflate(R.layout.activity_portal_add_type_image, null);
    viewImage.setPadding(hSpace, vSpace, hSpace, 0);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    ll_title_content.addView(viewImage, layoutParams);
    TextView tv_image_title = (TextView) viewImage.findViewById(R.id.tv_image_title);
    tv_image_title.setText(list.obj_prop.desc);
    // The URL is plain concatenation: base URL, portalDirName, "/", img_location. Example:
    // portalDirName "p1" and img_location "a.jpg" give the base URL followed by "p1/a.jpg".
    String imageUrl = UrlUtil.getBaseUrl() + bean.portalDirName + "/" + list.obj_prop.img_location;
    final ImageView iv_image_content = (ImageView) viewImage.findViewById(R.id.iv_image_content);
    ImageHelper.showImage(iv_image_content, imageUrl);
    viewImage.findViewById(R.id.rl_image_content).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectImage(bean, portalModule, list, iv_image_content);

      }
    });
  }

  /**
   * 添加文本控件
   *
   * @param hSpace
   * @param vSpace
   * @param portalModule
   * @param ll_title_content
   * @param list
   */
  private void addTextView(final int hSpace, final int vSpace, final PortalBean.PortalModule portalModule, LinearLayout ll_title_content, final PortalPropertyOutput.ListsOutput list) {
    // Each text row shows txt_value and opens an edit dialog through showEditInputDialog.
    RelativeLayout viewInput = (RelativeLayout) getLayoutInflater().inflate(R.layout.activity_portal_add_type_input, null);
    viewInput.setPadding(hSpace, vSpace, hSpace, 0);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    ll_title_content.addView(viewInput, layoutParams);
    TextView tv_input_title = (TextView) viewInput.findViewById(R.id.tv_input_title);
    tv_input_title.setText(list.obj_prop.desc);
    final TextView tv_input_content = (TextView) viewInput.findViewById(R.id.tv_input_content);
    tv_input_content.setText(list.obj_prop.txt_value);
    TextView tv_input_edit = (TextView) viewInput.findViewById(R.id.tv_input_edit);
    // The property is stored as the button's tag and read back in the click; it is the same list
    // object the row was built from.
    tv_input_edit.setTag(list);
    tv_input_edit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        final PortalPropertyOutput.ListsOutput propertyOutput = (PortalPropertyOutput.ListsOutput) v.getTag();
        showEditInputDialog(portalModule, propertyOutput, tv_input_content);
      }
    });
  }


  /**
   * Sends the module, object and obj_prop fields with the new txt_value for the portal in
   * portalId. On success the icons and the cached txt_value change together; on failure neither
   * changes.
   */
  private void reqChangeChoice(final String txtValue, final PortalBean.PortalModule portalModule, final PortalPropertyOutput.ListsOutput listsOutput, final ImageView iv_choice_01, final ImageView iv_choice_02) {
    PortalPropertyChoiceInput input = new PortalPropertyChoiceInput();
    input.module = portalModule.id;
    input.object = listsOutput.object;
    input.obj_prop = new PortalPropertyChoiceInput.ObjPropInput();
    input.obj_prop.datatype = listsOutput.obj_prop.datatype;
    input.obj_prop.desc = listsOutput.obj_prop.desc;
    input.obj_prop.infotype = listsOutput.obj_prop.infotype;
    input.obj_prop.desc = listsOutput.obj_prop.desc;
    input.obj_prop.info = listsOutput.obj_prop.info;
    input.obj_prop.txt_value = txtValue;

    Observable<String> observable = RetrofitHelper.tokenCreate(PortalService.class)
        .editPortalPropertyChoice(portalId, input);
    sendHttpRequestAutoCancel(observable, new ProgressSubscriber<String>(getActivity(), getString(R.string.dialog_title_editing)) {
      @Override
      protected void onSucceed(String response) {
        ToastUtil.showToast(getAppContext(), getString(R.string.dialog_title_edit_success));
        if ("0".equals(txtValue)) {
          iv_choice_01.setImageResource(R.mipmap.portal_has_choice);
          iv_choice_02.setImageResource(R.mipmap.portal_no_choice);
        } else if ("1".equals(txtValue)) {
          iv_choice_01.setImageResource(R.mipmap.portal_no_choice);
          iv_choice_02.setImageResource(R.mipmap.portal_has_choice);
        }
        listsOutput.obj_prop.txt_value = txtValue;
      }

      @Override
      protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
        super.onFailed(httpCode, retCode, errorMsg, e);
        ToastUtil.showToast(getAppContext(), errorMsg);
      }
    });
  }


  /**
   * 选择图片
   */
  private void selectImage(final PortalBean bean, final PortalBean.PortalModule portalModule, final PortalPropertyOutput.ListsOutput list, final ImageView iv_image_content) {
    // Starts the picker with request code 100. The result comes back through onActivityResult and
    // the helper, and a picked path goes straight to upload; a failed pick does nothing.
    selectIconHelper.startSelectIcon(PortalAddActivity.this, 100, new SelectIconHelper.SelectIconCallBack() {
      @Override
      public void onSuccess(int handImageType, String photoGraphPath) {
        LogUtil.i(photoGraphPath);
        uploadPortalImage(photoGraphPath, bean, portalModule, list, iv_image_content);
      }

      @Override
      public void onFailed(String errorMsg) {

      }
    });
  }

  /**
   * 上传图片，上传成功后再显示
   */
  private void uploadPortalImage(final String imagePath, final PortalBean bean, final PortalBean.PortalModule portalModule, final PortalPropertyOutput.ListsOutput list, final ImageView iv_image_content) {
    // Builds a multipart form from the property's module, object and obj_prop fields, adds the
    // file under "filedata", and sends its parts to the upload call for bean.id.
    final File file = new File(imagePath);
    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
    addFormDataPart(builder, "module", portalModule.id);
    addFormDataPart(builder, "object", list.object);
    addFormDataPart(builder, "object_name", list.object_name);

    // obj_prop fields use bracketed keys such as obj_prop[desc]; addFormDataPart leaves out empty
    // or null values.
    addFormDataPart(builder, "obj_prop[ad_cfg_enable]", list.obj_prop.ad_cfg_enable);
    addFormDataPart(builder, "obj_prop[ad_id]", list.obj_prop.ad_id);
    addFormDataPart(builder, "obj_prop[ad_name]", list.obj_prop.ad_name);
    addFormDataPart(builder, "obj_prop[ad_url]", list.obj_prop.ad_url);
    addFormDataPart(builder, "obj_prop[desc]", list.obj_prop.desc);
    addFormDataPart(builder, "obj_prop[href_enable]", list.obj_prop.href_enable);
    addFormDataPart(builder, "obj_prop[img_alt]", list.obj_prop.img_alt);
    addFormDataPart(builder, "obj_prop[img_href]", list.obj_prop.img_href);
    addFormDataPart(builder, "obj_prop[img_location]", list.obj_prop.img_location);
    addFormDataPart(builder, "obj_prop[infotype]", list.obj_prop.infotype);
    addFormDataPart(builder, "obj_prop[datatype]", list.obj_prop.datatype);
    RequestBody imageBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
    builder.addFormDataPart("filedata", file.getName(), imageBody);

    List<MultipartBody.Part> parts = builder.build().parts();
    Observable<Response<String>> observable =
        RetrofitHelper.tokenCreateUpload(PortalService.class)
            .uploadPortalImage("application/x-www-form-urlencoded", bean.id, parts);
    sendHttpRequestAutoCancel(observable, new ProgressSubscriber<Response<String>>(getActivity(), getString(R.string.dialog_title_editing)) {
      @Override
      protected void onSucceed(Response<String> response) {
        ToastUtil.showToast(getAppContext(), getString(R.string.dialog_title_edit_success));

        // The row shows the local file only after the server accepts the upload, so a failed
        // upload keeps the old image.
        ImageHelper.showImage(iv_image_content, imagePath);
      }

      @Override
      protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
        super.onFailed(httpCode, retCode, errorMsg, e);
        ToastUtil.showToast(getAppContext(), errorMsg);
      }
    });
  }

  /**
   * TextUtils.isEmpty is true for both null and "", so neither produces a form field.
   */
  private void addFormDataPart(MultipartBody.Builder builder, String key, String value) {
    if (!TextUtils.isEmpty(value)) {
      builder.addFormDataPart(key, value);
    }
  }

  /**
   * Prefills the dialog with the property's current txt_value; empty input is ignored and the
   * dialog stays open.
   */
  private void showEditInputDialog(final PortalBean.PortalModule portalModule, final PortalPropertyOutput.ListsOutput propertyOutput, final TextView tv_input_content) {
    InputDialog.newInstance(getString(R.string.dialog_title_edit), propertyOutput.obj_prop.txt_value, false)
        .onPositive(new DialogSingleButtonCallBack() {
          @Override
          public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
            String textInput = ((InputDialog) dialog).getEditTextInput();
            if (!StringUtils.isEmpty(textInput)) {
              editPropertyText(portalModule, propertyOutput, tv_input_content, textInput, dialog);
            }
          }
        }).onNegative(new DialogSingleButtonCallBack() {
      @Override
      public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
        dialog.dismiss();
      }
    }).show(getSupportFragmentManager());
  }

  /**
   * Sends module, object, datatype, desc, infotype and the new txt_value. On success it updates
   * the row text and the cached value, which the next prefill reads, then closes the dialog; on
   * failure only a toast shows.
   */
  private void editPropertyText(final PortalBean.PortalModule portalModule, final PortalPropertyOutput.ListsOutput propertyOutput, final TextView tv_input_content, final String textInput, final DialogFragment dialog) {
    PortalPropertyTextInput input = new PortalPropertyTextInput();
    input.module = portalModule.id;
    input.object = propertyOutput.object;
    input.obj_prop = new PortalPropertyTextInput.ObjPropInput();
    input.obj_prop.datatype = propertyOutput.obj_prop.datatype;
    input.obj_prop.desc = propertyOutput.obj_prop.desc;
    input.obj_prop.infotype = propertyOutput.obj_prop.infotype;
    input.obj_prop.txt_value = textInput;

    Observable<String> observable = RetrofitHelper.tokenCreate(PortalService.class)
        .editPortalPropertyText(portalId, input);
    sendHttpRequestAutoCancel(observable, new ProgressSubscriber<String>(getActivity(), getString(R.string.dialog_title_editing)) {
      @Override
      protected void onSucceed(String response) {
        ToastUtil.showToast(getAppContext(), getString(R.string.dialog_title_edit_success));
        tv_input_content.setText(textInput);
        propertyOutput.obj_prop.txt_value = textInput;
        dialog.dismiss();
      }

      @Override
      protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
        super.onFailed(httpCode, retCode, errorMsg, e);
        ToastUtil.showToast(getAppContext(), errorMsg);
      }
    });
  }
}
