// Stand-in for the freight platform's location SDK: one waybill and its route, as set on it.
package com.hdgq.locationlib.entity;

public class ShippingNoteInfo {
	private String serialNumber;
	private String shippingNoteNumber;
	private String startCountrySubdivisionCode;
	private String endCountrySubdivisionCode;
	private Double startLongitude;
	private Double startLatitude;
	private Double endLongitude;
	private Double endLatitude;
	private String startLocationText;
	private String endLocationText;
	private String vehicleNumber;
	private String driverName;

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getShippingNoteNumber() {
		return shippingNoteNumber;
	}

	public void setShippingNoteNumber(String shippingNoteNumber) {
		this.shippingNoteNumber = shippingNoteNumber;
	}

	public void setStartCountrySubdivisionCode(String startCountrySubdivisionCode) {
		this.startCountrySubdivisionCode = startCountrySubdivisionCode;
	}

	public void setEndCountrySubdivisionCode(String endCountrySubdivisionCode) {
		this.endCountrySubdivisionCode = endCountrySubdivisionCode;
	}

	public Double getStartLongitude() {
		return startLongitude;
	}

	public void setStartLongitude(Double startLongitude) {
		this.startLongitude = startLongitude;
	}

	public Double getStartLatitude() {
		return startLatitude;
	}

	public void setStartLatitude(Double startLatitude) {
		this.startLatitude = startLatitude;
	}

	public Double getEndLongitude() {
		return endLongitude;
	}

	public void setEndLongitude(Double endLongitude) {
		this.endLongitude = endLongitude;
	}

	public Double getEndLatitude() {
		return endLatitude;
	}

	public void setEndLatitude(Double endLatitude) {
		this.endLatitude = endLatitude;
	}

	public void setStartLocationText(String startLocationText) {
		this.startLocationText = startLocationText;
	}

	public void setEndLocationText(String endLocationText) {
		this.endLocationText = endLocationText;
	}

	public void setVehicleNumber(String vehicleNumber) {
		this.vehicleNumber = vehicleNumber;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}
}
