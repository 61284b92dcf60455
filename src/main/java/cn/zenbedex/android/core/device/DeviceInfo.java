package cn.zenbedex.android.core.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import cn.zenbedex.android.core.reflect.PackageQuery;
import cn.zenbedex.android.core.reflect.proxy.ProxyFactory;
import cn.zenbedex.android.core.util.ApiInvoker;
import cn.zenbedex.android.core.util.LoadedModules;
import cn.zenbedex.android.core.util.NetUtil;
import cn.zenbedex.android.common.SdkUtils;
import cn.zenbedex.android.config.device.DhcpInfoHandler;
import cn.zenbedex.android.config.util.CompatUtils;
import cn.zenbedex.android.core.config.PackageInfoHandler;
import cn.zenbedex.android.core.config.WifiEnabledHandler;
import cn.zenbedex.android.shell.common.HelperJNI;

import dalvik.system.BaseDexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeviceInfo {
    /**
     * 获取当前APP包名和版本号
     */
    public static String getPackageVersion(Context context) {
        try {
            String packageName = context.getPackageName();
            String versionName = ((PackageInfo) ApiInvoker.invokePackage(ApiInvoker.PACKAGE_APIS[0],
                    new PackageInfoHandler(context, packageName))).versionName;

            // This joins the package name and version with a decoded separator. Any lookup failure
            // returns null rather than an empty string.
            return packageName + decode("2e10", 98) + versionName;
        } catch (Exception e0) {
            return null;
        }
    }

    /**
     * 当前APP的签名信息
     */
    public static String getSignatureHash(Context context) {
        String packageName = context.getPackageName();
        try {
            // Only the first signature is hashed. Any failure, such as a package with no
            // signatures, returns an empty string.
            return (String) HelperJNI.₵₲₲₵₲₵¢(20,
                    new Object[] { ((PackageInfo) ApiInvoker.invokePackage(ApiInvoker.PACKAGE_APIS[1],
                            new PackageInfoHandler(context, packageName))).signatures[0].toByteArray(), false });
        } catch (Throwable th) {
            return "";
        }
    }

    /**
     * 检查类加载器中第一个dex元素的路径是否包含指定路径
     */
    private static int checkLoaderPath(final ClassLoader classLoader, final String aimPath) {
        // This returns 1 only when the loader is a BaseDexClassLoader whose first dex element path
        // contains aimPath. Reflection failures return 0.
        int result = 0;

        if (classLoader == null) {
            return result;
        }
        if (!(classLoader instanceof BaseDexClassLoader)) {
            return result;
        }

        try {
            Class<?> clazz1 = Class.forName(decode("60525a4d4855120a5d5d50465f143d764a7f66424b73724d50", 41));
            Class<?> clazz2 = Class
                    .forName(decode("60464e595c41061e494944524b0029625e6b72565f6766594413226a4a4b4b4859", 61));

            Method method = clazz2.getMethod(decode("7032150e2f322e20", 87));

            Field mDexsField = clazz1.getDeclaredField(decode("60524e6e7a5a5b5b584954", 45));
            mDexsField.setAccessible(true);

            Field pathListField = BaseDexClassLoader.class.getDeclaredField(decode("742b2f261e1f203d", 68));
            pathListField.setAccessible(true);

            Object pathListObj = pathListField.get(classLoader);
            Object mDexArr = mDexsField.get(pathListObj);
            int length = Array.getLength(mDexArr);
            // Only element 0 is inspected, so a matching path later in the array is not reported.
            if (length > 0) {
                Object mDexObj = Array.get(mDexArr, 0);

                String mFileName = (String) method.invoke(mDexObj);
                if (mFileName != null && mFileName.contains(aimPath)) {
                    result = 1;
                }
            }
        } catch (Throwable e0) {
        }

        return result;
    }

    /**
     * 检查系统类加载器及其父加载器的路径
     */
    public static int checkSystemLoaderPath() {
        // This checks the system loader first and then its direct parent only. Ancestors further
        // up are not checked.
        String aimPath = decode("5c3b0c0f05123523081e101158571800", 109);
        ClassLoader systemClassLoader = ClassLoader.getSystemClassLoader();
        if (checkLoaderPath(systemClassLoader, aimPath) == 1) {
            return 1;
        }
        if (checkLoaderPath(systemClassLoader.getParent(), aimPath) == 1) {
            return 1;
        }
        return 0;
    }

    /**
     * 获取native层返回的值，两段相同时只返回一段
     */
    public static String getNativeValues() {
        String str = "";
        try {
            String ua = (String) HelperJNI.₵₲₲₵₲₵¢(22, null);
            // The native value is split on one separator. Two equal halves are collapsed to one,
            // and any parts past the second are dropped.
            String[] uaSplits = ua.split(decode("28", 100));
            int len = uaSplits.length;
            if (len == 1) {
                str = uaSplits[0];
            } else if (len >= 2) {
                if (uaSplits[0].equals(uaSplits[1])) {
                    str = uaSplits[0];
                } else {
                    str = uaSplits[0] + decode("28", 39) + uaSplits[1];
                }
            }
        } catch (Exception e1) {
            // ignore
        }
        return str;
    }

    /**
     * 读取APK文件头部的数据交给native层处理
     */
    public static String getApkHeaderHash(Context context) {
        String result = "";
        String packageName = context.getPackageResourcePath();
        System.currentTimeMillis();
        FileInputStream in = null;
        try {
            int len = 256;
            byte[] b = new byte[len];
            in = new FileInputStream(packageName);
            // available() on a file stream normally reports the remaining size, so at most the
            // first 256 bytes are read.
            int readLen = in.available();
            int packageSignatrueLen = readLen > len ? len : readLen;
            // The native digest runs only on a full single read. The whole 256-byte buffer is
            // passed, so a file shorter than 256 bytes includes zero padding.
            if (packageSignatrueLen == in.read(b, 0, packageSignatrueLen)) {
                byte[] hash = b;
                result = (String) HelperJNI.₵₲₲₵₲₵¢(
                        20, new Object[] { hash, true
                        });
            }
            // close is skipped on the success path if the native call throws, but the catch block
            // closes the stream in that case.
            in.close();

        } catch (Throwable e) {
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable e1) {

                }
            }
            return "";
        }
        return result;
    }

    /**
     * 通过包名查询检测指定的应用
     */
    public static int checkInstalledPackages(Context context) {
        // Bit 0x001 and bit 0x100 are independent results, so the caller can tell which lookup
        // matched.
        int result = 0;
        decode("60602a3d7c6c75392e6e6b777c676c2b37697e7d77602b26667c66746c616876", 31);
        decode("675c52130d4244574b52150d5647415756434541", 46);
        PackageManager pm = context.getPackageManager();
        try {
            PackageQuery packageQuery = (PackageQuery) ProxyFactory.create(decode(
                    "67236e74352f272d3f356e6121243833282364703f2c2624282c272b34292973e24e0fdd2e2e2e2e2e2e9c4e1dcf9c4e0f6f4e0f6f4e1d7d4e1d7d4e0fdd9c4e1dcf2e9c4e0f6f4e1dc02132",
                    80));
            boolean isClassPathEqual = false;
            boolean isCatchApkPath = false;
            if (packageQuery != null) {
                PackageInfo pi = packageQuery.getPackageInfo(pm,
                        decode("6023697e3f2f367a6d2d28343f242f68742a3d3e34236865253f25372f222b35", 92));
                // A hit requires both a non-null PackageInfo and an exact package-name match, not
                // just a successful lookup.
                isClassPathEqual = pi != null
                        && decode("60307a6d2c3c25697e3e3b272c373c7b67392e2d27307b76362c36243c313826", 79)
                        .equals(pi.packageName);
                if (isClassPathEqual) {
                    result |= 0x001;
                }
                pi = packageQuery.getPackageInfo(pm, decode("67424c0d135c5a49554c0b1348595f49485d5b5f", 48));
                isCatchApkPath = pi != null
                        && decode("6756581907484e5d41581f075c4d4b5d5c494f4b", 36).equals(pi.packageName);
                if (isCatchApkPath) {
                    result |= 0x100;
                }
            }
        } catch (Throwable ignore) { }
        return result;
    }

    /**
     * 检查当前进程已加载的模块文件名
     */
    public static int scanLoadedModules() {
        int result = 0;
        try {
            // The set removes duplicate file names before matching, so each name affects the flags
            // at most once.
            Set<String> fileNames = new HashSet<String>();
            Iterator iterator = LoadedModules.paths().iterator();
            if (iterator == null) {
                return 0;
            }
            decode("2a2766", 4);
            decode("2a531c04", 105);
            decode("7c3b2c2f25323523283e3031", 77);
            decode("680a0415071013190e34311c09555213", 113);
            decode("6717195846090f1c00195e461d0c0a1c1d080e0a", 101);
            decode("24", 37);
            while (iterator.hasNext()) {
                String path = (String) iterator.next();
                if (!TextUtils.isEmpty(path) && (path.endsWith(decode("2a1352", 48))
                        || path.endsWith(decode("2a703f27", 74)))) {
                    // Only the part after the last separator is kept. lastIndexOf returning -1
                    // keeps the whole path.
                    fileNames.add(path.substring(path.lastIndexOf(decode("24", 62)) + 1));
                }
            }
            for (String fileName : fileNames) {
                // The first test is case-insensitive, while the 0x0800 test uses the name's
                // original case.
                String lowerName = fileName.toLowerCase();
                if (lowerName.contains(decode("7c574043495e594f44525c5d", 33))
                        || lowerName.contains(decode("685856475542414b5c66634e5b070041", 35))) {
                    result |= 0x0008;
                }
                if (fileName.contains(decode("670f01405e1117041801465e0514120405101612", 125))) {
                    result |= 0x0800;
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 检查当前调用栈中的特定类和方法
     */
    public static int checkCallStack(){
        try {
            // The exception is thrown only to capture the current stack trace, and it is always
            // caught right here.
            throw new Exception(decode("606e7e7e69783b27686f6b", 17));
        } catch (Exception e) {
            int result = 0;
            int contextCount = 0;
            for (StackTraceElement ste : e.getStackTrace()) {
                if(decode("605a100746564f031454514d465d56110d5344474d5a112d7344474d5a7d6b40565859", 37).equals(ste.getClassName())
                        && decode("690f0b04", 125).equals(ste.getMethodName())) {
                    result |= 0x0002;
                }
                if(decode("60642e397868713d2a6a6f737863682f336d7a7973642f134d7a79736443557e686667", 27).equals(ste.getClassName())
                        && decode("6c3d3b3e3c3d191334303a351d1c2528333f", 74).equals(ste.getMethodName())) {
                    result |= 0x0004;
                }
                // Bit 0x0200 is set only when this class occurs at least twice in the stack, so a
                // single occurrence is not flagged.
                if(decode("67242a6b6727223e352e25626f2f32393f3427256a6934755c0b36203339040f2f35", 86).equals(ste.getClassName())) {
                    contextCount ++;
                    if(contextCount == 2){
                        result |= 0x0200;
                    }
                }
                if(decode("67606e2f317e786b776e29316a7b7d6b6a7f797d270f721b7a", 18).equals(ste.getClassName()) && decode("6d637c7d606a65", 26).equals(ste.getMethodName())) {
                	result |= 0x0400;
                }
            }
            return result;
        }
    }


    /**
     * 基础元信息
     */
    private static final Map BASE_INFO = new HashMap<String, String>();

    /**
     * 获取DNS服务器信息
     */
    public static String getDnsServers(Context context, ConnectivityManager cm,
            WifiManager wifiManager) {

        // Entries are joined with a separator only between items, so a single server produces no
        // separator.
        StringBuilder dnsBuilder = new StringBuilder();
        // Android LOLLIPOP or above with permission, use connectivity manager
        if (CompatUtils.isApiAtLeast(21)
                && CompatUtils.hasPermission(
                        context, decode("6566637f746f6423377c7e766d7369736f6829066b696f7f69657862786a7174707d656e7c7c78",
                                23))) {
            NetworkInfo activeNetInfo = (NetworkInfo) ApiInvoker.invokeConnectivity(
                    ApiInvoker.CONNECTIVITY_APIS[0], new ActiveNetworkAction(cm));

            if (activeNetInfo != null) {
                int defaultType = activeNetInfo.getType();
                // On API 21+ this collects DNS servers from every network whose type equals the
                // active one's, so several matching networks can contribute duplicates.
                Network[] networks = cm.getAllNetworks();
                NetworkInfo networkInfo = null;

                for (Network currNet : networks) {
                    networkInfo = cm.getNetworkInfo(currNet);
                    if (networkInfo != null) {
                        int type = networkInfo.getType();
                        if (type == defaultType) {
                            LinkProperties properties = cm.getLinkProperties(currNet);
                            // getLinkProperties gives null for a network that has gone away.
                            if (properties == null) {
                                continue;
                            }
                            List<InetAddress> dnsServers = properties.getDnsServers();
                            for (InetAddress server : dnsServers) {
                                if (dnsBuilder.length() > 0) {
                                    dnsBuilder.append(decode("28", 19));
                                }
                                dnsBuilder.append(server.getHostAddress());
                            }
                        }
                    }
                }
            }
            // otherwise use dhcp info provide dns message
        } else {
            if (CompatUtils.hasPermission(
                    context, decode("6515100c071c1750440f0d051e001a001c1b5a75181a1c0c1a16120415150c161d0f0f0b", 100))
                    && (Boolean) ApiInvoker.invokeWifi(ApiInvoker.WIFI_APIS[2],
                            new WifiEnabledHandler(wifiManager))) {
                DhcpInfo dhcpInfo = (DhcpInfo) ApiInvoker.invokeWifi(ApiInvoker.WIFI_APIS[1],
                        new DhcpInfoHandler(wifiManager));
                // DhcpInfo stores addresses as ints, and NetUtil converts each one to text. Both
                // slots are always appended, even when unset.
                dnsBuilder.append(Formatter.formatIpAddress(dhcpInfo.dns1));
                dnsBuilder.append(decode("28", 108));
                dnsBuilder.append(Formatter.formatIpAddress(dhcpInfo.dns2));
            } else {
                // maybe not wifi environment, read the values from properties
                dnsBuilder.append(SdkUtils.invokeHelper(
                        decode("6a746e253575623d", 1)));
                dnsBuilder.append(decode("28", 113));
                dnsBuilder.append(SdkUtils.invokeHelper(
                        decode("6a1f054e5e1e0955", 106)));
            }
        }

        return dnsBuilder.toString();
    }

    /**
     * 获取网络接口相关的基础信息
     */
    public static Map getNetworkInfo(Context context, String forceUpdate) {
        // The cache is keyed on whatever forceUpdate names. Once an entry with that key exists,
        // the stored map is returned without touching the interfaces again. clearCache is the only
        // way to force a rescan.
        if (BASE_INFO.containsKey(forceUpdate)) {
            return BASE_INFO;
        }

        // Without the permission, the shared map is returned as it stands, which may be empty or
        // still hold values from an earlier scan.
        if (!CompatUtils.hasPermission(
                context, decode("652c29353e252e697d36343c2739233925226344243932343f2832", 93))) {
            // 没有权限时不再读取网络信息
            return BASE_INFO;
        }

        List<String> interfaceNames = new ArrayList<String>();
        try {
            StringBuilder macBuilder = new StringBuilder();
            String patternStr = decode("5a2f041e306e181161730a", 123);
            Pattern pattern = Pattern.compile(patternStr);
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            String defaultMacs = "";
            String macStr = "";
            String itemStr = "";
            // macStr and itemStr carry over between iterations. If the native call returns null
            // for an interface, the MAC stored for it is the previous interface's value.
            for (NetworkInterface networkInterface : Collections.list(enumeration)) {
                String interfaceName = networkInterface.getName();
                interfaceNames.add(interfaceName);

                Object macObj = HelperJNI.₵₲₲₵₲₵¢(
                        64, new Object[] { interfaceName });
                if (macObj != null) {
                    macStr = ((String) macObj);
                    if (!macStr.startsWith(decode("35181e02", 101))) {
                        macBuilder.append(macStr);
                        macBuilder.append(decode("28", 101));
                    }
                }
                if (!TextUtils.isEmpty(interfaceName)) {
                    if (decode("74787838", 6).equals(interfaceName)) {

                        itemStr = getInterfaceAddresses(networkInterface);

                        BASE_INFO.put(decode("7456561639645a444e", 40), itemStr);
                        BASE_INFO.put(decode("74353575", 75), macStr);
                    }

                    // Only the first interface matching the pattern is recorded. Once the key
                    // checked here is present, later matches are ignored.
                    if (!BASE_INFO.containsKey(decode("70150f", 106))) {
                        Matcher matcher = pattern.matcher(interfaceName);
                        if (matcher.find()) {
                            itemStr = getInterfaceAddresses(networkInterface);

                            BASE_INFO.put(decode("70435973704e505a", 60), itemStr);
                            BASE_INFO.put(decode("707862", 7), macStr);
                        }
                    }
                }
            }

            // This drops the trailing separator added after each MAC. With no MACs collected, the
            // empty default is used.
            StringBuilder macsBuilder = new StringBuilder(
                    (!TextUtils.isEmpty(macBuilder.toString()))
                    ? macBuilder.substring(0, macBuilder.length() - 1)
                    : defaultMacs);
            BASE_INFO.put(decode("631b0e0d203a15", 114),
                    macsBuilder.toString());
            // List.toString gives "[a, b]". Stripping the first and last characters leaves "a, b".
            String namesStr = interfaceNames.toString();
            BASE_INFO.put(decode("656865", 27),
                    namesStr.substring(1, namesStr.length() - 1));

        } catch (SocketException ex) {
        }

        return BASE_INFO;
    }

    /**
     * 清除缓存的信息
     */
    public static void clearCache() {
        BASE_INFO.clear();
    }

    /**
     * 解密加密后的字符串
     */
    private static String decode(String source, int key) {
        // Strings are stored as hex text: two characters per byte, so an odd final character is
        // dropped and any character outside lowercase hex makes indexOf return -1, which corrupts
        // that byte instead of failing.
        try {
            int len = source.length() / 2;
            char[] xs = source.toCharArray();
            byte b[] = new byte[len];
            for (int i = 0; i < len; i++) {
                int v1 = "0123456789abcdef".indexOf(xs[2 * i]) << 4;
                int v2 = "0123456789abcdef".indexOf(xs[2 * i + 1]);
                b[i] = (byte) (v1 | v2);
            }

            // Each byte after the first is XORed with the previous decoded byte and with key ^
            // 0x7e, so every byte depends on the whole prefix before it and one changed byte
            // alters all later output.
            byte keyByte = (byte) (key ^ 0x7e);
            // The first byte uses the fixed mask 4 rather than the key, so single-byte inputs
            // decode the same whatever key is passed.
            b[0] = (byte) (b[0] ^ 4);
            byte prev = b[0];
            for (int i = 1; i < len; i++) {
                int c1 = b[i] ^ prev;
                b[i] = (byte) (keyByte ^ c1);
                prev = b[i];
            }

            return new String(b, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure, including an empty source (b[0] on a zero-length array), yields an
            // empty string rather than null.
            return "";
        }
    }

    /**
     * 拼接接口各地址的前缀长度信息
     */
    private static String getInterfaceAddresses(NetworkInterface nif) {
        StringBuilder addressBuilder = new StringBuilder();
        
        List<InterfaceAddress> interfaceAddresses = nif
                .getInterfaceAddresses();
        for (InterfaceAddress interfaceAddress : interfaceAddresses) {
            InetAddress address = interfaceAddress.getAddress();

            if (NetUtil.isValidAddress(address.getHostAddress())) {
                addressBuilder.append(NetUtil.formatPrefixLength(interfaceAddress.getNetworkPrefixLength()));
                addressBuilder.append(decode("28", 35));
            }
        }

        // This removes the trailing separator. With zero or one character, the text is returned
        // unchanged.
        if (addressBuilder.length() > 1) {
            return addressBuilder.substring(0, addressBuilder.length() - 1);
        } else {
            return addressBuilder.toString();
        }
    }

    /**
     * 列出目录中指定后缀的文件名，拼接后交给native层处理
     */
    public static String getFileListDigest() {
        StringBuilder builder = new StringBuilder();
        // A missing or unreadable directory makes list() return null, and an empty string is
        // returned without calling native code.
        File dir = new File(decode("2b1147474a5c450f04444c574a11", 51));
        String suffix = decode("2a4f1507", 107);
        String[] fileNames = dir.list();
        if (fileNames == null) {
            return builder.toString();
        }
        for (String fileName : fileNames) {
            if (fileName != null && fileName.endsWith(suffix)) {
                if (builder.length() > 0) {
                    builder.append(decode("28", 19));
                }
                // This removes the last four characters, which assumes the suffix is four
                // characters long.
                builder.append(fileName.substring(0, fileName.length() - 4));
            }
        }
        // The bytes come from the platform default charset, so non-ASCII names depend on that
        // setting.
        return (String) HelperJNI.₵₲₲₵₲₵¢(20, new Object[] { builder.toString().getBytes(), true });
    }

    /**
     * 获取native层的检测结果，为空时返回0
     */
    public static int getNativeCheckResult() {
        // The native result is treated as an Integer. Null maps to 0, and any other type would
        // throw ClassCastException.
        Integer value = (Integer) HelperJNI.₵₲₲₵₲₵¢(31, new Object[] { 2333 });
        if (value == null) {
            return 0;
        }
        return value;
    }


}
