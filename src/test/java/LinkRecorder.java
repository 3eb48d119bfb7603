import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

// The headless phone answers MIDlet.platformRequest with an info message naming the URL.
public final class LinkRecorder {
    private static String url;

    public static void listen() {
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                String prefix = "following URL: ";
                if (text != null && text.indexOf(prefix) >= 0) {
                    url = text.substring(text.indexOf(prefix) + prefix.length());
                }
            }
        });
    }

    public static String await() {
        GameHarness.waitFor(new GameHarness.Condition() {
            public boolean holds() {
                return url != null;
            }
        });
        return url;
    }
}
