// Stands in for the operator's SMS billing, which can't be had here: it sends nothing and answers unpaid.
// Only a test's own call may make it answer paid, by setting `paid`; nothing in the game sets it.
public final class SmsSender {
    // the answer to give; false unless a test sets it
    public static volatile boolean paid;
    // the last SMS it was asked to send, and how many it was asked to send
    public static String lastDestination;
    public static String lastContent;
    public static int sendCount;

    // "sends" one SMS; true when the payment went through
    public static synchronized boolean send(String destination, String content) {
        lastDestination = destination;
        lastContent = content;
        sendCount++;
        return paid;
    }
}
