/*
 * One page's text, image asset, font path and share flag.
 */
package com.SDTCOStyle.Layers;

public class Parag implements java.io.Serializable {
	public String Text, Image, StylePath;
	public boolean CanShare;
}
