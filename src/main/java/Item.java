/*
 * Models an inventory item whose fixed data lives in GameData tables, chosen by type (0 equipment,
 * 1 prop, 2 jewel) and id, and whose own changing state sits in two 12-slot short arrays. create
 * builds an item: it copies the table bonuses and, for equipment, scales them by the current
 * difficulty. The name, description, price, category and icon lookups then pick the matching
 * GameData row by type. The text builders lay out stats and chest contents, putting '&' before
 * each entry in multi-line mode. Upgrading finds a matching gem in Game.player.inventory and
 * checks the count. It then swaps a chest for the next id or raises one equipment stat, and
 * removes one gem from the player.
 */
import java.util.Enumeration;

public final class Item {
    public short[] attributes;//0 type, 1 id, 3 unique code defined as type<<12|id
    //4 upgrade level, 5 upgrade limit, 7 bonus percent, 8 special effect, 9 poison duration, 10 freeze duration, 11 difficulty
    public short[] bonuses;//stat values
    /**
     * Indexed by Game.config.difficulty, so the difficulty must be 0 or 1. create multiplies every
     * equipment bonus by this value: at difficulty 1 an attack of 12 becomes 36.
     */
    public static final int[] difficultyMultipliers={1,3};
    /**
     * One label per bonuses slot, with twelve entries to match the 12-long bonuses array; the text
     * builders look it up by slot index.
     */
    public static  String[] statNames={"Chỉ số sinh mạng","Chỉ số sinh mạng lớn nhất","Chỉ số thể lực","Chỉ số thể lực lớn nhất","Lực công kích","Phòng ngự lực","Bạo kích tỷ số","Tỷ số tốc độ di chuyển","Xác suất các hiệu ứng đặc biệt","Công kích thêm được","Phòng ngự thêm được","Kinh nghiệm"};
    //Required level offset, indexed by difficulty
    public static short[] levelOffsets = new short[] {
        0,30
    };
    /**
     * One row per chest level (0 to 5). Column 0 is the base percent and column 1 is the spread
     * handed to MathUtil.random. The chest text shows the range as base to base+spread, so row 0
     * reads 50 to 91.
     */
    private final static int[][] rangeTable={{50,41},{40,41},{30,31},{30,21},{30,26},{30,31}};
    /**
     * The four arrays below are indexed by getUpgradeType (0 to 3), except upgradeMessages. That
     * one has three entries, one for each code upgrade returns (0, 1, 2).
     */
    public final static String[] gemNames={"Công kích thạch","Phòng ngự thạch","Bạo kích thạch","Bảo rương chi thạch"};
    public final static  String[] upgradeTargets={"Lực công kích","Phòng ngự lực","Bạo kích tỷ số","Cấp bậc bảo rương"};
    public final static String[] upgradeDescriptions={"Công kích +10%","Phòng ngự +4","Bạo kích +2%","Bảo rương thăng cấp một"};
    public final static String[] upgradeMessages={"Vũ khí đã đạt cấp thượng hạng không thể thăng cấp.","Bảo thạch chưa đủ, không thể thăng cấp.","Chúc mừng bạn đã thăng cấp thành công!"};
    /**
     * Both arrays start zero-filled, so attributes[11] (difficulty) stays 0 and no level or limit
     * is set unless create fills them.
     */
    public Item(){
        attributes=new short[12];
        bonuses=new short[12];
    }

    public final short getType(){
        return attributes[0];
    }

    public final short getId(){
        return attributes[1];
    }

    /**
     * Takes column 0 of the type's text table; an id outside the table throws
     * ArrayIndexOutOfBoundsException. Type 3 and unknown types get the fixed placeholder name.
     */
    public final String getName(){
        StringBuffer sBuff = new StringBuffer();
        switch(attributes[0]){
            case 0:
                sBuff.append(GameData.equipmentTexts[attributes[1]][0]);
                break;
            case 1:
                sBuff.append(GameData.propTexts[attributes[1]][0]);
                break;
            case 2:
                sBuff.append(GameData.jewelTexts[attributes[1]][0]);
                break;
            default:
                sBuff.append("Chưa có tên");
                break;
        }
        return sBuff.toString();
    }

