/*
 * Collects build and kernel details into a JSON object, encodes it as Base64 and exposes it as a
 * "#SYSINFO;" header value through toString and getValue. Values missing from Build are read as
 * system properties, first through System.getProperty and then by running getprop. The kernel
 * version is parsed from the output of "cat /proc/version".
 */
package com.sdk.engine.conf.header;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.sdk.engine.net.IoUtils;
import com.sdk.engine.net.LogUtil;
import com.sdk.engine.net.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public final class SysInfoCollector extends HeaderBase
{
  /**
   * Codes 1, 2 and 3 select base OS, security patch and board platform; any other code returns "".
   */
  private static String getSystemProperty(final int prop)
  {
    if (prop < 1 || prop > 3)
      return "";
    final String result;
    // A non-empty JVM property with the same key is used directly and no process is started.
    if (!TextUtils.isEmpty(result = System.getProperty(new String[]{"ro.build.version.base_os", "ro.build.version.security_patch", "ro.board.platform"}[prop - 1])))
      return result;
    {
      InputStreamReader inputStreamReader = null;
      BufferedReader bufferedReader = null;
      try
      {
        // Only the first line of the getprop output is returned; on an exception the method falls
        // through to return the earlier property lookup.
        final Process process = Runtime
            .getRuntime()
            .exec(new String[]{"getprop ro.build.version.base_os", "getprop ro.build.version.security_patch", "getprop ro.board.platform"}[prop - 1]);
        inputStreamReader = new InputStreamReader(process.getInputStream());
        bufferedReader = new BufferedReader(inputStreamReader, 2048);
        return bufferedReader.readLine();
      }
      catch (final IOException e)
      {
        LogUtil.error("SILog", "getSysProp meets exception", e);
      }
      catch (final RuntimeException e)
      {
        LogUtil.warn("SILog", "catch an RuntimeException", e);
      }
      finally
      {
        IoUtils.closeQuietly(bufferedReader);
        IoUtils.closeQuietly(inputStreamReader);
      }
    }
    //读取失败时返回系统属性原值
    return result;
  }

  private static String getSysInfoEncoded()
  {
    final JSONObject jsonObject = new JSONObject();
    try
    {
      final int sdkInt = Build.VERSION.SDK_INT;
      //判断当前手机版本号//23是6.0的版本号
      String s = "";
      String s1 = "";
      // Build.VERSION.BASE_OS and SECURITY_PATCH exist from API 23; older devices read the
      // matching properties instead.
      if (sdkInt >= 23) {
        s = Build.VERSION.BASE_OS;
        s1 = Build.VERSION.SECURITY_PATCH;
      }else{
        s = SysInfoCollector.getSystemProperty(1);
        s1 = SysInfoCollector.getSystemProperty(2);
      }
      jsonObject.put("manufacturer", StringUtil.nullToEmpty(Build.MANUFACTURER));
      jsonObject.put("name", StringUtil.nullToEmpty(Build.PRODUCT));
      jsonObject.put("base_os", StringUtil.nullToEmpty(s));
      // The platform has no Build field used here, so it is always read through
      // getSystemProperty(3).
      jsonObject.put("platform", StringUtil.nullToEmpty(SysInfoCollector.getSystemProperty(3)));
      jsonObject.put("sdk", StringUtil.nullToEmpty(String.valueOf(sdkInt)));
      jsonObject.put("incremental", StringUtil.nullToEmpty(Build.VERSION.INCREMENTAL));
      jsonObject.put("security_patch", StringUtil.nullToEmpty(s1));
      jsonObject.put("kernel_version", StringUtil.nullToEmpty(SysInfoCollector.getKernelVersion()));
    }
    catch (final JSONException e)
    {
      LogUtil.error("SILog", "getSysInfo meets exception", e);
    }
    // Flag 2 is Base64.NO_WRAP, so the output has no line breaks. The bytes use the platform
    // default charset. A JSONException leaves the keys added so far in the object.
    return Base64.encodeToString(jsonObject.toString().getBytes(), 2);
  }

  /**
   * Example: "Linux version 4.14.117 (gcc ...)" gives "4.14.117". Output with no "version " after
   * index 0, or any IOException, gives "".
   */
  private static String getKernelVersion()
  {
    String versionStr = "";

    InputStreamReader inputStreamReader = null;
    BufferedReader bufferedReader = null;
    try
    {
      final Process process = Runtime.getRuntime().exec("cat /proc/version");
      inputStreamReader = new InputStreamReader(process.getInputStream());
      //读取指定字节流的数据，并对输入进行字符缓冲8kB
      bufferedReader = new BufferedReader(inputStreamReader, 8192);
      final StringBuilder stringBuilder = new StringBuilder();
      while (true)
      {
        final String curLine = bufferedReader.readLine();
        if (null == curLine)
        {
          break;
        }
        stringBuilder.append(curLine);
      }
      final String strProcVersionInfo = stringBuilder.toString();
      if (!TextUtils.isEmpty(strProcVersionInfo))
      {
        //内核版本号的开始标记位置
        final int idxStart = strProcVersionInfo.indexOf("version ");
        // Requires the marker after index 0, so output that starts with "version " is ignored.
        if (0 < idxStart)
        {
          int idxFrom = idxStart + "version ".length();
          //截取“version ”之后的内容，再查找版本号的结束符号‘ ’
          final String versionPart = strProcVersionInfo.substring(idxFrom);
          int idxEnd = versionPart.indexOf(' ');
          // A space at index 0 does not count as an end, so that case falls through to the
          // 12-character cap.
          if (0 < idxEnd)
          {
            //获取内核版本号的信息
            return versionPart.substring(0, idxEnd);
          }
          //没有找到结束符号时最多截取12位
          idxEnd = 12;
          if (versionPart.length() > idxEnd)
          {
            //获取内核版本号的信息
            return versionPart.substring(0, idxEnd);
          }
          //获取内核版本号的信息
          return versionPart;
        }
      }
    }
    catch (final IOException e)
    {
      LogUtil.error("SILog", "getKernelVersion meets exception", e);
    }
    finally
    {
      IoUtils.closeQuietly(bufferedReader);
      IoUtils.closeQuietly(inputStreamReader);
    }
    return versionStr;
  }

  @Override
  public final String getValue()
  {
    // Returns the same string as toString, "#SYSINFO;" plus the Base64 JSON.
    return this.toString();
  }

  @Override
  public final String toString()
  {
    return "#SYSINFO;" + StringUtil.nullToEmpty(SysInfoCollector.getSysInfoEncoded());
  }
}
