/*
 * Shows a paged list of network clients from the cloud service and lets the user narrow it by a
 * typed username or a picked suggestion. loadObservable builds each request from two shared
 * fields, searchKey and clientFilter, which the search view listeners and the suggestion fragment
 * set before calling loadNetData. getResponseList turns each returned record into a
 * DeviceClientNewModel, and convert binds one row, including a round vendor logo looked up by MAC
 * prefix. Logos are cached in logoMap for the activity's lifetime and recycled in onDestroy, and
 * tapping a row opens DeviceClientInfoActivity with that row's model.
 */
package cn.com.garrivik.app.module.device.control;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppListActivity;
import cn.com.garrivik.app.helper.DataSpeedHelper;
import cn.com.garrivik.app.helper.DeviceTransHelper;
import cn.com.garrivik.app.helper.RoleHelper;
import cn.com.garrivik.app.helper.TimeHelper;
import cn.com.garrivik.app.model.api.bean.common.ClientCloudInfoOutput;
import cn.com.garrivik.app.model.api.bean.common.ClientCloudListOutput;
import cn.com.garrivik.app.model.api.service.CommonCloudService;
import cn.com.garrivik.app.module.device.bean.SearchSuggestionBean;
import cn.com.garrivik.app.module.device.model.DeviceClientNewModel;
import cn.com.garrivik.app.module.device.widget.SearchSuggestionAdapter;
import cn.com.garrivik.app.module.device.widget.SearchSuggestionsFragment;
import cn.com.garrivik.app.widget.ImageTextView;
import cn.com.garrivik.tool.helper.lanscan.MacVendorMap;
import cn.com.garrivik.tool.model.db.entity.MacVendorEntity;
import cn.com.garrivik.tool.model.db.helper.DbMacVendorHelper;
import cn.yw.library.base.config.LoadDataType;
import cn.yw.library.base.list.BaseListActivity;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.BitmapUtil;
import cn.yw.library.utils.LogUtil;
import cn.yw.library.utils.StringUtils;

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
 * FileName：DeviceListClientNewActivity.java
 * Description: 终端列表 新样式
 */
public class DeviceListClientNewActivity extends BaseAppListActivity<Response<ClientCloudListOutput>, DeviceClientNewModel> {

    private SearchView searchView;
    /**
     * Declared in the layout and kept hidden until the search field is opened.
     */
    private SearchSuggestionsFragment fragmentSearchSuggestion;


    @Override
    public int getCustomContentViewLayoutID() {
        return R.layout.activity_client_list;
    }
    @Override
    protected void getBundleExtras(Bundle extras) {
        //intent数据获取
    }
    @Override
    protected void findView(View baseView) {
        //控件操作
        searchView = (SearchView) baseView.findViewById(R.id.search_view);
        // Installs the icons, text style and the listeners that show or hide the suggestion
        // fragment; those listeners use fragmentSearchSuggestion, which is assigned just below,
        // before any user event can reach them.
        styleSeachView(searchView);

        // The fragment comes from the layout, so activity_client_list must contain it for the
        // calls below to work.
        fragmentSearchSuggestion = (SearchSuggestionsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_search_suggestion);
        fragmentSearchSuggestion.setDataSource(SearchSuggestionsFragment.clientSearchSuggestions(getAppContext()));

        fragmentSearchSuggestion.setSuggestionOnClick(new SearchSuggestionAdapter.SuggestionOnClick() {
            @Override
            public void suggestionOnClick(Object refObj) {
                // Only client filter suggestions act; any other object passed back is ignored. The
                // filter is stored before loadNetData so that loadObservable adds it to the
                // request.
                if (refObj instanceof SearchSuggestionBean.Client) {
                    clientFilter = (SearchSuggestionBean.Client) refObj;
                    loadNetData();


                    // Simulates a tap on the search view's close control so the field goes through
                    // the same close handling as a user tap; when that ends in onClose, the
                    // listener set in styleSeachView hides the suggestions.
                    ImageView searchClose = (ImageView) searchView.findViewById(R.id.search_close_btn);
                    if (searchClose != null) {
                        searchClose.performClick();
                    }
                }
            }
        });

        // Hidden at start so the list is visible until the user opens the search field.
        hiddenSearchSuggestion();

    }

