/*
 * Static helpers for organization screens: turning server role names into localized labels, and
 * telling the user an organization is locked before signing them out.
 */
package cn.com.garrivik.app.module.org.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.app.BaseApplication;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.user.control.LoginActivity;
import cn.yw.library.widget.dialog.TextDialog;

public class OrgHelper {


    /**
     * 根据角色名显示角色名称
     */
    public static String getOrgRoleName(Context context,String name){
        // Exactly two role names are matched by exact string equality and swapped for string
        // resources; any other value, including null, is returned unchanged.
        String roleName = name;
        if("超级管理员".equals(roleName)){
            roleName = context.getString(R.string.org_role_super_admin);
        }else if("只读管理员".equals(roleName)){
            roleName = context.getString(R.string.org_role_super_normal);
        }
        return roleName;
    }

    /**
     * 显示已锁定该组织的对话框
     */
    public static void showOrgLockedDialog(final FragmentActivity activity,String orgName){
        String title = activity.getString(R.string.dialog_hints);
        // The organization name is wrapped in single quotes between two resource strings.
        String content = activity.getString(R.string.org_str)+"'"+orgName+"'"+activity.getString(R.string.org_locked_dialog_hint);
        TextDialog.newInstance(title, content, activity.getString(R.string.dialog_btn_sure), true)
                .onDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        UserDataManager.clearUserName();
                        UserDataManager.userlogout();
                        BaseApplication.appExit();
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    }
                }).show(activity.getSupportFragmentManager());
    }
}
