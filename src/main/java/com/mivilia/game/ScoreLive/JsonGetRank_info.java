/*
 * Parses a tournament-info response into a RankInfo. It copies venue, prize money, slide and logo
 * image URLs, timestamp and full name from result.data, each "" when absent. A missing result or
 * data still returns the object, with those fields null. A JSONException returns null, and
 * NetWorkStatus propagates.
 */
package com.mivilia.game.ScoreLive;

import com.lornenex.sinagolf.NetWork.NetWorkStatus;
import com.lornenex.sinagolf.NetWork.SinaJsonGet;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonGetRank_info {
	public static RankInfo getData(String json) throws NetWorkStatus {
		RankInfo rank_info=null;
		try {
			SinaJsonGet.general(json);
			// img is never set here and stays null.
			rank_info=new RankInfo();
			JSONObject j = new JSONObject(json);
			JSONObject temp = j.optJSONObject("result");
			if(temp!=null){
				if (temp.optJSONObject("data") != null) {
					JSONObject jo = temp.optJSONObject("data");
					rank_info.PlaceTypeCn=jo.optString("PlaceTypeCn","");
					rank_info.Money=jo.optString("Money","");
					rank_info.slide_pic_url=jo.optString("slide_pic_url","");
					rank_info.img_url=jo.optString("img_url","");
					rank_info.timestamp=jo.optString("timestamp","");
					rank_info.TournNameCn=jo.optString("TournNameCn","");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			rank_info=null;
		}
		return rank_info;
	}
}
