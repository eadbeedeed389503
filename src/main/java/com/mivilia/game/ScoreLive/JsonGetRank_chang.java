/*
 * Parses a round-switch response into a RankChang holding the cur, pre and next round values from
 * result.data, each "" when its key is absent. If result or data is missing, the object is still
 * returned with null fields. Only a JSONException returns null; NetWorkStatus from
 * SinaJsonGet.general propagates.
 */
package com.mivilia.game.ScoreLive;

import com.lornenex.sinagolf.NetWork.NetWorkStatus;
import com.lornenex.sinagolf.NetWork.SinaJsonGet;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonGetRank_chang {
	public static RankChang getData(String json) throws NetWorkStatus {
		RankChang rank_change=null;
		try {
			SinaJsonGet.general(json);
			rank_change=new RankChang();
			JSONObject j = new JSONObject(json);
			JSONObject temp = j.optJSONObject("result");
			if(temp!=null){
				if (temp.optJSONObject("data") != null) {
					JSONObject jo = temp.optJSONObject("data");
					rank_change.cur=jo.optString("cur","");
					rank_change.pre=jo.optString("pre","");
					rank_change.next=jo.optString("next","");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			rank_change=null;
		}
		return rank_change;
	}
}
