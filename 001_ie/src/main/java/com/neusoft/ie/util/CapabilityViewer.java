/*
 * Measures the used heap and wall-clock time between startApp and endApp and prints both. endApp
 * subtracts the values startApp stored in shared static fields, so startApp must run first, and
 * only one measurement can be open at a time.
 */
package com.neusoft.ie.util;

public class CapabilityViewer {
	private static long startTimeMillis;
	private static long endTimeMillis;
	private static long startMemory;
	private static long endMemory;
	private static Runtime rt = Runtime.getRuntime();
	
	public static void startApp() {
		startMemory =  rt.totalMemory() - rt.freeMemory();
		startTimeMillis = System.currentTimeMillis();
	}
	
	public static void endApp() {
		endTimeMillis = System.currentTimeMillis();
		endMemory =  rt.totalMemory() - rt.freeMemory();
		System.out.println();
		System.out.println(" [内存] "+ getMemory(endMemory - startMemory));
		System.out.println(" [耗时] "+ getElapsed(endTimeMillis - startTimeMillis));
	}
	
	/**
	* return memory size
	* @param result
	* @return
	*/
	public static String getMemory(long result){
		// For example, 2,048,000 gives 2048.0, which is over 1024, so the result is "2.0 MB".
		double memory = (double)result / 1000;
	    if( memory > 1024){
	    	return (memory / 1024) + " MB";
	    }
	    return  memory + " KB";
	}
	
	/**
	* 得到时间用了多少
	* @param time
	* @return
	*/
	public static String getElapsed(long time){
	    return String.valueOf((double)time / 1000) + " sec";
	}
}
