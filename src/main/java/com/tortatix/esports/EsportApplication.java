/*
 * Runs once per process start, before any activity. It sets the default Realm configuration, hands
 * the application to the network, data and image helpers, initialises the NIM client and then
 * SessionHelper, and registers the forced-exit listener on UpgradeManager.
 */
package com.tortatix.esports;

import android.app.Application;
import android.os.Process;

import com.brimemex.upgrade.UpgradeManager;
import com.netease.nimlib.sdk.NIMClient;
import com.tortatix.esports.base.db.realm.EsRealmMigration;
import com.tortatix.esports.base.db.realm.RealmConstant;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.network.DataNetHelper;
import com.tortatix.esports.base.network.NetWorkHelper;
import com.tortatix.esports.live.session.SessionHelper;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Sets up the database, the network and image singletons and the IM session before any screen runs,
 * and ends the app when a forced upgrade is declined.
 */
public class EsportApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Every later default Realm instance uses this file name and schema version, and a file
        // with an older version is passed to EsRealmMigration.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder(this)
                .name(RealmConstant.FileName)
                .schemaVersion(RealmConstant.Version)
                .migration(new EsRealmMigration())
                .build());
        NetWorkHelper.init(this);
        DataNetHelper.init(this);
        ImageLoader.init(this);
        NIMClient.init(this);
        SessionHelper.init();
        UpgradeManager.getInstance(this).setOnForceExitListener(new UpgradeManager.OnForceExitListener() {
            @Override
            public void onForceExit() {
                // Killing its own process ends the app at once.
                Process.killProcess(Process.myPid());
            }
        });
    }
}
