/*
 * Static helpers for building requests: random strings drawn from one shared SecureRandom, an MD5
 * hex digest, two fixed digit-to-character rewrites, and conversion of a RequestInfo into a flat
 * JSON object. The methods share no state except the random generator, and they can be called in
 * any order.
 */
package app.http;

import android.text.TextUtils;

import app.http.api.model.RequestInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiUtils {
    /**
     * One generator serves both random-string methods.
     */
    private static SecureRandom random = new SecureRandom();

    /**
     * Returns 32 characters from the 36-symbol alphabet of digits and uppercase letters. Each
     * position draws 0 to 1023 and reduces it modulo the alphabet length, so a draw of 1000 gives
     * index 1000 % 36 = 28, the letter 'S'.
     */
    public static String randomAlphanumeric() {
        StringBuilder sb = new StringBuilder(32);
        for (int i = 0; i < 32; i++) {
            sb.append("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(random.nextInt(1024) % "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".length()));
        }
        return sb.toString();
    }

    /**
     * Uses the same scheme as randomAlphanumeric, but builds 64 characters from a 55-symbol
     * alphabet that adds punctuation. A draw of 1000 gives index 1000 % 55 = 10, the letter 'A'.
     */
    public static String randomSymbols() {
        StringBuilder sb = new StringBuilder(64);
        for (int i = 0; i < 64; i++) {
            sb.append("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ~!@#$%^&*()_+|}{?><".charAt(random.nextInt(1024) % "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ~!@#$%^&*()_+|}{?><".length()));
        }
        return sb.toString();
    }

    /**
     * Returns the 16-byte digest as 32 lowercase hex characters, or an empty string if the
     * platform has no MD5. The bytes come from getBytes() with the platform default charset, and a
     * null value throws NullPointerException.
     */
    public static String md5(String value) {
        String result = "";
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(value.getBytes());
            byte[] byteArray = messageDigest.digest();
            StringBuilder md5StrBuff = new StringBuilder();
            for (byte b : byteArray) {
                // Masking with 0xFF turns the signed byte into 0 to 255, so a negative byte gives
                // two hex digits instead of a long sign-extended string. The loop pads
                // single-digit results, so 0x0a becomes "0a".
                String str = Integer.toHexString(0xFF & b);
                while (str.length() < 2) {
                    str = "0" + str;
                }
                md5StrBuff.append(str);
            }
            result = md5StrBuff.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Replaces each digit with its fixed counterpart and leaves other characters alone; null or
     * empty input is returned unchanged. Reading from the untouched source copy maps each
     * character once, so "305" becomes "2ua" even though '3' maps to the digit '2'.
     */
    public static String substituteDigits(String input) {
        if (!TextUtils.isEmpty(input)) {
            char[] source = input.toCharArray();
            char[] result = input.toCharArray();
            for (int i = 0; i < source.length; i++) {
                switch (source[i]) {
                    case '0':
                        result[i] = 'u';
                        break;
                    case '1':
                        result[i] = 'e';
                        break;
                    case '2':
                        result[i] = 'q';
                        break;
                    case '3':
                        result[i] = '2';
                        break;
                    case '4':
                        result[i] = 'b';
                        break;
                    case '5':
                        result[i] = 'a';
                        break;
                    case '6':
                        result[i] = '8';
                        break;
                    case '7':
                        result[i] = 'p';
                        break;
                    case '8':
                        result[i] = 'r';
                        break;
                    case '9':
                        result[i] = 'n';
                        break;
                }
            }
            return new String(result);
        }
        return input;
    }

    // Each digit selects the running sum of the first (digit + 1) table entries as a character.
    public static String decodeChars(String input) {
        // Each character must be a single decimal digit: Integer.parseInt throws
        // NumberFormatException on anything else, and a null input throws NullPointerException. An
        // empty input returns an empty string.
        StringBuilder sb = new StringBuilder();
        int[] c = new int[]{117, -16, 12, -63, 48, -1, -41, 56, 2, -4};
        int i = 0;
        while (i < input.length()) {
            int j = 0, k = 0;
            while (j <= Integer.parseInt(input.substring(i, i + 1))) {
                k += c[j++];
            }
            sb.append((char) k);
            ++i;
        }
        return sb.toString();
    }

    /**
     * Copies nine RequestInfo fields under fixed keys. A JSONException is swallowed, so the caller
     * may get a partly filled object. Android's org.json removes a key when put receives null, so
     * a getter that returns null leaves its key absent.
     */
    public static JSONObject toJson(RequestInfo requestInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put("ver", requestInfo.getVer());
            json.put("functionId", requestInfo.getFunctionId());
            json.put("date", requestInfo.getDate());
            json.put("time", requestInfo.getTime());
            json.put("source", requestInfo.getSource());
            json.put("rCode", requestInfo.getRCode());
            json.put("verifyCode", requestInfo.getVerifyCode());
            json.put("device_id", requestInfo.getDeviceId());
            json.put("token", requestInfo.getToken());
        } catch (JSONException e) {}
        return json;
    }

}
