/*
 * Base for the app's REST calls: subclasses implement executeDao and create their service from
 * getRestAdapterBuilder or getSslRestAdapterBuilder. Each builder sets Gson conversion, basic
 * logging and connect and read timeouts. It also installs an interceptor that adds a bearer token
 * read from preferences when one is stored. execute runs the inherited flow and turns Retrofit
 * failures into app exceptions. A 404, 500 or 503 becomes a maintenance message, and any other
 * failure, including one with no HTTP response, becomes a network error.
 */
package kr.co.selrelix.mobile.zzzmobile.dao;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.net.HttpURLConnection;

import kr.co.selrelix.mobile.fw.dao.AGDaoImpl;
import kr.co.selrelix.mobile.fw.exception.AGException;
import kr.co.selrelix.mobile.fw.exception.AGNetworkErrorException;
import kr.co.selrelix.mobile.fw.util.AGLog;
import kr.co.selrelix.mobile.fw.util.StringUtil;
import kr.co.selrelix.mobile.zzzmobile.domain.ZZZCommonDomain;
import kr.co.selrelix.mobile.zzzmobile.etc.ZZZEnvironment;
import kr.co.selrelix.mobile.zzzmobile.manager.PrefManager;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.client.UrlConnectionClient;
import retrofit.converter.GsonConverter;

public abstract class ZZZCommonDao extends AGDaoImpl {
    private ZZZCommonDomain mDomain;

    /**
     * Runs for every request, so a token stored or cleared between calls applies to the next call.
     * With no token the header is left out entirely.
     */
    RequestInterceptor mInterceptor = new RequestInterceptor() {
        @Override
        public void intercept(RequestFacade request) {
            String accessToken = PrefManager.getAccessToken();
            // Logs only whether a token exists, never its value.
            AGLog.d(ZZZCommonDao.this, "accessToken present = " + !StringUtil.isNull(accessToken));
            if (!StringUtil.isNull(accessToken)) {
                request.addHeader("Authorization", "Bearer " + accessToken);
            }
        }
    };

    @Override
    public void cancel() {

    }

    @Override
    public void execute() {
        try {
            super.execute();
        } catch (AGException e) {
            throw e;
        } catch (RetrofitError e) {
            // Retrofit gives no response when the failure came before any HTTP status, such as a
            // timeout or refused connection. That case skips the switch and ends as a network
            // error.
            Response response = e.getResponse();
            if (response != null) {
                int statusCode = response.getStatus();
                // Other statuses, e.g. 401 or 400, fall out of the switch to the generic network
                // error.
                switch (statusCode) {
                    case HttpURLConnection.HTTP_NOT_FOUND:
                    case HttpURLConnection.HTTP_INTERNAL_ERROR:
                    case HttpURLConnection.HTTP_UNAVAILABLE:
                        throw new AGException("시스템 점검 중입니다.\n잠시 후 다시 이용해 주십시오.");
                }
            }

            throw new AGNetworkErrorException(e);
        }
    }

    @Override
    protected abstract void executeDao();

    /**
     * Callers chain build() and create(service) on the returned builder. getSslRestAdapterBuilder
     * differs only in the endpoint.
     */
    protected RestAdapter.Builder getRestAdapterBuilder()
    {
        return getDefaultRestAdapterBuilder().setEndpoint(getEndpoint());
    }

    protected RestAdapter.Builder getSslRestAdapterBuilder()
    {
        return getDefaultRestAdapterBuilder().setEndpoint(getSslEndpoint());
    }

    private RestAdapter.Builder getDefaultRestAdapterBuilder()
    {
        // A new Gson, builder and client are made on every call, so each request gets its own
        // adapter. Only the interceptor is taken from this DAO instance.
        Gson gson = new GsonBuilder()
                .create();

        // BASIC keeps the Authorization header out of the request log
        return new RestAdapter.Builder().setLogLevel(RestAdapter.LogLevel.BASIC)
                .setConverter(new GsonConverter(gson))
                .setRequestInterceptor(mInterceptor)
                .setClient(new UrlConnectionClient() {
                    @Override
                    protected HttpURLConnection openConnection(Request request) throws IOException {
                        HttpURLConnection connection = super.openConnection(request);
                        // Applied separately to connect and to each read.
                        connection.setConnectTimeout(ZZZEnvironment.NETWORK.CONNECTION_TIMEOUT);
                        connection.setReadTimeout(ZZZEnvironment.NETWORK.READ_TIMEOUT);

                        return connection;
                    }
                });
    }

    private String getEndpoint() {
        // -Dzzzmobile.api.endpoint points the app at another server, e.g. the stand-in on this machine.
        String endpoint = System.getProperty("zzzmobile.api.endpoint");
        if (endpoint != null) {
            return endpoint;
        }
        String[] endpoints = {
                "http://192.168.71.207:8090",
                "http://m.stage-mall.example",
                "http://m.stage-mall.example",
                "https://m.shop-app.example",
        };
        // SERVER_TYPE's number (0 to 3) indexes this array, otherwise an
        // ArrayIndexOutOfBoundsException is thrown. Keep both endpoint arrays the same length and
        // order.
        return endpoints[ZZZEnvironment.SERVER_TYPE.intValue()];
    }

    /**
     * Has no system-property override, unlike getEndpoint, so it always follows SERVER_TYPE.
     */
    private String getSslEndpoint() {
        String[] sslEndpoints = {
                "https://192.168.71.207:8090",
                "https://m.stage-mall.example",
                "https://m.stage-mall.example",
                "https://m.shop-app.example",
        };
        return sslEndpoints[ZZZEnvironment.SERVER_TYPE.intValue()];
    }

    /**
     * The domain is stored before the null check, so a null response still replaces the previously
     * kept domain before the network error is thrown.
     */
    protected void processDomain(ZZZCommonDomain domain) {
        mDomain = domain;
        if (domain == null)
            throw new AGNetworkErrorException();
    }
}
