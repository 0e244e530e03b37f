/*
 * Holds descriptive fields for one video: most default to "-", while the ID, focus, parent and
 * extension slots default to null. Two setters turn slash-separated paths into at most five
 * segments joined by "~".
 */
package com.alnonia.videotracker.entity;

public class VideoInfo {
	 public String VideoID=null;
			 public String VideoOriginalName="-";
			 public String VideoName="-";
			 public String VideoUrl="-";
			 public String VideoTag="-";
			 public String VideoTVChannel="-";
			 public String VideoWebChannel="-";
			 public String VideoFocus=null;	
			 public String VideoParent=null;
	 		 public String extendProperty1=null;
			 public String extendProperty2=null;
			 public String extendProperty3=null;
			 public String extendProperty4=null;
			 public String extendProperty5=null;
	 		 public String extendProperty6=null;
			 public String extendProperty7=null;
			 public String extendProperty8=null;
			 public String extendProperty9=null;
			 public String extendProperty10=null;
	 public String Cdn="-";
	 public VideoInfo(String videoID){
		 VideoID=videoID;
	 }
	 /**
	  * Removes any existing "~", turns "/" into "~" and keeps only the first five segments. For
	  * example, "a/b/c/d/e/f" becomes "a~b~c~d~e~f", which has six parts, so "a~b~c~d~e" is
	  * stored. The value must be non-null.
	  */
	 public void setVideoTag(String value){
			String tempValue=value.replace("~","").replace("/", "~");
			String[] tags=tempValue.split("~");
			if(tags.length>5)
			{
				String result=tags[0];
				for(int i=1;i<5;i++){result+="~"+tags[i];}
				tempValue=result;
			}
			VideoTag=tempValue;
	 }
	 /**
	  * Applies the same normalisation as setVideoTag and stores the result in VideoWebChannel.
	  */
	 public void setVideoWebChannel(String value){
			String tempValue=value.replace("~","").replace("/", "~");
			String[] tags=tempValue.split("~");
			if(tags.length>5)
			{
				String result=tags[0];
				for(int i=1;i<5;i++){result+="~"+tags[i];}
				tempValue=result;
			}
			VideoWebChannel=tempValue;
	 }
}
