/*
 * Serves several SQLite tables to content-resolver calls, mapping each path under one authority to
 * a table, a database helper and a lock. onCreate builds the authority from the package name and
 * fills the static path URIs and the UriMatcher. query, insert, update and delete turn the URI
 * into a code and reject codes without a table. They then run on the writable database from
 * getDatabase while holding the lock from getLock. Three helpers back the seven tables and are
 * created on first use; getUri gives other code the same path URIs even before onCreate has run.
 */
package com.galvotor.stats;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;

import com.galvotor.proguard.DbErrorHandler;
import com.galvotor.proguard.AppUtils;
import com.galvotor.proguard.TrackingDbHelper;
import com.galvotor.proguard.CacheDbHelper;
import com.galvotor.proguard.PoolDbHelper;

/**
 *
 * 对外提供缓存数据存储获取
 *
 */
public final class PkxCacheProvider extends ContentProvider {

    /** 解析表数据 */
    private static final int PARSE = 1;

    /** 点击表数据 */
    private static final int CLICK = 2;

    /** app缓存数据 */
    private static final int APPCACHE = 3;

    /** 记录数据 */
    private static final int SRECORD = 4;

    /** 金币记录数据 */
    private static final int BCOIN = 5;

    /** 条目数据 */
    private static final int FETCH = 6;

    /** 预解析数据 */
    private static final int PREP = 7;

    /** 预解析缓存数据 */
    private static final int PREP_CACHE = 9;

    /** 行为数据 */
    private static final int BREC = 10;

    /** 通知数据 */
    private static final int GLOBAL_STATUS = 11;

    /**
     * Serves the click, cache and preparse codes; the pool and tracking helpers below serve the
     * others, each created on first use by getDatabase.
     */
    public CacheDbHelper cacheHelper;

    public TrackingDbHelper recordHelper;

    public PoolDbHelper poolHelper;

    public Context context;

    /**
     * Locks are static, and getLock pairs them with databases: cacheLock for the cache database,
     * preparseLock for the pool database, recordLock for the tracking database.
     */
    public static final Object cacheLock = new Object();

    public static final Object preparseLock = new Object();

    public static final Object recordLock = new Object();

    public static final Object notificationLock = new Object();

    /**
     * coinRecordLock and notificationLock go to codes without tables, so no database operation
     * runs under them.
     */
    public static final Object coinRecordLock = new Object();

    /** 解析表路径 */
    public static Uri parseUri;

    /** 点击表路径 */
    public static Uri clickUri;

    /** app缓存数据路径 */
    public static Uri cacheUri;

    /** 记录数据路径 */
    public static Uri recordUri;

    /** 金币记录数据路径 */
    public static Uri coinRecordUri;

    /** 条目数据路径 */
    public static Uri itemUri;

    /** 预解析数据路径 */
    public static Uri preparseUri;

    /** 预解析缓存数据路径 */
    public static Uri preparseCacheUri;

    public static Uri baseUri;

    /** 行为数据路径 */
    public static Uri behaviorUri;

    /** 通知数据路径 */
    public static Uri notificationUri;

    /**
     * Set only in onCreate; getType and getMatchCode read it, so they rely on onCreate having run.
     */
    public static UriMatcher uriMatcher;

    @Override
    public boolean onCreate() {
        context = getContext();

        if (context != null) {
            // A provider's onCreate runs before the Application's onCreate, so this gives other
            // classes, such as ApkDownloadManager's static fields, a context early.
            AppUtils.appContext = context.getApplicationContext();
        }

        final String authority = context.getPackageName() + ".PkxCacheProvider";
        // getUri builds the same values lazily, so both must use the same authority and segments.
        baseUri = Uri.parse("content://" + authority);
        parseUri = Uri.withAppendedPath(baseUri, "parse");
        clickUri = Uri.withAppendedPath(baseUri, "click");
        cacheUri = Uri.withAppendedPath(baseUri, "cache");
        recordUri = Uri.withAppendedPath(baseUri, "record");
        coinRecordUri = Uri.withAppendedPath(baseUri, "coinRecord");
        itemUri = Uri.withAppendedPath(baseUri, "item");
        preparseUri = Uri.withAppendedPath(baseUri, "preparse");
        preparseCacheUri = Uri.withAppendedPath(baseUri, "preparsecache");
        behaviorUri = Uri.withAppendedPath(baseUri, "behavior");
        notificationUri = Uri.withAppendedPath(baseUri, "notification");

        // Unregistered paths match NO_MATCH, which is -1; no path uses code 8.
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(authority, "parse", PARSE);
        matcher.addURI(authority, "click", CLICK);
        matcher.addURI(authority, "cache", APPCACHE);
        matcher.addURI(authority, "record", SRECORD);
        matcher.addURI(authority, "coinRecord", BCOIN);
        matcher.addURI(authority, "item", FETCH);
        matcher.addURI(authority, "preparse", PREP);
        matcher.addURI(authority, "preparsecache", PREP_CACHE);
        matcher.addURI(authority, "behavior", BREC);
        matcher.addURI(authority, "notification", GLOBAL_STATUS);

        uriMatcher = matcher;

        // Returning true tells the system the provider loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // getMatchCode gives -1 for null, Uri.EMPTY or unregistered paths, and getTableName gives
        // null for BCOIN, FETCH and GLOBAL_STATUS, so all of these return null.
        int code = getMatchCode(uri);
        if (code <= 0 || code > 11 || getTableName(code) == null) {
            return null;
        }

        // getDatabase runs inside the lock, and each helper is reached under only one lock, so
        // concurrent first calls cannot both build it.
        synchronized (getLock(code)) {
            // Codes BCOIN, FETCH and GLOBAL_STATUS have no table name and no database, so they
            // are rejected above.
            return getDatabase(getContext(), code).query(getTableName(code), projection,
                    selection, selectionArgs, null, null, sortOrder);
        }
    }

