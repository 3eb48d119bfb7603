import javax.microedition.midlet.MIDlet;

// The ids SmsPaymentCodes builds a payment SMS from: the JAD/manifest's CP-Id, Game-Id and Channel-Id, or the
// defaults here when the MIDlet has none; the action id is the bought item's.
public final class FeeReader {
    public static String cpId = "100";
    public static String gameId = "200";
    public static String channelId = "001";
    // the action id of each ItemFlags item, by item index
    public static final String[] ACTION_IDS = {"00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10"};
    /**
     * The first item's id applies until select is called.
     */
    public static String actionId = ACTION_IDS[0];

    public static void readAppProperties(MIDlet midlet) {
        cpId = property(midlet, "CP-Id", "100");
        gameId = property(midlet, "Game-Id", "200");
        channelId = property(midlet, "Channel-Id", "001");
    }

    public static void select(byte index) {
        // The index must lie within ACTION_IDS, 0 to 10.
        actionId = ACTION_IDS[index];
    }

    private static String property(MIDlet midlet, String key, String plain) {
        String value = null;
        try {
            value = midlet.getAppProperty(key);
        } catch (RuntimeException e) {
            // no MIDlet or no emulator behind it: the plain value
        }
        // Values are trimmed, and a blank or whitespace-only value falls back to the default.
        return value == null || value.trim().length() == 0 ? plain : value.trim();
    }
}