    /**
     * Equipment of category 0 gets its live bonus summary instead of the table's column-1 text, so
     * upgrades show up in it.
     */
    public final String getDescription(){
        switch (attributes[0]) {
        case 0:
            if (getCategory() == 0) {
                return getBonusSummary();
            }
            return GameData.equipmentTexts[attributes[1]][1];
        case 1:
            return GameData.propTexts[attributes[1]][1];
        case 2:
            return GameData.jewelTexts[attributes[1]][1];
        default:
            return "Không miêu tả";
        }
    }

    /**
     * Column 2 of the text table. For chests and gems other methods parse this text as an integer
     * (chest level or gem upgrade type).
     */
    public final String getDetail(){
        switch(attributes[0]){
            case 0:
                return GameData.equipmentTexts[attributes[1]][2];
            case 1:
                return GameData.propTexts[attributes[1]][2];
            case 2:
                return GameData.jewelTexts[attributes[1]][2];
            default:
                return "Không miêu tả";
        }
    }

    /**
     * The price column differs by type: column 1 for equipment and props, column 6 for jewels;
     * unknown types give -1.
     */
    public final short getPrice(){
        switch(attributes[0]){
            case 0:
                return GameData.equipmentStats[attributes[1]][1];
            case 1:
                return GameData.propStats[attributes[1]][1];
            case 2:
                return GameData.jewelStats[attributes[1]][6];
            default:
                return -1;
        }
    }

    /**
     * Category is column 3 for equipment and props but column 1 for jewels. getDescription,
     * getDetailText, getUpgradeType and findUpgradeGem (category 4 marks a gem) all branch on it.
     */
    public final short getCategory(){
        switch(attributes[0]){
            case 0:
                return GameData.equipmentStats[attributes[1]][3];
            case 1:
                return GameData.propStats[attributes[1]][3];
            case 2:
                return GameData.jewelStats[attributes[1]][1];
            default:
                return -1;
        }
    }

    /**
     * Column 0 for the three table-backed types; type 3 maps to icon 0 and anything else to -1.
     */
    public final short getIconId(){
        switch(attributes[0]){
            case 0:
                return GameData.equipmentStats[attributes[1]][0];
            case 1:
                return GameData.propStats[attributes[1]][0];
            case 2:
                return GameData.jewelStats[attributes[1]][0];
            case 3:
                return 0;
            default:
                return -1;
        }
    }

    /**
     * Items count as equal when they are the same object or share a name. Two equipment items of
     * one id are therefore equal even if their upgrades differ.
     */
    public final boolean equals(Object obj) {
        if(!(obj instanceof Item))
            return false;
        if(this!=obj&&!getName().equals(((Item)obj).getName()))
            return false;
        return true;
    }

    /**Get item features but not bonus*/
    public final short getStat(int statIndex){
        // statIndex is a column of the type's stats row; for equipment, column 2 is the base
        // required level used by getDetailText.
        switch (attributes[0]) {
            case 0:
                return GameData.equipmentStats[attributes[1]][statIndex];
            case 1:
                return GameData.propStats[attributes[1]][statIndex];
            case 2:
                return GameData.jewelStats[attributes[1]][statIndex];
            default:
                return -1;
        }
    }

    /**Get the stat values: the item's own copy for equipment, the shared table otherwise*/
    public final short[] getStats(){
        // Props and jewels return the shared GameData row itself, so writing into it changes every
        // item with that id; only equipment hands back its own array.
        switch(attributes[0]){
            case 0:
                return bonuses;
            case 1:
                return GameData.propBonuses[attributes[1]];
            case 2:
                return GameData.jewelBonuses[attributes[1]];
            default:
                return null;
        }
    }

    /**
     * The code packs type above bit 12: type 1, id 5 gives 4096+5 = 4101. Ids must stay below 4096
     * for codes to stay distinct, and the cast to short limits type to 0 to 7 before the sign bit
     * is hit.
     */
    public static final Item create(short type, short id) {
        Item item = new Item();
        item.attributes[0] = type;
        item.attributes[1] = id;
        item.attributes[3] = (short) (type << 12 | id);
        if(item.attributes[0]==0){
            // Copies bonuses.length (12) entries, so each equipmentBonuses row needs at least 12.
            // New equipment starts at level 1 with limit 10 and props at level 1 with limit 6;
            // jewels keep zero bonuses, level and limit.
            System.arraycopy(GameData.equipmentBonuses[item.attributes[1]],0,item.bonuses,0,item.bonuses.length);
            item.attributes[4]=1;
            item.attributes[5]=10;
        }else if(item.attributes[0]==1){
            System.arraycopy(GameData.propBonuses[item.attributes[1]], 0, item.bonuses, 0, item.bonuses.length);
            item.attributes[4]=1;
            item.attributes[5]=6;
        }
        // The difficulty is stored per item, so the required-level offset in getDetailText follows
        // the difficulty at creation, not the current one.
        item.attributes[11]=(short)Game.config.difficulty;
        // Only equipment is scaled. The compound *= narrows back to short, so a product above
        // 32767 wraps around.
        if(type==0)
            for(int i=item.bonuses.length-1;i>=0;i--)
                item.bonuses[i]*=difficultyMultipliers[Game.config.difficulty];
        return item;
    }

