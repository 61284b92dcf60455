package cn.zenbedex.android.settings;

public final class ConfigParser {
	public static final String VALUE_1;
	public static final String VALUE_2;
	public static final String VALUE_3;
	public static final String VALUE_4;
	public static final String VALUE_5;
	public static final String VALUE_6;
	public static final String VALUE_7;

	static {
		// the decoded results are discarded; every exposed value ends up null
		decode("240d5452070c10", 31);
		decode("24782126676d646372312c652176", 106);
		decode("38392521266c30256832372e303a3136256a7f3e242c26343e65652e34", 39);
		decode("380d1115125804115d1c525a074f5e00080c015b511a004a5f1e1b070c171c5a4856", 19);
		decode("33565819044f4d455e405a405c5b1a164a47545f5d58485d00004a", 88);
		decode("3855494d4a005c4905440a025f17065850545903094258120746435f544f4402100e", 75);
		decode("25180b520c", 27);
		decode("38776b6f68227e6b377f21207d35247a72767b212b607a", 105);
		decode("381c0004034915004d17120b150a14495a1b010903111b40400b11", 2);
		decode("381f0307004a16034f0e4048155d4c121a1e1349430812", 1);
		decode("38091511165c00155e145d5e034b5a040c08055f551e04", 23);
		decode("314c44404d171d564c", 95);
		decode("38263a3e39732f3a772d28312f363c6760213b33392b217a7a312b", 56);
		decode("38514d494e04584d005a5f46585d4047420217564c444e5c560d0d465c", 79);
		decode("24465440", 84);
		decode("38485450571d41541d42504542530e0e4f555d57454f14145f450f1a5b5e424952591f0d13", 86);
		decode("3122273b302b20", 47);
		decode("383f2327206a36236a3527323524797938222a20323863632832", 33);
		decode("381d01050248140148175f5b1a000802101a41410a10", 3);
		decode("385c404443095540064d42561e1a5b414943515b00004b51", 66);
		decode("244359515b494318185349", 90);
		decode("38627e7a7d376b7e247820356820316f67636e343e756f", 124);
		decode("7f4302071b100b005a616a1a520f1004020804464914110c", 15);
		decode("7f0647425e554e4503110f", 74);
		decode("242871742923", 58);
		decode("38607c787f35697c267a696a2226677d757f6d673c3c776d", 126);
		decode("7e246e3760", 124);
		decode("317d6c52436064", 110);
		decode("64171212151511", 15);
		decode("046a6166767a7e78767677", 120);
		decode("38736f6b6c267a6f267b7c68793135746e666c7e742f2f647e", 109);
		decode("38584440470d5144185045521a1e5f454d47555f04044f55", 70);
		decode("246039296d7d", 114);
		decode("3864787c7b316d78356f6a736d2f226379717b696338387369", 122);
		VALUE_1 = null;
		VALUE_2 = null;
		VALUE_3 = null;
		VALUE_4 = null;
		VALUE_5 = null;
		VALUE_6 = null;
		VALUE_7 = null;
	}

	/**
	 * Two hex chars make one byte; an odd trailing char is ignored.
	 */
	private static String decode(String input, int key) {
		try {
			// An empty input gives size 0, so bytes[0] below throws and the method returns "".
			int size = input.length() / 2;
			char[] chars = input.toCharArray();
			byte[] bytes = new byte[size];

			// 第一步：解析HEX为byte
			for (int index = 0; index < size; index++) {
				int s = index * 2;
				// Characters outside lowercase HEX give indexOf -1, which sets all high bits
				// rather than failing.
				bytes[index] = (byte) ((HEX.indexOf(chars[s]) << 4) | (HEX.indexOf(chars[s + 1])));
			}

			// 第二步：解密
			byte k = (byte) (key ^ 2);
			bytes[0] ^= 0x50;
			byte p = bytes[0];
			for (int index = 1; index < size; index++) {
				// Each output byte is XORed with the previous output byte, so changing one byte
				// alters every later one.
				bytes[index] = (byte) (p ^ bytes[index] ^ k);
				p = bytes[index];
			}

			// 第三步：生成String
			return new String(bytes, "UTF-8");
		} catch (Exception t) {
			t.printStackTrace();
		}
		return "";
	}

	/**
	 * Uppercase digits are not matched by indexOf.
	 */
	private static final String HEX = "0123456789abcdef";
}
