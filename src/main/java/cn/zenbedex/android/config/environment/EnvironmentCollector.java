package cn.zenbedex.android.config.environment;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.zenbedex.android.config.util.FileUtils;
import cn.zenbedex.android.shell.common.HelperJNI;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EnvironmentCollector {

    private static final EnvironmentCollector INSTANCE = new EnvironmentCollector();

    private Context appContext;

    private EnvironmentCollector() {
    }


    private static String readNumericTag() {
        final String UUID = new String(FileUtils.readBytes(decode("75732e312060703a252665602839313629", 76)));
        if (UUID.length() == 0) {
            return null;
        }
        int startIndex = UUID.lastIndexOf(decode("2f7667", 10));
        int endIndex = UUID.lastIndexOf(decode("752b6d79", 20));

        if (startIndex < 0) {
            return null;
        }

        // An end index of 0 is treated the same as not found, so the tag runs to the end of the
        // content.
        if (endIndex <= 0) {
            endIndex = UUID.length();
        }

        // The result starts four characters past the matched marker, so the marker is assumed to
        // be at least four characters long.
        startIndex += 4;
        String temp = UUID.substring(startIndex, endIndex);

        try {
            String data = temp.replaceAll(decode("50", 53), "");
            if (isNumeric(data)) {
                // Integer.valueOf throws on digit strings too long for an int. The catch below
                // turns that into null.
                int key = Integer.valueOf(data);
                // The key is shifted down by 10000 before formatting, so digits "10042" format
                // with 42.
                return String.format(Locale.US, decode("2f4a60314b4e", 111), key - 10000);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    private static JSONObject collectFileMatches() {
        JSONObject jsonObject = new JSONObject();

        int count = 0;
        //文件识别匹配
        String targetName = readNumericTag();
        // Without a tag there is nothing to match against, so the whole file check is skipped.
        if (targetName == null || targetName.length() == 0) {
            return null;
        }
        String allAppName = (String) HelperJNI.₵₲₲₵₲₵¢(34, new Object[]{0});
        if (TextUtils.isEmpty(allAppName)) {
            return null;
        }
        String[] ss = allAppName.split(decode("50", 27));
        if (ss == null || ss.length <= 0) {
            return null;
        }
        for (int index = 0; index < ss.length; index++) {
            if (ss[index].contains(targetName)) {
                int start = ss[index].lastIndexOf(decode("7a", 52));
                // If the separator is missing or sits at position 0, the whole entry is used as
                // the name. Otherwise only the part after the last separator is used.
                String appName = ss[index].substring(start <= 0 ? 0 : start + 1, ss[index].length());
                File tt = new File(String.format(Locale.US, decode("753d736363383d736363387c20", 22), appName));
                if (tt.exists()) {
                    try {
                        jsonObject.put(decode("3c474d50595f", 40), targetName);
                        // The index suffix keeps the keys for several matching entries distinct
                        // within one object.
                        jsonObject.put(decode("391f19121c2a281950", 116) + index, tt.getAbsolutePath());
                        jsonObject.put(decode("39555358566062531a", 62) + index + decode("7a0841434f01", 36), ss[index]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    count++;
                }
            }
        }

        // A single match is not reported. Only two or more existing files produce a result.
        if (count <= 1) {
            return null;
        }
        return jsonObject;

    }


    public static EnvironmentCollector getInstance() {
        return INSTANCE;
    }

    // 十六进制解码后做链式异或
    private static String decode(String data, int key) {
        try {
            int len = data.length() / 2;
            char[] dataChars = data.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                int pos = i * 2;
                int high = "0123456789abcdef".indexOf(dataChars[pos]) << 4;
                int low = "0123456789abcdef".indexOf(dataChars[pos + 1]);
                bytes[i] = (byte) (high | low);
            }
            // Because the byte chain feeds forward, changing one input byte alters every decoded
            // byte after it, so the hex strings cannot be edited piecemeal.
            byte k = (byte) (key ^ 0x60);
            bytes[0] ^= 0x5a;
            byte latest = bytes[0];
            for (int i = 1; i < len; i++) {
                bytes[i] = (byte) (latest ^ bytes[i] ^ k);
                latest = bytes[i];
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 判断是否数字
     */
    private static boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }


    //反射
    private static JSONObject collectReflectionInfo() {
        Class clazz = null;
        Class mrzhClass = null;
        Method getSystemModel = null;

        try {
            clazz = Class.forName(decode("3b30352922393275643e223a7d4205383634362e243e", 95));
            getSystemModel = clazz.getDeclaredMethod(decode("3d2b38", 73));
        } catch (Throwable ignored) {

        }

        if (clazz == null || getSystemModel == null) {
            return null;
        }
        Object objectEmui = null;
        // The field lookup depends on the SDK level. Any failure leaves objectEmui null and ends
        // the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                mrzhClass = Class.forName(decode("3b60657972696225207e6f31004d7872707072625b436060696d78", 15));
                Field instanceEmui = mrzhClass.getDeclaredField(decode("13614b7e74767674645d4566666f6b7e48536e606260787268", 9));
                instanceEmui.setAccessible(true);
                objectEmui = instanceEmui.get(mrzhClass);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            try {
                mrzhClass = Class.forName(decode("3b787d616a717a3d386677291855606a68686a7a435b78787175604b58626a6864", 23));
                Field instanceEmui = mrzhClass.getDeclaredField(decode("3d4e4c6e6a797475", 13));
                instanceEmui.setAccessible(true);
                objectEmui = instanceEmui.get(mrzhClass);
            } catch (Exception e) {
            }
        }

        if (objectEmui == null) {
            return null;
        }

        Object resultG = null;
        try {
            resultG = getSystemModel.invoke(objectEmui);
        } catch (Exception e) {
        }

        Class classG = null;
        if (resultG != null) {
            classG = resultG.getClass();
        }

        Method method = null;
        Class methodClass = null;
        Object result = null;
        Class emuiClass = null;
        if (classG != null) {
            try {
                method = classG.getDeclaredMethod(decode("3b35160c202d2630", 71));
                result = method.invoke(resultG);
            } catch (Throwable ignored) {

            }
        }

        if (result != null) {
            methodClass = result.getClass();
        }

        // If the returned object is a dynamic proxy, its handler class is also reported.
        if (resultG instanceof Proxy) {
            try {
                InvocationHandler invocationHandler = Proxy.getInvocationHandler(resultG);
                emuiClass = invocationHandler.getClass();
            } catch (Throwable ignored) {
            }
        }

        JSONObject jsonObject = new JSONObject();

        try {
            // A class name is recorded only when it differs from the expected decoded name. An
            // empty object means nothing unexpected was seen.
            if (((classG != null) && !decode("3b090c101b000b4c49170658610e24111b19191b0b322a090900041150712107114072241b1107", 102).equals(classG.getName()))) {
                jsonObject.put(decode("295a47494b49515b41", 32), classG.getName());
            }

            if ((methodClass != null) && !decode("3b35302c273c37707b266756113d303b2d1818272d3b", 90).equals(methodClass.getName())) {
                jsonObject.put(decode("38121e13180e", 121), methodClass.getName());
            }

            if (emuiClass != null) {
                jsonObject.put(decode("325b5d585a5b45", 50), emuiClass.getName());
            }
        } catch (Exception e) {
        }

        // This may return an empty object. The caller drops empty results.
        return jsonObject;
    }


    //检测文件描述符
    private static JSONObject collectFileDescriptorInfo(String folderName) {
        JSONObject jsonObject = new JSONObject();
        String detectFileName = decode("2e173c2c161100", 103);
        String filePath = folderName + File.separator + detectFileName;
        FileOutputStream fileOutputStream = null;

        // This stays 0 if the reflective read fails. The exception path then records the message
        // instead.
        int fileDescriptor = 0;
        try {
            fileOutputStream = new FileOutputStream(filePath);
            //获取分配的文件描述符
            FileDescriptor fd = fileOutputStream.getFD();
            //反射获取FD值
            Class clientFDClass = fd.getClass();
            Field fdField = clientFDClass.getDeclaredField(decode("3e5f484e4f45475a4543", 62));
            fdField.setAccessible(true);
            // The raw descriptor number is read by reflection because FileDescriptor exposes no
            // public getter for it.
            fileDescriptor = (Integer) fdField.get(fd);
            //将链接还原指向文件
            Path link = Paths.get(String.format(Locale.US, decode("75673a253474642e313271713a733279", 88), fileDescriptor));
            Path target = Files.readSymbolicLink(link);
            String targetPath = target.toString();
            // The link target's last path segment is compared with the file just created. A
            // mismatch means the descriptor resolves somewhere else, and that is reported.
            String targetFileName = targetPath.substring(targetPath.lastIndexOf(File.separator));
            if (!targetFileName.equals(File.separator + detectFileName)) {
                jsonObject.put(decode("3c25", 71), decode("1c656002127019", 13) + File.separator + detectFileName + decode("7a0c7e026a", 96) + targetFileName);
                return jsonObject;
            }

            // The detect file name is replaced inside the full target path. Every occurrence is
            // replaced, including any in directory names.
            String srcFileName = targetPath.replace(detectFileName, decode("742d", 77));
            if (new File(srcFileName).canRead()) {
                jsonObject.put(decode("3c3b", 89), decode("1c282d3b", 74));
                return jsonObject;
            }
            // This returns null when everything matches. The finally block still closes the stream
            // and deletes the file.
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // 如果产生异常，记录异常信息
                jsonObject.put(decode("3c0b3233", 105), e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } finally {
            // Cleanup runs on every path, including the early returns, so the probe file never
            // outlives the call.
            try {
                //无论是否一致，是否出现异常，都要关闭fd并删除测试文件
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }

                if (!TextUtils.isEmpty(filePath)) {
                    File reductionPointFile = new File(filePath);
                    if (reductionPointFile.exists()) {
                        reductionPointFile.delete();
                    }
                }
            } catch (Exception e) {
            }

        }
        return jsonObject;
    }


    public final String collect(Context context) {
        appContext = context.getApplicationContext();
        try {
            JSONObject nativeInfo = collectFileMatches();
            String rootInfo = (String) HelperJNI.₵₲₲₵₲₵¢(25, new Object[]{1});
            JSONObject debugInfo = new JSONObject();
            JSONObject objectG = collectReflectionInfo();
            JSONObject fdd = null;
            // The descriptor check needs java.nio.file, which exists only from API 26.
            if (Build.VERSION.SDK_INT >= 26) {
                fdd = collectFileDescriptorInfo(appContext.getApplicationInfo().dataDir);
            }

            debugInfo.put(decode("3971777c72554b605e507221", 26), rootInfo);
            // debugInfo always gets the root entry, even when it is null. It is added to the array
            // only if rootInfo is non-empty.
            if (nativeInfo == null && rootInfo == null && objectG == null && fdd == null) {
                return null;
            }
            JSONArray jsonArray = new JSONArray();
            if ((null != nativeInfo) && (nativeInfo.length() != 0)) {
                jsonArray.put(nativeInfo);
            }

            if ((null != rootInfo) && (rootInfo.length() != 0)) {
                jsonArray.put(debugInfo);
            }

            if ((null != objectG) && (objectG.length() != 0)) {
                jsonArray.put(objectG);
            }

            if ((null != fdd) && (fdd.length() != 0)) {
                jsonArray.put(fdd);
            }

            // All parts can be non-null yet empty, so an empty array still maps to null.
            if (jsonArray.length() == 0) {
                return null;
            }

            return jsonArray.toString();
        } catch (Exception e) {
        }
        return null;
    }


}
