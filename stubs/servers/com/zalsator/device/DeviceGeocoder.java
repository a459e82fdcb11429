/*
 * Stand-in for the device's geocoder (device data, built with the tests and the start): a
 * Robolectric shadow of Geocoder, registered in robolectric.properties, that answers every
 * Geocoder with the addresses a test or the start gives it. Robolectric's own shadow keeps
 * them per instance, out of reach of the Geocoder the app creates.
 */
package com.zalsator.device;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(Geocoder.class)
public class DeviceGeocoder {
	public static final List<Address> addresses = new ArrayList<Address>();

	@Implementation
	protected static boolean isPresent() {
		return true;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		return new ArrayList<Address>(addresses.subList(0, Math.min(maxResults, addresses.size())));
	}

	@Resetter
	public static void reset() {
		addresses.clear();
	}
}
