/*
 * Holds a league's Chinese name, English name and an int image value, all set together by the
 * constructor.
 */
package com.jaldemex.cntv5_new.model;

public class LeagueName {
	private String leagueName;
	private String league;
	private int leagueView;
	
	/**
	 * Parameters map by position: cnName goes to leagueName, enName to league and image to
	 * leagueView.
	 */
	public LeagueName(String cnName, String enName, int image){
		leagueName = cnName;
		league = enName;
		leagueView = image;
	}

	public String getLeagueName() {
		return leagueName;
	}

	public void setLeagueName(String leagueName) {
		this.leagueName = leagueName;
	}

	public String getLeague() {
		return league;
	}

	public void setLeague(String league) {
		this.league = league;
	}

	public int getLeagueView() {
		return leagueView;
	}

	public void setLeagueView(int leagueView) {
		this.leagueView = leagueView;
	}
	
}
