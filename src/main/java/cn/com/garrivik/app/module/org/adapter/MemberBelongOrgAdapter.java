/*
 * List adapter that turns each OrgBean into an item_member_belong_org row showing only the
 * organization's name.
 */
package cn.com.garrivik.app.module.org.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.module.org.bean.OrgBean;
import cn.yw.library.base.adapter.BaseSingleAdapter;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MemberBelongOrgAdapter extends BaseSingleAdapter<OrgBean, BaseViewHolder> {

    private Context context;

    public MemberBelongOrgAdapter(Context context, @Nullable List<OrgBean> data) {
        // The base adapter inflates this layout for every row; the list itself may be null.
        super(R.layout.item_member_belong_org, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrgBean item) {
        // Only the name is bound; no click or state handling happens per row.
        helper.setText(R.id.tv_org_name, item.name);
    }
}
