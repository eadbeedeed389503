/*
 * Serializable side-menu entry: a title, colours and a numeric tag that decides both the row
 * layout and what a click opens.
 */
package com.lornenex.sinagolf;

import android.graphics.Color;

import java.io.Serializable;

public class Menu implements Serializable {

	private static final long serialVersionUID = 7727148956553240653L;

	public String title;
	public int textColor;
	public int backColor = 0xff888888;
	public int tag;

	public Menu(String title, int tag) {
		this.title = title;
		this.tag = tag;
		this.textColor = Color.WHITE;
	}

	public Menu(String title, int tag, int textColor) {
		this.title = title;
		this.tag = tag;
		this.textColor = textColor;
	}

	/**
	 * Sets yellow ARGB text and returns this, so it can be chained inside array initialisers.
	 */
	public Menu star() {
		textColor = 0xffffff00;
		return this;
	}

}
