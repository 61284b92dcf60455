package cn.zenbedex.android.settings;

public final class Settings2 {
	public static String apiHost;
	public static String apiPath;
	/**
	 * Reading any ConfigParser constant runs ConfigParser's static block first, so every field set
	 * from VALUE_1..VALUE_7 starts out null.
	 */
	public static String defaultKey = ConfigParser.VALUE_5;
	public static int intervalMs = 1000;
	public static String secretKey = ConfigParser.VALUE_2;
	public static String algorithm = ConfigParser.VALUE_1;
	public static boolean flagA = true;
	public static boolean flagB = true;
	public static boolean flagC = false;
	public static int maxCount = Integer.MAX_VALUE;
	public static String iv = ConfigParser.VALUE_4;
	public static String cipherName = ConfigParser.VALUE_6;
	public static boolean flagD = true;
	public static boolean flagE = true;
	public static boolean flagF = true;
	public static boolean flagG = true;
	public static boolean flagH = true;
	public static boolean flagI = true;
	public static boolean flagJ = false;
	public static int timeoutMs = 15000;
	/**
	 * Empty strings here, unlike the ConfigParser-backed fields, are never null.
	 */
	public static String token = "";
	public static String signature = "";
	public static boolean flagK = false;
	public static int errorCount = 0;
	public static String fallback = ConfigParser.VALUE_7;
	public static String nonce = "";
	/** Lets the risk SDK's plug-in readers (config.proxy, config.module) run. */
	public static boolean enabled = true;

	static {
		// The local goes out of scope at once; the block's only effect is forcing ConfigParser to
		// initialise.
		String path = ConfigParser.VALUE_3;
	}
}
