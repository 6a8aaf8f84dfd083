/*
 * Static helpers for the device screens that make cloud calls and filter device lists. Each
 * network method builds a service through RetrofitHelper.tokenCreate and wraps the returned
 * Observable in a new HttpHelper. It binds that helper to the caller's lifecycle subject at the
 * DESTROY event and reports through a ProgressSubscriber to a listener interface. The list methods
 * split DeviceListModel entries two ways: status 3 versus any other status, and device_type "0"
 * versus any other type. The counting methods use the same two splits as the filtering methods, so
 * a count shown next to a filtered list matches it.
 */
package cn.com.garrivik.app.module.device.helper;

import android.location.Location;

import cn.com.garrivik.app.model.api.bean.apcloud.ApCloudOutput;
import cn.com.garrivik.app.model.api.bean.apcloud.ApListCloudOutput;
import cn.com.garrivik.app.model.api.bean.apcloud.ApRegistCloudInput;
import cn.com.garrivik.app.model.api.bean.common.DeviceTypeOutput;
import cn.com.garrivik.app.model.api.bean.devicecloud.AcListCloudOutput;
import cn.com.garrivik.app.model.api.bean.devicecloud.DeviceDeleteInput;
import cn.com.garrivik.app.model.api.bean.devicecloud.DeviceRegisteCloudInput;
import cn.com.garrivik.app.model.api.service.ApCloudService;
import cn.com.garrivik.app.model.api.service.DeviceCloudService;
import cn.com.garrivik.app.module.device.model.DeviceListModel;
import cn.com.garrivik.app.util.MacUtil;
import cn.yw.library.config.ActivityLifeCycleEvent;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public class DeviceDataHelper {
    /**
     * Log tag constant; the LogUtil.d calls in this class pass only a message and do not use it.
     */
    public static final String TAG = "DeviceDataHelper";

    /**
     *    //判断是否有相同的mac 地址
     * @param filterAllList
     * @param mac
     * @return
     */
    public static boolean hasMac(ArrayList<DeviceListModel> filterAllList,String mac){
        LogUtil.d("hasMac :"+mac);
        // Returns false for a null mac or a null or empty list before scanning. Otherwise it
        // compares with String.equals, so a match must be exact and case-sensitive, and the first
        // hit ends the loop.
        if(mac==null||filterAllList==null||filterAllList.size()==0){
            return false;
        }
        for (DeviceListModel temp:filterAllList){
            if(mac.equals(temp.mac)){
                return true;
            }
        }
        return false;
    }

    public static ArrayList<DeviceListModel>  changeApsList(boolean isOn, ArrayList<DeviceListModel> filterAllList, ApListCloudOutput loginSuccessBean){
        List<ApCloudOutput> devices=loginSuccessBean.lists;
        if(devices!=null&&devices.size()!=0) {
            LogUtil.d("changeUserList devices size:" + devices.size());
        }
               return filterAllList;
    }

    /**
     * Passes option to queryCloudAcs with null for the first two arguments. The listener's
     * onGetSuccess fires for every successful response, including a null response or an empty
     * list, so the listener must handle both.
     */
    public static void getAcList(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, HashMap option, OnGetDeviceListListener onGetDeviceListListener) {
        LogUtil.d("getDeviceList");
        Observable<AcListCloudOutput> deviceObservable = (Observable<AcListCloudOutput>) RetrofitHelper.tokenCreate(DeviceCloudService.class).queryCloudAcs(null, null, option);
        HttpHelper httpHelper = new HttpHelper();
        // Ties the request to the DESTROY event emitted on lifecycleSubject, so the request
        // follows the owning screen's lifecycle.
        httpHelper.observable(deviceObservable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<AcListCloudOutput>() {
                    @Override
                    public void onSucceed(AcListCloudOutput response) {
                        // The size check only chooses the log message; the response goes to the
                        // listener unchanged either way.
                        if (response != null && response.lists != null && response.lists.size() > 0) {
                            LogUtil.d("onSucceed" + response.lists.size());
                        } else {
                            LogUtil.d("onSucceed null");
                        }
                        onGetDeviceListListener.onGetSuccess(response);
                    }
                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        // The base ProgressSubscriber failure handling runs before the listener is
                        // told of the failure.
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        LogUtil.d("onFailed:" + errorMsg);
                        onGetDeviceListListener.onGetFailed(errorMsg);
                    }
                });
    }

    /**
     * Same flow as getAcList, but against ApCloudService.queryCloudAps, delivering
     * ApListCloudOutput to an OnGetApListListener.
     */
    public static void getApList(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, HashMap option, OnGetApListListener onGetApListListener) {
        LogUtil.d("getAllAp");
            Observable<ApListCloudOutput> apObservable = (Observable<ApListCloudOutput>) RetrofitHelper.tokenCreate(ApCloudService.class).queryCloudAps(null, null,option);
            HttpHelper httpHelper = new HttpHelper();
            httpHelper.observable(apObservable)
                    .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                    .subscriber(new ProgressSubscriber<ApListCloudOutput>() {
                        @Override
                        public void onSucceed(ApListCloudOutput response) {
                            if (response != null && response.lists != null && response.lists.size() > 0) {
                                LogUtil.d("onSucceed" + response.lists.size());
                            } else {
                                LogUtil.d("onSucceed null");
                            }
                            onGetApListListener.onGetSuccess(response);
                        }
                        @Override
                        protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                            super.onFailed(httpCode, retCode, errorMsg, e);
                            LogUtil.d("onFailed:" + errorMsg);
                            onGetApListListener.onGetFailed(errorMsg);

                        }
                    });

    }
    /**
     * Callbacks for getApList. Success carries the raw list response, which may be null or hold an
     * empty list. Failure carries only the error message; the HTTP and return codes are dropped.
     */
    public interface OnGetApListListener {
        void onGetSuccess(ApListCloudOutput cloudOutput);
        void onGetFailed(String errorMsg);
    }
    /**
     * Callbacks for getAcList, with the same null-or-empty success contract and message-only
     * failure as OnGetApListListener.
     */
    public interface OnGetDeviceListListener {
        void onGetSuccess(AcListCloudOutput cloudOutput);
        void onGetFailed(String errorMsg);
    }
    /**
     * Deletes one AP by passing its mac straight to deleteCloudAps. The String reply goes to the
     * listener unchecked, and a failure forwards only the message.
     */
    public static void deleteApItem(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, String mac , OnGetPutListener onGetPutListener) {
        LogUtil.d("DeviceDataHelperdeleteApItem");
        Observable<String> deviceObservable = RetrofitHelper.tokenCreate(ApCloudService.class).deleteCloudAps(mac);
        HttpHelper httpHelper = new HttpHelper();
        httpHelper.observable(deviceObservable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<String>() {
                    @Override
                    public void onSucceed(String response) {
                        LogUtil.d("onSucceed" + response);
                        onGetPutListener.onGetSuccess(response);
                    }

                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        LogUtil.d(errorMsg);
                        onGetPutListener.onGetFailed(errorMsg);
                    }
                });
    }

    public static void deleteAcsItem(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject,String mac , OnGetPutListener onGetPutListener) {
        LogUtil.d("DeviceDataHelperdeleteDeviceItem");
        // Unlike deleteApItem, the AC delete sends a DeviceDeleteInput body. Its macs list always
        // holds exactly the one mac given, so a null mac is sent as a one-element list holding
        // null.
        DeviceDeleteInput input=new DeviceDeleteInput();
        input.macs=new ArrayList<>();
        input.macs.add(mac);
        Observable<String> deviceObservable = RetrofitHelper.tokenCreate(DeviceCloudService.class).deleteCloudAcss(input);
        HttpHelper httpHelper = new HttpHelper();
        httpHelper.observable(deviceObservable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<String>() {
                    @Override
                    public void onSucceed(String response) {
                        LogUtil.d("onSucceed" + response);
                        onGetPutListener.onGetSuccess(response);
                    }

                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        LogUtil.d(errorMsg);
                        onGetPutListener.onGetFailed(errorMsg);
                    }
                });
    }
    /**
     * Filters by status: pos 2 keeps entries whose status is not 3, and pos 1 keeps those whose
     * status is 3. Any other pos returns data itself, not a copy, so edits to that result change
     * the caller's list. Example: statuses [3,1,3] give two entries for pos 1, one for pos 2 and
     * all three for pos 0. data must not be null for pos 1 or 2.
     */
    public static List<DeviceListModel> changList(int pos,List<DeviceListModel> data) {
        List<DeviceListModel> tempList=new ArrayList<>();
        if(pos==2||pos==1){
            if(pos==2){
                for(DeviceListModel temp:data){
                    if(temp.status!=3){
                        tempList.add(temp);
                    }
                }
            }else{
                for(DeviceListModel temp:data){
                    if(temp.status==3){
                        tempList.add(temp);
                    }
                }
            }
            return tempList;
        }
        return data;
    }
    /**
     * Filters by device_type: pos 2 keeps entries whose type equals "0", and pos 1 keeps every
     * other type, null included. Other pos values return the same data instance. Calling equals on
     * the literal keeps a null device_type from throwing.
     */
    public static List<DeviceListModel> changListAp(int pos,List<DeviceListModel> data) {
        List<DeviceListModel> tempList=new ArrayList<>();
        if(pos==1||pos==2){
            if(pos==2){
                for(DeviceListModel temp: data){
                    if("0".equals(temp.device_type)){
                        tempList.add(temp);
                    }
                }
            }else{
                for(DeviceListModel temp: data){
                    if(!"0".equals(temp.device_type)){
                        tempList.add(temp);
                    }
                }
            }
            return tempList;
        }
        return data;
    }
    /**
     * Counts entries with device_type "0". Returns that count when isAp is true and the remainder
     * otherwise. Example: five entries, two of them typed "0", give 2 for true and 3 for false.
     * filterAllList must not be null.
     */
    public static int getApSize(boolean isAp, ArrayList<DeviceListModel> filterAllList) {
        int allSize=filterAllList.size();
        int ret=0;
        for(DeviceListModel model:filterAllList){
            if("0".equals(model.device_type)){
                ret=ret+1;
            }
        }
        if(isAp){
            return ret;
        }else{
            return allSize-ret;
        }
    }
    /**
     * Counts entries with status 3. Returns that count when isOn is true and the remainder
     * otherwise, matching how changList splits with pos 1 and pos 2. An empty list gives 0 either
     * way.
     */
    public static int getOnlineSize(boolean isOn, ArrayList<DeviceListModel> filterAllList) {
        int allSize=filterAllList.size();
        int ret=0;
        for(DeviceListModel temp:filterAllList){
            if(temp.status==3){
                ret=ret+1;
            }
        }
        if(isOn){
            return ret;
        }else{
            return allSize-ret;
        }
    }

    /**
     * Builds an AP or AC registration body from the same inputs and hands it to serverApRegister
     * or serverDeviceRegister. Both paths pass the mac through MacUtil.insertColon and report to
     * the one OnGetListener.
     */
    public static void serverRegister(boolean isAp, PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, Location location
            , String nameStr, String macStr, DeviceDataHelper.OnGetListener onGetListener){

        if(isAp){
            ApRegistCloudInput  apInput = new ApRegistCloudInput();
            apInput.mac= MacUtil.insertColon(macStr);
            apInput.name = nameStr;

            // With no location, latitude and longitude keep the input bean's defaults and
            // registration still goes ahead.
            if(location != null){
                apInput.latitude = location.getLatitude();
                apInput.longitude = location.getLongitude();
            }

            serverApRegister(lifecycleSubject,apInput,onGetListener);

        }else {
            DeviceRegisteCloudInput deviceInput =new DeviceRegisteCloudInput();
            deviceInput.mac = MacUtil.insertColon(macStr);
            deviceInput.name = nameStr;
            if(location != null){
                deviceInput.latitude=location.getLatitude();
                deviceInput.longitude=location.getLongitude();
            }

            serverDeviceRegister(lifecycleSubject,deviceInput,onGetListener);

        }
    }
    /**
     * Registration callback. Unlike OnGetPutListener, it receives the full failure detail (HTTP
     * code, return code, message and throwable), so callers can branch on the codes.
     */
    public interface OnGetListener {
        void onGetSuccess(Object cloudOutput);
        void onGetFailed(int httpCode, int retCode, String errorMsg, Throwable e);
    }
    /**
     * Posts an AP registration. Success forwards the String reply without logging or a null check;
     * failure logs a fixed message, then forwards all four failure values.
     */
    public static void serverApRegister(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, ApRegistCloudInput input,OnGetListener onGetListener){
        LogUtil.d("serverApRegister");
         Observable<String> observable = RetrofitHelper.tokenCreate(ApCloudService.class).registCloudAps(input);
         HttpHelper httpHelper = new HttpHelper();
         httpHelper.observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<String>() {
                    @Override
                    public void onSucceed(String tag) {
                        onGetListener.onGetSuccess(tag);
                    }
                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        LogUtil.d("regist failed");
                        onGetListener.onGetFailed(httpCode, retCode, errorMsg, e);
                    }
                });
    }
    /**
     * AC counterpart of serverApRegister, using DeviceCloudService.registCloudAcs with the same
     * callback handling.
     */
    public static void serverDeviceRegister(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, DeviceRegisteCloudInput deviceInput, DeviceDataHelper.OnGetListener onGetListener) {
        LogUtil.d("serverDeviceRegister");
        Observable<String> observable = RetrofitHelper.tokenCreate(DeviceCloudService.class).registCloudAcs(deviceInput);
        HttpHelper httpHelper = new HttpHelper();
        httpHelper.observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<String>() {
                    @Override
                    public void onSucceed(String tag) {
                        onGetListener.onGetSuccess(tag);
                    }

                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        LogUtil.d("regist failed");
                        onGetListener.onGetFailed(httpCode, retCode, errorMsg, e);
                    }
                });
    }

    /**
     * Looks up a device type by sid and passes the DeviceTypeOutput to an OnGetPutListener, so
     * success arrives typed as Object and the caller must cast it.
     */
    public static void getDeviceType(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, String   sid , OnGetPutListener onGetPutListener) {
        LogUtil.d("DeviceDataHelpergetDeviceType");
        Observable<DeviceTypeOutput> deviceObservable = RetrofitHelper.tokenCreate(DeviceCloudService.class).queryDeviceType(sid);
        HttpHelper httpHelper = new HttpHelper();
        httpHelper.observable(deviceObservable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<DeviceTypeOutput>() {
                    @Override
                    public void onSucceed(DeviceTypeOutput response) {
                        LogUtil.d("onSucceed" + response);
                        onGetPutListener.onGetSuccess(response);
                    }

                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        LogUtil.d(errorMsg);
                        onGetPutListener.onGetFailed(errorMsg);
                    }
                });
    }
}
