/*
 * Builds the query map for weather requests. commonParams starts from the shared CommonParams set
 * plus fixed SDK identifiers, and buildParams adds the request's location and option fields on
 * top.
 */
package app.weather.api;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.data.ParamMap;
import com.smart.system.commonlib.TimeUtils;

import net.taltatia.CommonParams;

import java.util.Map;

public class WeatherParams {

    public static Map<String, String> buildParams(
           String area, String areaCode, int needHour24, int needDay15, int ipSearch, int scene,
           Double lon, Double lat,String coorType, String address, String province, String city, String town, String townCode, @Nullable String poi) {
        ParamMap<String, String> params = commonParams();
        params.put("dsv", "2");
        params.add("area", area);
        params.add("areaCode", areaCode);

        // Integer flags are sent as their decimal text; for example 1 becomes "1".
        params.add("needHour24", String.valueOf(needHour24));
        params.add("needDay15", String.valueOf(needDay15));
        params.add("ipSearch", String.valueOf(ipSearch));
        params.add("scene",  String.valueOf(scene));
        params.add("health", "0");

        // Coordinates go out only as a pair; if either is null, neither lon nor lat is added.
        if(lon!=null && lat!=null){
            params.add("lon",  String.valueOf(lon));
            params.add("lat",  String.valueOf(lat));
        }
        params.add("coorType",  coorType);
        // The poi argument is sent under the areaType key.
        params.add("areaType", poi);
        params.add("address", address);
        params.add("province", province);
        params.add("city", city);
        params.add("town", town);
        params.add("townCode",  townCode);

        return params;
    }

    public static ParamMap<String, String> commonParams(){
        // The cast assumes buildParamsAt returns a ParamMap; any other Map type would throw
        // ClassCastException here.
        ParamMap<String, String> params = (ParamMap<String, String>) CommonParams.buildParamsAt(TimeUtils.now(), null);
        params.add("sdkv", "3.0.20");
        params.add("sdkp", "com.smart.sdk.weather");
        return params;
    }

}
