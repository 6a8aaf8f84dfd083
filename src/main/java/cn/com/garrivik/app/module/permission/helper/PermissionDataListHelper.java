/*
 * Provides static network helpers for the cloud access-permission screens. Each request method
 * builds a RoleCloudService call through RetrofitHelper.tokenCreate, runs it through HttpHelper
 * tied to the caller's DESTROY lifecycle event, and reports the outcome to an OnGetPutListener.
 * Successes pass the raw response on as Object, so callers cast it to the type the request
 * returns; failures pass only the error message. The list queries take a page number, page size
 * and options map, while the add and modify calls take a request body. changeListData is the one
 * method without I/O, flattening a permission list response into PermissionMainModel rows.
 */
package cn.com.garrivik.app.module.permission.helper;

import cn.com.garrivik.app.model.api.bean.common.CommonAddWhereInput;
import cn.com.garrivik.app.model.api.bean.rolecloud.ControlCloudInfoOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.ControlCloudListOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.ControlRightListOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.RightInfoInput;
import cn.com.garrivik.app.model.api.bean.rolecloud.WhenInput;
import cn.com.garrivik.app.model.api.bean.rolecloud.WhenListOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.WhereListOutput;
import cn.com.garrivik.app.model.api.service.RoleCloudService;
import cn.com.garrivik.app.module.device.helper.OnGetPutListener;
import cn.com.garrivik.app.module.permission.model.PermissionMainModel;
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

/**
 * 云服务权限  网络请求工具类
 */
public class PermissionDataListHelper {

    /**
     * Prefixed to each method's debug log with no separator, so getControlList logs
     * "PermissionDataListHelpergetControlList".
     */
    public static final String TAG = "PermissionDataListHelper";

    /**
     * 将返回的数据model转换成特定的list
     *
     * @param temp 返回的云服务权限list请求数据
     * @return 修改后的数据list
     */
    public static ArrayList<PermissionMainModel> changeListData(ControlCloudListOutput temp) {
        // Stays null unless the response has a non-empty list, so callers get null for a missing
        // response, a missing list and an empty list alike, never an empty ArrayList.
        ArrayList<PermissionMainModel> retModel = null;
        if (temp != null && temp.lists != null) {
            List<ControlCloudInfoOutput> allOutput = temp.lists;
            if (allOutput.size() != 0) {
                retModel = new ArrayList<>();
                for (ControlCloudInfoOutput tempInfo : allOutput) {
                    PermissionMainModel tempItem = new PermissionMainModel();
                    // Each row keeps the server id and maps name and description to title and
                    // descrip.
                    tempItem.id = tempInfo.id;
                    tempItem.title = tempInfo.name;
                    tempItem.descrip = tempInfo.description;
                    // Only the first access object is kept; with none, accessId and accessName
                    // keep PermissionMainModel's defaults.
                    if (tempInfo.access_obj != null && tempInfo.access_obj.size() > 0) {
                        tempItem.accessId = tempInfo.access_obj.get(0).id;
                        tempItem.accessName = tempInfo.access_obj.get(0).name;
                    }
                    retModel.add(tempItem);
                }
            }
        }
        return retModel;
    }

