// Stand-in for the Play services interface Weather, written for this project, with only the
// members the library calls. It is a class with a public constructor (values in Celsius) so a
// test can hand weather to Awareness.setDeviceState.
package com.google.android.gms.awareness.state;

public final class Weather {
    public static final int FAHRENHEIT = 1;
    public static final int CELSIUS = 2;

    private final float temperature;
    private final float feelsLikeTemperature;
    private final float dewPoint;
    private final int humidity;
    private final int[] conditions;

    public Weather(float temperatureCelsius, float feelsLikeCelsius, float dewPointCelsius,
            int humidity, int[] conditions) {
        this.temperature = temperatureCelsius;
        this.feelsLikeTemperature = feelsLikeCelsius;
        this.dewPoint = dewPointCelsius;
        this.humidity = humidity;
        this.conditions = conditions != null ? conditions.clone() : new int[0];
    }

    public float getTemperature(int unit) {
        return convert(temperature, unit);
    }

    public float getFeelsLikeTemperature(int unit) {
        return convert(feelsLikeTemperature, unit);
    }

    public float getDewPoint(int unit) {
        return convert(dewPoint, unit);
    }

    public int getHumidity() {
        return humidity;
    }

    public int[] getConditions() {
        return conditions.clone();
    }

    private static float convert(float celsius, int unit) {
        return unit == FAHRENHEIT ? celsius * 9f / 5f + 32f : celsius;
    }
}
