package com.mivilia.game.ScoreLive;

public class RankChang {
	public String cur;//当前界面显示本轮轮数
	public String pre;//上一轮轮数
	public String next;//下一轮轮数
}
