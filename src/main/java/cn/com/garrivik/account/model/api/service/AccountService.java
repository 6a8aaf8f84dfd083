package cn.com.garrivik.account.model.api.service;

import cn.com.garrivik.account.model.api.bean.account.AccountCreateInput;
import cn.com.garrivik.account.model.api.bean.account.AccountDeleteInput;
import cn.com.garrivik.account.model.api.bean.account.AccountEditInput;
import cn.com.garrivik.account.model.api.bean.account.AccountListOutput;
import cn.com.garrivik.account.model.api.bean.account.AccountOutput;
import cn.com.garrivik.account.model.api.bean.account.AccountsCreateInput;
import cn.com.garrivik.account.model.api.bean.account.AccountsListOutput;
import cn.com.garrivik.account.model.api.bean.account.RechargeAccountInput;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 前缀 /caa
 */
public interface AccountService {

    /**
     * post
     * 创建租户账户
     */
    @POST("/caa/v1/account")
    Observable<String> createAccount(@Body AccountCreateInput accountCreateInput);

    /**
     * post
     * 创建租户账户
     */
    @POST("/caa/v1/batch/accounts")
    Observable<String> createAccounts(@Body AccountsCreateInput accountsCreateInput);

    /**
     * delete
     * 删除租户账户
     */
    @HTTP(method = "DELETE", path = "/caa/v1/account/{id}", hasBody = true)
    Observable<String> deleteAccount(@Path("id") String id);

    /**
     * delete
     * 删除租户账户
     */
    @HTTP(method = "DELETE", path = "/caa/v1/accounts", hasBody = true)
    Observable<String> deleteAccount(@Body AccountDeleteInput accountDeleteInput);

    /**
     * patch
     * 修改租户账户
     */
    @PATCH("/caa/v1/account/{id}")
    Observable<String> editAccount(@Path("id") String id, @Body AccountEditInput accountEditInput);

    /**
     * get
     * 查询租户列表
     */
    @GET("/caa/v1/batch/accounts")
    Observable<AccountsListOutput> accountsList(@Header("X-Page-Num") int pageNum,
                                                @Header("X-Page-Size") int pageSize);

    /**
     * get
     * 查询租户列表
     */
    @GET("/caa/v1/accounts")
    Observable<AccountListOutput> accountList(@Header("X-Page-Num") int pageNum,
                                              @Header("X-Page-Size") int pageSize,
                                              @Query("name") String name);

    /**
     * get
     * 查询指定租户
     */
    @GET("/caa/v1/account/{id}")
    Observable<AccountOutput> queryAccount(@Path("id")String id);

    /**
     * patch
     * 租户账户增加配额
     */
    @PATCH("/caa/v1/account/{id}/quota")
    Observable<String> rechargeAccount(@Path("id") String id,
                                     @Body RechargeAccountInput rechargeAccountInput);

}
