/*
 * Binds NetVslanModel rows to an icon or a title, plus an info line. convert picks the icon by
 * type: WIRD and RADIO get fixed blue icons, and WIRDLESS gets a client or AP icon coloured by
 * wlanInfo. Any other type shows the title text instead of an icon.
 */
package cn.com.garrivik.app.module.network.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.module.network.model.NetVslanModel;
import cn.com.garrivik.app.module.network.model.NetVslanModel.VSLAN_TYPE;
import cn.com.garrivik.app.widget.ImageTextView;
import cn.yw.library.base.adapter.BaseSingleAdapter;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NetVslanAdapter extends BaseSingleAdapter<NetVslanModel,BaseViewHolder>{
    /**
     * Both colours are resolved once here, not on every bind.
     */
    private final int textColorOpen;
    private final int textColorClose;

    public NetVslanAdapter(Context context,@Nullable List<NetVslanModel> data) {
        super(R.layout.net_vslan_item_list, data);
        textColorOpen = context.getResources().getColor(R.color.color_common_blue);
        textColorClose = context.getResources().getColor(R.color.color_common_disable);
    }

    @Override
    protected void convert(BaseViewHolder helper, NetVslanModel deviceList) {
        TextView vslanTitle = helper.getView(R.id.vslan_title);
        ImageTextView vslanImage = helper.getView(R.id.vslan_image);
        TextView vslanInfo = helper.getView(R.id.vslan_info);
        // Every branch sets both title and image visibility, because a recycled row may have been
        // bound to another type.
        if(deviceList.type == VSLAN_TYPE.WIRD){
            vslanTitle.setVisibility(View.GONE);
            vslanImage.setVisibility(View.VISIBLE);
            vslanImage.setText(R.string.vsm_client_icon);
            vslanImage.setTextSize(30);
            vslanImage.setTextColor(textColorOpen);
        }else if(deviceList.type == VSLAN_TYPE.WIRDLESS){
            // wlanInfo.type 1 shows the client icon in blue. Otherwise the AP icon is drawn at
            // size 40, blue only when enable is 1, so a null wlanInfo gives a grey AP icon.
            if(deviceList.wlanInfo != null && deviceList.wlanInfo.type == 1){
                vslanImage.setText(R.string.vsm_client_icon);
                vslanImage.setTextColor(textColorOpen);
                vslanImage.setTextSize(30);
            }else{
                vslanImage.setText(R.string.ap_office);
                vslanImage.setTextSize(40);
                if(deviceList.wlanInfo != null && deviceList.wlanInfo.enable == 1){
                    vslanImage.setTextColor(textColorOpen);
                }else{
                    vslanImage.setTextColor(textColorClose);
                }
            }
            vslanTitle.setVisibility(View.GONE);
            vslanImage.setVisibility(View.VISIBLE);
        }else if(deviceList.type == VSLAN_TYPE.RADIO){
            vslanTitle.setVisibility(View.GONE);
            vslanImage.setVisibility(View.VISIBLE);
            vslanImage.setText(R.string.ap_radio);
            vslanImage.setTextSize(30);
            vslanImage.setTextColor(textColorOpen);
        }else{
            vslanTitle.setVisibility(View.VISIBLE);
            vslanTitle.setText(deviceList.title);
            vslanImage.setVisibility(View.GONE);
        }
        vslanInfo.setText(deviceList.info);
        // Registers the delete view for the library's child-click callback; the adapter's item
        // child click listener receives it with this row's position.
        helper.addOnClickListener(R.id.vslan_item_delete);
    }
}
