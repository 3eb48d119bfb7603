/*
 * Builds the SMS details for a charge: destination, message body, unit price, description, and how
 * many messages add up to the amount. createCode checks the ids and amount, then chooseCodes reads
 * the dcn.bin resource as "key:value" lines and picks one of three code tables. Table 3 entries
 * whose price divides the amount are preferred; tables 2 and 1 are chosen between by the clock.
 * Values passed through shiftDigits lose their last character and have digits and capitals rotated
 * before use. A result may also carry a second destination and body, from a separate free-code
 * table or from table 3's own entry.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

public final class SmsPaymentCodes {
    private static final Random random = new Random();

    /**
     * chooseCodes returns [destination, content, unit price text, description, mode flag], plus a
     * sixth destination only when the flag is "2". A null actionId or styleId becomes zero filler
     * of the same width, two and three characters. Example: amount 6 at unit price 2 gives
     * sendCount 3.
     */
    public static final PaymentCodeInfo createCode(String cpId, String gameId, String actionId, String styleId, int amount) throws IllegalArgumentException {
        validateArgs(cpId, gameId, actionId, styleId, amount);
        PaymentCodeInfo info = new PaymentCodeInfo();
        String styleCode = (styleId == null) ? "000" : styleId;
        String actionCode = (actionId == null) ? "00" : actionId;
        String[] codes = chooseCodes(cpId, gameId, actionCode, styleCode, amount);
        info.destination = codes[0];
        info.content = codes[1];
        int unitPrice = Integer.parseInt(codes[2]);
        info.unitPrice = unitPrice;
        info.description = codes[3];
        info.sendCount = amount / unitPrice;
        // Flag "1" builds a separate free-code pair, flag "2" reuses the charge body with the
        // sixth entry as destination, and "0" leaves both fields unset.
        if ("1".equals(codes[4])) {
            String[] freeCodes = buildFreeCode(cpId, gameId, actionCode, styleCode, amount);
            info.freeDestination = freeCodes[0];
            info.freeContent = freeCodes[1];
        } else if ("2".equals(codes[4])) {
            info.freeDestination = codes[5];
            info.freeContent = info.content;
            info.freeViaCharge = true;
        }
        return info;
    }

    private static String[] chooseCodes(String cpId, String gameId, String actionCode, String styleCode, int amount) {
        try {
            String configText = readConfigFile();
            // Table 3 holds ";"-separated "code|price" entries.
            String codeV3 = findConfigValue(configText, "DJSMSCode3");
            int supportedUnitPrice = 0;
            Vector supportedCodes = null;
            if (codeV3 != null && codeV3.length() != 0) {
                String decoded = shiftDigits(codeV3);
                String[] entries = null;
                entries = splitString(decoded, ";");
                sortByPriority(entries);
                supportedCodes = new Vector();
                // After the descending sort, walking from the end visits the lowest prices first.
                // The first price above 0 that divides the amount is locked in, and only codes
                // with that price are gathered. Example: prices 5, 2, 1 and amount 4 lock price 1,
                // and 2 and 5 are skipped.
                for (int i = entries.length - 1; i >= 0; --i) {
                    int sep = -1;
                    if ((sep = entries[i].indexOf("|")) > 0) {
                        String entryCode = entries[i].substring(0, sep);
                        int unitPrice = 0;
                        unitPrice = Integer.parseInt(entries[i].substring(sep + 1));
                        if (unitPrice <= 0 || amount < unitPrice || amount % unitPrice != 0) continue;
                        // all collected codes must share the same unit price
                        if (supportedUnitPrice != 0 && (supportedUnitPrice <= 0 || supportedUnitPrice != unitPrice)) continue;
                        supportedUnitPrice = unitPrice;
                        supportedCodes.addElement(entryCode);
                    }
                }
            }
            // A locked price above 2 always uses table 3, picking one gathered code at random.
            if (supportedUnitPrice != 0 && supportedUnitPrice > 2) {
                return SmsPaymentCodes.buildChargeCodeV3(configText, (String)supportedCodes.elementAt(SmsPaymentCodes.randomIndex(supportedCodes.size())), String.valueOf(supportedUnitPrice), cpId, gameId, actionCode, styleCode);
            }
            String code1 = findConfigValue(configText, "DJSMSCode1");
            String code2 = findConfigValue(configText, "DJSMSCode2");
            // A price of exactly 2 uses table 3 when table 2 is empty, or otherwise when the
            // clock's milliseconds mod 10 fall below 5, about half the time.
            if (supportedUnitPrice != 0 && supportedUnitPrice == 2 && (code2 == null || code2.length() == 0 || System.currentTimeMillis() % 10L < 5L)) {
                return SmsPaymentCodes.buildChargeCodeV3(configText, (String)supportedCodes.elementAt(SmsPaymentCodes.randomIndex(supportedCodes.size())), String.valueOf(supportedUnitPrice), cpId, gameId, actionCode, styleCode);
            }
            // Otherwise table 2 is used when table 1 is empty, or when the milliseconds mod 10
            // fall below 8.
            if (code2 != null && code2.length() > 0 && (code1 == null || code1.length() == 0 || System.currentTimeMillis() % 10L < 8L)) {
                return SmsPaymentCodes.buildChargeCodeV2(configText, code2, cpId, gameId, actionCode, styleCode);
            }
            if (code1 != null && code1.length() > 0) {
                return SmsPaymentCodes.buildChargeCodeV1(configText, code1, cpId, gameId, actionCode, styleCode);
            }
            throw new IllegalArgumentException("nh\u1ea5t \u0111\u1ecbnh ph\u1ea3i cung c\u1ea5p \u00edt nh\u1ea5t m\u1ed9t thu l\u1ec7 ph\u00ed \u0111\u1ea1i m\u00e3!");
        }
        catch (IOException e) {
            // A read failure on the resource is printed and turned into an
            // IllegalArgumentException for the caller.
            e.printStackTrace();
            throw new IllegalArgumentException("kh\u00f4ng t\u00ecm \u0111\u01b0\u1ee3c thu l\u1ec7 ph\u00ed \u0111\u1ea1i m\u00e3!");
        }
    }

    /**
     * The first #MONEY# in the description is replaced with the unit price, so "Pay #MONEY# now"
     * with "2" becomes "Pay 2 now". In short mode (DJSMSShortCode3 is "1") the body is the code
     * plus the five-character base-62 form of cpId, gameId and channel. Otherwise it is the code
     * plus all ids and the channel in plain digits. The flag is always "2", so createCode takes
     * the DJSMSFree3 value as the second destination.
     */
    private static String[] buildChargeCodeV3(String configText, String codesPart, String unitPriceText, String cpId, String gameId, String actionCode, String styleCode) {
        String destination = SmsPaymentCodes.shiftDigits(SmsPaymentCodes.findConfigValue(configText, "DJSMSDest3"));
        String description = SmsPaymentCodes.findConfigValue(configText, "DJSMSDesc3");
        StringBuffer descBuffer = new StringBuffer();
        String moneyTag = "#MONEY#";
        int moneyIndex = -1;
        if ((moneyIndex = description.indexOf(moneyTag)) != -1) {
            descBuffer.append(description.substring(0, moneyIndex));
            descBuffer.append(unitPriceText);
            descBuffer.append(description.substring(moneyIndex + moneyTag.length()));
            description = descBuffer.toString();
        }
        boolean shortCode = "1".equals(SmsPaymentCodes.findConfigValue(configText, "DJSMSShortCode3"));
        String serviceId = SmsPaymentCodes.shiftDigits(SmsPaymentCodes.findConfigValue(configText, "DJSMSChan3"));
        String content = shortCode ? new StringBuffer().append(codesPart).append(SmsPaymentCodes.encodeBase62(cpId, gameId, serviceId)).toString() : new StringBuffer().append(codesPart).append(cpId).append(gameId).append(actionCode).append(styleCode).append(serviceId).toString();
        String freeFlag = SmsPaymentCodes.shiftDigits(SmsPaymentCodes.findConfigValue(configText, "DJSMSFree3"));
        return new String[]{destination, content, unitPriceText, description, "2", freeFlag};
    }

    /**
     * parseInt accepts a leading minus sign, so a string like "-12" counts as numeric; the length
     * checks in validateArgs decide the rest.
     */
    private static boolean isNumeric(String value) {
        try {
            Integer.parseInt(value);
            return true;
        }
        catch (Exception ignored) {
            return false;
        }
    }

    /**
     * cpId and gameId must be three numeric characters, actionId two if given, and styleId three
     * if given. The amount must be even and between 2 and 30.
     */
    private static void validateArgs(String cpId, String gameId, String actionId, String styleId, int amount) throws IllegalArgumentException {
        if (cpId == null || gameId == null || cpId.length() != 3 || gameId.length() != 3 || !SmsPaymentCodes.isNumeric(cpId) || !SmsPaymentCodes.isNumeric(gameId)) {
            throw new IllegalArgumentException("kh\u00f4ng c\u00f3 hi\u1ec7u qu\u1ea3 h\u00e1n th\u01b0\u01a1ng \u3001 tr\u00f2 ch\u01a1i ID!");
        }
        if (actionId != null && (actionId.length() != 2 || !SmsPaymentCodes.isNumeric(actionId))) {
            throw new IllegalArgumentException("kh\u00f4ng c\u00f3 hi\u1ec7u qu\u1ea3 \u0111\u1ed9ng t\u00e1c ID!");
        }
        if (styleId != null && (styleId.length() != 3 || !SmsPaymentCodes.isNumeric(styleId))) {
            throw new IllegalArgumentException("kh\u00f4ng c\u00f3 hi\u1ec7u qu\u1ea3 ky h\u00ecnh ID!");
        }
        if (amount <= 0 || amount > 30) {
            throw new IllegalArgumentException("kh\u00f4ng c\u00f3 hi\u1ec7u qu\u1ea3 k\u1ebf ph\u00ed s\u1ed1 ti\u1ec1n!");
        }
        if (amount % 2 != 0) {
            throw new IllegalArgumentException("kh\u00f4ng c\u00f3 hi\u1ec7u qu\u1ea3 k\u1ebf ph\u00ed s\u1ed1 ti\u1ec1n!");
        }
    }

    /**
     * The whole resource is read in 512-byte chunks, decoded as UTF-8, and every carriage return
     * becomes a space, which findConfigValue's trim removes from CRLF line ends.
     */
    private static String readConfigFile() throws IOException {
        StringBuffer res = new StringBuffer();
        InputStream in = null;
        try {
            in = SmsPaymentCodes.class.getResourceAsStream("/dcn.bin");
            byte[] b = new byte[512];
            int l = 0;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            while ((l = in.read(b)) > 0) {
                bytes.write(b, 0, l);
            }
            res.append(new String(bytes.toByteArray(), "UTF-8"));
        }
        finally {
            if (in != null) {
                in.close();
            }
        }
        return res.toString().replace('\r', ' ');
    }

    // Looks up a "key:value" line and returns the part after the first ':'.
    private static String findConfigValue(String config, String key) {
        // When the text has no newline at all, or starts with one, the loop never runs and null is
        // returned.
        int idx = config.indexOf("\n");
        int lastIdx = 0;
        String line = null;
        while (idx > 0) {
            line = config.substring(lastIdx, idx).trim();
            // A prefix match, so the first line beginning with the key wins even if it holds a
            // longer key.
            if (line.startsWith(key)) {
                // 58 is ':'; a matching line without a colon returns whole, because indexOf gives
                // −1 and adding 1 makes 0.
                return line.substring(line.indexOf(58) + 1);
            }
            idx = config.indexOf("\n", lastIdx = idx + 1);
            // When no newline is left but text remains, idx is set to the length so the final
            // unterminated line is still checked; otherwise idx stays −1 and the loop ends.
            if (idx != -1 || lastIdx >= config.length()) continue;
            idx = config.length();
        }
        return null;
    }

    /**
     * Empty fields are kept: "a;;b" gives ["a", "", "b"], "a;" gives ["a", ""], and an empty src
     * gives [""].
     */
    private static String[] splitString(String src, String mark) {
        Vector<String> elements = new Vector<String>();
        int lastIdx = 0;
        int idx = 0;
        int markLen = mark.length();
        while (src.indexOf(mark, lastIdx) >= lastIdx) {
            idx = src.indexOf(mark, lastIdx);
            if (idx == lastIdx) {
                elements.addElement("");
            } else {
                elements.addElement(src.substring(lastIdx, idx));
            }
            lastIdx = idx + markLen;
        }
        if (lastIdx < src.length()) {
            elements.addElement(src.substring(lastIdx));
        } else {
            elements.addElement("");
        }
        String[] retVal = new String[elements.size()];
        elements.copyInto(retVal);
        return retVal;
    }

    // Drops the trailing character and shifts digits and upper-case letters back to their plain form.
    private static String shiftDigits(String old) {
        // The input must be non-empty; the trailing character is dropped before any shifting.
        String src = old.substring(0, old.length() - 1);
        byte[] b = src.getBytes();
        byte[] newB = new byte[b.length];
        for (int i = 0; i < b.length; ++i) {
            byte digit = b[i];
            // Digits rotate back by three within 0–9: '3' becomes '0' and '0' becomes '7'.
            if (digit >= 48 && digit <= 57) {
                digit = (byte)(digit + (digit <= 50 ? 7 : -3));
            } else if (digit >= 65 && digit <= 90) {
                digit = (byte)(digit + (digit <= 67 ? 23 : -3));
            }
            newB[i] = digit;
        }
        return new String(newB);
    }

    // Encodes the concatenated ids in base 62, left-padded with '0' to five characters.
    private static String encodeBase62(String cpId, String gameId, String serviceId) {
        // parseInt throws NumberFormatException if the joined digits go past the int range or hold
        // a non-digit.
        int code = Integer.parseInt(new StringBuffer().append(cpId).append(gameId).append(serviceId).toString());
        // 916132831 equals 62^5 − 1, the largest value with five base-62 digits, so the result
        // never needs more than five characters.
        if (code > 916132831) {
            throw new IllegalArgumentException(new StringBuffer().append("cpId:").append(cpId).append("gameId:").append(gameId).append("channelId:").append(serviceId).append(", too large! unsupports!@_@").toString());
        }
        int newCode = code;
        int i = 0;
        byte[] bCode = new byte[200];
        while (true) {
            int mod = newCode % 62;
            // Values 0–9 map to '0'–'9', 10–35 to 'A'–'Z', and 36–61 to 'a'–'z'. Digits come out
            // least significant first, so 62 yields '0' then '1'.
            byte d = mod >= 10 && mod < 36 ? (byte)(mod - 10 + 65) : (mod >= 36 && mod < 62 ? (byte)(mod - 36 + 97) : (byte)(mod - 0 + 48));
            bCode[i++] = d;
            if (newCode < 62) break;
            newCode = (newCode - mod) / 62;
        }
        // compactBytes reverses the digits and drops the unused zero bytes; every digit character
        // is a positive byte, so exactly the written digits stay. 62 becomes "10", padded to
        // "00010".
        String res = new String(SmsPaymentCodes.compactBytes(bCode));
        int padCount = 5 - res.length();
        if (padCount == 0) {
            return res;
        }
        StringBuffer rs = new StringBuffer();
        for (i = 0; i < padCount; ++i) {
            rs.append('0');
        }
        rs.append(res);
        return rs.toString();
    }

    /**
     * Returns a value from 0 to n−1; n must be positive.
     */
    public static final int randomIndex(int n) {
        int val = random.nextInt();
        if (val < 0) {
            val *= -1;
        }
        return Math.abs(val % n);
    }

    // Reverses the buffer and keeps only as many trailing bytes as there were non-zero bytes.
    private static byte[] compactBytes(byte[] raw) {
        byte[] b = new byte[raw.length];
        int cacheLen = 0;
        for (int i = 0; i < raw.length; ++i) {
            byte j = raw[i];
            if (j > 0) {
                ++cacheLen;
            }
            b[raw.length - i - 1] = j;
        }
        // After reversing, the filled bytes sit at the end, so ['1','2',0,0] becomes [0,0,'2','1']
        // and then ['2','1'].
        byte[] retVal = new byte[cacheLen];
        for (int i = 0; i < cacheLen; ++i) {
            retVal[i] = b[b.length - cacheLen + i];
        }
        return retVal;
    }

    /**
     * Codes and destinations come from DJFreeCode and DJFreeDest. If there are several ";"
     * entries, the same clock-based index picks from both lists. The body is the part before "|",
     * then cpId, gameId, actionCode and styleCode, then the part after "|", a dash and the amount.
     * Any failure, such as a missing key or no "|", becomes an IllegalArgumentException.
     */
    private static String[] buildFreeCode(String cpId, String gameId, String actionCode, String styleCode, int amount) {
        try {
            String configText = readConfigFile();
            String codeSeed = shiftDigits(SmsPaymentCodes.findConfigValue(configText, "DJFreeCode"));
            String destination = shiftDigits(SmsPaymentCodes.findConfigValue(configText, "DJFreeDest"));
            if (codeSeed.indexOf(59) > 0) {
                String[] freeCodes = splitString(codeSeed, ";");
                String[] destinations = splitString(destination, ";");
                int index = (int)(System.currentTimeMillis() % (long)freeCodes.length);
                codeSeed = freeCodes[index];
                destination = destinations[index];
            }
            int sep = codeSeed.indexOf(124);
            String content = new StringBuffer().append(codeSeed.substring(0, sep)).append(cpId).append(gameId).append(actionCode).append(styleCode).append(codeSeed.substring(sep + 1)).append("-").append(amount).toString();
            return new String[]{destination, content};
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException("kh\u00f4ng t\u00ecm \u0111\u01b0\u1ee3c mi\u1ec5n ph\u00ed \u0111\u1ea1i m\u00e3!");
        }
    }

    /**
     * A destination starting with X in either case marks a short form: the X is stripped, the body
     * is only the code before "|", and the flag "1" makes createCode build a separate free code.
     * Otherwise the body follows the short or long layout as in table 3, with the part after "|"
     * as the channel. The unit price is always "1".
     */
    private static String[] buildChargeCodeV1(String configText, String code1, String cpId, String gameId, String actionCode, String styleCode) {
        String codeSeed = SmsPaymentCodes.shiftDigits(code1);
        String destination = SmsPaymentCodes.shiftDigits(SmsPaymentCodes.findConfigValue(configText, "DJSMSDest1"));
        String description = SmsPaymentCodes.findConfigValue(configText, "DJSMSDesc1");
        String shortCodeFlag = SmsPaymentCodes.findConfigValue(configText, "DJSMSShortCode1");
        boolean shortCode = "1".equals(shortCodeFlag);
        // Codes, destinations, descriptions and short-code flags are parallel ";" lists, so one
        // clock-based index picks the matching entry from each.
        if (codeSeed.indexOf(59) > 0) {
            String[] codes = splitString(codeSeed, ";");
            String[] dests = splitString(destination, ";");
            String[] descs = splitString(description, ";");
            int index = (int)(System.currentTimeMillis() % (long)codes.length);
            if (shortCodeFlag != null && shortCodeFlag.length() > 0) {
                shortCode = "1".equals(splitString(shortCodeFlag, ";")[index]);
            }
            codeSeed = codes[index];
            destination = dests[index];
            description = descs[index];
        }
        boolean xVersion = destination.toUpperCase().startsWith("X");
        int sep = codeSeed.indexOf(124);
        String content = xVersion ? codeSeed.substring(0, sep) : (shortCode ? new StringBuffer().append(codeSeed.substring(0, sep)).append(SmsPaymentCodes.encodeBase62(cpId, gameId, codeSeed.substring(sep + 1))).toString() : new StringBuffer().append(codeSeed.substring(0, sep)).append(cpId).append(gameId).append(actionCode).append(styleCode).append(codeSeed.substring(sep + 1)).toString());
        return new String[]{xVersion ? destination.substring(1) : destination, content, "1", description, xVersion ? "1" : "0"};
    }

    /**
     * Same layout and choice rules as buildChargeCodeV1, using the table 2 keys and a fixed unit
     * price of "2".
     */
    private static String[] buildChargeCodeV2(String configText, String code2, String cpId, String gameId, String actionCode, String styleCode) {
        String codeSeed = SmsPaymentCodes.shiftDigits(code2);
        String destination = SmsPaymentCodes.shiftDigits(SmsPaymentCodes.findConfigValue(configText, "DJSMSDest2"));
        String description = SmsPaymentCodes.findConfigValue(configText, "DJSMSDesc2");
        String shortCodeFlag = SmsPaymentCodes.findConfigValue(configText, "DJSMSShortCode2");
        boolean shortCode = "1".equals(shortCodeFlag);
        if (codeSeed.indexOf(59) > 0) {
            String[] codes = splitString(codeSeed, ";");
            String[] dests = splitString(destination, ";");
            String[] descs = splitString(description, ";");
            int index = (int)(System.currentTimeMillis() % (long)codes.length);
            if (shortCodeFlag != null && shortCodeFlag.length() > 0) {
                shortCode = "1".equals(splitString(shortCodeFlag, ";")[index]);
            }
            codeSeed = codes[index];
            destination = dests[index];
            description = descs[index];
        }
        int sep = codeSeed.indexOf(124);
        boolean xVersion = destination.toUpperCase().startsWith("X");
        String content = xVersion ? codeSeed.substring(0, sep) : (shortCode ? new StringBuffer().append(codeSeed.substring(0, sep)).append(SmsPaymentCodes.encodeBase62(cpId, gameId, codeSeed.substring(sep + 1))).toString() : new StringBuffer().append(codeSeed.substring(0, sep)).append(cpId).append(gameId).append(actionCode).append(styleCode).append(codeSeed.substring(sep + 1)).toString());
        return new String[]{xVersion ? destination.substring(1) : destination, content, "2", description, xVersion ? "1" : "0"};
    }

    // Sorts "code|price" entries by price, highest first; entries without a price count as -1.
    public static final void sortByPriority(String[] crds) {
        // Swaps only when the later entry's price is strictly higher, so equal prices are never
        // swapped. A price that does not parse throws NumberFormatException, and an entry whose
        // "|" sits at index 0 also counts as −1.
        int n = crds.length;
        for (int i = 0; i < n; ++i) {
            for (int j = i + 1; j < n; ++j) {
                int k = -1;
                int k2 = -1;
                int sepJ = crds[j].indexOf("|");
                int sepI = crds[i].indexOf("|");
                if (sepJ > 0) {
                    k = Integer.parseInt(crds[j].substring(sepJ + 1));
                }
                if (sepI > 0) {
                    k2 = Integer.parseInt(crds[i].substring(sepI + 1));
                }
                if (k >= k2) continue;
                String tmp = crds[j];
                crds[j] = crds[i];
                crds[i] = tmp;
            }
        }
    }
}
