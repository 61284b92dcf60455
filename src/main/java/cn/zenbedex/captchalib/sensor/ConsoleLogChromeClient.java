/*
 * Forwards every console message from the page in the WebView to LogUtil, labelling the message
 * text and its source line number with strings built by decodeBase64Xor. The two static helpers
 * turn encoded strings back into text and return null if decoding throws.
 */
package cn.zenbedex.captchalib.sensor;

import android.util.Base64;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import cn.zenbedex.captchalib.util.LogUtil;

/**
 * Custom WebChromeClient to capture console log messages for debugging and logging purposes.
 */
public class ConsoleLogChromeClient extends WebChromeClient {

    /**
     * Logs console messages from the WebView with their line number.
     *
     * @param consoleMessage The console message to be logged.
     * @return True if the console message was handled, False otherwise.
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        LogUtil.info(decodeBase64Xor("") + consoleMessage.message() + decodeBase64Xor("")
                + consoleMessage.lineNumber());
        // Returning the superclass result keeps the platform's default answer on whether the
        // message counts as handled.
        return super.onConsoleMessage(consoleMessage);
    }

    /**
     * Every two characters become one byte, so a 7-character input yields 3 bytes and the odd last
     * character is ignored.
     */
    public static String decodeHexXor(String hexString, int xorKey) {
        try {
            int dataLength = hexString.length() / 2;
            char[] hexChars = hexString.toCharArray();
            byte[] rawData = new byte[dataLength];
            
            for (int i = 0; i < dataLength; i++) {
                int highNibble = "".indexOf(hexChars[i * 2]) << 4;
                int lowNibble = "".indexOf(hexChars[i * 2 + 1]);
                rawData[i] = (byte)(highNibble | lowNibble);
            }
            
            // The first byte uses a fixed mask; each later byte is XORed with the preceding input
            // byte and this key, for example xorKey 0x37 gives key 0.
            byte key = (byte)(xorKey ^ 0x37);
            rawData[0] ^= 0x42;
            byte prevByte = rawData[0];
            
            for (int i = 1; i < rawData.length; i++) {
                // The byte is saved before it is changed, so the next byte is chained to the
                // encoded value, not the decoded one.
                byte currentByte = rawData[i];
                rawData[i] ^= prevByte ^ key;
                prevByte = currentByte;
            }
            
            return new String(rawData, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the input, then XORs each byte with a key that repeats every keyLength bytes.
     */
    public static String decodeBase64Xor(String base64String) {
        try {
            byte[] decodedBytes = Base64.decode(base64String, Base64.DEFAULT);
            int dataLength = decodedBytes.length;
            byte[] keyBytes = "".getBytes();
            int keyLength = keyBytes.length;
            
            for (int i = 0; i < dataLength; i++) {
                decodedBytes[i] = (byte)(decodedBytes[i] ^ keyBytes[i % keyLength]);
            }
            
            return new String(decodedBytes, "");
        } catch (Exception e) {
            return null;
        }
    }
}
