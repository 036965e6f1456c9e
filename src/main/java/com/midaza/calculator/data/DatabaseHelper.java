/*
 * Builds the one SQLite schema for all vault entities and hands out ORMLite DAOs keyed by Integer
 * ids. onCreate creates every table in TABLES, and onUpgrade simply runs the same step again. An
 * upgrade therefore only adds missing tables; it changes no existing columns and migrates no rows.
 * Most DAO getters pass SQLException on to the caller, while the music and contacts getters turn
 * it into a RuntimeException through uncheckedDao.
 */
package com.midaza.calculator.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The vault database, calculatorVault.db, with one table per entity. Obtained through
 * OpenHelperManager.getHelper(context, DatabaseHelper.class).
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    public static final String DATABASE_NAME = "calculatorVault.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Only these classes get a table. A DAO for any other entity would point at a table that does
     * not exist.
     */
    private static final Class<?>[] TABLES = {HidePhotos.class, HideMovies.class, HideMusic.class, HideOthers.class,
            Trash.class, IntruderSelfie.class, ApplicationListInfo.class, Contacts.class};

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                // The IfNotExists form is what lets onUpgrade call onCreate on a database that
                // already holds these tables.
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            // The overridden signature cannot throw SQLException, so any creation failure becomes
            // unchecked and opening the database fails.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Raising DATABASE_VERSION only creates tables that are missing. A changed field in an
        // existing entity reaches no existing table.
        onCreate(database, connectionSource);
    }

    public Dao<HidePhotos, Integer> getHidePicturesDao() throws SQLException {
        return getDao(HidePhotos.class);
    }

    public Dao<HideMovies, Integer> getHideMoviesDao() throws SQLException {
        return getDao(HideMovies.class);
    }

    public Dao<HideOthers, Integer> getHideOthersDao() throws SQLException {
        return getDao(HideOthers.class);
    }

    public Dao<Trash, Integer> getTrashDao() throws SQLException {
        return getDao(Trash.class);
    }

    public Dao<IntruderSelfie, Integer> getIntruderSelfieDao() throws SQLException {
        return getDao(IntruderSelfie.class);
    }

    public Dao<ApplicationListInfo, Integer> getLockApplicationListInfosDao() throws SQLException {
        return getDao(ApplicationListInfo.class);
    }

    /** Called where no SQLException may escape; a failure is unchecked. */
    public Dao<HideMusic, Integer> getHideMusicDao() {
        return uncheckedDao(HideMusic.class);
    }

    public Dao<Contacts, Integer> getContactsDao() {
        return uncheckedDao(Contacts.class);
    }

    /**
     * Shared wrapper for the getters whose callers cannot handle a checked SQLException. Any
     * lookup failure is rethrown unchecked, with the original as its cause.
     */
    private <T> Dao<T, Integer> uncheckedDao(Class<T> type) {
        try {
            return getDao(type);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