    /**
     * 网络请求控制权限  list
     *
     * @param lifecycleSubject  Actvity 的生命周期
     * @param options           网络请求需要传的参数组合
     * @param pageNum           请求的哪一页
     * @param pageSize          每页返回结果数量
     * @param onGetPutListener  数据回调接口
     */
    public static void getControlList(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, HashMap options, final int pageNum, int pageSize,
                                      final OnGetPutListener onGetPutListener) {
        LogUtil.d(TAG + "getControlList");
        // queryCloudControl receives the page number, page size and options map in that order; a
        // fresh service instance is created on every call.
        Observable<ControlCloudListOutput> deviceObservable = RetrofitHelper.tokenCreate(RoleCloudService.class)
                .queryCloudControl(pageNum, pageSize, options);
        // Ties the request to the DESTROY event of lifecycleSubject, which the caller supplies, as
        // the edit activity does with its inherited lifecycleSubject field.
        new HttpHelper().observable(deviceObservable)
                       .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                       .subscriber(new ProgressSubscriber<ControlCloudListOutput>() {
                           @Override
                           public void onSucceed(ControlCloudListOutput response) {
                               LogUtil.d("onSucceed" + response);
                               // The response is handed over as Object; callers of this method
                               // cast it back to ControlCloudListOutput.
                               onGetPutListener.onGetSuccess(response);
                           }

                           @Override
                           protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                               // super.onFailed runs first, so ProgressSubscriber's own failure
                               // handling happens before the listener is told; the listener then
                               // receives only errorMsg, not the HTTP or return codes.
                               super.onFailed(httpCode, retCode, errorMsg, e);
                               LogUtil.d(errorMsg);
                               onGetPutListener.onGetFailed(errorMsg);
                           }
                       });
    }

    /**
     * 获取控制权限具体配置参数
     *
     * @param lifecycleSubject  Actvity 的生命周期
     * @param options           网络请求需要传的参数组合
     * @param pageNum           请求的哪一页
     * @param pageSize          每页返回结果数量
     * @param onGetPutListener  数据回调接口
     */
    public static void getControlRightList(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, HashMap options, final int pageNum, int pageSize,
                                           final OnGetPutListener onGetPutListener) {
        LogUtil.d(TAG + "getControlRightList");
        // Same pipeline as getControlList, but against queryCloudControlRight, and the response is
        // a ControlRightListOutput.
        Observable<ControlRightListOutput> deviceObservable = RetrofitHelper.tokenCreate(RoleCloudService.class)
                .queryCloudControlRight(pageNum, pageSize, options);
        new HttpHelper().observable(deviceObservable)
                       .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                       .subscriber(new ProgressSubscriber<ControlRightListOutput>() {
                           @Override
                           public void onSucceed(ControlRightListOutput response) {
                               // Unlike the other success callbacks, this one does not log the
                               // response before forwarding it.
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
     * 修改控制权限具体配置参数
     *
     * @param lifecycleSubject  Actvity 的生命周期
     * @param input             修改请求需要传的实体类
     * @param onGetPutListener  数据回调接口
     */

    public static void modifyControlRightList(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, RightInfoInput input,
                                              final OnGetPutListener onGetPutListener) {
        LogUtil.d(TAG + "modifyControlRightList");
        // input.id is passed separately from the body, so it has to be set before calling; the
        // edit screen copies it from the permission being edited. The server's reply is read as a
        // String.
        Observable<String> deviceObservable = RetrofitHelper.tokenCreate(RoleCloudService.class)
                .modifyCloudControlRight(input.id, input);
        new HttpHelper().observable(deviceObservable)
                       .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                       .subscriber(new ProgressSubscriber<String>() {
                           @Override
                           public void onSucceed(String response) {
                               LogUtil.d("onSucceed" + response);
                               // The edit screen ignores this string and uses the call only as a
                               // success signal to post its event and close.
                               onGetPutListener.onGetSuccess(response);
                           }

                           @Override
                           protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                               // Every failure reaches onGetFailed, where the edit screen closes
                               // its loading dialog; without this call that dialog would stay
                               // open.
                               super.onFailed(httpCode, retCode, errorMsg, e);
                               LogUtil.d(errorMsg);
                               onGetPutListener.onGetFailed(errorMsg);
                           }
                       });
    }

    /**
     * 网络请求时间限制规则 list
     *
     * @param lifecycleSubject  Actvity 的生命周期
     * @param options           网络请求需要传的参数组合
     * @param pageNum           请求的哪一页
     * @param pageSize          每页返回结果数量
     * @param onGetPutListener  数据回调接口
     */
    public static void getWhenList(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, HashMap options, final int pageNum, int pageSize,
                                   final OnGetPutListener onGetPutListener) {
        LogUtil.d(TAG + "getWhenList");
        // Time-rule list with the same paging and options contract as getControlList, answered
        // with a WhenListOutput.
        Observable<WhenListOutput> deviceObservable = RetrofitHelper.tokenCreate(RoleCloudService.class)
                .queryCloudWhen(pageNum, pageSize, options);
        new HttpHelper().observable(deviceObservable)
                       .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                       .subscriber(new ProgressSubscriber<WhenListOutput>() {
                           @Override
                           public void onSucceed(WhenListOutput response) {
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
     * 获取ip限制规则
     *
     * @param lifecycleSubject  Actvity 的生命周期
     * @param options           网络请求需要传的参数组合
     * @param pageNum           请求的哪一页
     * @param pageSize          每页返回结果数量
     * @param onGetPutListener  数据回调接口
     */
    public static void getWhereList(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, HashMap options, final int pageNum, int pageSize,
                                    final OnGetPutListener onGetPutListener) {
        LogUtil.d(TAG + "getWhereList");
        // IP-rule list with the same paging and options contract, answered with a WhereListOutput.
        Observable<WhereListOutput> deviceObservable = RetrofitHelper.tokenCreate(RoleCloudService.class)
                .queryCloudWhere(pageNum, pageSize, options);
        new HttpHelper().observable(deviceObservable)
                       .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                       .subscriber(new ProgressSubscriber<WhereListOutput>() {
                           @Override
                           public void onSucceed(WhereListOutput response) {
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
     * 添加时间约束条件
     *
     * @param lifecycleSubject  Actvity 的生命周期
     * @param options           网络请求需要传的参数组合
     * @param onGetPutListener  数据回调接口
     */
    public static void addWhen(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, WhenInput options,
                               final OnGetPutListener onGetPutListener) {
        LogUtil.d(TAG + "addWhen");
        // Creates a time rule from a WhenInput body; only the service call and body type differ
        // from addWhere.
        Observable<String> deviceObservable = RetrofitHelper.tokenCreate(RoleCloudService.class)
                .addCloudWhen(options);
        new HttpHelper().observable(deviceObservable)
                       .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                       .subscriber(new ProgressSubscriber<String>() {
                           @Override
                           public void onSucceed(String response) {
                               LogUtil.d("onSucceed" + response);
                               // Success delivers only the server's String reply, not the created
                               // rule, so an updated rule list has to come from a fresh
                               // getWhenList call.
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
     * 添加ip限制条件
     *
     * @param lifecycleSubject  Actvity 的生命周期
     * @param options           网络请求需要传的参数组合
     * @param onGetPutListener  数据回调接口
     */
    public static void addWhere(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, CommonAddWhereInput options,
                                final OnGetPutListener onGetPutListener) {
        LogUtil.d(TAG + "addWhere");
        // Creates an IP rule from a CommonAddWhereInput body and reports back the same way as
        // addWhen.
        Observable<String> deviceObservable = RetrofitHelper.tokenCreate(RoleCloudService.class)
                .addCloudWhere(options);
        new HttpHelper().observable(deviceObservable)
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
                               // As in every request method here, the listener is called without a
                               // null check, so a non-null listener has to be passed.
                               onGetPutListener.onGetFailed(errorMsg);
                           }
                       });
    }

}
