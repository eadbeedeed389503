package com.lornenex.NetWork;

/**
 * An unchecked Error carrying a server reply's response, error code and message.
 */
public class NetWorkError extends Error {

	private static final long serialVersionUID = -1959754559284990991L;
	
	public String response;
	public String error;
	public String message;
	
//	错误代号：
//	1，服务器或者数据问题 ；
//	0，正确。
	
}
