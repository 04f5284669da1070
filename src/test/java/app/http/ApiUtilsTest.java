/*
 * Checks the ApiUtils helpers: the alphabet and length of the random strings, the hex form of md5,
 * the digit substitution and its inverse mapping, and toJson's handling of null fields. Each test
 * is self-contained and needs no server.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.http.api.model.RequestInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiUtilsTest {

    @Test
    public void randomStringsHaveTheirLengthAndAlphabet() {
        // randomAlphanumeric gives 32 characters of digits and uppercase letters; randomSymbols
        // gives 64 characters that may also include the listed symbols.
        assertTrue(ApiUtils.randomAlphanumeric().matches("[0-9A-Z]{32}"));
        assertTrue(ApiUtils.randomSymbols().matches("[0-9A-Z~!@#$%^&*()_+|}{?><]{64}"));
    }

    @Test
    public void md5IsLowercaseHexWithPaddedBytes() {
        // The digest of "abc" starts with the bytes 0x90 0x01, so the expected "9001" shows that a
        // byte below 0x10 is written as two digits, "01" rather than "1".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", ApiUtils.md5("abc"));
    }

    @Test
    public void substituteDigitsAndDecodeCharsMapDigitsAlike() {
        // Only the mapping is compared here: the "x-" prefix passes through unchanged, and the
        // digits after it come out as decodeChars gives them.
        String substituted = ApiUtils.substituteDigits("x-9081726354");
        assertEquals("x-", substituted.substring(0, 2));
        assertEquals(substituted.substring(2), ApiUtils.decodeChars("9081726354"));
        assertEquals("", ApiUtils.substituteDigits(""));
        assertNull(ApiUtils.substituteDigits(null));
        // decodeChars accepts digits only, so the letter in "1a" makes it throw.
        assertThrows(NumberFormatException.class, () -> ApiUtils.decodeChars("1a"));
    }

    @Test
    public void toJsonLeavesOutNullFields() throws Exception {
        RequestInfo info = new RequestInfo();
        info.setFunctionId("F100");
        info.setRCode("R1");
        info.setDeviceId("dev");
        JSONObject json = ApiUtils.toJson(info);
        assertEquals("F100", json.getString("functionId"));
        assertEquals("R1", json.getString("rCode"));
        assertEquals("dev", json.getString("device_id"));
        assertFalse(json.has("token"));
        // Only the three fields that were set are written, so the object has exactly three keys.
        assertEquals(3, json.length());
    }
}
