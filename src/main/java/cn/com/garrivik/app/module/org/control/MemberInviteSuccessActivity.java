/*
 * Shows a fixed invite-member screen. Its toolbar title reads "邀请成员" (invite member), and its
 * right button "完成" (done) just closes it. The views are looked up in findView but nothing fills
 * them, and no extras or network data are read.
 */
package cn.com.garrivik.app.module.org.control;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.yw.library.helper.ToolBarUtil;

public class MemberInviteSuccessActivity extends BaseAppActivity {
    private ImageView iv_header;
    private TextView tv_phone;
    private TextView tv_organize;
    private RelativeLayout rl_user_info;
    private TextView tv_member_role;
    private RelativeLayout rl_permission;

    @Override
    protected void getBundleExtras(Bundle bundle) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_member_invite_success;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View contentView) {
        iv_header = findViewById(R.id.iv_header);
        tv_phone = findViewById(R.id.tv_phone);
        tv_organize = findViewById(R.id.tv_organize);
        rl_user_info = findViewById(R.id.rl_user_info);
        tv_member_role = findViewById(R.id.tv_member_role);
        rl_permission = findViewById(R.id.rl_permission);
    }

    @Override
    protected void init() {
        // Both toolbar texts are literal strings here rather than string resources.
        ToolBarUtil.setToolBarAttrs(this, toolbar, "邀请成员", 1);
        ToolBarUtil.setToolBarRightTitle(toolbar, "完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done only finishes; nothing is posted back to the caller.
                finish();
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void loadNetData() {

    }

}
