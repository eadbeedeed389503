package com.mivilia.game.ScoreLive;

import android.graphics.Bitmap;

public class RankInfo {
	public String PlaceTypeCn;//主办地地址中文名
	public String Money;//基金数
	public String slide_pic_url;//广告图片链接
	public String img_url;//LOGO图片链接
	public String timestamp;//更新时间戳
	public String TournNameCn;//完整的锦标赛名字
	public Bitmap img;
}