    private void showSearchSuggestion() {
        // commit only schedules the transaction, so the fragment's visibility changes on a later
        // pass of the main thread, not during this call.
        getSupportFragmentManager()
                .beginTransaction()
                .show(fragmentSearchSuggestion)
                .commit();
    }

    private void hiddenSearchSuggestion() {
        getSupportFragmentManager()
                .beginTransaction()
                .hide(fragmentSearchSuggestion)
                .commit();
    }

    @Override
    protected void setListener() {
        //事件监听

    }
    @Override
    protected void initBaseListFinish() {
        //baseList的初始化
        pageNum = 1;
        pageSize = 20;
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.client_title), 1);

    }

    @Override
    protected void initAdapterFinish(BaseListSingleAdapter singleAdapter) {
        //adapter初始化完成的动作
        singleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem yields null for a position outside the data, hence the check before
                // opening the detail screen.
                DeviceClientNewModel client = (DeviceClientNewModel) singleAdapter.getItem(position);
                if (client != null) {
                    getClientInfo(client);
                }
            }
        });
    }
    @Override
    protected Observable loadObservable(LoadDataType loadDataType) {
        //加载网络数据
        HashMap<String, String> options = new HashMap<>();
        // Fixed parameter sent with every request, whatever filters are set.
        options.put("orglevel", "2");

        if (clientFilter != null) {
            // An authentication filter wraps its key in brackets, e.g. key "k" is sent as authtype
            // "[k]"; every other filter kind sends its raw key as status.
            if (clientFilter.searchType == SearchSuggestionBean.Client.SearchType.authentication) {
                options.put("authtype", "[" + clientFilter.searchKey + "]");
            } else {
                options.put("status", clientFilter.searchKey);
            }
        }

        // searchKey changes on every keystroke, so a later refresh or load-more also uses text
        // typed but never submitted; cleared text gives an empty string, which is still sent
        // because only null is skipped.
        if (searchKey != null) {
            options.put("username", searchKey);
        }
        Observable observable = null;
        // FIRST and REFRESH restart at page 1, MORE requests whatever pageNum holds, and any other
        // type returns null.
        if (loadDataType == LoadDataType.FIRST) {
            pageNum = 1;
            observable = RetrofitHelper.tokenCreate(CommonCloudService.class)
                    .queryCloudClient(pageNum, pageSize,  options);
        } else if (loadDataType == LoadDataType.REFRESH) {
            pageNum = 1;
            observable = RetrofitHelper.tokenCreate(CommonCloudService.class)
                    .queryCloudClient(pageNum, pageSize,  options);
        } else if (loadDataType == LoadDataType.MORE) {
            observable = RetrofitHelper.tokenCreate(CommonCloudService.class)
                    .queryCloudClient(pageNum, pageSize,  options);
        }
        return observable;
    }
    @Override
    protected List<DeviceClientNewModel> getResponseList(Response<ClientCloudListOutput> body, LoadDataType loadDataType) {
        ClientCloudListOutput loginSuccessBean = body.body();
        ArrayList<DeviceClientNewModel> retModel = new ArrayList<>();
        List<ClientCloudInfoOutput> client = loginSuccessBean.lists;
        // A missing or empty list yields null rather than an empty list.
        if (client == null || client.size() == 0) {
            retModel = null;
        }else{
            LogUtil.d("DeviceListClientNewActivity"+"devices size:"+ client.size());
            for (ClientCloudInfoOutput temp : client) {
                DeviceClientNewModel deviceModel = new DeviceClientNewModel();
                deviceModel.name = temp.username;
                deviceModel.mac = temp.mac;
                // Transmitted bytes become the upload figure and received bytes the download
                // figure, both turned into display strings by DataSpeedHelper.
                deviceModel.speed_up = DataSpeedHelper.longToMbps(temp.traffic.tx_bytes);
                deviceModel.speed_down = DataSpeedHelper.longToMbps(temp.traffic.rx_bytes);
                deviceModel.status = temp.status;
                deviceModel.essid = temp.essid;
                deviceModel.role_obj = temp.role_obj;
                deviceModel.auth_type = temp.auth_type;
                // A zero auth_timestamp shows "--"; otherwise the duration passed to TimeHelper is
                // current_timestamp minus associate_timestamp, e.g. 5000 and 1400 pass 3600.
                if (temp.auth_timestamp == 0) {
                    deviceModel.clientAuthTime = "--";
                } else {
                    deviceModel.clientAuthTime = TimeHelper.stampToTime(getAppContext(), temp.current_timestamp - temp.associate_timestamp);
                }

                retModel.add(deviceModel);
            }
        }
        return retModel;

    }

    @Override
    protected View getHeaderView() {
        return null;
    }

    @Override
    protected View getEmptyView() {
        // Inflated without a parent; the empty container is forced visible and given the
        // client-specific message.
        View empty = getLayoutInflater().inflate(R.layout.all_include_empty,  null);
        RelativeLayout rlEmpty = (RelativeLayout) empty.findViewById(R.id.rl_empty);
        TextView tvEmpty = (TextView) empty.findViewById(R.id.tv_empty);

        rlEmpty.setVisibility(View.VISIBLE);
        tvEmpty.setText(getString(R.string.empty_client));

        return empty;
    }

    @Override
    protected View getFooterView() {
        return null;
    }

    @Override
    protected int getAdapterItemResId() {
        //item布局id
        return R.layout.device_item_client_new;
    }
    @Override
    protected void convert(BaseViewHolder helper, DeviceClientNewModel client) {
        //item绑定数据
        if(helper != null && client != null){

            String name = client.name;
            // Clients without a name are shown by their MAC.
            if(StringUtils.isEmpty(name)) {
                name = client.mac;
            }

            TextView reName = (TextView) helper.getView(R.id.re_name);
            TextView reUp = (TextView) helper.getView(R.id.re_up);
            TextView reDown = (TextView) helper.getView(R.id.re_down);
            TextView reStatus = (TextView) helper.getView(R.id.re_status);
            ImageView reFrontIcon = (ImageView) helper.getView(R.id.re_front_icon);
            ImageTextView lanType = (ImageTextView) helper.getView(R.id.re_lan_type);
            TextView reRole = (TextView) helper.getView(R.id.re_role);

            reName.setText(name);
            reUp.setText(client.speed_up);
            reDown.setText(client.speed_down);
            // Also stores the vendor logo id on the model as a side effect of the lookup.
            reFrontIcon.setImageBitmap(getManufacturerByMac(client));

            // Status 1 shows the white list label instead of a role. Otherwise the role name is
            // translated by RoleHelper, falling back to the raw name; with no role object or an
            // empty name the text is set to null and the field shows blank.
            if (client.status == 1) {
                reRole.setText(getString(R.string.white_list));
            } else {
                String clientRole = null;
                if (client.role_obj != null && !TextUtils.isEmpty(client.role_obj.name)) {
                    clientRole = RoleHelper.getRoleByName(getAppContext(), client.role_obj.name);
                    if (clientRole == null) {
                        clientRole = client.role_obj.name;
                    }
                }
                reRole.setText(clientRole);
            }

            String type = DeviceTransHelper.getClientAuthType(getAppContext(), client.status, client.auth_type);
            reStatus.setText(type);
            // The label text, not a code, decides the colour: only the not-certified string gets
            // the unauthenticated style. View.setBackground exists from API 16, so older devices
            // get a plain colour instead.
            if (getString(R.string.auth_type_not_certified).equals(type)) {
                if (Build.VERSION.SDK_INT >= 16) {
                    reStatus.setBackground(getResources().getDrawable(R.drawable.guest_unauthenticated_bg));
                } else {
                    reStatus.setBackgroundColor(getResources().getColor(R.color.msg_item_text_shallow_color));
                }
            } else {
                if (Build.VERSION.SDK_INT >= 16) {
                    reStatus.setBackground(getResources().getDrawable(R.drawable.guest_authenticated_bg));
                } else {
                    reStatus.setBackgroundColor(getResources().getColor(R.color.green_600));
                }
            }

            // An empty SSID shows the vslan icon; any SSID shows the Wi-Fi icon.
            if (StringUtils.isEmpty(client.essid)) {
                lanType.setIcon(R.string.network_vslan);
            } else {
                lanType.setIcon(R.string.home_wifi);
            }
        }
    }

    @Override
    protected SwipeMenuCreator getSwipeMenuCreator() {
        //返回item侧滑效果
        return null;
    }
    @Override
    protected void onSwipeMenuClick(SwipeMenuBridge menuBridge, int direction, int adapterPosition, int menuPosition) {
        // 侧滑item点击事件
    }

    private void getClientInfo(DeviceClientNewModel client) {
        //简单的跳转装换
        Bundle bun = new Bundle();
        // The model travels as a Serializable under the key "client", which
        // DeviceClientInfoActivity must read with the same key.
        bun.putSerializable("client", client);
        readyGo(DeviceClientInfoActivity.class, bun);
    }

    public static final String TAG = "DeviceListClientNewActivity";
    /**
     * Username text from the search view; null until the first text change, then updated on every
     * change.
     */
    private String searchKey;
    /**
     * Suggestion picked by the user; nothing in this class resets it, so it stays applied to every
     * later load.
     */
    private SearchSuggestionBean.Client clientFilter;

    private void styleSeachView(SearchView searchView) {
        // No submit button is shown, so a search is submitted from the keyboard action.
        searchView.setSubmitButtonEnabled(false);

        // These ids belong to the support SearchView's internal views; each is restyled only if it
        // is found.
        final ImageView searchMagIcon = (ImageView) searchView.findViewById(R.id.search_button);
        if (searchMagIcon != null) {
            searchMagIcon.setImageResource(R.mipmap.ic_search);
        }

        ImageView searchClose = (ImageView) searchView.findViewById(R.id.search_close_btn);
        if (searchClose != null) {
            searchClose.setImageResource(R.mipmap.ic_clear);
        }

        EditText editText = (EditText) searchView.findViewById(R.id.search_src_text);
        if (editText != null) {
            editText.setHintTextColor(
                    getResources().getColor(R.color.swipe_menu_first_bg_color));
            editText.setTextColor(
                    getResources().getColor(R.color.swipe_menu_first_bg_color));
            editText.setHint(getString(R.string.search_user));
            editText.setTextSize(15);
        }

        searchView.setFocusable(true);
        // A tap anywhere on the view is forwarded to the magnifier icon, which opens the search
        // field.
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchMagIcon.performClick();
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                hiddenSearchSuggestion();
                return false;
            }
        });
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchSuggestion();
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting stores the final text, reloads from the first page and hides the
                // suggestions.
                searchKey = query;
                loadNetData();
                hiddenSearchSuggestion();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Only records the text; no request is made until a submit or another load.
                searchKey = newText;
                return false;
            }
        });

    }



    /**
     * Round logo bitmaps keyed by resource id, shared by every row with the same vendor, so one
     * bitmap can sit in many ImageViews; they are freed only in onDestroy.
     */
    private SparseArray<Bitmap> logoMap = new SparseArray<Bitmap>();

    private Bitmap getManufacturerByMac(DeviceClientNewModel client) {
        // The first six hex digits after removing colons form the lookup prefix, e.g.
        // "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff" and then "aabbcc"; the MAC must be non-null
        // and keep at least six characters, or substring throws.
        String nicVendor = getVendorByMacPrefix(
                client.mac.replaceAll(":", "")
                        .substring(0, 6));
        Integer resId = MacVendorMap.vendorLogoResourceIDVendorName(nicVendor);
        client.vendorLogoResourceId = resId;

        Bitmap bitmap = logoMap.get(resId);
        if (bitmap == null) {
            Bitmap bm = null;
            // A non-positive id falls back to the launcher icon, cached under that same id, so
            // every vendor mapped to it shares one bitmap.
            if (resId > 0) {
                bm = BitmapFactory.decodeResource(getResources(), resId);
            } else {
                bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            }
            // Only the round copy is cached; the decoded source is recycled once the copy exists.
            bitmap = BitmapUtil.toRoundBitmap(bm);
            BitmapUtil.recycleBitmap(bm);
            logoMap.put(resId, bitmap);
        }

        return bitmap;
    }

    public String getVendorByMacPrefix(String macPrefix) {
        MacVendorEntity entity = DbMacVendorHelper.getInstance().queryOneByMacPrefix(macPrefix);

        // Returns an empty vendor name when the database has no row for the prefix.
        return entity != null ? entity.vendorName : "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Recycles every cached logo; the map itself is not cleared.
        int size = logoMap.size();
        if (size > 0) {
            Bitmap bitmap;
            for (int i = 0; i < size; i++) {
                bitmap = logoMap.valueAt(i);
                BitmapUtil.recycleBitmap(bitmap);
            }
        }
    }

}
