/*
 * Opens and versions the local SQLite file boss_data.db, building its schema from the entity
 * classes listed in clazz.
 */
package com.galvafen.mobile.staff.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galvafen.mobile.staff.entity.JPushMessageInfo;
import com.shcd.framework.ahibernate.util.TableHelper;

public class DataBaseHelp extends SQLiteOpenHelper
{
    private static final String DATABASE_NAME = "boss_data.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Shared by onCreate and onUpgrade, so both steps act on the same set of classes.
     */
    private static final Class<?>[] clazz =
    {   JPushMessageInfo.class };
    
    public DataBaseHelp(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        TableHelper.createTablesByClasses(db, clazz);
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // SQLiteOpenHelper calls this when DATABASE_VERSION exceeds the stored version; the drop
        // step runs before onCreate rebuilds.
        TableHelper.dropTablesByClasses(db, clazz);
        onCreate(db);
    }
}
