/*
 * Carries one day's forecast as fourteen String fields. Each starts null and has a getter and
 * setter that store and return the value unchanged, with no parsing, checking or conversion, so a
 * getter called before its setter returns null.
 */
package com.zalsator.weather.dto;

/**
 * Holds the weather values of a single day as plain strings.
 */
public class Weather {

	/**
	 * Values are kept as text, so a numeric reading such as a temperature must be parsed by
	 * whoever reads it. An empty string is stored as given rather than treated as missing.
	 */
	private String date = null;
	private String precipMM = null;
	private String tempMaxC = null;
	/**
	 * The Celsius and Fahrenheit maximums are independent fields: setting one never updates the
	 * other. A caller that fills only tempMaxC leaves getTempMaxF returning null, and the same
	 * holds for the two minimums.
	 */
	private String tempMaxF = null;
	private String tempMinC = null;
	private String tempMinF = null;
	private String weatherCode = null;
	private String weatherDesc = null;
	private String weatherIconUrl = null;
	/**
	 * The three wind-direction fields are also independent; the class never derives one from
	 * another.
	 */
	private String winddir16Point = null;
	private String winddirDegree = null;
	private String winddirection = null;
	/**
	 * Wind speed is likewise held twice under two units as separate strings, each set on its own,
	 * and nothing keeps the pair consistent.
	 */
	private String windspeedKmph = null;
	private String windspeedMiles = null;
	
	
	
	public String getDate() {
		return date;
	}
	public String getPrecipMM() {
		return precipMM;
	}
	public String getTempMaxC() {
		return tempMaxC;
	}
	public String getTempMaxF() {
		return tempMaxF;
	}
	public String getTempMinC() {
		return tempMinC;
	}

	public String getTempMinF() {
		return tempMinF;
	}
	public String getWeatherCode() {
		return weatherCode;
	}
	public String getWeatherDesc() {
		return weatherDesc;
	}
	public String getWeatherIconUrl() {
		return weatherIconUrl;
	}
	public String getWinddir16Point() {
		return winddir16Point;
	}
	public String getWinddirDegree() {
		return winddirDegree;
	}
	public String getWinddirection() {
		return winddirection;
	}
	public String getWindspeedKmph() {
		return windspeedKmph;
	}
	public String getWindspeedMiles() {
		return windspeedMiles;
	}
	
	
	public void setDate(String date) {
		this.date = date;
	}
	public void setPrecipMM(String precipMM) {
		this.precipMM = precipMM;
	}
	public void setTempMaxC(String tempMaxC) {
		this.tempMaxC = tempMaxC;
	}
	public void setTempMaxF(String tempMaxF) {
		this.tempMaxF = tempMaxF;
	}
	public void setTempMinC(String tempMinC) {
		this.tempMinC = tempMinC;
	}
	public void setTempMinF(String tempMinF) {
		this.tempMinF = tempMinF;
	}
	public void setWeatherCode(String weatherCode) {
		this.weatherCode = weatherCode;
	}
	public void setWeatherDesc(String weatherDesc) {
		this.weatherDesc = weatherDesc;
	}
	public void setWeatherIconUrl(String weatherIconUrl) {
		this.weatherIconUrl = weatherIconUrl;
	}
	public void setWinddir16Point(String winddir16Point) {
		this.winddir16Point = winddir16Point;
	}
	public void setWinddirDegree(String winddirDegree) {
		this.winddirDegree = winddirDegree;
	}
	public void setWinddirection(String winddirection) {
		this.winddirection = winddirection;
	}
	public void setWindspeedKmph(String windspeedKmph) {
		this.windspeedKmph = windspeedKmph;
	}
	public void setWindspeedMiles(String windspeedMiles) {
		this.windspeedMiles = windspeedMiles;
	}
}
