/*
 * Groups a frame ID table, two Rection boxes and a menu list with index-checked lookup.
 */
package lx.game;

import java.util.Vector;

public class Frame {
	int frameID[][];
	Rection blue = new Rection();
	Rection red = new Rection();
 public Vector menuList;
	
	public MenuItem getMenuItem(int mid){
		return Win.isVectorOut(mid, menuList)?null :(MenuItem)menuList.elementAt(mid) ;
	}
	
	
}
