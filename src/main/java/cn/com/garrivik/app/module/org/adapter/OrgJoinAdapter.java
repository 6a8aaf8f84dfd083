/*
 * Lists the organizations a user has joined and styles each name by its state. Active orgs are
 * enabled and show the normal arrow and color with the plain name. Locked or expired orgs are
 * disabled, use the warning arrow and color, and append a reason after the name.
 */
package cn.com.garrivik.app.module.org.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.model.api.bean.user.UserInfoOutput;
import cn.yw.library.base.adapter.BaseSingleAdapter;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrgJoinAdapter extends BaseSingleAdapter<UserInfoOutput.UserOutput.OrgOutput, BaseViewHolder> {

    /**
     * Color for active rows. The warning color is read from resources in the constructor because
     * that needs a Context.
     */
    private int normalColor = Color.parseColor("#50b8ff");
    private int expireColor;

    public OrgJoinAdapter(Context context, @Nullable List<UserInfoOutput.UserOutput.OrgOutput> data) {
        super(R.layout.item_org_joined, data);
        expireColor = context.getResources().getColor(R.color.warn_color);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoOutput.UserOutput.OrgOutput item) {
        ImageView iv_org_arrow = (ImageView) helper.getView(R.id.iv_org_arrow);
        TextView tv_org_name = (TextView) helper.getView(R.id.tv_org_name);
        // Expiry is checked before status, so an expired org shows the expiry text even when its
        // status is "locked".
        if (item.expire_enable == 0) {
            if ("locked".equals(item.status)) {
                helper.itemView.setEnabled(false);
                iv_org_arrow.setImageResource(R.mipmap.ic_org_warn_arrow);
                tv_org_name.setTextColor(expireColor);
                // Two spaces separate the name from the reason, as in the name followed by two
                // spaces and the locked string.
                helper.setText(R.id.tv_org_name, item.name + "  " + mContext.getString(R.string.org_locked));
            } else {
                // Enabled flag, icon and color are set in every branch so a recycled row drops the
                // warning styling of an earlier item.
                helper.itemView.setEnabled(true);
                iv_org_arrow.setImageResource(R.mipmap.ic_org_joined_arrow);
                tv_org_name.setTextColor(normalColor);
                tv_org_name.setText(item.name);
            }
        } else {
            helper.itemView.setEnabled(false);
            iv_org_arrow.setImageResource(R.mipmap.ic_org_warn_arrow);
            tv_org_name.setTextColor(expireColor);
            helper.setText(R.id.tv_org_name, item.name + "  " + mContext.getString(R.string.expire_str));
        }


    }
}
