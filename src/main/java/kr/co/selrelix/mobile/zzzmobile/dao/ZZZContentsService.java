/*
 * Declares the mobile API calls as synchronous Retrofit methods. Each returns the parsed body
 * directly and throws RetrofitError on failure, which ZZZCommonDao.execute converts. Path
 * placeholders come from the @Path arguments, and the device body is serialized with the adapter's
 * Gson converter.
 */
package kr.co.selrelix.mobile.zzzmobile.dao;

import java.util.List;

import kr.co.selrelix.mobile.zzzmobile.domain.ZZZCategory;
import kr.co.selrelix.mobile.zzzmobile.domain.ZZZDevice;
import kr.co.selrelix.mobile.zzzmobile.domain.ZZZShortCut;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

public interface ZZZContentsService {
    @GET("/mobile-api/rest/api/v1/mobile/customers/{customerId}/malls/{mallId}/categories")
    List<ZZZCategory> categories(
            @Path("customerId") String customerId,
            @Path("mallId") String mallId
    );

    @GET("/mobile-api/rest/api/v1/mobile/customers/{customerId}/contents/shortcuts")
    List<ZZZShortCut> shortcuts(
            @Path("customerId") String customerId
    );

    /**
     * The reply is handed back as a String rather than a domain object.
     */
    @POST("/mobile-api/rest/api/v1/mobile/device")
    String device(
            @Body ZZZDevice zzzDevice
    );

    @GET("/mobile-api/rest/api/v1/mobile/appver")
    ZZZVersionDao.ZZZVersionResponse appver(
    );
}
