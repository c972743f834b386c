/*
 * Parses reply text into Car or Orders with one shared Gson instance, which is thread-safe;
 * malformed JSON throws JsonSyntaxException.
 */
package com.velbero.lahuowangs.Utils;

import com.google.gson.Gson;
import com.velbero.lahuowangs.Model.Car;
import com.velbero.lahuowangs.Model.Orders;

public class JsonParser {
	private static final Gson gson = new Gson();

	public static Car parserCar(String result) {
		return gson.fromJson(result, Car.class);
	}

	public static Orders parserOrders(String result) {
		return gson.fromJson(result, Orders.class);
	}
}