    public final short getCode(){
        return attributes[3];
    }

    /**
     * Compares names only, and a null first argument throws NullPointerException.
     */
    public final static boolean isSameItem(Item obj1,Item obj2){
        return obj1.getName().equals(obj2.getName());
    }

    /**
     * Builds one fresh Item for each id listed for the chest level: equipment first, then props,
     * then jewels. The array length is the sum of the three lists, so empty lists give an empty
     * array. Each create applies the current difficulty.
     */
    public final static Item[] createLoot(byte chestLevel){
        int len1=GameData.chestEquipment[chestLevel].length;
        int len2=GameData.chestProps[chestLevel].length;
        int len3=GameData.chestJewels[chestLevel].length;
        int index=0;
        Item[] loot=new Item[len1+len2+len3];
        for(int i=0;i<len1;i++)
            loot[index++]=Item.create((short)0,GameData.chestEquipment[chestLevel][i]);
        for(int i=0;i<len2;i++)
            loot[index++]=Item.create((short)1,GameData.chestProps[chestLevel][i]);
        for(int i=0;i<len3;i++)
            loot[index++]=Item.create((short)2,GameData.chestJewels[chestLevel][i]);
        return loot;
    }

    public final String getBonusSummary() {
        StringBuffer sBuff = new StringBuffer();
        sBuff.append("Công kích +");
        sBuff.append(bonuses[4]);
        sBuff.append("&Đặc hiệu công kích");
        // The short operands are promoted to int and added: slots 7=0, 11=5, 9=3 print 8.
        sBuff.append(bonuses[7] + bonuses[11] + bonuses[9]);
        sBuff.append("&Đặc hiệu tỷ lệ");
        sBuff.append(bonuses[6] + bonuses[10] + bonuses[8]);
        return sBuff.toString();
    }

