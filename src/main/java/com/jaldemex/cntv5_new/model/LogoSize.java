/*
 * Holds an image width and height as boxed Integers; the no-arg constructor leaves both null,
 * which throws once unboxed in arithmetic.
 */
package com.jaldemex.cntv5_new.model;

public class LogoSize {

	public LogoSize(){
		
	}
	
	public LogoSize(Integer width,Integer height){
		Width = width;
		Height = height;
	}
	
	private Integer Width;
	private Integer Height;
	
	public void setWidth(Integer width){
		Width = width;
	}
	
	public Integer getWidth(){
		return Width;
	}
	
	public void setHeight(Integer height){
		Height = height;
	}
	
	public Integer getHeight(){
		return Height;
	}
	
}
