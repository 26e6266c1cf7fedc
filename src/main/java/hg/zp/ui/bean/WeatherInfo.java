/*
 * Holds one weather reply with city, temperature, weather text and an icon address, all as plain
 * strings.
 */
package hg.zp.ui.bean;

/**
 * 天气
 */
public class WeatherInfo {
    private String city;
    private String tem;
    private String wea;
    private String wea_img;

    public String getCity() {
        return city;
    }

    public String getTem() {
        return tem;
    }

    public String getWea() {
        return wea;
    }

    public String getWea_img() {
        return wea_img;
    }
}
