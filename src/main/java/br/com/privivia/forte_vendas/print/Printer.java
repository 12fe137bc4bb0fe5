/*
 * Drives a mobile printer through the rego PrintLib library, keeping one shared static printer
 * object. connect() must run first: it creates and initialises that object, then connects to the
 * first bonded device whose name is one of the accepted models and whose address starts with the
 * MAC prefix. print, centerPrint, format, feed, reset and disconnect all act on that shared object
 * and report success as a boolean.
 */
package br.com.privivia.forte_vendas.print;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

import rego.PrintLib.mobilePrinter;

public class Printer {

	/**
	 * Stays null until connect(); every other method dereferences it, so calling them first throws
	 * NullPointerException.
	 */
	private static mobilePrinter mobileprint = null;

	private static final String INPUTSERVICE = "INPUTSERVICE";
	private static final String MPT2 = "MPT-II";
	private static final String MPT3 = "MPT-III";
	private static final String MAC = "00:02:5B";

	public static boolean print(String str) {		
		byte[] data;
		boolean status = false;

		try {
			// Encoded as ISO-8859-1 so accented letters map to single bytes; an unsupported
			// encoding makes the method return false.
			data = str.getBytes("iso8859-1");
		
			// True only when the buffer is sent and one line is then fed; the && skips the feed if
			// sending fails.
			if (mobileprint.SendBuffer(data, data.length) && mobileprint.FeedLines(1)) {
				status = true;
			}
			return status;
		} catch (UnsupportedEncodingException e) {			
			e.printStackTrace();
		}		
		return false;
	}
	
	public static boolean centerPrint(String str, int size){
		if(str.length() > size){
			int nLines;
			
			// Chunk count is length divided by size, rounded up: 25 characters at size 10 give 3
			// lines of 10, 10 and 5 characters, each padded to width 10 by StringUtils.center.
			if (str.length() % size > 0){
				nLines = (str.length() / size) + 1; 
			}else{
				nLines = str.length() / size; 
			}
			int linInicial = 0;
			int linFinal = size;
			for (int i = 0; i < nLines; i++) {
				// Stops at the first line the printer rejects and returns false, leaving earlier
				// lines already printed.
				if(!print(StringUtils.center(str.substring(linInicial, linFinal), size))){
					return false;
				};
				linInicial = linInicial + size;
				// Clamps the last chunk's end to the string length: for 25 characters and size 10,
				// linFinal goes 10, 20, then 25 instead of 30.
				if((linFinal + size) > str.length()){
					linFinal = str.length();
				}else{
					linFinal = linFinal + size;
				}
				
			}
			return true;	
		}else{
			return print(StringUtils.center(str, size));	
		}		
	}

	public static boolean format(boolean width, boolean height, boolean bold, boolean underline, boolean minifont){
		return mobileprint.FormatString(width, height, bold, underline, minifont);
	}

	public static boolean reset(){
		return mobileprint.Reset();
	}

	public static boolean connect(){
		mobileprint = new mobilePrinter();
		mobileprint.LnitLib();

		ArrayList<String> strList = mobileprint.GetBondedDevices();
		int printerMac = knownPrinter(strList);
		if (printerMac != -1) {
			return mobileprint.ConnectDevice(strList, printerMac);
		}else{
			return false;
		}
	}

	public static boolean feed(int num){
		return mobileprint.FeedLines(num);
	}
	
	public static boolean disconnect(){
		return mobileprint.CloseConnect();
	}
	
	/**
	 * Bonded devices come as a flat list of name, address pairs, so even indices are names and i +
	 * 1 is that device's address. Returns the index of the first accepted name whose address
	 * starts with MAC, or -1.
	 */
	private static int knownPrinter(ArrayList<String> strList) {
		int known = -1;

		for (int i = 0; i < strList.size(); i++) {
			if (i % 2 == 0) {
				if (strList.get(i).equals(MPT2) || strList.get(i).equals(MPT3)
						|| strList.get(i).equals(INPUTSERVICE)) {

					if (strList.get(i + 1).substring(0, 8).equals(MAC)) {
						known = i;
						break;
					}
				}
			}
		}
		return known;
	}

}
