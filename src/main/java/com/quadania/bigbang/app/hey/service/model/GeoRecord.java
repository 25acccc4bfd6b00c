/*
 * Holds one located position: timestamp, latitude, longitude, address and city. Every field starts
 * at zero or an empty string, so the getters return null only after a setter stores null.
 * getDescription and getArea return the same address and city fields.
 */
package com.quadania.bigbang.app.hey.service.model;

public class GeoRecord {

	private long timestamp;
	private double latitude;// 纬度
	private double longitude;// 经度
	private String address;
	private String city;
	
	public GeoRecord() {
		timestamp = 0;
		latitude = 0.0;
		longitude = 0.0;
		address = "";
		city = "";
	}
	
	public long getTimestamp() {
		return timestamp;
	}
	
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}
	
	public double getLatitude() {
		return latitude;
	}
	
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	
	public void setCity(String city) {
		this.city = city;
	}
	
	public String getAddress() {
		return address;
	}
	
	public String getCity() {
		return city;
	}
	
	public String getDescription() {
		return address;
	}

	public String getArea() {
		return city;
	}

}
