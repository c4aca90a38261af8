package com.tortatix.esports;

import android.app.Application;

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
 * Sets up the database, the network and image singletons and the IM session before any screen runs.
 */
public class EsportApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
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
    }
}
