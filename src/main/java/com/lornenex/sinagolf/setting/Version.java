/*
 * Holds an update-check result: version code, client, download url and force flag.
 */
package com.lornenex.sinagolf.setting;

public class Version {
	public int version;
	public String client;
	public String url;
	public String isForce;
}
