/*
 * Builds a text signature for a reflected method from its declaring class name, its name and its
 * generic parameter types. The literals that join these parts are produced at call time by the
 * private decoder.
 */
package cn.zenbedex.android.config.util;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

public final class ContextValueSupplier
{

    /**
     * Each pair of lowercase hex digits becomes one byte. The first byte is XORed with a fixed
     * mask, then each later byte is XORed with the previous decoded byte and a key derived from l,
     * and the result is read as UTF-8. An empty hex string makes enCode[0] throw, and the catch
     * returns "".
     */
    private static String decode(String hex, int l) {
        try {
            int len = hex.length() / 2;
            char[] char2 = hex.toCharArray();
            byte[] enCode = new byte[len];
            for (int i = 0; i < len; i++) {
                int p = 2 * i;
                enCode[i] = (byte) (0xff & "0123456789abcdef".indexOf(char2[p]) << 4 | "0123456789abcdef".indexOf(char2[(p + 1)]));
            }
            byte zz = (byte) (0x66 ^ l);
            enCode[0] = (byte) (enCode[0] ^ 0x51);
            byte q = enCode[0];
            for (int i = 1; i < len; ++i) {
                enCode[i] = (byte) (q ^ enCode[i] ^ zz);
                q = enCode[i];
            }
            return new String(enCode, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * @param method the method identity. never be null.
     * @return the methods signature. never be null.
     */
    public static String signatureOf(final Method method) {
        final StringBuilder signature = new StringBuilder();
        final Type[] params = method.getGenericParameterTypes();
        signature.append(method.getDeclaringClass().getName());
        signature.append(decode("7f", 46));
        signature.append(method.getName());
        signature.append(decode("79", 65));

        // Generic parameter types are used so that a parameterized parameter keeps its type
        // arguments in the text. Each parameter is followed by a one-byte delimiter.
        for (final Type param : params) {
            signature.append(param.toString());
            signature.append(decode("7d", 2));
        }

        // drop the trailing separator
        if (params.length > 0 && signature.toString().length() > 0) {
            // Removes exactly one char, which matches the delimiter decoded from a single hex
            // pair. A method with no parameters skips this step, so nothing is removed.
            signature.delete(signature.length() - 1, signature.length());
        }

        signature.append(decode("78", 42));
        return signature.toString();
    }

}
