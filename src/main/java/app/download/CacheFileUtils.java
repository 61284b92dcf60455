/*
 * Static helpers for cache paths, free-space queries, closing resources while ignoring errors, and
 * reading a stream to the end. init must run before any path helper, because getDirectory builds
 * its paths from the stored internalCacheDir and externalCacheDir. While those are null, new
 * File(null, dir) gives a relative path. Paths take the form <cache
 * root>/<dir>/.cachedfiles[/<name>], and by default the folder is created. The closeQuietly
 * overloads swallow close failures; all except the Closeable one print the stack trace, and only
 * when RuntimeSwitches.uploadEnabled is set.
 */
package app.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteClosable;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

public class CacheFileUtils {

    public static final String CACHE_FOLDER_NAME=".cachedfiles";

    /**
     * Once this is true, init ignores any later context, so the first caller's directories stay in
     * use.
     */
    public static boolean initialized;

    public static Context appContext;
    public static File externalCacheDir;
    public static File internalCacheDir;

    public CacheFileUtils() {
    }

    public static void init(Context context) {
        if(initialized)return;
        CacheFileUtils.appContext=context;
        // Android returns null here when external storage is unavailable, which makes later
        // external paths relative.
        CacheFileUtils.externalCacheDir =context.getExternalCacheDir();
        CacheFileUtils.internalCacheDir =context.getCacheDir();
        CacheFileUtils.initialized=true;
    }

    /**
     * 在外部Cache目录的隐藏目录中获取路径，并确保该路径存在
     */
    public static File getFile(String filename){
        // Uses the external root (real is false) under the ".cache" directory.
        return getHiddenCacheFile(false,filename);
    }


    public static File getCacheFile(String filename){
        // Uses the internal root, because real is true.
        return getDirectory("cache",filename,true);
    }

    public static File getDownloadFile(boolean internal, String filename){
        return getDirectory("download",filename,internal);
    }

    /**
     * 获取指定路径可用空间 返回long 字节数
     */
    public static long availableBytes(File parentFile) {
        StatFs statFs = new StatFs(parentFile.getPath());

        // blocks is a long, so the product is computed in long arithmetic. Example: 1000 available
        // blocks of 4096 bytes gives 4096000.
        long blocks = statFs.getAvailableBlocks();
        return statFs.getBlockSize() * blocks;
    }

    public static File getDirectory(String dir,String file, boolean real){
        return getDirectory(dir,file,real,true);
    }


    /**
     * real selects the internal root when true and the external root when false. Example:
     * ("download","a.apk",false) gives <external cache>/download/.cachedfiles/a.apk. A null, blank
     * or whitespace-only name returns the .cachedfiles folder itself.
     */
    public static File getDirectory(String dir,String file, boolean real,boolean exists){
        File cacheFile=new File(real?internalCacheDir:externalCacheDir,dir);
        File cacheDir=new File(cacheFile,CACHE_FOLDER_NAME);
        boolean named=false;
        if(file!=null){
            String trim=file.trim();
            if(trim.length()>0){
                cacheDir=new File(cacheDir,trim);
                named=true;
            }
        }
        // By default the final path, including a file name, is created as a directory unless a
        // file already exists there.
        if(exists&&!(named&&cacheDir.isFile()))ensureDirectory(cacheDir.getPath());
        return cacheDir;
    }

    public static  File getHiddenCacheFile(boolean real,String filename){
        return getDirectory(".cache",filename,real);
    }



    public static void closeQuietly(Closeable closeable){
        if(closeable!=null){
            try {
                closeable.close();
            } catch (IOException ign) {
            }
        }
    }

    /**
     * This overload and the ones below catch Throwable, not only IOException, so runtime errors
     * during close are also swallowed.
     */
    public static void closeQuietly(Cursor closeable){
        if(closeable!=null){
            try {
                closeable.close();
            } catch (Throwable ign) {
                if(RuntimeSwitches.uploadEnabled)ign.printStackTrace();
            }
        }
    }

    public static void closeQuietly(SQLiteClosable closeable){
        if(closeable!=null){
            try {
                closeable.close();
            } catch (Throwable ign) {
                if(RuntimeSwitches.uploadEnabled)ign.printStackTrace();
            }
        }
    }

    public static void closeQuietly(ParcelFileDescriptor closeable){
        if(closeable!=null){
            try {
                closeable.close();
            } catch (Throwable ign) {
                if(RuntimeSwitches.uploadEnabled)ign.printStackTrace();
            }
        }
    }

    public static void closeQuietly(Socket closeable){
        if(closeable!=null){
            try {
                closeable.close();
            } catch (Throwable ign) {
                if(RuntimeSwitches.uploadEnabled)ign.printStackTrace();
            }
        }
    }

    public static void closeQuietly(ServerSocket closeable){
        if(closeable!=null){
            try {
                closeable.close();
            } catch (Throwable ign) {
                if(RuntimeSwitches.uploadEnabled)ign.printStackTrace();
            }
        }
    }


    public static boolean ensureDirectory(String pathname){
        return ensureDirectory(new File(pathname));
    }

    public static boolean ensureDirectory(File file){
        // A plain file at the path is deleted first so mkdirs can create a directory in its place.
        if(file.exists() &&file.isDirectory()==false){
            file.delete();
        }
        if(!file.exists()){
            // Returns whether mkdirs succeeded; a path that is already a directory returns true.
            return file.mkdirs();
        }
        return true;
    }

    /**
     * Reads until end of stream in 1024-byte chunks and does not close the stream, so the caller
     * must close it. An empty stream yields an empty array.
     */
    public static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
        byte[] buffer = new byte[1024];
        int read;
        while ((read = is.read(buffer, 0, buffer.length)) != -1) {
            baos.write(buffer, 0, read);
        }
        return baos.toByteArray();
    }
}
