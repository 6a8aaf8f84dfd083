/*
 * Binds organization members into rows showing the name, the avatar, a localized status, the first
 * authorization as "org -> role", and a delete button. Delete is shown and reported through the
 * base adapter's child-click callback only for joined members. getMemberStatus maps the raw status
 * strings to display text and is static, so it can be called without an adapter.
 */
package cn.com.garrivik.app.module.org.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.model.api.bean.user.OrgAdminOutput;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.org.helper.OrgHelper;
import cn.yw.library.base.adapter.BaseSingleAdapter;
import cn.yw.library.image.ImageHelper;
import cn.yw.library.utils.ArrayUtils;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrgMemberAdapter extends BaseSingleAdapter<OrgAdminOutput.ListsOutput, BaseViewHolder> {

    private final String currentUserId = UserDataManager.getCurrentUserId();

    public OrgMemberAdapter(Context context, @Nullable List<OrgAdminOutput.ListsOutput> data) {
        super(R.layout.item_org_member, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, OrgAdminOutput.ListsOutput item) {
        helper.setText(R.id.tv_member_name, item.name);

        ImageView iv_header = (ImageView) helper.getView(R.id.iv_header);
        // The avatar URL is looked up from the member id, not taken from the item.
        String imageUrl = UserDataManager.getUserHeaderUrl(item.id);
        ImageHelper.showCircleImage(iv_header, imageUrl, null);

        TextView tv_member_status = (TextView) helper.getView(R.id.tv_member_status);
        String memberStatus = getMemberStatus(mContext, item.status);

        // getMemberStatus returns null for statuses it does not know, so the label is hidden.
        if (TextUtils.isEmpty(memberStatus)) {
            tv_member_status.setVisibility(View.GONE);
        } else {
            tv_member_status.setVisibility(View.VISIBLE);
            tv_member_status.setText(memberStatus);
        }


        String showRoleStr = null;
        // Only the first authorization is shown, and a missing role or org leaves that side empty;
        // for example, an org named "Branch" without a role gives "Branch -> ".
        if (ArrayUtils.isNotEmpty(item.authorization)) {
            String roleName = "";
            OrgAdminOutput.ListsOutput.AuthorizationOutput authOutput = item.authorization.get(0);
            if (authOutput.role != null && !TextUtils.isEmpty(authOutput.role.name)) {
                // The role name goes through OrgHelper instead of being shown raw.
                roleName = OrgHelper.getOrgRoleName(mContext, authOutput.role.name);
            }
            String orgName = "";
            if (authOutput.org != null && !TextUtils.isEmpty(authOutput.org.name)) {
                orgName = authOutput.org.name;
            }
            showRoleStr = orgName + " -> " + roleName;
        }
        TextView tv_member_role = (TextView) helper.getView(R.id.tv_member_role);
        // showRoleStr stays null when there are no authorizations. Once built, it always contains
        // " -> ", so it is never empty.
        if (TextUtils.isEmpty(showRoleStr)) {
            tv_member_role.setVisibility(View.GONE);
        } else {
            tv_member_role.setVisibility(View.VISIBLE);
            tv_member_role.setText(showRoleStr);
        }

        View iv_delete = helper.getView(R.id.iv_delete);

        if ("joined".equals(item.status)) {
            // Registers iv_delete for the adapter's child-click callback; rows with any other
            // status never register it.
            helper.addOnClickListener(R.id.iv_delete);
            iv_delete.setVisibility(View.VISIBLE);
            iv_delete.setEnabled(true);
        } else {
            // INVISIBLE keeps the button's space, so these rows line up with joined rows.
            iv_delete.setVisibility(View.INVISIBLE);
            iv_delete.setEnabled(false);
        }
    }

    @Override
    public int getItemViewType(int position) {
        String status = mData.get(position).status;
        if ("joined".equals(status)) {
            return 100;
        }
        return super.getItemViewType(position);
    }

    /**
     * Exact, case-sensitive matches only: null or any other value, such as "Joined", returns null.
     */
    public static String getMemberStatus(Context context, String status) {
        String statusText = null;
        if ("joined".equals(status)) {
            statusText = context.getString(R.string.org_member_status_joined);
        } else if ("quit".equals(status)) {
            statusText = context.getString(R.string.org_member_status_quit);
        } else if ("inviting".equals(status)) {
            statusText = context.getString(R.string.org_member_status_inviting);
        } else if ("rejected".equals(status)) {
            statusText = context.getString(R.string.org_mebmer_status_rejected);
        } else if ("frozen".equals(status)) {
            statusText = context.getString(R.string.org_mebmer_status_frozen);
        }
        return statusText;
    }
}
