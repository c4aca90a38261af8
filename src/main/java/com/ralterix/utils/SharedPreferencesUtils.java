/*
 * Caches one UpgradeInfo record in the private preference file "cache_upgrade_info".
 * setUpgradeInfo writes its seven string fields under fixed keys, and getUpgradeInfo builds a new
 * object from those same keys. Both methods must use the same file name and keys, and a read
 * returns null until a record with a version name has been written.
 */
package com.ralterix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralterix.bean.UpgradeInfo;

public class SharedPreferencesUtils {
	
	public static void setUpgradeInfo(Context context,UpgradeInfo upgradeInfo) {

		// Going through the application context keeps the result independent of whichever Activity
		// or Service is passed in.
		SharedPreferences sp = context.getApplicationContext().getSharedPreferences("cache_upgrade_info", Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = sp.edit();
		// On Android, putString with a null value removes the key, so a null version name makes a
		// later getUpgradeInfo return null.
		editor.putString("upgrade_need_update", upgradeInfo.getNeedUpdate());
		editor.putString("upgrade_new_version_name", upgradeInfo.getNewVersionName());
		editor.putString("upgrade_force_update", upgradeInfo.getForceUpdate());
		editor.putString("upgrade_description",upgradeInfo.getDescription());
		editor.putString("upgrade_apk_url", upgradeInfo.getNewVersionApkUrl());
		editor.putString("upgrade_patch_url", upgradeInfo.getNewVersionPatchUrl());
		editor.putString("upgrade_extra_data", upgradeInfo.getExtraData());
		// commit writes to disk before returning, so it blocks the calling thread.
		editor.commit();
	}
	
	public static UpgradeInfo getUpgradeInfo(Context context) {
		UpgradeInfo upgradeInfo = null;
		SharedPreferences sp = context.getApplicationContext().getSharedPreferences("cache_upgrade_info", Context.MODE_PRIVATE);
		// The version name key alone marks whether a record exists; the other keys are not
		// checked.
		if(sp.contains("upgrade_new_version_name")) {
			upgradeInfo = new UpgradeInfo();
			// Flag fields fall back to "0" and text fields fall back to "", so a partly written
			// record still yields a usable object.
			upgradeInfo.setNeedUpdate(sp.getString("upgrade_need_update",String.valueOf(0)));
			upgradeInfo.setNewVersionName(sp.getString("upgrade_new_version_name", ""));
			upgradeInfo.setForceUpdate(sp.getString("upgrade_force_update", String.valueOf(0)));
			upgradeInfo.setDescription(sp.getString("upgrade_description",""));
			upgradeInfo.setNewVersionApkUrl(sp.getString("upgrade_apk_url",""));
			upgradeInfo.setNewVersionPatchUrl(sp.getString("upgrade_patch_url", ""));
			upgradeInfo.setExtraData(sp.getString("upgrade_extra_data", ""));
		}
		return upgradeInfo;
	}
}
