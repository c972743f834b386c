// Stand-in for Baidu's location SDK (not served by any registry): keeps the options it is given.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode { Device_Sensors }

	boolean openGps;
	boolean isNeedAddress;
	int scanSpan;
	String coorType;
	String addrType;
	LocationMode locationMode;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setLocationMode(LocationMode locationMode) {
		this.locationMode = locationMode;
	}
}
