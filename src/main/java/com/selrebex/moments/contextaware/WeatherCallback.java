/*
 * Converts a weather snapshot into a new SensorData with temperature, feels-like temperature and
 * dew point in Celsius, plus humidity. It then replaces the provider's sensorData with it.
 */
package com.selrebex.moments.contextaware;

import android.support.annotation.NonNull;

import com.google.android.gms.awareness.snapshot.WeatherResult;
import com.google.android.gms.awareness.state.Weather;
import com.google.android.gms.common.api.ResultCallback;
import com.selrebex.moments.condition.WeatherCondition;
import com.selrebex.moments.model.FeatureReference;
import com.selrebex.moments.model.SensorData;

final class WeatherCallback implements ResultCallback<WeatherResult> {

    final GoogleAwareProvider owner;

    WeatherCallback(GoogleAwareProvider owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(@NonNull WeatherResult weatherResult) {
        if (weatherResult.getStatus().isSuccess()) {
            Weather weather = weatherResult.getWeather();
            if (weather != null) {
                SensorData sensorData = new SensorData();
                sensorData.temp = weather.getTemperature(Weather.CELSIUS);
                sensorData.feelsLikeTemperature = weather.getFeelsLikeTemperature(Weather.CELSIUS);
                sensorData.dewPoint = weather.getDewPoint(Weather.CELSIUS);
                sensorData.humidity = (float) weather.getHumidity();
                int[] conds = weather.getConditions();
                // Only checks that at least one condition code is present. The feature always
                // comes from WeatherCondition.getDefault(), and the codes themselves are not read.
                if (conds != null && conds.length > 0) {
                    WeatherCondition weatherCondition = WeatherCondition.getDefault();
                    FeatureReference weatherFeature = new FeatureReference();
                    weatherFeature._id = weatherCondition.name;
                    weatherFeature._type = "Weather";
                    weatherFeature.name = weatherCondition.label;
                    sensorData.weather = weatherFeature;
                }
                // Replacing the whole object drops the -1000 starting temperature. A failed status
                // or null weather leaves the old object in place.
                synchronized (owner.sensorData) {
                    owner.sensorData = sensorData;
                }
            }
        }
    }
}
