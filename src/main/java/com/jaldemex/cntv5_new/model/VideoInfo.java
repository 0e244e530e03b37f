/*
 * Serializable type with no fields of its own beyond a fixed serialVersionUID of 1.
 */
package com.jaldemex.cntv5_new.model;

import java.io.Serializable;

public class VideoInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
