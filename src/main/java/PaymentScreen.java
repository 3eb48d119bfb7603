import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

// TODO(#6): the payment screen
public final class PaymentScreen extends Form {
    public ItemFlags listener;

    public PaymentScreen(MIDlet midlet, Canvas back, String header1, String header2, Object icon, Object extra, int fee, String name, String text, String note) {
        super(name);
    }
}
