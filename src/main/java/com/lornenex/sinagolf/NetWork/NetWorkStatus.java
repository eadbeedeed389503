/*
 * A status code and message, thrown unchecked as an Error or returned as a plain result.
 */
package com.lornenex.sinagolf.NetWork;

public class NetWorkStatus extends Error {
	private static final long serialVersionUID = 6061800608836598807L;
	public int code;
	public String msg;
}
