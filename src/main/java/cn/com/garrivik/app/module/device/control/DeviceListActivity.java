/*
 * Shows cloud device lists in a two-page pager, with the AP list fragment at page 0 and the AC
 * list fragment at page 1, and two tab labels whose underline views follow the selected page. It
 * also keeps the list data: loadApList and loadAcList fetch one page from the cloud services with
 * the shared query map and page size. Each successful page is appended to apList or acList, which
 * the getters expose. A page shorter than pageSize sets the matching finish flag. init uses the
 * views found in findView, so findView must run first.
 */
package cn.com.garrivik.app.module.device.control;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.model.api.bean.apcloud.ApCloudOutput;
import cn.com.garrivik.app.model.api.bean.apcloud.ApListCloudOutput;
import cn.com.garrivik.app.model.api.bean.devicecloud.AcCloudOutput;
import cn.com.garrivik.app.model.api.bean.devicecloud.AcListCloudOutput;
import cn.com.garrivik.app.model.api.service.ApCloudService;
import cn.com.garrivik.app.model.api.service.DeviceCloudService;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.main.control.DeviceAcListFragment;
import cn.com.garrivik.app.module.main.control.DeviceApListFragment;
import cn.com.garrivik.app.module.main.inter.DeviceListCallBack;
import cn.com.garrivik.app.widget.NoScrollViewPager;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ApiException;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Response;

import rx.Observable;

/**
 * 设备列表(云平台)
 */

public class DeviceListActivity extends BaseAppActivity {

    private NoScrollViewPager viewPager;
    /**
     * Selected tab position; starting at 0 means setTab(0) does nothing until another page has
     * been chosen.
     */
    private int index;
    private TextView tv_gateway;
    private TextView tv_ap;
    private View line_ap;
    private View line_gateway;
    /**
     * Rows built up over successive pages; cleared only when a load succeeds with successNeedClear
     * set, and the getters return this same instance.
     */
    private ArrayList<AcCloudOutput> acList = new ArrayList<>();
    private ArrayList<ApCloudOutput> apList = new ArrayList<>();
    /**
     * Sent as the page size and used to detect the last page: a page of 7 rows sets the finish
     * flag, while exactly 20 leaves it false so another page can be requested.
     */
    private int pageSize = 20;
    /**
     * Public and set only by successful responses; an error keeps the previous value.
     */
    public boolean loadApFinish;
    public boolean loadAcFinish;
    /**
     * Query parameters shared by both list requests; it holds orglevel=2 only when a current org
     * id exists, otherwise it stays empty.
     */
    private HashMap<String, String> hashMap = new HashMap<>();
    private int blueColor;
    private int whiteColor;
    /**
     * Read through isApLoading and isAcLoading; loadAcList sets acLoading for the life of its
     * request.
     */
    private boolean apLoading;
    private boolean acLoading;
    private int apCount; //ap总数量
    private int acCount; //ac总数量
    private boolean swipeBackEnable;

    public DeviceListActivity() {
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        // Defaults to true when the key is absent from the bundle.
        swipeBackEnable = bundle.getBoolean("swipeBackEnable", true);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_device_list;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {
        tv_gateway = (TextView) findViewById(R.id.tv_gateway);
        tv_ap = (TextView) findViewById(R.id.tv_ap);
        line_ap = findViewById(R.id.line_ap);
        line_gateway = findViewById(R.id.line_gateway);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        // With only two pages, a limit of 1 keeps the hidden page's fragment alive while the other
        // is shown.
        viewPager.setScroll(false);
        viewPager.setOffscreenPageLimit(1);
    }


    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(DeviceListActivity.this, toolbar, getString(R.string.device_title), 1);
        String currentOrgId = UserDataManager.getCurrentOrgId();
        // An empty or null org id leaves the filter map empty, so requests carry only page number
        // and size.
        if (!TextUtils.isEmpty(currentOrgId)) {
            hashMap.put("orglevel", "2");
        }
        blueColor = Color.parseColor("#52adff");
        // Opaque white written directly as ARGB.
        whiteColor = 0xffffffff;
        // Captured by the adapter below; the order here fixes page 0 as AP and page 1 as AC, which
        // setTab's indices rely on.
        final ArrayList<Fragment> fragments = new ArrayList<>();
        DeviceApListFragment apListFragment = new DeviceApListFragment();
        fragments.add(apListFragment);
        DeviceAcListFragment acListFragment = new DeviceAcListFragment();
        fragments.add(acListFragment);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Because index already starts at 0, this does not reach setTab's branch, so the first
        // underline state comes from the layout.
        viewPager.setCurrentItem(0);
    }

    /**
     * The equality guard stops a loop: setCurrentItem triggers onPageSelected, which calls back
     * here with the same index and returns. Indices other than 0 and 1 move the page but leave
     * both underlines unchanged.
     */
    private void setTab(int index) {
        if (this.index != index) {
            this.index = index;
            if (index == 0) {
                line_ap.setVisibility(View.VISIBLE);
                line_gateway.setVisibility(View.INVISIBLE);
            } else if (index == 1) {
                line_ap.setVisibility(View.INVISIBLE);
                line_gateway.setVisibility(View.VISIBLE);
            }
            viewPager.setCurrentItem(index);
        }
    }

