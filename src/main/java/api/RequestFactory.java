/*
 * Builds the Retrofit push API on the first call to build and reuses it for every later request
 * through the shared DEFAULT instance. Each call returns a Call that has not been run; the caller
 * executes or enqueues it.
 */
package api;

import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.network.JsonResult;

import net.taltatia.BaseUrls;
import net.taltatia.CommonParams;
import net.taltatia.HttpHeaderInterceptor;
import net.taltatia.RetrofitClient;

import java.util.Map;

import okhttp3.Interceptor;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/** Builds the push server's requests: a JSON body POSTed to a full url, with the common query parameters. */
public class RequestFactory {

    public static final RequestFactory DEFAULT = new RequestFactory();

    interface PushApi {
        @POST
        Call<JsonResult<Void>> post(@Url String url, @Body Map body, @QueryMap Map<String, String> params);
    }

    private PushApi api;

    public Call<JsonResult<Void>> build(String url, Map body, Map<String, String> params) {
        // The lock makes concurrent first calls create the client only once.
        synchronized (this) {
            if (api == null) {
                // The base url is read from CommonParams.pushBaseUrl only here, so a later change
                // to it does not rebuild the client. The full url given to @Url still sets each
                // request's target.
                api = RetrofitClient.createRetrofit(BaseUrls.of(CommonParams.pushBaseUrl),
                        RetrofitClient.createOkHttpClient(CollectionUtils.toList(new Interceptor[]{new HttpHeaderInterceptor()}))
                ).create(PushApi.class);
            }
        }
        return api.post(url, body, params);
    }
}
