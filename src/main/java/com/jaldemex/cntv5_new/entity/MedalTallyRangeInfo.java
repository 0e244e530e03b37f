/*
 * Serializable row of the medal tally. It holds rank, country, total and the gold, silver and
 * bronze counts, all as strings, with no checks.
 */
package com.jaldemex.cntv5_new.entity;

import java.io.Serializable;

/** One row of the medal tally. */
public class MedalTallyRangeInfo implements Serializable {

	/**
	 * Numbers are kept as text, so sorting by these fields compares strings: "10" comes before
	 * "9".
	 */
	private String rank;
	private String country;
	/**
	 * Stored as given; nothing checks that it equals the three medal counts added.
	 */
	private String sum;
	private String goldCount;
	private String silverCount;
	private String bronzeCount;

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public String getGoldCount() {
		return goldCount;
	}

	public void setGoldCount(String goldCount) {
		this.goldCount = goldCount;
	}

	public String getSilverCount() {
		return silverCount;
	}

	public void setSilverCount(String silverCount) {
		this.silverCount = silverCount;
	}

	public String getBronzeCount() {
		return bronzeCount;
	}

	public void setBronzeCount(String bronzeCount) {
		this.bronzeCount = bronzeCount;
	}
}
