/*
 * Plain stand-in for the linkedin-j client (com.googlecode.linkedin-j): its OAuth sign-in uses
 * fixed https addresses that no setting can point at this machine, so the sign-in service and
 * the called client classes are stood in for. 
 * The signed-in member's profile.
 */
package com.google.code.linkedinapi.schema;

public class Person {
	private final String id;

	public Person(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getLastName() {
		return "";
	}

	public String getPictureUrl() {
		return null;
	}
}
