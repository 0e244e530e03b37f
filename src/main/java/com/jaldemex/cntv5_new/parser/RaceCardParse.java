/*
 * Parses an XML stream into RaceCardInfo entries and copies a date from the msg element onto each
 * one. An item start tag creates the current entry, or, if one is already open, stores the nested
 * item's text through setItem. Child tags fill id, CN and RU start and end, course and stage. An
 * entry is added on an item end tag only when exactly one stage has been counted since the last
 * add. Parser exceptions reach the caller.
 */
package com.jaldemex.cntv5_new.parser;

import android.util.Xml;

import com.jaldemex.cntv5_new.entity.RaceCardInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class RaceCardParse {

	public static List<RaceCardInfo> getRaceCardRange(InputStream in) throws Exception {
		List<RaceCardInfo> raceCards = null;
		XmlPullParser parser = Xml.newPullParser();
        RaceCardInfo raceCardInfo = null;
        parser.setInput(in, "UTF-8");
        int eventType = parser.getEventType();
        int index = 0;
        int sum = 0;
        String date = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
	            case XmlPullParser.START_DOCUMENT:
	            	raceCards = new ArrayList<RaceCardInfo>();
	                break;
	            case XmlPullParser.START_TAG:
	            	if("msg".equals(parser.getName())){
	            		// Reads attribute index 0, so msg needs at least one attribute, and the
	            		// date is whichever attribute comes first.
	            		date = parser.getAttributeValue(0);
	            	}
	            	if("item".equals(parser.getName())){
	            		// A nested item is read with nextText, which consumes its end tag. That
	            		// end tag therefore never reaches the END_TAG case and cannot trigger an
	            		// add.
	            		if(raceCardInfo == null)
	            			raceCardInfo = new RaceCardInfo();
	            		else
	            			raceCardInfo.setItem(parser.nextText());
	            	}
	            	if(raceCardInfo!=null){
		            	if("id".equals(parser.getName())){
		            		raceCardInfo.setId(parser.nextText());
		            	}
		            	else if("CNStart".equals(parser.getName())){
		            		raceCardInfo.setCNStart(parser.nextText());
		            	}
		            	else if("CNEnd".equals(parser.getName())){
		            		raceCardInfo.setCNEnd(parser.nextText());
		            	}
		            	else if("RUStart".equals(parser.getName())){
		            		raceCardInfo.setRUStart(parser.nextText());
		            	}
		            	else if("RUEnd".equals(parser.getName())){
		            		raceCardInfo.setRUEnd(parser.nextText());
		            	}
	            		else if("course".equals(parser.getName())){
	            			raceCardInfo.setCourse(parser.nextText());
	            		}
	            		else if("stage".equals(parser.getName())){
	            			// Counts stage tags within the current entry. One stage gives 1, which
	            			// lets the entry be kept when its item closes.
	            			index ++;
	            			raceCardInfo.setStage(parser.nextText());
	            		}
	            	}
	                break;
	            case XmlPullParser.END_TAG:
	            	// When the check passes, the entry takes the msg date and is added, and index
	            	// resets so the next item starts fresh. An exception from setDate is printed,
	            	// and the entry is still added.
	            	if("item".equals(parser.getName())&& index==1){
	            		try {
	            			raceCardInfo.setDate(date);
						} catch (Exception e) {
							e.printStackTrace();
						}
	            		raceCards.add(raceCardInfo);
	            		sum ++;
	            		raceCardInfo = null;
	            		index = 0;
	            	}
	                break;
	            default:
	            	break;
			}
			eventType = parser.next();
        }
		return raceCards;
	}
}
