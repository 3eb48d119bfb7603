import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

// The purchase of a paid item: the item, its fee and text; "Xác nhận" pays by SMS, "Quay lại" goes back unpaid.
// The answer goes to the listener (ItemFlags.onResult) under the game loop's lock, with the game canvas shown again.
public final class PaymentScreen extends Form implements CommandListener {
    private static final Command OK = new Command("X\u00e1c nh\u1eadn", Command.OK, 1);
    private static final Command BACK = new Command("Quay l\u1ea1i", Command.BACK, 1);
    public ItemFlags listener;
    private final MIDlet midlet;
    private final Canvas back;
    private final int fee;
    private boolean answered;

    public PaymentScreen(MIDlet midlet, Canvas back, String header1, String header2, Object icon, Object extra, int fee, String name, String text, String note) {
        super(name);
        this.midlet = midlet;
        this.back = back;
        this.fee = fee;
        append(new StringItem(null, header1));
        append(new StringItem(null, header2));
        append(new StringItem(null, name));
        append(new StringItem("Ph\u00ed: ", String.valueOf(fee)));
        append(new StringItem(null, text));
        addCommand(OK);
        addCommand(BACK);
        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d) {
        if (answered) { // one answer only
            return;
        }
        answered = true;
        boolean paid = false;
        if (c == OK) {
            try {
                paid = pay();
            } catch (RuntimeException e) { // no code from /dcn.bin: unpaid
                e.printStackTrace();
            }
        }
        Display.getDisplay(midlet).setCurrent(back);
        synchronized (Game.class) {
            if (listener != null) {
                listener.onResult(paid);
            }
            // 30 spent by SMS opens every region
            if (paid && ItemFlags.savedValue >= 30) {
                Achievements.unlock(Game.player, (byte) 4);
            }
        }
    }

    // builds the SMS of the current item, records it, sends it; true when the billing says paid
    private boolean pay() {
        PaymentCodeInfo info = SmsPaymentCodes.createCode(FeeReader.cpId, FeeReader.gameId, FeeReader.actionId, FeeReader.channelId, fee);
        info.amount = fee;
        info.price = fee;
        info.number = info.destination;
        info.channel = FeeReader.channelId;
        info.serviceCode = FeeReader.actionId;
        info.message = info.description == null ? "" : info.description;
        info.timestamp = System.currentTimeMillis();
        PaymentRecords.saveInfo(info, FeeReader.gameId, FeeReader.channelId, FeeReader.actionId, null, 1);
        boolean paid = info.sendCount > 0;
        for (int i = 0; paid && i < info.sendCount; i++) {
            paid = SmsSender.send(info.destination, info.content);
        }
        info.confirmed = paid;
        if (paid) {
            // what the player has spent, which the store's gifts count
            ItemFlags.savedValue += fee;
        }
        PaymentRecords.saveInfo(info, FeeReader.gameId, FeeReader.channelId, FeeReader.actionId, null, 1);
        return paid;
    }
}
