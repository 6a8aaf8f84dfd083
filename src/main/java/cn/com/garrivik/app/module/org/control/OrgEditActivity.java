/*
 * Screen for creating a new organisation or, when the "is_edit" extra is true, renaming an
 * existing one, listing its members, removing members, making it the user's current organisation
 * and quitting it. getBundleExtras runs first and sets isEdit, orgId and the parent org, which
 * findView and init then use to choose the visible rows, the toolbar title and the save action. In
 * edit mode loadNetData chains two requests: the admin list is fetched and decides whether the
 * quit button shows, then it is passed to loadOrgInfo, which fills the name and parent fields and
 * only then binds the member list and restores the layout. Saving an edit runs editQueryOrg then
 * editOrg; creating runs saveOrg; each success closes the screen.
 */
package cn.com.garrivik.app.module.org.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.model.api.bean.user.CreateOrgInput;
import cn.com.garrivik.app.model.api.bean.user.CreateOrgOutput;
import cn.com.garrivik.app.model.api.bean.user.DeleteOrgAdminInput;
import cn.com.garrivik.app.model.api.bean.user.OrgAdminOutput;
import cn.com.garrivik.app.model.api.bean.user.OrgDetailOutput;
import cn.com.garrivik.app.model.api.bean.user.OrgEditInput;
import cn.com.garrivik.app.model.api.bean.user.OrgFamilyOutput;
import cn.com.garrivik.app.model.api.bean.user.OrgRejectInput;
import cn.com.garrivik.app.model.api.service.UserService;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.org.adapter.OrgMemberAdapter;
import cn.com.garrivik.app.module.org.bean.OrgBean;
import cn.com.garrivik.app.module.role.service.CreateService;
import cn.com.garrivik.app.module.user.control.UserQrCodeActivity;
import cn.yw.library.base.recy.SwipeRecyclerView;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.ArrayUtils;
import cn.yw.library.utils.DensityUtils;
import cn.yw.library.utils.ToastUtil;
import cn.yw.library.widget.ClearEditText;
import cn.yw.library.widget.dialog.DialogSingleButtonCallBack;
import cn.yw.library.widget.dialog.TextDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

/**
 * Implements OnClickListener so taps on the QR-code row and the member-selection row share the one
 * onClick switch at the end of the class.
 */
public class OrgEditActivity extends BaseAppActivity implements View.OnClickListener {
   private OrgBean parentOrg;//上级机构
   private TextView tv_belong_org;
   private TextView tv_org_name_title;
   private ClearEditText et_org_name;
   private RelativeLayout view_qrcode;
   private LinearLayout ll_select_member;
   private SwipeRecyclerView recycler_member;
   private Button bt_switch_org;
   private Button bt_quit;
   /**
    * First entry of the org-family response, set in loadOrgInfo; it stays null until that request
    * succeeds, and the switch button ignores taps until then.
    */
   private OrgFamilyOutput.ListsOutput orgFamilyInfo;
   /**
    * Chooses edit mode over create mode: it decides the toolbar title, whether the member section
    * shows, which save path runs and whether loadNetData requests anything.
    */
   private boolean isEdit;
   /**
    * Id of the organisation being edited, used by every edit-mode request; init calls equals on it
    * in edit mode, so an edit launch must supply it.
    */
   private String orgId;
   /**
    * Name from the intent, forwarded unchanged to the invite screen; both save methods read the
    * text field instead, through a local of the same name.
    */
   private String orgName;

   @Override
   protected void getBundleExtras(Bundle extras) {
      // extras is dereferenced without a null check, so the activity must be started with a
      // bundle; a missing "is_edit" key reads as false and gives create mode.
      isEdit = extras.getBoolean("is_edit");
      parentOrg = extras.getParcelable("parentOrg");
      orgId = extras.getString("orgId");
      orgName = extras.getString("orgName");
   }

   @Override
   protected int getContentViewLayoutID() {
      return R.layout.activity_org_edit;
   }

   @Override
   protected View getLoadingTargetView() {
      // Only edit mode gets a loading target, because only the edit path calls replace2LoadLayout,
      // replace2ErrorLayout and restoreLayout.
      return isEdit ? getContentView() : null;
   }

