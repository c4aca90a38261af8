/*
 * Looks up an installed package by exact name and returns its first signature as a character
 * string, or null when no package matches. It fetches every installed package with signature data
 * and scans them in order.
 */
package com.tools.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

public class SignatureUtils {
	/**
	 * 获取指定包的签名字符串
	 * @param context
	 * @param pName
	 * @return String
	 */
	public static String getSign(Context context, String pName) {         
        List<PackageInfo> apps = context.getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES); 
        
		Iterator<PackageInfo> iterator = apps.iterator();  
		while(iterator.hasNext()){  
			PackageInfo packageinfo = iterator.next();  
		    String packageName = packageinfo.packageName;  
			     
		    if (TextUtils.equals(packageName, pName)) {
		    	  
		    	return packageinfo.signatures[0].toCharsString(); 
		    }
		}
		return null;
	}
}
