/*
 * Holds one car record filled in by Gson from reply JSON: id, plate, model and two integer flags,
 * all read-only through getters.
 */
package com.velbero.lahuowangs.Model;

public class BaseCar {
	private String carId;
	private String licencePlate;
	private String carModels;
	private int isAuthentication;
	private int carStatus;

	public String getCarId() {
		return carId;
	}

	public String getLicencePlate() {
		return licencePlate;
	}

	public String getCarModels() {
		return carModels;
	}

	public int getIsAuthentication() {
		return isAuthentication;
	}

	public int getCarStatus() {
		return carStatus;
	}
}
