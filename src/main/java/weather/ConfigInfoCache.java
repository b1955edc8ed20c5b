/*
 * Supplies the specifics BaseDataCache needs for the weather configuration: the Gson type of
 * ConfigInfoBean, a parser from a JSON string, and the network call that fetches the base config.
 * It also reads and writes the raw JSON under "config_info" in the shared weather preferences. The
 * fallbacks are an empty JSON object and a freshly constructed bean, and no asset file is named.
 */
package weather;

import android.content.Context;

import app.weather.api.WeatherApi;
import app.weather.api.WeatherParams;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.smart.system.commonlib.data.BaseDataCache;
import com.smart.system.commonlib.network.JsonResult;
import com.smart.system.weather.bean.ConfigInfoBean;

import net.taltatia.CallExecutor;
import net.taltatia.ResultCallback;

import util.JsonUtils;

import java.lang.reflect.Type;

public class ConfigInfoCache extends BaseDataCache<ConfigInfoBean> {

    @Override
    protected Type getDataType() {
        return new TypeToken<ConfigInfoBean>() {}.getType();
    }

    @Override
    protected ConfigInfoBean parseData(String jsonStr) {
        return ConfigInfoBean.fromJson(JsonUtils.toJsonObject(jsonStr));
    }

    @Override
    protected void requestData(Context context, ResultCallback<JsonResult<JsonObject>> callback) {
        // The call is handed to CallExecutor along with the caller's callback; nothing is parsed
        // or stored here.
        CallExecutor.execute(WeatherApi.api.fetchBaseConfig(WeatherParams.commonParams()), callback);
    }

    @Override
    protected String getDefaultJson() {
        return "{}";
    }

    @Override
    protected long getExpireTime() {
        return super.getExpireTime();
    }

    @Override
    protected String getAssetName() {
        return null;
    }

    @Override
    protected String readCache(Context context) {
        return WeatherPrefs.get().getString(context,"config_info",null,true);
    }

    @Override
    protected void writeCache(Context context, String json) {
        WeatherPrefs.get().putString(context, "config_info", json);
    }

    @Override
    protected ConfigInfoBean createDefault() {
        return new ConfigInfoBean();
    }

    public static class ConfigInfoCacheLoader extends BaseDataCache.DataCallback<ConfigInfoBean> {
    }

}
