/*
 * Opens the tool database through greenDAO's generated helper and, only when the file is first
 * created, seeds the MAC vendor table from MacVendorMap's data. The seeding runs later on an IO
 * thread: it converts each loaded entry into an entity with an upper-cased prefix and inserts the
 * batch through DbMacVendorHelper in one transaction.
 */
package cn.com.garrivik.tool.model.db.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.com.garrivik.tool.helper.lanscan.MacVendorMap;
import cn.com.garrivik.tool.model.db.dao.DaoMaster;
import cn.com.garrivik.tool.model.db.entity.MacVendorEntity;
import cn.com.garrivik.tool.model.db.helper.DbMacVendorHelper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.greendao.database.Database;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GreenDaoToolOpenHelper extends DaoMaster.OpenHelper {

    private Context appContext;

    public GreenDaoToolOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
        // Keeps the application context, not the caller's, because it is used later from a
        // background thread.
        this.appContext = context.getApplicationContext();
    }

    public GreenDaoToolOpenHelper(Context context, String name) {
        super(context, name);
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void onCreate(Database db) {
        // The superclass creates the tables before any data is inserted.
        super.onCreate(db);

        copyMacVendorData2Db();
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {

    }

    // Fills the MAC vendor table on an IO thread one second after the database is created.
    private void copyMacVendorData2Db() {
        // The delay is needed: onCreate runs inside DbToolManager's constructor before its
        // instance is set, so calling DbMacVendorHelper.getInstance at once would throw.
        // Exceptions reaching the catch are printed and the table is left unseeded.
        Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                try {
                    insertData2MacVendor();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void insertData2MacVendor() {
        MacVendorMap.loadMacVendorMap(appContext, new MacVendorMap.MacVendorMapCallback() {
            @Override
            public void vendorFounded(MacVendorMap vendorMap) {

            }

            @Override
            public void vendorNotFound() {

            }

            @Override
            public void macVendorMapLoaded(ArrayList<MacVendorMap> macVendorMaps) {
                ArrayList<MacVendorEntity> list = new ArrayList<>();
                for (MacVendorMap macVendorMap : macVendorMaps) {
                    MacVendorEntity entity = new MacVendorEntity();
                    // Null prefixes are not upper-cased, avoiding a NullPointerException;
                    // upper-casing the rest matches the lookup in queryOneByMacPrefix.
                    if (macVendorMap.macPrefix != null){
                        entity.macPrefix = macVendorMap.macPrefix.toUpperCase();
                    }
                    entity.vendorName = macVendorMap.vendorName;
                    list.add(entity);
                }

                DbMacVendorHelper.getInstance().insertInTx(list);
            }
        });
    }
}
