/*
 * Print gates all Android log output behind one static switch that starts off, so nothing is
 * written until setIsAcceptPrint(true); out always logs at error level under a fixed tag.
 */
package com.obmebex.sdkall.sdk.http;

import android.util.Log;

public class Print {
	//是否输出
		private static boolean isAcceptPrint=false;
		public static void setIsAcceptPrint(boolean state){
			isAcceptPrint=state;
		}
		
		public static void out(String content){
			if(isAcceptPrint)
			    Log.e("YYYYY", content);
		}
		
		/**
		 * Levels 1 to 5 map to verbose, debug, info, warn and error; any other value, such as 0 or
		 * 9, falls back to warn.
		 */
		public static void log(int level,String tag,String msg) {
			  if(isAcceptPrint){
				  switch (level) {
					case 1:
						Log.v(tag, msg);
						break;
					case 2:
						Log.d(tag, msg);
						break;
					case 3:
						Log.i(tag, msg);
						break;
					case 4:
						Log.w(tag, msg);
						break;
					case 5:
						Log.e(tag, msg);
						break;
					default:
						Log.w(tag, msg);
						break;
					}
			  }
		}
}
