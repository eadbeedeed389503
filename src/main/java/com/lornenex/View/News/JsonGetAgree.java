/*
 * Removes every "var data=" occurrence from a non-empty response string, then returns what
 * SinaJsonGet.general yields for the rest.
 */
package com.lornenex.View.News;

import com.lornenex.sinagolf.NetWork.NetWorkStatus;
import com.lornenex.sinagolf.NetWork.SinaJsonGet;
import com.lornenex.tool.tool;

public class JsonGetAgree {
	public static NetWorkStatus getData(String s) throws NetWorkStatus{
		if(tool.isStrEmpty(s)==false) s=s.replace("var data=", "");
		
		return SinaJsonGet.general(s);
	}
}
