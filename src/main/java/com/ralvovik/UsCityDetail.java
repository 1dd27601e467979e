/*
 * Looks up two-letter postal abbreviations for US states, the District of Columbia and five
 * territories, from a HashMap that each instance fills once in its constructor.
 */
package com.ralvovik;

import java.util.HashMap;

public class UsCityDetail {

	/**
	 * Keys are full names in exact spelling and case, and values are two-letter codes. It holds 56
	 * entries: 50 states plus six others.
	 */
	private HashMap<String, String> usCityDetailMap = null;

	public UsCityDetail() {
		usCityDetailMap = new HashMap<String, String>();
		// The map must exist before it is filled, so creation comes before AddCityList.
		AddCityList();
	}

	private void AddCityList() {
		// Clearing first means a repeated fill would leave exactly these entries; only the
		// constructor calls this.
		usCityDetailMap.clear();

		usCityDetailMap.put("Alabama", "AL");
		usCityDetailMap.put("Alaska", "AK");
		usCityDetailMap.put("Arizona", "AZ");
		usCityDetailMap.put("Arkansas", "AR");
		usCityDetailMap.put("California", "CA");
		usCityDetailMap.put("Colorado", "CO");
		usCityDetailMap.put("Connecticut", "CT");
		usCityDetailMap.put("Delaware", "DE");
		usCityDetailMap.put("Florida", "FL");
		usCityDetailMap.put("Georgia", "GA");
		usCityDetailMap.put("Hawaii", "HI");
		usCityDetailMap.put("Idaho", "ID");
		usCityDetailMap.put("Illinois", "IL");
		usCityDetailMap.put("Indiana", "IN");
		usCityDetailMap.put("Iowa", "IA");
		usCityDetailMap.put("Kansas", "KS");
		usCityDetailMap.put("Kentucky", "KY");
		usCityDetailMap.put("Louisiana", "LA");
		usCityDetailMap.put("Maine", "ME");
		usCityDetailMap.put("Maryland", "MD");
		usCityDetailMap.put("Massachusetts", "MA");
		usCityDetailMap.put("Michigan", "MI");
		usCityDetailMap.put("Minnesota", "MN");
		usCityDetailMap.put("Mississippi", "MS");
		usCityDetailMap.put("Missouri", "MO");
		usCityDetailMap.put("Montana", "MT");
		usCityDetailMap.put("Nebraska", "NE");
		usCityDetailMap.put("Nevada", "NV");
		usCityDetailMap.put("New Hampshire", "NH");
		usCityDetailMap.put("New Jersey", "NJ");
		usCityDetailMap.put("New Mexico", "NM");
		usCityDetailMap.put("New York", "NY");
		usCityDetailMap.put("North Carolina", "NC");
		usCityDetailMap.put("North Dakota", "ND");
		usCityDetailMap.put("Ohio", "OH");
		usCityDetailMap.put("Oklahoma", "OK");
		usCityDetailMap.put("Oregon", "OR");
		usCityDetailMap.put("Pennsylvania", "PA");
		usCityDetailMap.put("Rhode Island", "RI");
		usCityDetailMap.put("South Carolina", "SC");
		usCityDetailMap.put("South Dakota", "SD");
		usCityDetailMap.put("Tennessee", "TN");
		usCityDetailMap.put("Texas", "TX");
		usCityDetailMap.put("Utah", "UT");
		usCityDetailMap.put("Vermont", "VT");
		usCityDetailMap.put("Virginia", "VA");
		usCityDetailMap.put("Washington", "WA");
		usCityDetailMap.put("West Virginia", "WV");
		usCityDetailMap.put("Wisconsin", "WI");
		usCityDetailMap.put("Wyoming", "WY");

		// These keys must also match exactly, including the capital O in "District Of Columbia";
		// "District of Columbia" finds nothing.
		usCityDetailMap.put("District Of Columbia", "DC");
		usCityDetailMap.put("American Samoa", "AS");
		usCityDetailMap.put("Guam", "GU");
		usCityDetailMap.put("Northern Mariana Islands", "MP");
		usCityDetailMap.put("Puerto Rico", "PR");
		usCityDetailMap.put("Virgin Islands", "VI");
	}

	/**
	 * Exact, case-sensitive lookup: "Texas" gives "TX", while "texas", an abbreviation or null
	 * gives null, so callers must handle a null return.
	 */
	public String getCityCode(String cityName) {
		return usCityDetailMap.get(cityName);
	}

}
