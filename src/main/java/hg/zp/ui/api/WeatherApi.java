/*
 * A single GET wrapper that asks the shared Api for the weather of a named city and delivers it as
 * WeatherInfo.
 */
package hg.zp.ui.api;

import android.content.Context;

import hg.zp.ui.bean.WeatherInfo;
import rx.Subscriber;

/**
 * 天气接口. Answers as in {@link Api}.
 */
public class WeatherApi {
    private final Api api;

    private WeatherApi(Api api) {
        this.api = api;
    }

    public static WeatherApi getInstance(Context context) {
        return new WeatherApi(Api.getInstance(context));
    }

    public void getWeatherByCityName(Subscriber<WeatherInfo> subscriber, String city) {
        // city goes through unchanged as the only query pair.
        api.get(subscriber, WeatherInfo.class, null, "/api/weather", "city", city);
    }
}
