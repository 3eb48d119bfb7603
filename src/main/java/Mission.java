/*
 * Loads mission records from a binary stream into a shared static array, indexed by the id each
 * record carries, and turns one record into pipe-separated display text. load must run before any
 * missions[id] is read; slots never loaded stay null. Each mission has four optional reward slots.
 * Slots 1 and 2 hold a stat type code and an amount. Slots 3 and 4 hold an item id and a count,
 * named through Item.create with kind 1 and kind 0 respectively.
 */
import java.io.DataInputStream;

public final class Mission {

    /**
     * Ids read by load index this array directly, so they must fall in 0 to 126; a negative byte
     * id or 127 throws ArrayIndexOutOfBoundsException.
     */
    public static Mission[] missions = new Mission[127];
    // -32768 marks an unused reward slot
    public short reward1Type = -32768;
    public short reward1Value;
    public short reward2Type = -32768;
    public short reward2Value;
    public short reward3Type = -32768;
    public short reward3Value;
    public short reward4Type = -32768;
    public short reward4Value;

    public short kind;
    public String title;
    public String description;

    public static int lastIndex = -1;

    public static String objectiveLabel = "M\u00f4 t\u1ea3 nhi\u1ec7m v\u1ee5:";
    public static String rewardLabel = "Ph\u1ea7n th\u01b0\u1edfng nhi\u1ec7m v\u1ee5:";

    /**
     * Each set slot adds one entry ending in a pipe, in slot order. For example, reward1Type 9
     * with reward1Value 50 appends the case-9 label followed by "50|".
     */
    public final String describeRewards() {
        StringBuffer text = new StringBuffer();
        if(this.reward1Type != -32768) {
            switch(this.reward1Type) {
                case 0:
                    text.append("C\u1ea5p b\u1eadc +");
                    break;
                case 2:
                    text.append("Sinh m\u1ea1ng tr\u1ecb gi\u00e1 +");
                    break;
                case 3:
                    text.append("Ch\u1ec9 s\u1ed1 sinh m\u1ea1ng l\u1edbn nh\u1ea5t tr\u1ecb gi\u00e1 +");
                    break;
                case 4:
                    text.append("Ch\u1ec9 s\u1ed1 th\u1ec3 l\u1ef1c tr\u1ecb gi\u00e1 +");
                    break;
                case 5:
                    text.append("Ch\u1ec9 s\u1ed1 th\u1ec3 l\u1ef1c l\u1edbn nh\u1ea5t tr\u1ecb gi\u00e1 +");
                    break;
                case 9:
                    text.append("Kinh nghi\u1ec7m tr\u1ecb gi\u00e1 +");
                    break;
                case 10:
                    text.append("Kim ti\u1ec1n +");
            }

            // The amount is appended even when the type code has no case in the switch, so codes
            // such as 1 or 6 produce only the number.
            text.append(this.reward1Value + "|");
        }

        if(this.reward2Type != -32768) {
            switch(this.reward2Type) {
                case 0:
                    text.append("C\u1ea5p b\u1eadc +");
                    break;
                case 2:
                    text.append("Sinh m\u1ea1ng tr\u1ecb gi\u00e1 +");
                    break;
                case 3:
                    text.append("Ch\u1ec9 s\u1ed1 sinh m\u1ea1ng l\u1edbn nh\u1ea5t tr\u1ecb gi\u00e1 +");
                    break;
                case 4:
                    text.append("Ch\u1ec9 s\u1ed1 th\u1ec3 l\u1ef1c tr\u1ecb gi\u00e1 +");
                    break;
                case 5:
                    text.append("Ch\u1ec9 s\u1ed1 th\u1ec3 l\u1ef1c l\u1edbn nh\u1ea5t tr\u1ecb gi\u00e1 +");
                    break;
                case 9:
                    text.append("Kinh nghi\u1ec7m tr\u1ecb gi\u00e1 +");
                    break;
                case 10:
                    text.append("Kim ti\u1ec1n +");
            }

            text.append(this.reward2Value + "|");
        }

        if(this.reward3Type != -32768) {
            // Item rewards read as "name * count|".
            text.append(Item.create((short)1, this.reward3Type).getName());
            text.append(" * ");
            text.append(this.reward3Value);
            text.append("|");
        }

        if(this.reward4Type != -32768) {
            text.append(Item.create((short)0, this.reward4Type).getName());
            text.append(" * ");
            text.append(this.reward4Value);
            text.append("|");
        }

        // This is reached only when all four type fields still hold -32768.
        if(text.length() == 0) {
            text.append("Không có phần thưởng!");
        }

        // trim removes whitespace only, so the last entry keeps its trailing pipe.
        return text.toString().trim();
    }

    public final String getSummary() {
        StringBuffer summary;
        (summary = new StringBuffer()).append(objectiveLabel + "|");
        summary.append(this.description + "|");
        summary.append(rewardLabel + "|");
        summary.append(this.describeRewards());
        return summary.toString();
    }

    public static final void load(DataInputStream in) throws Exception {
        // A zero or negative count loads nothing and leaves the array unchanged.
        short count = in.readShort();

        for(int i = 0; i < count; ++i) {
            byte id = in.readByte();
            in.readByte();
            // A repeated id replaces the earlier record.
            missions[id] = new Mission();
            Mission mission = missions[id];
            mission.title = in.readUTF();
            mission.description = in.readUTF();
            // Two more strings are read and discarded so the following reward bytes line up.
            in.readUTF();
            in.readUTF();
            // A flag byte of 1 means slot data follows; any other value leaves the type at -32768.
            // Slots 1 and 2 carry one skipped byte between type and amount.
            if(in.readByte() == 1) {
                mission.reward1Type = in.readShort();
                in.readByte();
                mission.reward1Value = in.readShort();
            }

            if(in.readByte() == 1) {
                mission.reward2Type = in.readShort();
                in.readByte();
                mission.reward2Value = in.readShort();
            }

            // Item slots have no byte between id and count, so they are read differently from
            // slots 1 and 2.
            if(in.readByte() == 1) {
                mission.reward3Type = in.readShort();
                mission.reward3Value = in.readShort();
            }

            if(in.readByte() == 1) {
                mission.reward4Type = in.readShort();
                mission.reward4Value = in.readShort();
            }
        }

    }
}
