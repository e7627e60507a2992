/*
 * Holds a latitude, longitude, city name and address snippet, and implements Serializable so an
 * instance can be written out by Java serialization.
 */
package com.example.lishan.counterfeit.bean.home;

import java.io.Serializable;

public class LocationBean  implements Serializable{
    /**
     * 纬度
     */
   private Double  Latitude;

    /**
     * 经度
     */
  private Double  Longitude;
    /**
     *  城市名称
     */
    private String CityName;
    /**
     *   详细地址，类似与×大厦11F
     */
  private  String Snippet;

    /**
     * Returns the boxed Double, which is null when never set, so unboxing it to a double would
     * throw.
     */
    public Double getLatitude() {
        return Latitude;
    }

    public void setLatitude(Double latitude) {
        Latitude = latitude;
    }

    /**
     * Null when never set, like the latitude, so callers should check before unboxing.
     */
    public Double getLongitude() {
        return Longitude;
    }

    public void setLongitude(Double longitude) {
        Longitude = longitude;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getSnippet() {
        return Snippet;
    }

    public void setSnippet(String snippet) {
        Snippet = snippet;
    }
}
