package direct.contact.entity;

import java.io.Serializable;

/**
 * 地图上选定的地址（经纬度），由 AceApplication.address 交给发起活动、建群等页面。
 */
public class AceAddress implements Serializable {

    private static final long serialVersionUID = 1L;

    private String address;
    private double latitude;
    private double longitude;

    public AceAddress(String address, double latitude, double longitude) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
