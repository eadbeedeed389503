/*
 * Callback interface with one method that receives a string id.
 */
package com.mivilia.game.ScoreLive;

public interface Change_chang {
	public void change_to(String id);
}
