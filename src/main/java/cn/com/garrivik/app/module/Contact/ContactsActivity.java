/*
 * Lets the user pick contacts from a list and returns the picks. Contacts arrive through
 * ContactService in one request of up to 1000. Each contact becomes a ContactViewModel, pre-ticked
 * when its contact_user_id matches one passed in the extras. Taps flip the tick, and the toolbar
 * save action posts the ticked models through EventUtil under code 280 and then finishes.
 * BaseAppListActivity supplies the paging fields and the adapter, and calls the hooks overridden
 * here.
 */
package cn.com.garrivik.app.module.Contact;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppListActivity;
import cn.yw.library.base.config.LoadDataType;
import cn.yw.library.base.list.BaseListActivity;
import cn.yw.library.event.EventUtil;
import cn.yw.library.helper.SPHelper;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.image.ImageHelper;
import cn.yw.library.utils.ArrayUtils;
import cn.yw.library.utils.StringUtils;
import cn.yw.library.widget.SmoothCheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

import rx.Observable;

/**
 * @Description 选择客户列表
 */

public class ContactsActivity extends BaseAppListActivity<Response<ContactsOutput>, ContactViewModel> {

    /**
     * Contacts already chosen by the caller; this may be absent, and is used only to pre-tick
     * rows.
     */
    private ArrayList<ContactViewModel> selectContactList;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The list under this key must hold ContactViewModel parcels; getResponseList compares
        // them by contact_user_id.
        selectContactList = extras.getParcelableArrayList("select_contact_list");
    }

    @Override
    protected void findView(View view) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public int getCustomContentViewLayoutID() {
        return R.layout.activity_contacts;
    }

    @Override
    protected void initBaseListFinish() {
        // Page 1 with a size of 1000 means a single request fetches up to 1000 contacts; both
        // values are sent as request headers.
        pageNum = 1;
        pageSize = 1000;
        //实例化标题栏
        ToolBarUtil.setToolBarAttrs(this, toolbar, "技术支持", 1);

        ToolBarUtil.setToolBarRightTitle(toolbar, getString(R.string.title_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gathers every ticked row, including pre-ticked rows the user left alone.
                ArrayList<ContactViewModel> contactViewModels = new ArrayList<>();
                for (ContactViewModel viewModel :
                        singleAdapter.getData()) {
                    if (viewModel.isSelected) {
                        contactViewModels.add(viewModel);
                    }
                }
                // Posts even an empty list when nothing is ticked.
                EventUtil.post(280, contactViewModels);
                finish();
            }
        });
    }

    @Override
    protected void initAdapterFinish(final BaseListActivity<Response<ContactsOutput>, ContactViewModel>.BaseListSingleAdapter singleAdapter) {
        singleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ContactViewModel item = singleAdapter.getItem(position);
                // Flips the flag and redraws only that row; convert reads the flag to set the
                // checkbox.
                item.isSelected = !item.isSelected;
                singleAdapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    protected Observable<Response<ContactsOutput>> loadObservable(LoadDataType dataType) {
        Observable<Response<ContactsOutput>> observable = null;
        // The token comes from shared preferences and is null when none is stored; options stays
        // empty, so no query parameters are added.
        String authToken = SPHelper.getStringData("app_ua_001_token", null);
        HashMap<String, String> options = new HashMap<>();
        // All three load types send the same request: REFRESH first resets pageNum to 1, MORE
        // sends pageNum as it stands, and any other type returns null.
        if (dataType == LoadDataType.FIRST) {
            observable = RetrofitHelper.create(ContactService.class).
                    queryContacts(pageNum, pageSize, "app.android.001", authToken, options);
        } else if (dataType == LoadDataType.REFRESH) {
            pageNum = 1;
            observable = RetrofitHelper.create(ContactService.class).
                    queryContacts(pageNum, pageSize, "app.android.001", authToken, options);
        } else if (dataType == LoadDataType.MORE) {
            observable = RetrofitHelper.create(ContactService.class).
                    queryContacts(pageNum, pageSize, "app.android.001", authToken, options);
        }
        return observable;
    }

    @Override
    protected List<ContactViewModel> getResponseList(Response<ContactsOutput> response, LoadDataType dataType) {
        // Each contact becomes a view model, ticked when its contact_user_id equals that of a
        // preselected model. For example, with preselected id "7" and contacts "3" and "7", only
        // the second row starts ticked.
        ContactsOutput output = response.body();
        ArrayList<ContactViewModel> retModel = new ArrayList<>();
        for (Contact contact :
                output.lists) {
            ContactViewModel viewModel = new ContactViewModel(contact);
            retModel.add(viewModel);
            if (ArrayUtils.isNotEmpty(selectContactList)) {
                for (ContactViewModel model :
                        selectContactList) {
                    // Stops at the first match, since one match is enough to tick the row.
                    if (model.contact_user_id.equals(contact.contact_user_id)) {
                        viewModel.isSelected = true;
                        break;
                    }
                }

            }
        }
        return retModel;
    }

    @Override
    protected int getAdapterItemResId() {
        return R.layout.contact_item;
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactViewModel item) {
        // The display name falls back from remark name to nickname, then name, then phone: a
        // contact with no remark name but nickname "Li" shows "Li".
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
        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(name);
        ImageView avatar = helper.getView(R.id.img_avatar);
        ImageHelper.showCircleImage(avatar, item.avatarUrl);

        SmoothCheckBox checkBox = helper.getView(R.id.cb_selected);
        // Set on every bind so a recycled row never keeps another item's tick.
        checkBox.setChecked(item.isSelected);
    }

    @Override
    protected View getEmptyView() {
        // Inflated without a parent; the inner layout is forced visible and given the empty-client
        // text.
        View empty = getLayoutInflater().inflate(R.layout.all_include_empty, null);
        RelativeLayout rlEmpty = (RelativeLayout) empty.findViewById(R.id.rl_empty);
        TextView tvEmpty = (TextView) empty.findViewById(R.id.tv_empty);
        rlEmpty.setVisibility(View.VISIBLE);
        tvEmpty.setText(getString(R.string.empty_client));
        return empty;
    }

    @Override
    protected SwipeMenuCreator getSwipeMenuCreator() {
        // Returns no swipe menu creator; the swipe click handler below is empty to match.
        return null;
    }

    @Override
    protected void onSwipeMenuClick(SwipeMenuBridge menuBridge, int direction, int adapterPosition, int menuPosition) {
    }
}
