/*
 * Server reply carrying a numeric code and a list of cars.
 */
package com.velbero.lahuowangs.Model;

import java.util.List;

public class Car {
	public int code;
	private List<BaseCar> data;

	public List<BaseCar> getData() {
		return data;
	}
}
