import javax.microedition.midlet.MIDlet;

// TODO(#6): reads the ids SmsPaymentCodes needs
public final class FeeReader {
    public static void mread(MIDlet midlet) { } // TODO(#6)
    public static void select(byte index) { } // TODO(#6)
}