    /**
     * Gives a directory MIME type for every registered path, including the three without tables;
     * unknown paths get the fallback type.
     */
    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case PARSE:
                return "vnd.android.cursor.dir/parse";

            case CLICK:
                return "vnd.android.cursor.dir/click";

            case APPCACHE:
                return "vnd.android.cursor.dir/cache";

            case SRECORD:
                return "vnd.android.cursor.dir/record";

            case BCOIN:
                return "vnd.android.cursor.dir/coinRecord";

            case FETCH:
                return "vnd.android.cursor.dir/item";

            case PREP:
                return "vnd.android.cursor.dir/preparse";

             case PREP_CACHE:
                 return "vnd.android.cursor.dir/preparseCache";

            case BREC:
                return "vnd.android.cursor.dir/behavior";

            case GLOBAL_STATUS:
                return "vnd.android.cursor.dir/notification";

            default:
                return "vnd.android.cursor.dir/unkown";
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int code = getMatchCode(uri);
        if (code <= 0 || code > 11 || getTableName(code) == null) {
            return null;
        }

        synchronized (getLock(code)) {
            // The row id from insert is not checked, so the input URI is returned even when the
            // insert yields -1.
            getDatabase(getContext(), code).insert(getTableName(code), null, values);
            return uri;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int code = getMatchCode(uri);
        if (code <= 0 || code > 11 || getTableName(code) == null) {
            // -1 marks an unknown or table-less path, apart from 0 rows changed.
            return -1;
        }

        synchronized (getLock(code)) {
            return getDatabase(getContext(), code).update(getTableName(code), values,
                    selection, selectionArgs);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int code = getMatchCode(uri);
        if (code <= 0 || code > 11 || getTableName(code) == null) {
            return -1;
        }

        synchronized (getLock(code)) {
            return getDatabase(getContext(), code).delete(getTableName(code), selection, selectionArgs);
        }
    }

    /**
     * Returns null for unknown codes; callers check the table name first, and every code with a
     * table has a lock here.
     */
    public final Object getLock(int code) {
        switch (code) {
            case PARSE:
                return PkxCacheProvider.preparseLock;

            case CLICK:
            case APPCACHE:
                return PkxCacheProvider.cacheLock;

            case SRECORD:
                return PkxCacheProvider.recordLock;

            case FETCH:
            case BCOIN:
                return PkxCacheProvider.coinRecordLock;

            case PREP:
                return PkxCacheProvider.cacheLock;

            case BREC:
                return PkxCacheProvider.recordLock;

            case GLOBAL_STATUS:
                return PkxCacheProvider.notificationLock;

            case PREP_CACHE:
                return PkxCacheProvider.preparseLock;

            default:
                return null;
        }
    }

    /**
     * Static so callers need no provider instance: fills any unset URI field from the context's
     * package, then returns the one for code, or Uri.EMPTY for unknown codes, which getMatchCode
     * maps to -1.
     */
    public static Uri getUri(Context context, int code) {
        Uri uri = Uri.EMPTY;

        if (baseUri == null) {
            final String authority = context.getPackageName() + ".PkxCacheProvider";
            baseUri = Uri.parse("content://" + authority);
        }

        if (parseUri == null) {
            parseUri = Uri.withAppendedPath(baseUri, "parse");
        }

        if (clickUri == null) {
            clickUri = Uri.withAppendedPath(baseUri, "click");
        }

        if (cacheUri == null) {
            cacheUri = Uri.withAppendedPath(baseUri, "cache");
        }

        if (recordUri == null) {
            recordUri = Uri.withAppendedPath(baseUri, "record");
        }

        if (coinRecordUri == null) {
            coinRecordUri = Uri.withAppendedPath(baseUri, "coinRecord");
        }

        if (itemUri == null) {
            itemUri = Uri.withAppendedPath(baseUri, "item");
        }

        if (preparseUri == null) {
            preparseUri = Uri.withAppendedPath(baseUri, "preparse");
        }

        if (preparseCacheUri == null) {
            preparseCacheUri = Uri.withAppendedPath(baseUri, "preparsecache");
        }

        if (behaviorUri == null) {
            behaviorUri = Uri.withAppendedPath(baseUri, "behavior");
        }

        if (notificationUri == null) {
            notificationUri = Uri.withAppendedPath(baseUri, "notification");
        }

        switch (code) {
            case PkxCacheProvider.PARSE:
                uri = parseUri;
                break;

            case PkxCacheProvider.CLICK:
                uri = clickUri;
                break;

            case PkxCacheProvider.APPCACHE:
                uri = cacheUri;
                break;

            case PkxCacheProvider.SRECORD:
                uri = recordUri;
                break;

            case PkxCacheProvider.BCOIN:
                uri = coinRecordUri;
                break;

             case PkxCacheProvider.FETCH:
                uri = itemUri;
                break;

             case PkxCacheProvider.PREP:
                uri = preparseUri;
                break;

             case PkxCacheProvider.PREP_CACHE:
                uri = preparseCacheUri;
                break;

             case PkxCacheProvider.BREC:
                 uri = behaviorUri;
                 break;

             case PkxCacheProvider.GLOBAL_STATUS: {
                 uri = notificationUri;
                 break;
             }

            default:
                break;
        }

        return uri;
    }

    public final int getMatchCode(Uri uri) {
        // Uri.EMPTY is compared by reference, which catches the value getUri returns for unknown
        // codes.
        if (uri == null || Uri.EMPTY == uri) {
            return -1;
        }

        return uriMatcher.match(uri);
    }

    /**
     * Only seven codes have a table; PREP maps to appcache while APPCACHE maps to cache.
     */
    public final String getTableName(int code) {
        String table = null;

        switch (code) {
            case PkxCacheProvider.PARSE:
                table = "td_parse";
                break;

            case PkxCacheProvider.CLICK:
                table = "tbvc";
                break;

            case PkxCacheProvider.APPCACHE:
                table = "cache";
                break;

            case PkxCacheProvider.SRECORD:
                table = "srecord";
                break;

             case PkxCacheProvider.PREP:
                table = "appcache";
                break;

             case PkxCacheProvider.PREP_CACHE:
                table = "preparse_cache";
                break;

             case PkxCacheProvider.BREC:
                 table = "brecord";
                 break;

            default:
                break;
        }

        return table;
    }

    /**
     * Picks the helper by code: PARSE and PREP_CACHE use the pool database, CLICK, PREP and
     * APPCACHE the cache database, SRECORD and BREC the tracking database.
     */
    public final SQLiteDatabase getDatabase(Context context, final int code) {
        switch (code) {
            case PkxCacheProvider.PARSE :
            case PkxCacheProvider.PREP_CACHE:
                if (poolHelper == null) {
                    // From SDK 14 the helper gets a DbErrorHandler; if that constructor throws
                    // anything, the helper is built without one.
                    if (Build.VERSION.SDK_INT >= 14) {
                        try {
                            poolHelper = new PoolDbHelper(context, new DbErrorHandler());
                        } catch (Throwable e) {
                            // no matter
                            poolHelper = new PoolDbHelper(context);
                        }
                    } else {
                        poolHelper = new PoolDbHelper(context);
                    }
                }

                // If opening fails, pool.db is deleted and opened again from an empty file, losing
                // its rows; a second failure is thrown to the caller.
                try {
                    return poolHelper.getWritableDatabase();
                } catch (Exception ex) {
                    context.deleteDatabase("pool.db");
                    return poolHelper.getWritableDatabase();
                }

            case PkxCacheProvider.CLICK:
            case PkxCacheProvider.PREP:
            case PkxCacheProvider.APPCACHE : {
                if (cacheHelper == null) {
                    if (Build.VERSION.SDK_INT >= 14) {
                        try {
                            cacheHelper = new CacheDbHelper(context, new DbErrorHandler());
                        } catch (Throwable e) {
                            // no matter
                            cacheHelper = new CacheDbHelper(context);
                        }
                    } else {
                        cacheHelper = new CacheDbHelper(context);
                    }
                }

                try {
                    return cacheHelper.getWritableDatabase();
                } catch (Exception ex) {
                    // Same delete-and-reopen recovery for the cache database file.
                    context.deleteDatabase("tough_cache.db");
                    return cacheHelper.getWritableDatabase();
                }
            }

            case PkxCacheProvider.SRECORD:
            case PkxCacheProvider.BREC:
                if (recordHelper == null) {
                    if (Build.VERSION.SDK_INT >= 14) {
                        try {
                            recordHelper = new TrackingDbHelper(context, new DbErrorHandler());
                        } catch (Throwable e) {
                            // no matter
                            recordHelper = new TrackingDbHelper(context);
                        }
                    } else {
                        recordHelper = new TrackingDbHelper(context);
                    }
                }

                try {
                    return recordHelper.getWritableDatabase();
                } catch (Exception ex) {
                    // Same delete-and-reopen recovery for the tracking database file.
                    context.deleteDatabase("tough_ts.db");
                    return recordHelper.getWritableDatabase();
                }
        }

        // Reached for codes with no database, which the callers reject before calling here.
        return null;
    }
}
