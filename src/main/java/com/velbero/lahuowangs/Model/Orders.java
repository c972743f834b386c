/*
 * Maps an order-list reply that Gson fills in: a status code plus a list of BaseOrder entries.
 * Each BaseOrder is a flat record of strings for one waybill, such as id, plate, driver, sites,
 * addresses and two coordinates, read through getters. Gson matches JSON keys to these field names
 * exactly, so renaming a field silently leaves it null.
 */
package com.velbero.lahuowangs.Model;

import java.util.List;

public class Orders {
	private int code;
	private List<BaseOrder> data;

	public int getCode() {
		return code;
	}

	public List<BaseOrder> getData() {
		return data;
	}

	/**
	 * Static nested so Gson can build it without an enclosing Orders instance.
	 */
	public static class BaseOrder {
		private String orderbillid;
		private String licenceplate;
		private String drivername;
		private String shipmentsite;
		private String unloadsite;
		private String goodsAddress;
		private String xiehuodi;
		// 装货地、卸货地坐标，格式 "lat,lng"
		private String zcoordinate;
		private String xcoordinate;

		public String getOrderbillid() {
			return orderbillid;
		}

		public String getLicenceplate() {
			return licenceplate;
		}

		public String getDrivername() {
			return drivername;
		}

		public String getShipmentsite() {
			return shipmentsite;
		}

		public String getUnloadsite() {
			return unloadsite;
		}

		public String getgoodsAddress() {
			return goodsAddress;
		}

		public String getxiehuodi() {
			return xiehuodi;
		}

		public String getZcoordinate() {
			return zcoordinate;
		}

		public String getXcoordinate() {
			return xcoordinate;
		}
	}
}
