/*
 * Builds the menu list from the entries and click listener given to init, which must run before
 * the view is created.
 */
package com.lornenex.sinagolf;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * The sliding menu's list. adapter is the one on screen, so PlayGolfActivity can refresh it.
 */
public class MenuFragment extends Fragment {
	public static MenuAdapter adapter;
	Menu[] menu;
	View.OnClickListener l;

	public MenuFragment init(Menu[] menu, View.OnClickListener l) {
		this.menu = menu;
		this.l = l;
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ListView lv = (ListView) inflater.inflate(R.layout.list, container, false);
		// Each new view replaces the static adapter, so it refers to the most recently created
		// list.
		adapter = new MenuAdapter(getActivity(), menu, l);
		lv.setAdapter(adapter);
		return lv;
	}
}
