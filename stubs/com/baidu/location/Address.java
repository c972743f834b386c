// Stand-in for Baidu's location SDK (not served by any registry): the address of a fix.
package com.baidu.location;

public class Address {
	public String province;
}
