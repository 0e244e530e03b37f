/*
 * Reads an XML stream with Android's pull parser and turns each item element into one
 * MedalTallyRangeInfo. Its child tags fill rank, country, sum and the gold, silver and bronze
 * counts. A current entry is created on an item start tag, filled while it is non-null, added to
 * the list on the item end tag, and then cleared. Child tags outside an item are ignored, and
 * parse errors propagate to the caller.
 */
package com.jaldemex.cntv5_new.parser;

import android.util.Xml;

import com.jaldemex.cntv5_new.entity.MedalTallyRangeInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class MedalTallyParse {

	public static List<MedalTallyRangeInfo> getMedalTallyRange(InputStream in) throws Exception {
		List<MedalTallyRangeInfo> medalTallyRanges = null;
		XmlPullParser parser = Xml.newPullParser();
        MedalTallyRangeInfo medalTallyRangeInfo = null;
        parser.setInput(in, "UTF-8");
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
	            case XmlPullParser.START_DOCUMENT:
	            	// The list is created on START_DOCUMENT, which getEventType reports before the
	            	// first next call, so it exists before any item end tag arrives.
	            	medalTallyRanges = new ArrayList<MedalTallyRangeInfo>();
	                break;
	            case XmlPullParser.START_TAG:
	            	if("item".equals(parser.getName())){
	            		medalTallyRangeInfo = new MedalTallyRangeInfo();
	            	}
	            	// Child tags seen before an item opens or after it closes are skipped, because
	            	// the current entry is null then.
	            	if(medalTallyRangeInfo!=null){
		            	if("rank".equals(parser.getName())){
		            		// nextText returns the element's text and leaves the parser on that
		            		// element's end tag, so the following next moves past it.
		            		medalTallyRangeInfo.setRank(parser.nextText());
		            	}
		            	else if("country".equals(parser.getName())){
		            		medalTallyRangeInfo.setCountry(parser.nextText());
		            	}
		            	else if("sum".equals(parser.getName())){
		            		medalTallyRangeInfo.setSum(parser.nextText());
		            	}
		            	else if("gold".equals(parser.getName())){
		            		medalTallyRangeInfo.setGoldCount(parser.nextText());
		            	}
		            	else if("silver".equals(parser.getName())){
		            		medalTallyRangeInfo.setSilverCount(parser.nextText());
		            	}
		            	else if("bronze".equals(parser.getName())){
		            		medalTallyRangeInfo.setBronzeCount(parser.nextText());
		            	}
	            	}
	                break;
	            case XmlPullParser.END_TAG:
	            	if("item".equals(parser.getName())){
	            		medalTallyRanges.add(medalTallyRangeInfo);
	            		medalTallyRangeInfo = null;
	            	}
	                break;
	            default:
	            	break;
			}
			eventType = parser.next();
        }
		return medalTallyRanges;
	}
}
