/*
 * Weather readings; humidity is an Integer here, and the conditions list starts null.
 */
package com.selrebex.moments.model;

import java.util.List;

/**
 * Weather
 */
public class Weather {
	public Float temperature;
	public Float feelsLikeTemperature;
	public Float dewPoint;
	public Integer humidity;
	public List<FeatureReference> conditions;

}
