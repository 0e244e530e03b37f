/*
 * Pairs a named aspect ratio with the image sizes available for it; getTestData builds a fixed
 * sample list.
 */
package com.jaldemex.cntv5_new.model;

import java.util.ArrayList;
import java.util.List;

public class ImageConfig {

	private String Name; //比例名称
	private double Ratio; // 长宽比
	private List<LogoSize> Size; //图片尺寸的列表
	
	public ImageConfig(){}
	
	public ImageConfig(String name, double ratio, List<LogoSize> size){
		Name = name;
		Ratio = ratio;
		Size = size;
	}
	
	public void setName(String name){
		Name = name;
	}
	
	public String getName(){
		return Name;
	}
	
	public void setSize(List<LogoSize> size){
		Size = size;
	}
	
	public List<LogoSize> getSize(){
		return Size;
	}

	public void setRatio(double ratio){
		Ratio = ratio;
	}

	public double getRatio(){
		return Ratio;
	}
	/**
	 * Returns one config named s4_3 with sizes 680x408 and 330x273; its ratio is never set and
	 * stays 0.0.
	 */
	public static List<ImageConfig> getTestData()
	{
		List<ImageConfig> result = new ArrayList<ImageConfig>();
		ImageConfig t = new ImageConfig();
		t.Name = "s4_3";
		 {
			// The size list is an anonymous ArrayList subclass filled by its own instance
			// initializer.
			t.Size = new ArrayList<LogoSize>(){
				private static final long serialVersionUID = 1L;

				{add(new LogoSize(680, 408));
				add(new LogoSize(330, 273));}
			};
		}
		result.add(t);
		return result;
	}
	
}
