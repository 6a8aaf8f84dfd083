/*
 * Binds each top-level organization into a card and builds, inside that card, one nested row for
 * each entry of its childList. Cards and child rows go through the same checks in a fixed order:
 * no permission, then expiry, then lock. Any of these disables the row, hides the arrow, switch
 * icon and counts, and shows a reason text. An active org shows its counts, and its switch icon
 * marks whether it is the current org. The current org id is read once in the constructor and can
 * be replaced with setSwitchOrg. Taps go to an optional OnOrgClickListener.
 */
package cn.com.garrivik.app.module.org.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.org.bean.OrgBean;
import cn.yw.library.base.adapter.BaseSingleAdapter;
import cn.yw.library.utils.ArrayUtils;
import cn.yw.library.utils.DensityUtils;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrgAdapter extends BaseSingleAdapter<OrgBean, BaseViewHolder> {

    /**
     * Base left inset for child rows: 20dp, converted to pixels once at construction.
     */
    private final int paddingLefg;
    /**
     * Extra inset added for each nesting level: 16dp in pixels.
     */
    private final int commonPadding;
    /**
     * Creates child rows inside convert, so it is built once here instead of once per bind.
     */
    private final LayoutInflater layoutInflater;
    /**
     * Id of the org treated as current, kept as a string and compared with String.valueOf(item.id)
     * to pick the switch icon.
     */
    private String switchOrg;
    /**
     * May stay null; every click path checks it before calling.
     */
    private OnOrgClickListener onOrgClickListener;

    private Context context;

    public OrgAdapter(Context context, @Nullable List<OrgBean> data) {
        super(R.layout.activity_org_new_item, data);
        layoutInflater = LayoutInflater.from(context);
        commonPadding = DensityUtils.dp2px(context, 16);
        paddingLefg = DensityUtils.dp2px(context, 20);
        // The org the user switched to wins; the login org is the fallback when that value is null
        // or empty.
        switchOrg = UserDataManager.getSwitchOrg(UserDataManager.getCurrentUserId());
        if (TextUtils.isEmpty(switchOrg)) {
            switchOrg = UserDataManager.getLoginOrg();
        }
        this.context = context;
    }

    /**
     * Only stores the id. Rows already on screen keep their old icon until the adapter binds them
     * again.
     */
    public void setSwitchOrg(String switchOrg) {
        this.switchOrg = switchOrg;
    }

    public void setOnOrgClickListener(OnOrgClickListener onOrgClickListener) {
        this.onOrgClickListener = onOrgClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final OrgBean item) {
        TextView tv_org_name = (TextView) helper.getView(R.id.tv_org_name);
        tv_org_name.setText(item.name);

        View ll_content = helper.getView(R.id.ll_content);
        View iv_org_arrow = helper.getView(R.id.iv_org_arrow);
        ImageView iv_org_switch = (ImageView) helper.getView(R.id.iv_org_switch);
        TextView tv_org_expire = (TextView) helper.getView(R.id.tv_org_expire);
        View ll_member_admin = helper.getView(R.id.ll_member_admin);
        View ll_member = helper.getView(R.id.ll_member);

        // Set for every card before the state check. For blocked cards the same listener is
        // present, but ll_content is disabled below, so a disabled view does not fire it.
        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOrgClickListener != null) {
                    onOrgClickListener.onItemClick(item);
                }
            }
        });
        // Priority order: missing permission beats expiry, and expiry beats lock. Only a
        // permitted, unexpired and unlocked org gets the interactive layout.
        if (!item.hasPermission) {
            iv_org_arrow.setVisibility(View.GONE);
            ll_content.setEnabled(false);
            iv_org_switch.setVisibility(View.GONE);
            tv_org_expire.setVisibility(View.VISIBLE);
            tv_org_expire.setText(mContext.getString(R.string.permission_denied_str));
            ll_member_admin.setVisibility(View.GONE);
            ll_member.setVisibility(View.GONE);
        } else {
            // Only an expire_enable of exactly 0 continues to the lock check; any other value
            // takes the expiry branch at the end.
            if (item.expire_enable == 0) {
                if (item.locked) {
                    iv_org_arrow.setVisibility(View.GONE);
                    ll_content.setEnabled(false);
                    iv_org_switch.setVisibility(View.GONE);
                    tv_org_expire.setVisibility(View.VISIBLE);
                    tv_org_expire.setText(mContext.getString(R.string.org_locked));
                    ll_member_admin.setVisibility(View.GONE);
                    ll_member.setVisibility(View.GONE);
                } else {
                    // A matching id gets the "current" icon with clicks disabled. For example, id
                    // 42 matches switchOrg "42", and a null switchOrg matches nothing.
                    if (String.valueOf(item.id).equals(switchOrg)) {
                        iv_org_switch.setImageResource(R.mipmap.ic_switch_org);
                        iv_org_switch.setEnabled(false);
                    } else {

                        iv_org_switch.setImageResource(R.mipmap.ic_switch_to_org);
                        iv_org_switch.setEnabled(true);
                        // The enabled flag is set in both branches because cards are recycled. A
                        // listener left on a reused view from an earlier item sits on a disabled
                        // view and does not fire.
                        iv_org_switch.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onOrgClickListener != null) {
                                    onOrgClickListener.onSwitchOrgClick(item);
                                }
                            }
                        });
                    }
                    // Every visibility is set explicitly because a recycled card may arrive with
                    // views hidden by an earlier locked or expired item.
                    ll_content.setEnabled(true);
                    iv_org_arrow.setVisibility(View.VISIBLE);
                    iv_org_switch.setVisibility(View.VISIBLE);
                    tv_org_expire.setVisibility(View.GONE);
                    ll_member_admin.setVisibility(View.VISIBLE);
                    ll_member.setVisibility(View.VISIBLE);

                }
            } else {
                iv_org_arrow.setVisibility(View.GONE);
                ll_content.setEnabled(false);
                iv_org_switch.setVisibility(View.GONE);
                tv_org_expire.setVisibility(View.VISIBLE);
                tv_org_expire.setText(mContext.getString(R.string.expire_str));
                ll_member_admin.setVisibility(View.GONE);
                ll_member.setVisibility(View.GONE);
            }
        }
        // Admin and member text are bound in every state, even when their containers are hidden.
        helper.setText(R.id.tv_org_admin, item.adminStr);
        helper.setText(R.id.tv_org_member, item.memberStr);

        LinearLayout ll_child = (LinearLayout) helper.getView(R.id.ll_child);
        // Cleared first because a recycled card still holds the previous item's child rows;
        // without this, rows would pile up on each bind.
        ll_child.removeAllViews();
        // Child rows are built only when ArrayUtils.isNotEmpty accepts childList; otherwise the
        // cleared container stays empty.
        if (ArrayUtils.isNotEmpty(item.childList)) {
            for (final OrgBean orgBean : item.childList) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // Inflated without attaching, so that addView below attaches it with the explicit
                // layout params.
                View childView = layoutInflater.inflate(R.layout.activity_org_new_child_item, ll_child, false);
                // A tap on a child row reports that child, not the parent card, through
                // onItemClick.
                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onOrgClickListener != null) {
                            onOrgClickListener.onItemClick(orgBean);
                        }
                    }
                });
                // Indent grows with nesting depth. For level 2 this gives 20dp + 2 × 16dp = 52dp
                // of left padding, in pixels.
                childView.setPadding(paddingLefg + commonPadding * orgBean.level, 0, 0, 0);
                ll_child.addView(childView, layoutParams);

                TextView tv_child_org_name = (TextView) childView.findViewById(R.id.tv_child_org_name);
                tv_child_org_name.setText(orgBean.name);

                ImageView iv_child_switch_org = (ImageView) childView.findViewById(R.id.iv_child_switch_org);
                TextView tv_org_child_expire = (TextView) childView.findViewById(R.id.tv_org_child_expire);
                View ll_member_admin_child = childView.findViewById(R.id.ll_member_admin_child);
                View ll_member_child = childView.findViewById(R.id.ll_member_child);
                View iv_org_arrow_child = childView.findViewById(R.id.iv_org_arrow_child);
                // Same permission, expiry and lock order as the card. These child views are
                // freshly inflated, so no state from an earlier item needs undoing.
                if (!orgBean.hasPermission) {
                    iv_org_arrow_child.setVisibility(View.GONE);
                    childView.setEnabled(false);
                    iv_child_switch_org.setVisibility(View.GONE);
                    tv_org_child_expire.setVisibility(View.VISIBLE);
                    ll_member_admin_child.setVisibility(View.GONE);
                    ll_member_child.setVisibility(View.GONE);
                    tv_org_child_expire.setText(mContext.getString(R.string.permission_denied_str));
                } else {
                    if (orgBean.expire_enable == 0) {
                        if (orgBean.locked) {
                            iv_org_arrow_child.setVisibility(View.GONE);
                            childView.setEnabled(false);
                            iv_child_switch_org.setVisibility(View.GONE);
                            tv_org_child_expire.setVisibility(View.VISIBLE);
                            ll_member_admin_child.setVisibility(View.GONE);
                            ll_member_child.setVisibility(View.GONE);
                            tv_org_child_expire.setText(mContext.getString(R.string.org_locked));
                        } else {
                            childView.setEnabled(true);
                            tv_org_child_expire.setVisibility(View.GONE);
                            ll_member_admin_child.setVisibility(View.VISIBLE);
                            ll_member_child.setVisibility(View.VISIBLE);
                            iv_org_arrow_child.setVisibility(View.VISIBLE);

                            // Admin and member text are filled in only for active child rows.
                            TextView tv_org_child_admin = (TextView) childView.findViewById(R.id.tv_org_child_admin);
                            tv_org_child_admin.setText(orgBean.adminStr);

                            TextView tv_org_child_member = (TextView) childView.findViewById(R.id.tv_org_child_member);
                            tv_org_child_member.setText(orgBean.memberStr);

                            // Works like the card check: the current org shows the "current" icon
                            // and gets no switch listener.
                            if (String.valueOf(orgBean.id).equals(switchOrg)) {
                                iv_child_switch_org.setEnabled(false);
                                iv_child_switch_org.setImageResource(R.mipmap.ic_switch_org);
                            } else {
                                iv_child_switch_org.setImageResource(R.mipmap.ic_switch_to_org);
                                iv_child_switch_org.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (onOrgClickListener != null) {
                                            onOrgClickListener.onSwitchOrgClick(orgBean);
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        iv_org_arrow_child.setVisibility(View.GONE);
                        childView.setEnabled(false);
                        iv_child_switch_org.setVisibility(View.GONE);
                        tv_org_child_expire.setVisibility(View.VISIBLE);
                        ll_member_admin_child.setVisibility(View.GONE);
                        ll_member_child.setVisibility(View.GONE);
                        tv_org_child_expire.setText(mContext.getString(R.string.expire_str));
                    }
                }
            }
        }
    }

    /**
     * onItemClick fires for a tap on a card or child row; onSwitchOrgClick fires for the switch
     * icon of an active org that is not the current one.
     */
    public interface OnOrgClickListener {
        void onItemClick(OrgBean item);

        void onSwitchOrgClick(OrgBean item);
    }
}
