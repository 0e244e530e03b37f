/*
 * Holds a photo's id, intro text, logo and the path currently shown for it.
 */
package com.jaldemex.cntv5_new.model;

public class Photo {

	public Photo(){
		
	}
	
	public Photo(String id, String intro, Logo logo){
		ID = id;
		Intro = intro;
		Logo = logo;
		currentLogo = new PathMap();
		// Logo here is the field just assigned, since a variable name takes precedence over a type
		// name; the current path is the raw URL, and a null logo throws NullPointerException.
		currentLogo.setPath(Logo.getLogo());
	}
	
	private String ID;
	private String Intro;
	private Logo Logo;
	private PathMap currentLogo;

	public PathMap getCurrentLogo(){
		return currentLogo;
	}
	public void setCurrentLogo(PathMap currentLogo) {
		this.currentLogo = currentLogo;
	}
	public Logo getLogo() {
		return Logo;
	}
	public void setLogo(Logo logo) {
		this.Logo = logo;
	}
	public String getIntro() {
		return Intro;
	}
	public void setIntro(String intro) {
		this.Intro = intro;
	}
	public String getID() {
		return ID;
	}
	public void setID(String id) {
		this.ID = id;
	}
	
	
}
