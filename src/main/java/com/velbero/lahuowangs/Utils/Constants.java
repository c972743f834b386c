/*
 * Server endpoints, each built as BASE_URL followed by a path, so changing BASE_URL moves every
 * one of them. The trailing slash in BASE_URL is required because the paths are appended without
 * one; for example UrlmyCars is BASE_URL followed by car/myCars.
 */
package com.velbero.lahuowangs.Utils;

public class Constants {
	// 服务器地址：本机上的服务端（测试与启动时由 stubs/server 提供）
	public static final String BASE_URL = "http://localhost:8089/lhw/";

	public static final String Urlfindnew = BASE_URL + "news/findnew";
	public static final String UrlmyCars = BASE_URL + "car/myCars";
	public static final String UrlOrder = BASE_URL + "order/list";
	public static final String findCode = BASE_URL + "order/findCode";
	public static final String TspspLoading = BASE_URL + "order/tspspLoading";
	public static final String TspspUnloading = BASE_URL + "order/tspspUnloading";
	public static final String aliFace = BASE_URL + "user/aliFace";
	public static final String Urlfindbyuserid = BASE_URL + "user/findbyuserid";
}
