/*
 * Builds the data for one switch-style settings row. getSecurityData returns a new one-element
 * list holding a MainListSelectBean whose title comes from the allow_wan string resource and whose
 * selected state mirrors isOn.
 */
package cn.com.garrivik.app.module.helper.helper;

import android.content.Context;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.model.ITypeBean;
import cn.com.garrivik.app.common.model.MainListBottomLineStyle;
import cn.com.garrivik.app.common.model.MainListSelectBean;

import java.util.ArrayList;
import java.util.List;

public class NewMainHelper {

    public static List<ITypeBean> getSecurityData(Context context, boolean isOn) {
        // A fresh list is created on every call, so callers can add to or change it without
        // affecting other callers.
        List<ITypeBean> list = new ArrayList<>();
        MainListSelectBean item1 = new MainListSelectBean();
        item1.imageSource = 0;
        item1.title = context.getString(R.string.allow_wan);
        item1.select = isOn;
        // The row is always enabled, so isOn is the only input that varies the result.
        item1.enable = true;
        item1.setLineType(2);
        item1.bottomLineStyle = MainListBottomLineStyle.FULL;
        list.add(item1);
        return list;
    }

}
