package cn.zenbedex.android.config;

import java.util.HashMap;

final class ConfigBase extends HashMap {

	ConfigBase(SdkCore core) {
		put(decode("7b524e4a4d075b4e07581014554f474d5f550e0e455f", 7),
				decode("7b584440470d51440953564f51131e5f454d47555f04044f55", 13));
		put(decode("7b5e4246410b57420e4f0109541c0d535b5f5208024953", 11),
				decode("7b7f6367602a76632e74716876343978626a60727823236872", 42));
		put(decode("7b465a5e59134f5a134c5e4b4c5d0000415b53594b411a1a514b", 19),
				decode("7b594541460c50450852574e50121f5e444c46545e05054e54", 12));
		put(decode("7b6f7377703a66732f6772652d2968727a70626833337862", 58),
				decode("7b3f2327206a36236e3431283629376a7938222a20323863632832", 106));
		put(decode("7b776b6f68227e6b377f21207d35247a72767b212b607a", 34),
				decode("7b04181c1b510d18550f0a130d120c51420319111b090358581309", 81));
		put(decode("7b100c080f45190c560a191a5256170d050f1d174c4c071d", 69),
				decode("7b55494d4a005c49045e5b425c454f14135248404a585209094258", 0));
		put(decode("7b372b2f28623e2b712d75603d75643a32363b616b203a", 98),
				decode("7b45595d5a104c59144e4b524c555f04034258505a484219195248", 16));
		put(decode("7b4e5256511b47521b464155440c0849535b51434912125943", 27),
				decode("7b160a0e09431f0a471d18011f151e190a4550110b03091b114a4a011b", 67));
		put(decode("7b0d1115125804115a10595a074f5e00080c015b511a00", 88),
				decode("7b2f3337307a26337e242138262c2720337c6928323a30222873733822", 122));
		put(decode("7b1c000403491500460d02165e5a1b010903111b40400b11", 73),
				decode("7b5b4743440e52470a50554c52574a4d48081d5c464e44565c07074c56", 14));
	}

	/**
	 * Each pair of hex characters becomes one byte. The key is 0x49 XOR mode; for mode 7 the key
	 * is 0x4E.
	 */
	private static String decode(String data, int mode) {
		try {
			final String hex = "0123456789abcdef";
			int len = data.length() / 2;
			char[] achar = data.toCharArray();
			byte[] bytes = new byte[len];
			// An odd trailing character is dropped. A non-hex character yields indexOf -1 and
			// corrupts the byte instead of failing.
			for (int i = 0; i < len; i++) {
				int pos = i * 2;
				bytes[i] = (byte) (hex.indexOf(achar[pos]) << 4 | hex.indexOf(achar[pos + 1]));
			}
			byte key = (byte) (0x49 ^ mode);
			// The first byte is XORed with 0x13 alone. Every later byte is XORed with the previous
			// decoded byte and the key, so the order must stay sequential.
			bytes[0] ^= 0x13;
			byte temp = bytes[0];
			for (int i = 1; i < len; i++) {
				byte value = bytes[i];
				bytes[i] = (byte) (temp ^ value ^ key);
				temp = bytes[i];
			}
			return new String(bytes, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