   @Override
   protected void findView(View view) {
      tv_belong_org = (TextView) findViewById(R.id.tv_belong_org);
      tv_org_name_title = (TextView) findViewById(R.id.tv_org_name_title);
      et_org_name = (ClearEditText) findViewById(R.id.et_org_name);
      view_qrcode = (RelativeLayout) findViewById(R.id.view_qrcode);
      view_qrcode.setOnClickListener(this);
      ll_select_member = (LinearLayout) findViewById(R.id.ll_select_member);
      ll_select_member.setOnClickListener(this);
      recycler_member = (SwipeRecyclerView) findViewById(R.id.recycler_member);
      bt_switch_org = (Button) findViewById(R.id.bt_switch_org);
      View rl_member = findViewById(R.id.rl_member);
      bt_quit = (Button) findViewById(R.id.bt_quit);
      // The QR-code row is hidden in both branches; only the member section depends on the mode.
      if (isEdit) {
         view_qrcode.setVisibility(View.GONE);
         rl_member.setVisibility(View.VISIBLE);
      } else {
         view_qrcode.setVisibility(View.GONE);
         rl_member.setVisibility(View.GONE);
      }
   }

   @Override
   protected void init() {
      if (isEdit) {
         ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.org_edit_title), 1);
      } else {
         ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.org_create_title), 1);
      }
      if (parentOrg != null) {
         tv_belong_org.setText(parentOrg.name);
      }
      // Declared final so the switch-button listener below can capture it.
      final String currentUserId = UserDataManager.getCurrentUserId();
      // The current organisation is the per-user switched org when one was saved, otherwise the
      // login org; the switch button only appears when the edited org differs from it.
      String switchOrg = UserDataManager.getSwitchOrg(currentUserId);
      if (TextUtils.isEmpty(switchOrg)) {
         switchOrg = UserDataManager.getLoginOrg();
      }
      if (isEdit) {
         if (!orgId.equals(switchOrg)) {
            bt_switch_org.setVisibility(View.VISIBLE);
            bt_switch_org.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  // orgFamilyInfo supplies the name saved next to the id, so the switch waits for
                  // loadOrgInfo to succeed.
                  if (orgFamilyInfo != null) {
                     UserDataManager.saveSwitchOrg(currentUserId, orgId);
                     UserDataManager.saveSwitchOrgName(currentUserId, orgFamilyInfo.name);
                     ToastUtil.showToast(getAppContext(), getString(R.string.org_switch_success) + orgFamilyInfo.name);
                     // The edited org is now the current one, so the button is hidden, matching
                     // what init would show on the next visit.
                     bt_switch_org.setVisibility(View.GONE);
                     // 重启身份认证服务
                     restartCheckRoleService();
                  }
               }
            });
         } else {
            bt_switch_org.setVisibility(View.GONE);
         }
      }
      // One right-side toolbar action serves both modes; isEdit picks the request chain.
      ToolBarUtil.setToolBarRightTitle(toolbar, getString(R.string.save), new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (isEdit) {
               editQueryOrg();
            } else {
               saveOrg();
            }
         }
      });
   }

   /**
    * Stops and then starts CreateService on the application context so it runs again after the new
    * switch org is stored; any exception is caught and printed, so the saved switch and its toast
    * stand even if the restart fails.
    */
   private void restartCheckRoleService() {
      // 重启身份认证服务
      try {
         Context applicationContext = getApplicationContext();
         Intent intent = new Intent(applicationContext, CreateService.class);
         applicationContext.stopService(intent);
         intent = new Intent(applicationContext, CreateService.class);
         applicationContext.startService(intent);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * First step of an edit save: fetches the org detail so its license expiry can be carried into
    * the update, then hands off to editOrg. An empty or whitespace-only name returns without a
    * request or message. The loading dialog opened here spans both requests and is hidden by this
    * failure path or by editOrg's callbacks.
    */
   private void editQueryOrg() {
      // Trimmed, so "  Sales " is sent as "Sales" and a field of only spaces counts as empty.
      final String orgName = et_org_name.getText().toString().trim();
      if (!TextUtils.isEmpty(orgName)) {
         showLoadingDialog(getString(R.string.req_saving));
         Observable<OrgDetailOutput> observable = RetrofitHelper.tokenCreate(UserService.class).queryOrgDetail(orgId);
         sendHttpRequestAutoCancel(observable, new ProgressSubscriber<OrgDetailOutput>() {
            @Override
            protected void onSucceed(OrgDetailOutput response) {
               editOrg(response, orgName);
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
               super.onFailed(httpCode, retCode, errorMsg, e);
               showMsg(errorMsg, false);
               hideLoadingDialog();
            }
         });
      }
   }

   private void editOrg(OrgDetailOutput response, String orgName) {
      OrgEditInput input = new OrgEditInput();
      input.name = orgName;
      input.license = new OrgEditInput.LicenseInput();
      // Copies the stored expiry so the edit changes only the name; response.license is read
      // without a null check.
      input.license.expire = response.license.expire;
      Observable<String> observable = RetrofitHelper.tokenCreate(UserService.class).editOrg(orgId, input);
      sendHttpRequestAutoCancel(observable, new ProgressSubscriber<String>() {
         @Override
         protected void onSucceed(String response) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.save_success));
            // The dialog from editQueryOrg is hidden here before finishing, because this callback
            // ends the chain.
            hideLoadingDialog();
            finish();
         }

         @Override
         protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
            super.onFailed(httpCode, retCode, errorMsg, e);
            showMsg(errorMsg, false);
            hideLoadingDialog();
         }
      });
   }

   /**
    * Create path: builds the input from the trimmed name with a fixed expiry and hands the
    * activity and saving message to the ProgressSubscriber instead of calling showLoadingDialog
    * itself. An empty name returns without a request.
    */
   private void saveOrg() {
      String orgName = et_org_name.getText().toString().trim();
      if (!TextUtils.isEmpty(orgName)) {
         CreateOrgInput input = new CreateOrgInput();
         input.name = orgName;
         input.license = new CreateOrgInput.LicenseInput();
         input.license.expire = 0;// 这里默认为0
         Observable<CreateOrgOutput> observable = RetrofitHelper.tokenCreate(UserService.class).createOrg(input);
         sendHttpRequestAutoCancel(observable, new ProgressSubscriber<CreateOrgOutput>(this, getString(R.string.req_saving)) {
            @Override
            protected void onSucceed(CreateOrgOutput response) {
               ToastUtil.showToast(getApplicationContext(), getString(R.string.save_success));
               finish();
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
               super.onFailed(httpCode, retCode, errorMsg, e);
               showMsg(errorMsg, false);
            }
         });
      }
   }

   @Override
   protected void setListener() {

   }

   @Override
   public void loadNetData() {
      // In create mode nothing is loaded and the inflated layout is shown as is.
      if (isEdit) {
         replace2LoadLayout(getString(R.string.req_loading));
         loadOrgAdmin();
      }
   }

   /**
    * Fetches the organisation's member list with an empty query map, decides whether the current
    * user may quit, then passes the list on to loadOrgInfo; a failure shows the error layout and
    * skips loadOrgInfo.
    */
   private void loadOrgAdmin() {
      Observable<OrgAdminOutput> observable = RetrofitHelper.tokenCreate(UserService.class).queryOrgAdminList(new HashMap<String, String>(), orgId);
      sendHttpRequestAutoCancel(observable, new ProgressSubscriber<OrgAdminOutput>() {
         @Override
         protected void onSucceed(OrgAdminOutput response) {
            List<OrgAdminOutput.ListsOutput> list = response.lists;
            // A null list becomes an empty one so the loop, the size check and the adapter always
            // receive a list.
            if (null == list) {
               list = new ArrayList<>();
            }
            String userId = UserDataManager.getCurrentUserId();
            boolean selfInOrgMember = false;
            String loginOrg = UserDataManager.getLoginOrg();
            // The quit check only runs when the org is not the login org, has members, and is not
            // the value returned by getSwitchOrg; otherwise the button keeps its layout
            // visibility.
            if (!orgId.equals(loginOrg) && list.size() > 0) {
               String switchOrgName = UserDataManager.getSwitchOrg(userId);
               if (TextUtils.isEmpty(switchOrgName) || !orgId.equals(switchOrgName)) {
                  int countAdmin = 0;
                  for (OrgAdminOutput.ListsOutput bean : list) {
                     // Only joined members count, and for each only the first authorization
                     // entry's role name is compared with the fixed literal. Example: three joined
                     // members, two whose first role matches, gives countAdmin 2; if the current
                     // user's id is among the joined members the quit button shows.
                     if ("joined".equals(bean.status)) {
                        if (ArrayUtils.isNotEmpty(bean.authorization)) {
                           OrgAdminOutput.ListsOutput.AuthorizationOutput author = bean.authorization.get(0);
                           if (null != author.role) {
                              if ("超级管理员".equals(author.role.name)) {
                                 countAdmin++;
                              }
                           }
                        }
                        if (userId.equals(bean.id)) {
                           selfInOrgMember = true;
                        }
                     }
                  }
                  // With fewer than two matching members neither branch runs, so the button's
                  // visibility is left unchanged.
                  if (countAdmin >= 2) {
                     if (selfInOrgMember) {
                        bt_quit.setVisibility(View.VISIBLE);
                        bt_quit.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                              showQuitOrgDialog();
                           }
                        });
                     } else {
                        bt_quit.setVisibility(View.GONE);
                     }
                  }
               }
            }
            // Called on every success, with the possibly empty list, whether or not the quit check
            // ran.
            loadOrgInfo(list);
         }

         @Override
         protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
            super.onFailed(httpCode, retCode, errorMsg, e);
            replace2ErrorLayout(errorMsg);
         }
      });
   }

   /**
    * Confirmation step; quitOrg is only called from the dialog's positive button.
    */
   private void showQuitOrgDialog() {
      String tipsMsg = getString(R.string.quit_org_hint);
      TextDialog.newInstance(tipsMsg)//
        .onPositive(new DialogSingleButtonCallBack() {//
           @Override
           public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
              quitOrg();
           }

        })//
        .show(getSupportFragmentManager());
   }

   private void quitOrg() {
      OrgRejectInput input = new OrgRejectInput();
      // The same reject input type carries "quit" as its method for leaving the organisation.
      input.method = "quit";
      Observable<String> observable = RetrofitHelper.tokenCreate(UserService.class).quitJoinOrg("" + orgId, input, orgId);
      sendHttpRequestAutoCancel(observable, new ProgressSubscriber<String>(getActivity(), getString(R.string.dialog_requesting)) {
         @Override
         protected void onSucceed(String response) {
            ToastUtil.showToast(getAppContext(), getString(R.string.quit_org_success));
            // Leaving the org ends this screen; the toast uses the app context so it can outlive
            // the activity.
            finish();
         }

         @Override
         protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
            super.onFailed(httpCode, retCode, errorMsg, e);
            showMsg(errorMsg, false);
         }
      });
   }

   /**
    * Second edit-mode request: loads the org's family entry to fill the name field and the parent
    * label, then binds the member list received from loadOrgAdmin and restores the layout. A
    * failure shows the error layout and leaves the members unbound.
    */
   private void loadOrgInfo(final List<OrgAdminOutput.ListsOutput> list) {
      Observable<OrgFamilyOutput> observable = RetrofitHelper.tokenCreate(UserService.class).queryOrgFamily(orgId);
      sendHttpRequestAutoCancel(observable, new ProgressSubscriber<OrgFamilyOutput>() {
         @Override
         protected void onSucceed(OrgFamilyOutput response) {
            if (ArrayUtils.isNotEmpty(response.lists)) {
               // Only the first family entry is used; an empty response leaves the fields as they
               // were but still binds the members.
               orgFamilyInfo = response.lists.get(0);
               et_org_name.setText(orgFamilyInfo.name);
               if (ArrayUtils.isNotEmpty(orgFamilyInfo.parent)) {
                  int count = orgFamilyInfo.parent.size();
                  // One parent shows that parent; more shows the second-to-last, so a parent list
                  // of size 3 shows index 1. Either way it replaces the name set from parentOrg in
                  // init.
                  if (count == 1) {
                     OrgFamilyOutput.ListsOutput.ParentOutput bean = orgFamilyInfo.parent.get(0);
                     tv_belong_org.setText(bean.name);
                  } else {
                     OrgFamilyOutput.ListsOutput.ParentOutput bean = orgFamilyInfo.parent.get(count - 2);
                     tv_belong_org.setText(bean.name);
                  }

               }
            }
            // Data is bound before restoreLayout so the list is populated when the content view
            // reappears.
            setRecyclerData(list);
            restoreLayout();
         }

         @Override
         protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
            super.onFailed(httpCode, retCode, errorMsg, e);
            replace2ErrorLayout(errorMsg);
         }
      });
   }

   /**
    * Created on the first setRecyclerData call and reused afterwards.
    */
   protected OrgMemberAdapter orgMemberAdapter;

   /**
    * The first call builds the adapter and wires the swipe menu, its click listener, the layout
    * manager and the adapter; later calls only swap in the new list.
    */
   protected void setRecyclerData(List<OrgAdminOutput.ListsOutput> data) {
      if (orgMemberAdapter != null) {
         orgMemberAdapter.setNewData(data);
      } else {
         orgMemberAdapter = new OrgMemberAdapter(this, data);
         orgMemberAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
               // Tapping a row's delete icon only opens its swipe menu; the delete request is sent
               // from the menu item.
               if (view.getId() == R.id.iv_delete) {
                  recycler_member.smoothOpenRightMenu(position);
               }
            }
         });
         recycler_member.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
               // Only rows whose view type is 100 get the right-side delete item; other rows have
               // no swipe menu.
               if (viewType == 100) {
                  // 56dp is converted to pixels for the screen density; the item fills the row's
                  // height.
                  int width = DensityUtils.dp2px(getAppContext(), 56);
                  int height = ViewGroup.LayoutParams.MATCH_PARENT;
                  SwipeMenuItem deleteItem = new SwipeMenuItem(getAppContext())//
                    .setText(getString(R.string.all_delete))//
                    .setTextColor(Color.WHITE)//
                    .setBackground(getResources().getDrawable(R.drawable.item_delete_menu_selector))//
                    .setTextSize(15)//
                    .setWidth(width)//
                    .setHeight(height);
                  swipeRightMenu.addMenuItem(deleteItem);
               }
            }
         });
         recycler_member.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
               // The bridge's adapter position selects the member to delete.
               deleteMember(menuBridge.getAdapterPosition());
            }
         });
         recycler_member.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
         recycler_member.setHasFixedSize(true);
         recycler_member.setAdapter(orgMemberAdapter);
      }
   }

   /**
    * Sends a delete for the one member at position; on success that row's status is set to "quit"
    * locally and only that row is redrawn, with no list reload.
    */
   private void deleteMember(final int position) {
      OrgAdminOutput.ListsOutput bean = orgMemberAdapter.getData().get(position);
      DeleteOrgAdminInput input = new DeleteOrgAdminInput();
      input.ids = new ArrayList<>();
      input.ids.add(bean.id);
      Observable<String> observable = RetrofitHelper.tokenCreate(UserService.class).deleteOrgAdmin(input, orgId);
      sendHttpRequestAutoCancel(observable, new ProgressSubscriber<String>(getActivity(), getString(R.string.dialog_requesting)) {
         @Override
         protected void onSucceed(String response) {
            orgMemberAdapter.getItem(position).status = "quit";
            orgMemberAdapter.notifyItemChanged(position);
         }

         @Override
         protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
            super.onFailed(httpCode, retCode, errorMsg, e);
            showMsg(errorMsg, false);
         }
      });
   }

   @Override
   public void onClick(View v) {
      // Handles the two rows that findView registered with this listener.
      switch (v.getId()) {
         case R.id.view_qrcode:
            readyGo(UserQrCodeActivity.class);
            break;
         case R.id.ll_select_member:
            // Inviting members only opens in edit mode, passing the id and name from the intent.
            if (isEdit) {
               Bundle bundle = new Bundle();
               bundle.putString("orgId", orgId);
               bundle.putString("orgName", orgName);
               readyGo(MemberInviteActivity.class, bundle);
            }
            break;
      }
   }
}
