/*
 * Renders a message list in which each MsgInfoEntity row is either a system message (event
 * orgauth) or a device alarm, toggling which parts of one shared layout are visible. System
 * messages show text from a CustomMsbBean.MsgData payload. Invitations also show either reject and
 * join buttons or the recorded answer. Alarms read a MsgWarnBean.MsgData payload for device type,
 * MAC and status, and rebuild a list of WLAN rows whose modify button opens the WLAN settings
 * screen. The message text and alarm content areas are set visible or gone on each bind, because
 * rows are recycled between the two kinds.
 */
package cn.com.garrivik.app.module.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.helper.DeviceTransHelper;
import cn.com.garrivik.app.model.db.entity.MsgInfoEntity;
import cn.com.garrivik.app.module.main.bean.MsgWarnBean;
import cn.com.garrivik.app.module.network.control.NewNetworkWlanActivity;
import cn.com.garrivik.app.module.tim.CustomMsbBean;
import cn.yw.library.base.adapter.BaseSingleAdapter;
import cn.yw.library.utils.TimeUtils;

import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class MsgInfoAdapter extends BaseSingleAdapter<MsgInfoEntity, BaseViewHolder> {

    /**
     * Used for strings, for inflating the WLAN rows and for starting the settings activity.
     */
    private Context context;

    public MsgInfoAdapter(Context context, @Nullable List<MsgInfoEntity> data) {
        super(R.layout.item_main_front_warn, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgInfoEntity item) {
        TextView tv_msg_info = helper.getView(R.id.tv_msg_info);
        View ll_warn_content = helper.getView(R.id.ll_warn_content);
        View rl_action = helper.getView(R.id.rl_action);
        LinearLayout ll_warn_info = helper.getView(R.id.ll_warn_info);
        View tv_modify_hint = helper.getView(R.id.tv_modify_hint);
        if ("orgauth".equals(item.event)) {
            // 消息
            ll_warn_info.setVisibility(View.GONE);
            tv_modify_hint.setVisibility(View.GONE);

            tv_msg_info.setVisibility(View.VISIBLE);
            ll_warn_content.setVisibility(View.GONE);

            // recTime is multiplied by 1000 and formatted as milliseconds into a yyyy-MM-dd
            // HH:mm:ss string in the device's default time zone.
            helper.setText(R.id.tv_warn_time, TimeUtils.millis2String(item.recTime * 1000, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())));
            helper.setText(R.id.tv_warn_title, mContext.getString(R.string.system_msg_title));

            CustomMsbBean.MsgData data = null;
            // The payload is used only if it is a CustomMsbBean.MsgData; otherwise the message
            // text stays empty.
            if (item.dataObj != null && item.dataObj instanceof CustomMsbBean.MsgData) {
                data = (CustomMsbBean.MsgData) item.dataObj;
            }
            String msg = "";
            if (data != null) {
                msg = data.content;
            }
            tv_msg_info.setText(msg);

            // Only invite messages get the action area; other system messages hide it.
            if ("invite".equals(item.type)) {
                rl_action.setVisibility(View.VISIBLE);

                // An empty action means the invite is unanswered: reject and join are registered
                // for the adapter's child-click callback and shown, and the status text is hidden.
                // In this library setGone(id, true) makes the view visible and false hides it.
                if (TextUtils.isEmpty(item.action)) {
                    helper.addOnClickListener(R.id.tv_reject);
                    helper.addOnClickListener(R.id.tv_join);
                    helper.setGone(R.id.tv_reject, true);
                    helper.setGone(R.id.tv_join, true);
                    helper.setGone(R.id.tv_action_status, false);
                } else {
                    helper.setGone(R.id.tv_action_status, true);
                    helper.setGone(R.id.tv_reject, false);
                    helper.setGone(R.id.tv_join, false);
                    // An answered invite shows accept and reject as localized text and any other
                    // action value as the raw string.
                    if ("accept".equals(item.action)) {
                        helper.setText(R.id.tv_action_status, context.getString(R.string.already_accept));
                    } else if ("reject".equals(item.action)) {
                        helper.setText(R.id.tv_action_status, context.getString(R.string.already_reject));
                    } else {
                        helper.setText(R.id.tv_action_status, item.action);
                    }
                }

            } else {
                rl_action.setVisibility(View.GONE);
            }
        } else {
            // 告警
            tv_msg_info.setVisibility(View.GONE);
            ll_warn_content.setVisibility(View.VISIBLE);
            rl_action.setVisibility(View.GONE);

            helper.setText(R.id.tv_warn_time, TimeUtils.millis2String(item.recTime * 1000, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())));

            MsgWarnBean.MsgData data = null;
            // Alarm fields are filled only when the payload is a MsgWarnBean.MsgData.
            if (item.dataObj != null && item.dataObj instanceof MsgWarnBean.MsgData) data = (MsgWarnBean.MsgData) item.dataObj;
            if (data != null) {
                // The numeric type is turned into a string before the lookup.
                helper.setText(R.id.tv_warn_info, DeviceTransHelper.getDeviceType("" + data.type));
                helper.setText(R.id.tv_warn_content, data.mac);
                String status = DeviceTransHelper.getDeviceStatus(context, data.status);
                helper.setText(R.id.tv_warn_status, status);
                // The status text serves as both the row title and the status field.
                helper.setText(R.id.tv_warn_title, status);

                View view_left = helper.getView(R.id.view_left);
                // Status 3 selects the online stripe; any other status uses the default alarm
                // stripe.
                if (data.status == 3) {
                    view_left.setBackgroundResource(R.drawable.main_warn_left_online_bg);
                } else {
                    view_left.setBackgroundResource(R.drawable.main_warn_left_bg);
                }

                ll_warn_info.setVisibility(View.VISIBLE);
                // Rows from an earlier bind are cleared first, otherwise a recycled view would
                // keep adding WLAN rows.
                ll_warn_info.removeAllViews();
                if (data.wlanHintList != null && data.wlanHintList.size() > 0) {
                    tv_modify_hint.setVisibility(View.VISIBLE);

                    for (MsgWarnBean.WlanHintBean wlanHintBean : data.wlanHintList) {
                        String name;
                        // The SSID is shown when present, otherwise the WLAN name.
                        if (!TextUtils.isEmpty(wlanHintBean.ssid)) {
                            name = wlanHintBean.ssid;
                        } else {
                            name = wlanHintBean.name;
                        }

                        // Inflated without a parent, so the layout's root params are not applied;
                        // explicit params are passed to addView below.
                        View view = LayoutInflater.from(context).inflate(R.layout.item_main_front_warn_wlan_hint, null);
                        TextView tv_wlan_name = view.findViewById(R.id.tv_wlan_name);
                        // radio_type 0 is labelled 2G and every other value 5G.
                        if (wlanHintBean.radio_type == 0) {
                            tv_wlan_name.setText(name + "(2G)");
                        } else {
                            tv_wlan_name.setText(name + "(5G)");
                        }
                        TextView tv_wlan_psw = view.findViewById(R.id.tv_wlan_psw);
                        tv_wlan_psw.setText(wlanHintBean.psw);

                        view.findViewById(R.id.bt_modify).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bun = new Bundle();
                                // The activity receives the WLAN id and its name, not the SSID
                                // that may be shown in the row.
                                bun.putInt("net_wlan_id", wlanHintBean.wlanId);
                                bun.putString("net_wlan_name", wlanHintBean.name);
                                Intent intent = new Intent(MsgInfoAdapter.this.context, NewNetworkWlanActivity.class);
                                intent.putExtras(bun);
                                MsgInfoAdapter.this.context.startActivity(intent);
                            }
                        });
                        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                        ll_warn_info.addView(view, layoutParams);
                    }
                } else {
                    tv_modify_hint.setVisibility(View.GONE);
                }
            }
        }
    }
}
