/*
 * Carrier and SIM details as strings. Network type, phone type and SIM state are feature
 * references, and all fields start null.
 */
package com.selrebex.moments.model;

/**
 * TelephonyData
 */
public class TelephonyData {
	public String countryCode;
	public String simOperator;
	public String networkOperator;
	public String carrierName;
	public String networkOperatorName;
	public FeatureReference networkType;
	public FeatureReference phoneType;
	public FeatureReference simState;

}
