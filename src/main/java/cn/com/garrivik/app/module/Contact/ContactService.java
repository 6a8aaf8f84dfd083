/*
 * Retrofit interface for the contacts list request; Retrofit builds the implementation, and each
 * call yields an Observable of the raw Response.
 */
package cn.com.garrivik.app.module.Contact;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ContactService {
    /**
     * Paging, the app UA and the auth token travel as headers; the map adds query parameters, and
     * an empty map adds none.
     */
    @GET("/iteam/v2/contacts")
    Observable<Response<ContactsOutput>> queryContacts(@Header("X-Page-Num") int pageNum,
                                                       @Header("X-Page-Size") int pageSize,
                                                       @Header("X-App-UA") String appUa,
                                                       @Header("X-Auth-Token") String token,
                                                       @QueryMap Map<String, String> request);
}
