package com.SDTCOStyle.Layers;

public class Parag {
	public String Text, Image, StylePath;
	public boolean CanShare;
}