    @Override
    protected void setListener() {
        tv_gateway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //网关
                setTab(1);
            }
        });
        tv_ap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTab(0);
            }
        });

    }

    @Override
    public void loadNetData() {
    }

    /**
     * Returns the live list, so later appends and clears are visible to the caller.
     */
    public ArrayList<AcCloudOutput> getAcList() {
        return acList;
    }

    public ArrayList<ApCloudOutput> getApList() {
        return apList;
    }

    public boolean isApLoading() {
        return apLoading;
    }

    public boolean isAcLoading() {
        return acLoading;
    }

    /**
     * pageNum and pageSize go out as strings. When successNeedClear is true, the old rows are
     * dropped only after a successful response, so a failed refresh keeps the current list.
     */
    public void loadApList(int pageNum, final boolean successNeedClear, final DeviceListCallBack deviceListCallBack) {
        ApCloudService cloudService = RetrofitHelper.tokenCreate(ApCloudService.class);
        Observable<Response<ApListCloudOutput>> observable = cloudService.queryCloudAps("" + pageNum, "" + pageSize, hashMap);
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<Response<ApListCloudOutput>>() {

            @Override
            protected void onSucceed(Response<ApListCloudOutput> response) {
                // A non-2xx status arrives here rather than in onFailed; its message comes from
                // ApiException.getMsg and is passed with retCode -1 and no throwable.
                if (response.isSuccessful()) {
                    apLoading = false;
                    if (successNeedClear) {
                        apList.clear();
                    }

                    ApListCloudOutput body = response.body();
                    // A null body or null or empty lists counts as 0 rows, which marks the list
                    // finished.
                    int len = 0;
                    if (body != null && ArrayUtils.isNotEmpty(body.lists)) {
                        len = body.lists.size();
                    }

                    if (len < pageSize) {
                        loadApFinish = true;
                    } else {
                        loadApFinish = false;
                    }
                    if (body != null) {
                        // The lists may be null here; add2ApList ignores null or empty input.
                        add2ApList(body.lists);
                    }
                    if (deviceListCallBack != null) {
                        deviceListCallBack.onSuccess();
                    }
                } else {
                    String errorMsg = ApiException.getMsg(response.code());
                    if (deviceListCallBack != null) {
                        deviceListCallBack.onFailed(response.code(), -1, errorMsg, null);
                    }
                }
            }

            @Override
            protected void onFailed(int httpErrorCode, int retCode, String errorMsg, Throwable error) {
                // The base handling runs before the caller is told of the failure.
                super.onFailed(httpErrorCode, retCode, errorMsg, error);
                if (deviceListCallBack != null) {
                    deviceListCallBack.onFailed(httpErrorCode, retCode, errorMsg, error);
                }
            }
        });
    }

    public void loadAcList(int pageNum, final boolean successNeedClear, final DeviceListCallBack deviceListCallBack) {
        // Set before the request is sent and reset once the call completes, whether it succeeds,
        // returns an error status or fails.
        acLoading = true;
        DeviceCloudService cloudService = RetrofitHelper.tokenCreate(DeviceCloudService.class);
        Observable<Response<AcListCloudOutput>> observable = cloudService.queryCloudAcs("" + pageNum, "" + pageSize, hashMap);
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<Response<AcListCloudOutput>>() {
            @Override
            protected void onSucceed(Response<AcListCloudOutput> response) {
                if (response.isSuccessful()) {
                    acLoading = false;
                    // Clearing happens after success is known, as in loadApList.
                    if (successNeedClear) {
                        acList.clear();
                    }
                    int len = 0;
                    AcListCloudOutput body = response.body();
                    if (body != null && ArrayUtils.isNotEmpty(body.lists)) {
                        len = body.lists.size();
                    }

                    if (len < pageSize) {
                        loadAcFinish = true;
                    } else {
                        loadAcFinish = false;
                    }
                    if (body != null) {
                        add2AcList(body.lists);
                    }
                    // A missing header gives null, and parseInt then throws NumberFormatException,
                    // which is only logged, so the success callback still runs.
                    String acCountStr = response.headers().get("X-Total-Count");
                    try {
                        Integer.parseInt(acCountStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (deviceListCallBack != null) {
                        deviceListCallBack.onSuccess();
                    }
                } else {
                    // Reset on the error-status path too, so a later load is not seen as still
                    // running.
                    acLoading = false;
                    String errorMsg = ApiException.getMsg(response.code());
                    if (deviceListCallBack != null) {
                        deviceListCallBack.onFailed(response.code(), -1, errorMsg, null);
                    }
                }
            }

            @Override
            protected void onFailed(int httpErrorCode, int retCode, String errorMsg, Throwable error) {
                // Reset before the base handler and the callback run.
                acLoading = false;
                super.onFailed(httpErrorCode, retCode, errorMsg, error);
                if (deviceListCallBack != null) {
                    deviceListCallBack.onFailed(httpErrorCode, retCode, errorMsg, error);
                }
            }
        });
    }


    /**
     * Appends in server order and skips null or empty pages.
     */
    private void add2ApList(ArrayList<ApCloudOutput> body) {
        if (!ArrayUtils.isEmpty(body)) {
            apList.addAll(body);
        }
    }

    private void add2AcList(ArrayList<AcCloudOutput> body) {
        if (!ArrayUtils.isEmpty(body)) {
            acList.addAll(body);
        }
    }

    @Override
    protected void onDestroy() {
        // Adds nothing to the base teardown.
        super.onDestroy();
    }

    /**
     * Empty body, so calling it changes no list, count or view.
     */
    public void apTitleNumDeleteOne() {

    }

    public void acTitleNumDeleteOne() {
    }
}
