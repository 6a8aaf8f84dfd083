/*
 * Binds each contact view model into the contact row layout: a display name, a circular avatar
 * loaded from the avatar URL, and a selection checkbox that is always hidden in this list.
 */
package cn.com.garrivik.app.module.temp.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.module.Contact.ContactViewModel;
import cn.yw.library.base.adapter.BaseSingleAdapter;
import cn.yw.library.image.ImageHelper;
import cn.yw.library.utils.StringUtils;
import cn.yw.library.widget.SmoothCheckBox;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ContactListAdapter extends BaseSingleAdapter<ContactViewModel, BaseViewHolder> {
    public ContactListAdapter(@Nullable List<ContactViewModel> data) {
        super(R.layout.contact_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactViewModel item) {
        // The name falls back in the order remarkname, nickname, name, phone, and takes the first
        // one that StringUtils.isEmpty rejects; for example, a contact with no remark and the
        // nickname "nick1" shows "nick1". If the first three are empty, the phone value is shown
        // as it is.
        String name = item.remarkname;
        if (StringUtils.isEmpty(name)) {
            name = item.nickname;
        }
        if (StringUtils.isEmpty(name)) {
            name = item.name;
        }
        if (StringUtils.isEmpty(name)) {
            name = item.phone;
        }
        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setText(name);
        ImageView img_avatar = helper.getView(R.id.img_avatar);
        ImageHelper.showCircleImage(img_avatar, item.avatarUrl);
        SmoothCheckBox cb_selected = helper.getView(R.id.cb_selected);
        cb_selected.setVisibility(View.GONE);
    }
}
