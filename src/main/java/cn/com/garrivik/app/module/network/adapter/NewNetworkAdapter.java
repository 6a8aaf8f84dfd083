/*
 * Shows networks grouped under vslan headers, choosing one of three row layouts per item.
 * getItemViewType returns a layout id from the model's type, onCreateViewHolder inflates that id
 * directly, and myBindViewHolder fills the matching holder. Section rows show an icon, a title, AP
 * and client counts and an optional WLAN switch button. A vslan with no subnets shows a
 * placeholder row with the vslan name. All clicks go to the single OnClickListener, which must be
 * set before the first click.
 */
package cn.com.garrivik.app.module.network.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.adapter.base.BaseRecyAdapter;
import cn.com.garrivik.app.module.network.config.NetType;
import cn.com.garrivik.app.module.network.model.NewNetworkModel;
import cn.com.garrivik.app.widget.ImageTextView;

import java.util.ArrayList;
import java.util.List;

public class NewNetworkAdapter extends BaseRecyAdapter<RecyclerView.ViewHolder> {
    private List<NewNetworkModel> data;
    private Context context;
    private OnClickListener mOnClickListener;
    /**
     * View types are layout ids, which lets onCreateViewHolder pass viewType straight to inflate.
     */
    private static final int VIEW_TYPE_NONE = R.layout.all_item_network_none;//定义每一项的类型
    private static final int VIEW_TYPE_SECTION = R.layout.all_item_network_list;//定义每一项的类型
    private static final int VIEW_TYPE_NONE_SUBNETS = R.layout.viewholder_vslan;
    private int textColorOpen;
    private int textColorClose;

    public NewNetworkAdapter(Context context, List<NewNetworkModel> data) {
        this.data = data;
        this.context = context;
        textColorOpen = context.getResources().getColor(R.color.color_common_blue);
        textColorClose = context.getResources().getColor(R.color.color_common_disable);
    }

    public void setDatas(List<NewNetworkModel> datas) {
        // A null argument becomes an empty list, so getItemCount and getItemViewType do not read a
        // null list; the RecyclerView is not notified here.
        this.data = datas == null ? new ArrayList<>() : datas;
    }

    public void setOnClickListener(OnClickListener mOnItemClickListener) {
        this.mOnClickListener = mOnItemClickListener;
    }

