/*
 * Renders the home page's warning list, where each WarnInfoBean becomes one of two layouts in a
 * single item view. A bean carrying customMsbBean shows a system message, with accept and reject
 * controls for invites. Any other bean shows a device warning with type, mac, status, time and a
 * list of WLAN hint rows. Because item views are recycled, every branch sets the visibility of
 * every section it uses. Hint rows open the WLAN settings screen when their modify button is
 * tapped.
 */
package cn.com.garrivik.app.module.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.helper.DeviceTransHelper;
import cn.com.garrivik.app.module.main.bean.WarnInfoBean;
import cn.com.garrivik.app.module.network.control.NewNetworkWlanActivity;
import cn.yw.library.base.adapter.BaseSingleAdapter;
import cn.yw.library.utils.TimeUtils;

import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class WarnInfoAdapter extends BaseSingleAdapter<WarnInfoBean, BaseViewHolder> {

    private Context context;

    public WarnInfoAdapter(Context context, List<WarnInfoBean> warnInfoList) {
        super(R.layout.item_main_front_warn, warnInfoList);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, WarnInfoBean warnInfoBean) {

        TextView tv_msg_info = helper.getView(R.id.tv_msg_info);
        View ll_warn_content = helper.getView(R.id.ll_warn_content);
        View rl_action = helper.getView(R.id.rl_action);
        // A recycled view may have shown the other kind of row before, so both branches set
        // tv_msg_info, ll_warn_content and rl_action each time.
        if (warnInfoBean.customMsbBean != null) {

            tv_msg_info.setVisibility(View.VISIBLE);
            ll_warn_content.setVisibility(View.GONE);
            // The timestamp is in seconds; multiplying by 1000L makes milliseconds in long
            // arithmetic, e.g. 1,600,000,000 becomes 1,600,000,000,000.
            helper.setText(R.id.tv_warn_time, TimeUtils.millis2String(warnInfoBean.customMsbBean.timestamp * 1000L, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())));
            helper.setText(R.id.tv_warn_title, mContext.getString(R.string.system_msg_title));
            String msg_info = "";
            if (warnInfoBean.customMsbBean.data != null && warnInfoBean.customMsbBean.data.content != null) {
                msg_info = warnInfoBean.customMsbBean.data.content;
            }
            tv_msg_info.setText(msg_info);

            // Only the type "invite" shows the action row; every other custom message hides it.
            if ("invite".equals(warnInfoBean.customMsbBean.type)) {
                rl_action.setVisibility(View.VISIBLE);

                // An empty saveAction means the invite is still unanswered. The reject and join
                // buttons are shown and wired to the adapter's child click listener, and the
                // status text is hidden. In BaseViewHolder, setGone with true means visible.
                if (TextUtils.isEmpty(warnInfoBean.customMsbBean.saveAction)) {
                    helper.addOnClickListener(R.id.tv_reject);
                    helper.addOnClickListener(R.id.tv_join);
                    helper.setGone(R.id.tv_reject, true);
                    helper.setGone(R.id.tv_join, true);
                    helper.setGone(R.id.tv_action_status, false);
                } else {
                    helper.setGone(R.id.tv_action_status, true);
                    helper.setGone(R.id.tv_reject, false);
                    helper.setGone(R.id.tv_join, false);
                    // Any saveAction other than "accept" shows the rejected text.
                    if ("accept".equals(warnInfoBean.customMsbBean.saveAction)) {
                        helper.setText(R.id.tv_action_status, context.getString(R.string.already_accept));
                    } else {
                        helper.setText(R.id.tv_action_status, context.getString(R.string.already_reject));
                    }
                }

            } else {
                rl_action.setVisibility(View.GONE);
            }
        } else {

            tv_msg_info.setVisibility(View.GONE);
            ll_warn_content.setVisibility(View.VISIBLE);
            rl_action.setVisibility(View.GONE);

            //设备类型
            helper.setText(R.id.tv_warn_info, DeviceTransHelper.getDeviceType("" + warnInfoBean.type));
            helper.setText(R.id.tv_warn_content, warnInfoBean.mac);
            //设备状态
            String deviceStatus = DeviceTransHelper.getDeviceStatus(context, warnInfoBean.status);
            helper.setText(R.id.tv_warn_status, deviceStatus);
            // The same status text fills both the title and the status field.
            helper.setText(R.id.tv_warn_title, deviceStatus);
            //time 发出警告的时间（秒）
            helper.setText(R.id.tv_warn_time, TimeUtils.millis2String(warnInfoBean.time * 1000L, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())));
            View view_left = helper.getView(R.id.view_left);
            // Status 3, which WarnInfoBean marks as online, gets the online left bar; every other
            // status gets the default bar.
            if (warnInfoBean.status == 3) {
                view_left.setBackgroundResource(R.drawable.main_warn_left_online_bg);
            } else {
                view_left.setBackgroundResource(R.drawable.main_warn_left_bg);
            }

            LinearLayout ll_warn_info = helper.getView(R.id.ll_warn_info);
            // Cleared first because a recycled view may still hold hint rows from an earlier item.
            ll_warn_info.removeAllViews();
            View tv_modify_hint = helper.getView(R.id.tv_modify_hint);
            if (warnInfoBean.wlanHintList != null && warnInfoBean.wlanHintList.size() > 0) {
                tv_modify_hint.setVisibility(View.VISIBLE);
                for (final WarnInfoBean.WlanHintBean wlanHintBean : warnInfoBean.wlanHintList) {
                    String ssid;
                    // Falls back to name when ssid is null or empty.
                    if (!TextUtils.isEmpty(wlanHintBean.ssid)) {
                        ssid = wlanHintBean.ssid;
                    } else {
                        ssid = wlanHintBean.name;
                    }
                    // Inflated without a parent, so its width and height come from the params
                    // given to addView below.
                    View view = LayoutInflater.from(context).inflate(R.layout.item_main_front_warn_wlan_hint, null);
                    TextView tv_wlan_name = view.findViewById(R.id.tv_wlan_name);
                    // radio_type 0 adds "(2G)"; any other value, not only 1, adds "(5G)".
                    if (wlanHintBean.radio_type == 0) {
                        tv_wlan_name.setText(ssid + "(2G)");
                    } else {
                        tv_wlan_name.setText(ssid + "(5G)");
                    }
                    TextView tv_wlan_psw = view.findViewById(R.id.tv_wlan_psw);
                    tv_wlan_psw.setText(wlanHintBean.psw);

                    View bt_modify = view.findViewById(R.id.bt_modify);
                    bt_modify.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the hint's wlan id and name as extras so
                            // NewNetworkWlanActivity opens on that WLAN.
                            Bundle bun = new Bundle();
                            bun.putInt("net_wlan_id", wlanHintBean.wlanId);
                            bun.putString("net_wlan_name", wlanHintBean.name);
                            Intent intent = new Intent(context, NewNetworkWlanActivity.class);
                            intent.putExtras(bun);
                            context.startActivity(intent);
                        }
                    });
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ll_warn_info.addView(view, layoutParams);
                }
            } else {
                tv_modify_hint.setVisibility(View.GONE);
            }
        }

    }

}
