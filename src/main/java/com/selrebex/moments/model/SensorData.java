/*
 * Captures device and environment readings: orientation, lighting and motion as strings, plus
 * boxed temperature, humidity, pressure, lumen and brightness values. It also holds a weather
 * feature reference and an acceleration vector. Every field may be null; only the ZVector
 * components are primitives.
 */
package com.selrebex.moments.model;

/**
 * SensorData
 */
public class SensorData {

    /**
     * Device orientation
     */
    public String orientation = null;

    /**
     * Device lighting
     */
    public String lighting = null;

    /**
     * Device motion
     */
    public String motion = null;

    /**
     * Temperature
     */
    public Float temp;

    /**
     * Feels like temperature
     */
    public Float feelsLikeTemperature;

    /**
     * Dew point temperature
     */
    public Float dewPoint;

    /**
     * Relative humidity
     */
    public Float humidity;

    /**
     * Weather conditions
     */
    public FeatureReference weather;

    /**
     * Barometric pressure
     */
    public Float barometer;

    /**
     * Lumens
     */
    public Float lumen;

    /**
     * Acceleration
     */
    public ZVector accel;
    /**
     * Three-axis vector whose float components default to 0, so an unset axis reads as zero.
     */
    public static class ZVector{
        public float x,y,z;
    }

    /**
     * Brightness level
     */
    public Float brightness;

}
