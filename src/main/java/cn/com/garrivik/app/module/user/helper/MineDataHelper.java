/*
 * Builds the two rows of the settings list, in order. The first is a toggle row whose state comes
 * from the stored mobile-data setting. The second is a clear-cache row that shows the given
 * cachStr text and an arrow. Both are returned as ITypeBean items.
 */
package cn.com.garrivik.app.module.user.helper;

import android.content.Context;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.model.ITypeBean;
import cn.com.garrivik.app.common.model.MainListBottomLineStyle;
import cn.com.garrivik.app.common.model.MainListNormalBean;
import cn.com.garrivik.app.common.model.MainListSelectBean;
import cn.com.garrivik.app.model.manager.AppDataManager;

import java.util.ArrayList;
import java.util.List;

public class MineDataHelper {

    public static List<ITypeBean> getMineSettingData(Context context, String cachStr) {
        List<ITypeBean> data = new ArrayList<>();

        MainListSelectBean selectBean = new MainListSelectBean();
        selectBean.imageSource = R.string.mine_setting_mobile;
        selectBean.imageColor = R.color.mine_setting_mobile;
        selectBean.title = context.getString(R.string.setting_mobile);
        selectBean.enable = true;
        // The toggle's initial state is read from AppDataManager each time the list is built.
        selectBean.select = AppDataManager.getMobileDataSetting();
        selectBean.setLineType(2);
        data.add(selectBean);

        MainListNormalBean normalBean = new MainListNormalBean();
        normalBean.imageSource = R.string.mine_setting_cache;
        normalBean.imageColor = R.color.mine_setting_cache;
        normalBean.title = context.getString(R.string.setting_clear);
        // A null cachStr leaves content unset rather than assigning null explicitly.
        if (cachStr != null) {
            normalBean.content = cachStr;
        }
        normalBean.showArrow = true;
        normalBean.enable = true;
        normalBean.bottomLineStyle = MainListBottomLineStyle.FULL;
        normalBean.setLineType(1);
        data.add(normalBean);
        return data;
    }
}
