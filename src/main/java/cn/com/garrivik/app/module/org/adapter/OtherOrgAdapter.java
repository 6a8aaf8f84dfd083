/*
 * Lists other organizations, each with its name, a switch icon or a locked/expired reason, and a
 * quit icon. Taps on both icons go through the base adapter's child-click callback. The switch
 * icon is registered only for active orgs.
 */
package cn.com.garrivik.app.module.org.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.model.api.bean.user.UserInfoOutput;
import cn.yw.library.base.adapter.BaseSingleAdapter;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OtherOrgAdapter extends BaseSingleAdapter<UserInfoOutput.UserOutput.OrgOutput, BaseViewHolder> {

    public OtherOrgAdapter(@Nullable List<UserInfoOutput.UserOutput.OrgOutput> data) {
        super(R.layout.item_other_org, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoOutput.UserOutput.OrgOutput item) {
        String orgName = null;
        // A null name passes through unchanged as the row text.
        if (item.name != null) {
            orgName = item.name;
        }
        helper.setText(R.id.tv_org_name, orgName);
        TextView tv_org_expire = (TextView) helper.getView(R.id.tv_org_expire);
        View iv_org_switch = helper.getView(R.id.iv_org_switch);
        // Expiry is checked before the "locked" status, so an expired org always shows the expiry
        // text.
        if (item.expire_enable == 0) {
            if ("locked".equals(item.status)) {
                iv_org_switch.setVisibility(View.GONE);
                tv_org_expire.setVisibility(View.VISIBLE);
                tv_org_expire.setText(mContext.getString(R.string.org_locked));
            } else {
                iv_org_switch.setVisibility(View.VISIBLE);
                tv_org_expire.setVisibility(View.GONE);

                // Registered only here, so taps on the switch icon are reported only for active
                // orgs.
                helper.addOnClickListener(R.id.iv_org_switch);
            }
        } else {
            iv_org_switch.setVisibility(View.GONE);
            tv_org_expire.setVisibility(View.VISIBLE);
            tv_org_expire.setText(mContext.getString(R.string.expire_str));
        }
        // Quit is registered for every row, whatever the org's state.
        helper.addOnClickListener(R.id.iv_quit_org);
    }
}