    @Override
    public void myBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // userModel and position are final so the click listeners below can capture them; each
        // click reports the position from the last bind.
        final NewNetworkModel userModel = data.get(position);
        switch (getItemViewType(position)) {
            case VIEW_TYPE_SECTION: {
                WlanViewHolder viewHolder = (WlanViewHolder) holder;
                // Only a FIRST row shows the vslan header, and NORMAL rows hide it. The name falls
                // back to an empty string when vsLanInfo or its name is missing.
                if (userModel.type == NewNetworkModel.TYPE.FIRST) {
                    viewHolder.rl_vslan_title.setVisibility(View.VISIBLE);
                    String vslanName = "";
                    if (userModel.vsLanInfo != null && !TextUtils.isEmpty(userModel.vsLanInfo.name)) {
                        vslanName = userModel.vsLanInfo.name;
                    }
                    viewHolder.tv_vslan_name.setText(vslanName);
                    viewHolder.tv_vslan_edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnClickListener.onViewClick(v, userModel, position);
                        }
                    });
                } else {
                    viewHolder.rl_vslan_title.setVisibility(View.GONE);
                }
                // isEnd true hides the divider under this row; false shows it, which matters for
                // recycled rows.
                if (userModel.isEnd) {
                    viewHolder.viewDivider1.setVisibility(View.GONE);
                } else {
                    viewHolder.viewDivider1.setVisibility(View.VISIBLE);
                }

                String name = userModel.netTitle;
                // Sets icon, colour, switch button and left-area click by network kind. VSLAN and
                // SUBNET clear the left click, while WLAN and LAN send it to onViewClick with the
                // tapped view.
                if (userModel.netType == NetType.VSLAN) {
                    viewHolder.netFrontImage.setText(R.string.network_vslan);
                    viewHolder.netFrontImage.setTextColor(textColorOpen);
                    viewHolder.bt_wifi_enable.setBackgroundResource(R.drawable.bt_blue_selector);
                    viewHolder.bt_wifi_enable.setVisibility(View.GONE);
                    viewHolder.ll_left.setOnClickListener(null);
                } else if (userModel.netType == NetType.WLAN) {
                    // An enabled WLAN gets the on icon in blue with a close button. A disabled one
                    // gets the off icon in grey with an open button. The button is shown in both
                    // cases.
                    if (userModel.enable) {
                        viewHolder.netFrontImage.setText(R.string.network_wlan_on);
                        viewHolder.netFrontImage.setTextColor(textColorOpen);
                        viewHolder.bt_wifi_enable.setBackgroundResource(R.drawable.bt_wifi_colse_selector);
                        viewHolder.bt_wifi_enable.setText(context.getString(R.string.close_wifi));
                        viewHolder.bt_wifi_enable.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.netFrontImage.setText(R.string.network_wlan_off);
                        viewHolder.netFrontImage.setTextColor(textColorClose);
                        viewHolder.bt_wifi_enable.setBackgroundResource(R.drawable.bt_blue_selector);
                        viewHolder.bt_wifi_enable.setText(context.getString(R.string.open_wifi));
                        viewHolder.bt_wifi_enable.setVisibility(View.VISIBLE);
                    }
                    // WLAN icons use size 40, while LAN and SUBNET use 30.
                    viewHolder.netFrontImage.setTextSize(40);
                    viewHolder.ll_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnClickListener.onViewClick(v, userModel, position);
                        }
                    });
                } else if (userModel.netType == NetType.LAN) {
                    viewHolder.netFrontImage.setTextSize(30);
                    viewHolder.netFrontImage.setText(R.string.vsm_client_icon);
                    viewHolder.netFrontImage.setTextColor(textColorOpen);
                    viewHolder.bt_wifi_enable.setVisibility(View.GONE);
                    viewHolder.ll_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnClickListener.onViewClick(v, userModel, position);
                        }
                    });
                } else if (userModel.netType == NetType.SUBNET) {
                    viewHolder.netFrontImage.setTextSize(30);
                    viewHolder.netFrontImage.setText(R.string.vsm_client_icon);
                    viewHolder.netFrontImage.setTextColor(textColorOpen);
                    viewHolder.bt_wifi_enable.setVisibility(View.GONE);
                    viewHolder.ll_left.setOnClickListener(null);
                }
                // Without a WLAN the title is set, the icon becomes the client icon, and AP and
                // client counts and the row click are cleared.
                if (userModel.hadWlan) {
                    viewHolder.netTitle.setText(name);
                    // apCount and clientCount are passed as format arguments to the useage_aps and
                    // useage_clients strings.
                    viewHolder.netApTitle.setText(context.getString(R.string.useage_aps, userModel.apCount));
                    viewHolder.netClientTitle.setText(context.getString(R.string.useage_clients, userModel.clientCount));
                    // Only rows with a WLAN get a whole-row click; the else branch sets null, so a
                    // recycled row drops an earlier listener.
                    viewHolder.netListItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mOnClickListener.onItemClick(userModel, position);
                        }
                    });
                } else {
                    viewHolder.netFrontImage.setText(R.string.vsm_client_icon);
                    viewHolder.netTitle.setText(name);
                    viewHolder.netApTitle.setText("");
                    viewHolder.netClientTitle.setText("");
                    viewHolder.netListItem.setOnClickListener(null);
                }
                break;
            }
            case VIEW_TYPE_NONE_SUBNETS: {
                // A NONE_SUBNETS item always lands here, since onCreateViewHolder builds a
                // NoneSubNetsHolder for this view type.
                NoneSubNetsHolder noneSubNetsHolder = (NoneSubNetsHolder) holder;
                noneSubNetsHolder.netTitle.setText(userModel.netTitle);
                noneSubNetsHolder.netFrontImage.setText(R.string.network_vslan);
                // The vslan icon is drawn in the disabled colour on this row.
                noneSubNetsHolder.netFrontImage.setTextColor(textColorClose);

                noneSubNetsHolder.netListItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnClickListener.onItemClick(userModel, position);
                    }
                });
                String vslanName = "";
                if (userModel.vsLanInfo != null && !TextUtils.isEmpty(userModel.vsLanInfo.name)) {
                    vslanName = userModel.vsLanInfo.name;
                }
                noneSubNetsHolder.tv_vslan_name.setText(vslanName);

                noneSubNetsHolder.tv_vslan_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnClickListener.onViewClick(v, userModel, position);
                    }
                });
                break;
            }

        }
    }

    /**
     * Prefixes a space and uses 0 when empty: "" gives " 0" and "5" gives " 5".
     */
    private String checkInt(String information){
        return TextUtils.isEmpty(information) ? " 0" : (" " + information);
    }

    /**
     * Like checkInt, but it adds a percent sign: "" gives " 0%" and "12" gives " 12%".
     */
    private String checkString(String information){
        return TextUtils.isEmpty(information) ? " 0%" : (" " + information + "%");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the no-subnets layout gets a NoneSubNetsHolder; the section layout and the none
        // layout both get a WlanViewHolder.
        return viewType == VIEW_TYPE_NONE_SUBNETS ?
                new NoneSubNetsHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false)) :
                new WlanViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Returns null past the end or when data is null; a negative pos still throws.
     */
    public NewNetworkModel getItem(int pos) {
        return data != null && pos < data.size() ? data.get(pos) : null;
    }

    @Override
    public int getItemViewType(int position) {
        // FIRST and NORMAL map to the section layout, and NONE_SUBNETS maps to the vslan layout.
        // Any other type maps to the none layout, which no case in myBindViewHolder matches, so it
        // is left as inflated.
        return data.get(position).type == NewNetworkModel.TYPE.FIRST || data.get(position).type == NewNetworkModel.TYPE.NORMAL ?
                VIEW_TYPE_SECTION :
                (data.get(position).type == NewNetworkModel.TYPE.NONE_SUBNETS ?
                        VIEW_TYPE_NONE_SUBNETS :
                        VIEW_TYPE_NONE);
    }

    /**
     * Neither removeData nor clear notifies the RecyclerView, so the caller must do it or the rows
     * and click positions drift from the list.
     */
    public void removeData(int adapterPosition) {
        data.remove(adapterPosition);
    }

    public void clear() {
        data.clear();
    }

    /**
     * Returns the adapter's own list, so edits to it change the rows.
     */
    public List<NewNetworkModel> getData() {
        return data;
    }

    /**
     * Field initializers run after super(view) has set itemView, so these lookups see the inflated
     * row.
     */
    class WlanViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout netListItem = itemView.findViewById(R.id.net_main);
        ImageTextView netFrontImage = itemView.findViewById(R.id.net_front_image);
        TextView netTitle = itemView.findViewById(R.id.net_title);
        TextView netApTitle = itemView.findViewById(R.id.net_ap_title);
        TextView netClientTitle = itemView.findViewById(R.id.net_client_title);
        View viewDivider1 = itemView.findViewById(R.id.view_divider1);
        TextView bt_wifi_enable = itemView.findViewById(R.id.bt_wifi_enable);
        RelativeLayout rl_vslan_title = itemView.findViewById(R.id.rl_vslan_title);
        TextView tv_vslan_name = itemView.findViewById(R.id.tv_vslan_name);
        TextView tv_vslan_edit = itemView.findViewById(R.id.tv_vslan_edit);
        View ll_left = itemView.findViewById(R.id.ll_left);

        WlanViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holds the views of the no-subnets vslan row, looked up once in the constructor.
     */
    public class NoneSubNetsHolder extends RecyclerView.ViewHolder {
        RelativeLayout netListItem;
        ImageTextView netFrontImage;
        TextView netTitle;
        TextView tv_vslan_name;
        TextView tv_vslan_edit;

        public NoneSubNetsHolder(View itemView) {
            super(itemView);
            netListItem = itemView.findViewById(R.id.net_main);
            netFrontImage = itemView.findViewById(R.id.net_front_image);
            netTitle = itemView.findViewById(R.id.net_title);
            tv_vslan_name = itemView.findViewById(R.id.tv_vslan_name);
            tv_vslan_edit = itemView.findViewById(R.id.tv_vslan_edit);
        }
    }

    /**
     * onItemClick handles a whole-row tap. onViewClick handles the edit label or the left area and
     * also passes the tapped view.
     */
    public interface OnClickListener {
        void onItemClick(NewNetworkModel myResultBean, int position);

        void onViewClick(View itemView, NewNetworkModel myResultBean, int position);
    }
}