    /**
     * Multi-line mode puts '&' before each entry. Single-line mode starts with name and level and
     * separates stats with two spaces. Jewels and other types fall through to an empty string.
     */
    public final String getDetailText(boolean multiLine) {
        StringBuffer sBuff = new StringBuffer();
        switch (getType()) {
        case 0:
            if (multiLine) {
                sBuff.append("Cần cấp bậc");
                // Required level = stats column 2 + the offset for the stored difficulty: base 12
                // at difficulty 1 shows 42.
                sBuff.append(getStat(2) + levelOffsets[attributes[11]]);
                for (int i = 0; i < bonuses.length; i++) {
                    if (bonuses[i] != 0) {
                        sBuff.append("&");
                        sBuff.append(statNames[i]);
                        sBuff.append(bonuses[i] > 0 ? "+" : "");
                        sBuff.append(bonuses[i]);
                        // Slots 6, 8, 9 and 10 are shown as percentages.
                        if ((i == 6) || (i == 8) || (i == 9) || (i == 10)) {
                            sBuff.append("%");
                        }
                    }
                }
                // attributes[7] is nonzero only after applyUpgrade has stored a bonus percent. The
                // effect text is added only for equipment whose category column is 0, the same
                // test applyUpgrade uses.
                if (attributes[7] != 0) {
                    sBuff.append("&Trừ tỷ số tốc độ di chuyển thì tất cả các thuộc tính bên ngoài đều được bổ sung");
                    sBuff.append(attributes[7]);
                    sBuff.append("%");
                    if (GameData.equipmentStats[attributes[1]][3] == 0) {
                        switch (attributes[8]) {
                        case 0:
                            sBuff.append("&Bổ sung tác dụng độc tố, khiến cho kẻ địch bị kéo dài tổn thương, tỷ lệ kích hoạt:");
                            sBuff.append(attributes[7]);
                            sBuff.append("%");
                            sBuff.append("&Kéo dài thời gian:");
                            sBuff.append(attributes[9]);
                            sBuff.append(" giây");
                            sBuff.append("&Mỗi giây tổn thương:");
                            // Poison damage per second is attack*percent/100 with a floor of 1:
                            // attack 30 at 3% gives 0 and shows 1, while attack 200 at 55% shows
                            // 110.
                            sBuff.append((bonuses[4] * attributes[7] / 100) == 0 ? 1 : bonuses[4] * attributes[7] / 100);
                            break;
                        case 1:
                            sBuff.append("&Thêm tác dụng thuốc nổ, ngay lập tức gây thiệt hại lớn cho đối phương, tỷ lệ kích hoạt:");
                            sBuff.append(attributes[7]);
                            sBuff.append("&Khởi tạo");
                            // Explosion damage is shown as twice the attack bonus.
                            sBuff.append(bonuses[4] * 2);
                            sBuff.append("Thiệt hại");
                            break;
                        case 2:
                            sBuff.append("&Hiệu ứng đóng băng, tỷ lệ nhất định khiến cho kẻ địch đóng băng, tỷ lệ kích hoạt:");
                            sBuff.append(attributes[7]);
                            sBuff.append("&Kéo dài thời gian:");
                            sBuff.append(attributes[10]);
                            sBuff.append(" giây");
                            sBuff.append("&Mỗi giây tổn thương:");
                            // Freeze damage uses the same formula as poison but has no floor, so
                            // it can show 0.
                            sBuff.append(bonuses[4] * attributes[7] / 100);
                        }
                    }
                }
            } else {
                // The single-line form mirrors the multi-line block with the same numbers but no
                // '&' separators.
                sBuff.append(getName());
                sBuff.append("(Cấp bậc" + attributes[4] + ")");
                sBuff.append("Cần cấp bậc");
                sBuff.append(getStat(2) + levelOffsets[attributes[11]]);
                for (int i = 0; i < bonuses.length; i++) {
                    if (bonuses[i] != 0) {
                        sBuff.append("  ");
                        sBuff.append(statNames[i]);
                        sBuff.append(bonuses[i] > 0 ? "+" : "");
                        sBuff.append(bonuses[i]);
                        if ((i == 6) || (i == 8) || (i == 9) || (i == 10)) {
                            sBuff.append("%");
                        }
                    }
                }
                if (attributes[7] != 0) {
                    sBuff.append("Trừ tỷ số tốc độ di chuyển thì tất cả các thuộc tính bên ngoài đều được bổ sung");
                    sBuff.append(attributes[7]);
                    sBuff.append("%");
                    if (GameData.equipmentStats[attributes[1]][3] == 0) {
                        switch (attributes[8]) {
                        case 0:
                            sBuff.append("Bổ sung tác dụng độc tố, khiến cho kẻ địch bị kéo dài tổn thương, tỷ lệ kích hoạt:");
                            sBuff.append(attributes[7]);
                            sBuff.append("%");
                            sBuff.append("Kéo dài thời gian:");
                            sBuff.append(attributes[9]);
                            sBuff.append(" giây");
                            sBuff.append("Mỗi giây tổn thương:");
                            sBuff.append((bonuses[4] * attributes[7] / 100) == 0 ? 1 : bonuses[4] * attributes[7] / 100);
                            break;
                        case 1:
                            sBuff.append("Thêm tác dụng thuốc nổ, ngay lập tức gây thiệt hại lớn cho đối phương, tỷ lệ kích hoạt:");
                            sBuff.append(attributes[7]);
                            sBuff.append("Khởi tạo");
                            sBuff.append(bonuses[4] * 2);
                            sBuff.append("Thiệt hại");
                            break;
                        case 2:
                            sBuff.append("Hiệu ứng đóng băng, tỷ lệ nhất định khiến cho kẻ địch đóng băng, tỷ lệ kích hoạt:");
                            sBuff.append(attributes[7]);
                            sBuff.append("Kéo dài thời gian:");
                            sBuff.append(attributes[10]);
                            sBuff.append(" giây");
                            sBuff.append("Mỗi giây tổn thương:");
                            sBuff.append(bonuses[4] * attributes[7] / 100);
                        }
                    }
                }
            }
            break;
        case 1:
            // Props branch on category: 2 is a chest, 1 and 4 show name plus description, and all
            // others list nonzero stats.
            switch (getCategory()) {
            case 2:
                if (multiLine) {
                    sBuff.append("&mở bảo rương này sẽ lấy được ngẫu nhiên một trong số vật phẩm sau:");
                    // The chest level is parsed from the detail text and indexes both the chest
                    // loot lists and rangeTable. Text that is not a number throws
                    // NumberFormatException; level 2 shows 30 to 61.
                    Item[] loot = Item.createLoot((byte)Integer.parseInt(getDetail()));
                    for (int i = 0; i < loot.length; i++) {
                        sBuff.append("& ");
                        sBuff.append(loot[i].getName());
                    }
                    sBuff.append("&Trừ tỷ số tốc độ di chuyển thì tất cả các thuộc tính bên ngoài đều được bổ sung");
                    sBuff.append(rangeTable[Integer.parseInt(getDetail())][0]);
                    sBuff.append("%Đến");
                    sBuff.append(rangeTable[Integer.parseInt(getDetail())][0] +
                        rangeTable[Integer.parseInt(getDetail())][1]);
                    sBuff.append("%");
                    return sBuff.toString();
                }
                sBuff.append("Mở bảo rương này sẽ lấy được ngẫu nhiên một trong số vật phẩm sau:");
                Item[] loot = Item.createLoot((byte)Integer.parseInt(getDetail()));
                for (int j = 0; j < loot.length; j++) {
                    sBuff.append("  ");
                    sBuff.append(loot[j].getName());
                }
                sBuff.append("&Trừ tỷ số tốc độ di chuyển thì tất cả các thuộc tính bên ngoài đều được bổ sung");
                sBuff.append(rangeTable[Integer.parseInt(getDetail())][0]);
                sBuff.append("%Đến");
                sBuff.append(rangeTable[Integer.parseInt(getDetail())][0] +
                    rangeTable[Integer.parseInt(getDetail())][1]);
                sBuff.append("%");
                return sBuff.toString();
            case 1:
            case 4:
                sBuff.append(getName());
                sBuff.append("  ");
                sBuff.append(getDescription());
                return sBuff.toString();
            }
            // Other props read the shared propBonuses row, not the item's copied bonuses array.
            int len = GameData.propBonuses[attributes[1]].length;
            sBuff.append("  ");
            sBuff.append(getName());
            for (int j = 0; j < len; j++) {
                if (GameData.propBonuses[attributes[1]][j] != 0) {
                    if (multiLine)
                        sBuff.append("&");
                    sBuff.append("  ");
                    sBuff.append(statNames[j]);
                    sBuff.append((GameData.propBonuses[attributes[1]][j] > 0) ? "+" : "");
                    sBuff.append(GameData.propBonuses[attributes[1]][j]);
                    if ((j == 6) || (j == 8) || (j == 9) || (j == 10)) {
                        sBuff.append("%");
                    }
                }
            }
            return sBuff.toString();
        }
        return sBuff.toString();
    }

