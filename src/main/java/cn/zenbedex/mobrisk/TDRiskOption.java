package cn.zenbedex.mobrisk;

/**
 * The options that TDRisk.Builder collects; unset ones stay null, 0 or false.
 */
public class TDRiskOption {
    String partnerCode;
    String appKey;
    String country;
    boolean tapToClose;
    boolean openLog;
    boolean hideWebCloseButton;
    boolean hideLoadHud;
    int language;
    String appName;
    String clientKey;
    String customProcessName;
    String channel;
    String collectLevel;
    String env;
    String mfaId;
    int httpTimeOut;
    int blackBoxMaxSize;
    int waitTime;
    boolean forceTLSVersion;
    boolean debugger;
    boolean runningTasks;
    boolean installPackageList;
    boolean gps;
    boolean readPhone;
    boolean sensor;
    boolean alwaysDemotion;
    boolean useDemotionData;
    boolean wifiMacDisable;
    boolean noFMDevice;
    boolean needSeqid;
    boolean skipCaptcha;

    public String getPartnerCode() { return partnerCode; }
    public String getAppKey() { return appKey; }
    public String getCountry() { return country; }
    public boolean getTapToClose() { return tapToClose; }
    public boolean getOpenLog() { return openLog; }
    public boolean getHideWebCloseButton() { return hideWebCloseButton; }
    public boolean getHideLoadHud() { return hideLoadHud; }
    public int getLanguage() { return language; }
    public String getAppName() { return appName; }
    public String getClientKey() { return clientKey; }
    public String getCustomProcessName() { return customProcessName; }
    public String getChannel() { return channel; }
    public String getCollectLevel() { return collectLevel; }
    public String getEnv() { return env; }
    public String getMfaId() { return mfaId; }
    public int getHttpTimeOut() { return httpTimeOut; }
    public int getBlackBoxMaxSize() { return blackBoxMaxSize; }
    public int getWaitTime() { return waitTime; }
    public boolean getForceTLSVersion() { return forceTLSVersion; }
    public boolean getDebugger() { return debugger; }
    public boolean getRunningTasks() { return runningTasks; }
    public boolean getInstallPackageList() { return installPackageList; }
    public boolean getGPS() { return gps; }
    public boolean getReadPhone() { return readPhone; }
    public boolean getSensor() { return sensor; }
    public boolean getAlwaysDemotion() { return alwaysDemotion; }
    public boolean getUseDemotionData() { return useDemotionData; }
    public boolean isWifiMacDisable() { return wifiMacDisable; }
    public boolean getNoFMDevice() { return noFMDevice; }
    public boolean getNeedSeqid() { return needSeqid; }
    public boolean getSkipCaptcha() { return skipCaptcha; }
}
