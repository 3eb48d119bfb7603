// One payment SMS: what SmsPaymentCodes builds and PaymentRecords stores.
public final class PaymentCodeInfo {
    public int state;
    public int amount;
    public int price;
    public int unitPrice;
    public int sendCount;
    public int retryCount;
    public long timestamp;
    public boolean confirmed;
    public boolean freeViaCharge;
    public String number;
    public String content;
    public String channel;
    public String serviceCode;
    public String message;
    public String description;
    public String destination;
    public String freeContent;
    public String freeDestination;
}
