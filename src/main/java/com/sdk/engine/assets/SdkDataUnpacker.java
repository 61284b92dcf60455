/*
 * Unpacks a zipped asset into the SDK data directory when the data version changes. updateSdkData
 * skips the work when sdk.conf exists and the stored version matches the current one. Otherwise it
 * reads sdk_conf/version.conf from the zip into a map and lets each removal item add entry names
 * to exclude. It then extracts the remaining entries and records the new version in the key-value
 * store, which carries the state between runs.
 */
package com.sdk.engine.assets;

import android.content.Context;
import android.content.res.AssetManager;

import com.sdk.engine.core.KeyValueStore;
import com.sdk.engine.config.SdkContext;
import com.sdk.engine.config.data.DataVersions;
import com.sdk.engine.config.data.SdkDataItem;
import com.sdk.engine.net.IoUtils;
import com.sdk.engine.net.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkDataUnpacker {
    /**
     * Returns 0 when the conf file exists and the stored data version matches, -1 when extraction
     * fails, and otherwise the flag bits collected while building the exclusion list; a successful
     * extraction stores the current data version.
     */
    public static int updateSdkData(SdkContext sdkContext, String assetZipName, List removeList) {
        // The presence of sdk.conf counts as proof of a previous extraction, so deleting it forces
        // a fresh unpack even when the versions agree.
        File confFile = new File(sdkContext.getConfDir(), "sdk.conf");
        KeyValueStore keyValues = sdkContext.getKeyValueStore();
        String appKey = sdkContext.getSdkName();
        String assetsVersionKey;
        // The key is per SDK name: "secsdk" in any case uses the plain key, while a name like
        // "abc_xyz" appends the upper-cased suffix from its first underscore, giving
        // "SEC_DATA_VERSION_XYZ".
        if (!"secsdk".equalsIgnoreCase(appKey)) {
            assetsVersionKey = "SEC_DATA_VERSION" + appKey.substring(appKey.indexOf('_')).toUpperCase(Locale.getDefault());
        } else {
            assetsVersionKey = "SEC_DATA_VERSION";
        }
        String currentVersion = sdkContext.getSdkInfo().getDataVersion();
        String oldVerion = keyValues.getString(assetsVersionKey, "");
        if (confFile.exists() && currentVersion.equals(oldVerion)) {
            return 0;
        }
        AtomicInteger dataFlag = new AtomicInteger();
        List<String> excludeFileNames = buildExclusionList(sdkContext, assetZipName, dataFlag, removeList);
        // Added after the item list is built, so version.conf is excluded even when removeList is
        // null or empty; it is read from the zip but never written to disk.
        excludeFileNames.add("sdk_conf/version.conf");
        boolean unpackResult = extractAssetZip(sdkContext.getContext(), assetZipName, sdkContext.getDataDir(), excludeFileNames);
        if (!unpackResult) {
            Exception exception = new Exception("unzip sdk data " + assetZipName + " failed!");
            LogUtil.error("AssetsHelper", "caught exception", exception);
            return -1;
        }
        // The version is stored only after a successful extraction, so a failed unpack is retried
        // on the next call.
        keyValues.putString(assetsVersionKey, currentVersion);
        // The result is 0 when no item asked for an upgrade and 4 when at least one did.
        return dataFlag.get();
    }

    /**
     * Each item's apply receives the version map, a shared DataVersions and the exclusion list. It
     * may append entry names to exclude, and it returns true to request the upgrade flag. A null
     * or empty list returns an empty list without opening the zip.
     */
    private static List buildExclusionList(SdkContext sdkContext, String assetZipName, AtomicInteger dataFlag, List removeList) {
        ArrayList<String> excludeList = new ArrayList();
        if (removeList == null || removeList.isEmpty()) {
            return excludeList;
        }
        Map<String, String> versionsMap = readVersionMap(sdkContext, assetZipName);
        DataVersions versions = new DataVersions();
        Iterator<SdkDataItem> iterator = removeList.iterator();
        boolean isUpgradeData = false;
        boolean recover = false;
        while (iterator.hasNext()) {
            recover = iterator.next().apply(sdkContext, versionsMap, versions, excludeList);
            // The flag is sticky: once any item returns true, later false results do not clear it.
            if (recover) {
                isUpgradeData = true;
            }
        }
        if (isUpgradeData) {
            dataFlag.set(dataFlag.get() | 4);
        }
        return excludeList;
    }

    /**
     * Scans the asset zip for sdk_conf/version.conf and parses it as a flat JSON object into a
     * string map. It returns an empty map when there is no context, no such entry, a read error
     * occurs or the JSON fails to parse at the top level.
     */
    private static Map<String,String> readVersionMap(SdkContext sdkContext,String assetZipName){
        Context context=sdkContext.getContext();
        if (context == null) {
            return Collections.emptyMap();
        }
        AssetManager assetManager = context.getAssets();
        byte[] buffer = new byte[1048576];
        int length;
        InputStream inputStream = null;
        ZipInputStream zipInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        String versionStr = null;
        try {
            inputStream = assetManager.open(assetZipName);
            zipInputStream = new ZipInputStream(inputStream);
            ZipEntry entry = zipInputStream.getNextEntry();
            while (entry != null) {
                if (entry.getName().equals("sdk_conf/version.conf")) {
                    break;
                }
                entry = zipInputStream.getNextEntry();
            }
            if (entry != null) {
                byteArrayOutputStream = new ByteArrayOutputStream();
                // Reading stops when read returns 0 or -1, which happens at the end of the current
                // entry, so only version.conf's bytes are collected.
                while ((length = zipInputStream.read(buffer)) > 0) {
                    byteArrayOutputStream.write(buffer, 0, length);
                }
                byteArrayOutputStream.flush();
                // Decoded with the platform default charset.
                versionStr = byteArrayOutputStream.toString();
            }
        } catch (IOException e) {
            LogUtil.error("AssetsHelper", "caught exception", e);
        } finally {
            IoUtils.closeQuietly(zipInputStream);
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(byteArrayOutputStream);
        }
        if (versionStr == null) {
            return Collections.emptyMap();
        }
        Map<String,String> versionMap = Collections.emptyMap();
        try{
            JSONObject versionObj=new JSONObject(versionStr);
            Iterator<String> keys=versionObj.keys();
            Map<String,String> parsedMap = new HashMap<>();
            // The map is exposed before it is filled, so a JSONException part-way through still
            // returns the keys already parsed.
            versionMap = parsedMap;
            while (keys.hasNext()){
                String key=keys.next();
                parsedMap.put(key,versionObj.getString(key));
            }

        }catch (JSONException e){
            LogUtil.error("AssetsHelper", "caught exception", e);
        }
        return versionMap;
    }


    /**
     * Returns true only if the whole zip was walked without an exception. Directories are created
     * whether or not they are listed, and files are skipped only when their exact entry name is in
     * excludeFileNames.
     */
    private static boolean extractAssetZip(Context context, String assetZipName, String dstDirPath, List<String> excludeFileNames) {
        InputStream inputStream = null;
        ZipInputStream zipInputStream = null;
        boolean recover = false;
        try {
            // Create the target directory, then open the asset zip as a stream
            File dstDir = new File(dstDirPath);
            if (!dstDir.exists()) {
                dstDir.mkdirs();
            }
            inputStream = context.getAssets().open(assetZipName);
            zipInputStream = new ZipInputStream(inputStream);
            // Iterate over all the entries and recreate them as files and directories
            ZipEntry zipEntry = zipInputStream.getNextEntry();
            byte[] buffer = new byte[1048576];
            int length;
            // The target's canonical path is computed once and then compared as a prefix against
            // each entry's canonical path.
            String dstDirCanonicalPath = new File(dstDirPath).getCanonicalPath();
            while (zipEntry != null) {
                String entryName = zipEntry.getName();
                File unzipFile = new File(dstDirCanonicalPath, entryName);
                String unzipFileCanonicalPath = unzipFile.getCanonicalPath();
                // skip entries that resolve outside the target directory (zip traversal)
                if (unzipFileCanonicalPath.startsWith(dstDirCanonicalPath)) {
                    if (zipEntry.isDirectory()) {
                        unzipFile.mkdirs();
                    } else if (!excludeFileNames.contains(entryName)) {
                        // Create only files that are not in the excluded names list
                        // Create the file and fill it with the contents of the zip entry
                        unzipFile.getParentFile().mkdirs();
                        // For the file creation we actually need a FileOutputStream and the read bytes
                        FileOutputStream fileOutputStream = new FileOutputStream(unzipFile);

                        // Write the data to the file stream as we are reading it.
                        while ((length = zipInputStream.read(buffer)) > 0) {
                            fileOutputStream.write(buffer, 0, length);
                        }

                        // Each entry gets its own stream, which is closed before moving on to the
                        // next entry.
                        fileOutputStream.close();
                    }
                }
                zipEntry = zipInputStream.getNextEntry();
            }
            // Set only after the loop finishes, so any exception from opening, reading or writing
            // leaves the result false.
            recover = true;
        } catch (Exception e) {
            LogUtil.error("AssetsHelper", "caught exception", e);
        } finally {
            IoUtils.closeQuietly(zipInputStream);
            IoUtils.closeQuietly(inputStream);
        }
        return recover;
    }
}