    /**Scales all stats except movement speed by a random percent taken from the range table*/
    public final void applyUpgrade(int chestLevel){
        // Random percent = base + MathUtil.random(spread) for that chest level; it is stored below
        // and reused as the effect rate.
        int randomValue = rangeTable[chestLevel][0] + MathUtil.random(rangeTable[chestLevel][1]);
        for (int j = 0; j < this.bonuses.length; j++) {
            if (j != 7) {
                // Integer math truncates: attack 40 with a 55 roll gives 40*155/100 = 62. Slot 7
                // is skipped, and the cast wraps values above the short range.
                this.bonuses[j] = (short) (this.bonuses[j] * (100 + randomValue) / 100);
            }
        }
        this.attributes[7] = (short) randomValue;
        // Only category-0 equipment gets an effect kind (read by getDetailText cases 0 to 2) and
        // durations. Chest level 3 gives poison 10+10=20 and freeze 5+6=11; level 0 gives 5 and 2.
        if (GameData.equipmentStats[this.attributes[1]][3] == 0) {
            this.attributes[8] = (short) MathUtil.random(3);
            this.attributes[9] = (short) (10 + (chestLevel - 1) * 5);
            this.attributes[10] = (short) (5 + (chestLevel - 1) * 3);
        }
    }

    public final Item findUpgradeGem(){
        // Scans inventory values in enumeration order and returns the first category-4 item whose
        // detail parses to this item's upgrade type. It returns null when none match, and a
        // non-numeric detail throws.
        Enumeration k=Game.player.inventory.keys();
        while(k.hasMoreElements()){
            Item item=(Item)Game.player.inventory.get(k.nextElement());
            if(item.getCategory()==4){
                String temp=item.getDetail();
                if(temp!=null&&!"".equals(temp)){

                    int c=Integer.parseInt(temp);
                    if(c==getUpgradeType())
                        return item;
                }
            }
        }
        return null;
    }

    /**
     * Gives 0 without a matching gem, otherwise the player's count of that gem.
     */
    public final int getGemCount(){
        Item gem=findUpgradeGem();
        if(gem==null)return 0;
        return Game.player.getItemCount(gem);
    }

    /**Get weapon upgrade description*/
    public final String getUpgradeDescription(){
        int type = getUpgradeType();
        return upgradeDescriptions[type];
    }

    /**0 attack, 1 defense, 2 critical, 3 treasure chest*/
    public final int getUpgradeType(){
        // Props always map to 3, the chest stone. Other types map by category: 0 gives 0, 1 to 3
        // give 1, 4 gives 2, and any other category keeps the default 0.
        int type=0;
        if(getType()==1)type=3;
        else
        switch (getCategory()) {
            case 0:
                type = 0;
                break;
            case 1:
                type = 1;
                break;
            case 2:
                type = 1;
                break;
            case 3:
                type = 1;
                break;
            case 4:
                type = 2;
        }
        return type;
    }

    /**
     * Builds three '&'-separated lines: gem count, progress and current value. Equipment progress
     * is level-1 over limit-1, so a fresh sword reads 0/9. Chests show the parsed chest level and,
     * as the value, the next level (detail+1).
     */
    public final String getUpgradeInfo(){
        String temp="";
        int type=getUpgradeType();
        temp+="Có"+gemNames[type]+getGemCount()+"&";
        temp+="Khảm đá"+(type==3?Integer.parseInt(getDetail()):(attributes[4]-1))+"/"+(attributes[5]-1)+"&";
        temp+="Hiện tại"+upgradeTargets[type]+"cho";
        switch (type) {
        case 0:
            temp = temp + bonuses[4];
            break;
        case 1:
            temp = temp + bonuses[5];
            break;
        case 2:
            temp = temp + bonuses[6];
            break;
        case 3:
            temp = temp + (Integer.parseInt(getDetail()) + 1) + "Cấp";
        }


        return temp;
    }

    /**Upgrade successful: 2, not enough gems: 1, upgrade limit reached: 0*/
    public final int upgrade(){
        // A chest is at its limit when its parsed level reaches attributes[5]-1; create gives
        // props a limit of 6, so level 5 is the top, matching rangeTable's six rows.
        if(getType()==1){
            if(Integer.parseInt(getDetail())>=attributes[5]-1)return 0;
            if(getGemCount()==0)return 1;
            // The gem count is checked before anything is removed. The chest is then replaced by
            // the prop whose id is one higher, and the gem is looked up again to get its code; for
            // props the upgrade type is always 3.
            Game.player.removeItem(getCode(), 1);
            Item newChest=Item.create((short)1,(short)(getId()+1));
            Game.player.addItem(newChest,false);
            Game.player.removeItem(findUpgradeGem().getCode(),1);
            return 2;
        }
        // Equipment starts at level 1 with limit 10, which allows nine upgrades. The level rises
        // before the stat change and before the gem is removed.
        if(attributes[4]>=attributes[5])return 0;
        if(getGemCount()==0)return 1;
        attributes[4]++;
        Game.player.refresh((byte) 1);
        switch(getUpgradeType()){
            case 0:
                // Attack grows by a truncated tenth: 25 becomes 27, but anything below 10 gains
                // nothing. Defense gains a flat 4 and critical a flat 2.
                bonuses[4]+=bonuses[4]/10;
                if(attributes[6]==1)Game.player.refresh((byte)1);
                break;
            case 1:
                bonuses[5]+=4;
                if(attributes[6]==1)Game.player.refresh((byte)1);
                break;
            case 2:
                bonuses[6]+=2;
                if(attributes[6]==1)Game.player.refresh((byte)1);
                break;
            default:
                System.out.println("Nâng cấp trang bị bất thường, vui lòng kiểm tra lại.");
        }
        // The gem is found again only after the stat change and removed last.
        Game.player.removeItem(findUpgradeGem().getCode(),1);
        return 2;
    }
}
