// The game's static data tables.
// Icons (equipment/prop/jewel [0], skill [9]) are animation ids of the menu painter (ImageHud.iconPainter):
// 0 sword, 1 gun, 2 fist weapon, 3 hat, 4 coat, 5 boots, 6 accessory, 7 HP potion, 8 stamina potion, 9 drink,
// 10 food, 11 material, 12..15 the four gems (Item.gemNames order), 16 chest, 17 pet food, 18 treasure,
// 19..42 skills (19 + class * 8 + skill).
// Stat rows of 12 values are in Item.statNames order: 0 hp, 1 max hp, 2 stamina, 3 max stamina, 4 attack,
// 5 defence, 6 crit %, 7 speed, 8 special effect %, 9 extra attack %, 10 extra defence %, 11 exp.
public final class GameData {
    // ---- equipment (item type 0): 42 ids, id = block * 6 + tier; block 0 sword, 1 gun, 2 fist (the weapons of
    // Kiếm sĩ, Tay súng, Thích khách), 3 hat, 4 coat, 5 boots, 6 accessory; tier 0..5 = required level 1/5/10/15/20/25
    // [0] icon, [1] price, [2] required level, [3] category (0 weapon, 1 hat, 2 coat, 3 boots, 4 accessory: the shop's
    // five lists and Item.getUpgradeType), [4] class that uses it (0, 1, 2; -1 any)
    public static short[][] equipmentStats = new short[42][];
    // 12 stat values (order above), copied into the item by Item.create
    public static short[][] equipmentBonuses = new short[42][];
    // [0] name, [1] description, [2] detail: empty (Item.findUpgradeGem parses a category 4 detail as a number)
    public static String[][] equipmentTexts = new String[42][];

    // ---- goods (item type 1, code 4096 + id): [0] icon, [1] price, [2] required level, [3] category:
    // 0 potion/food (used from the bag, sold in the shop), 1 material/other, 2 chest, 4 gem.
    // Potions 0..9, exchange materials 10..18, food 19..25, gems 26..29, holy water 30, chests 31..36
    // (levels 0..5: a chest stone turns chest id into id + 1), food 37..46, pet food 47 (code 4143)
    public static short[][] propStats = {
        {7, 20, 1, 0}, {7, 50, 5, 0}, {7, 150, 15, 0}, {7, 400, 25, 0},
        {8, 20, 1, 0}, {8, 50, 5, 0}, {8, 150, 15, 0}, {8, 400, 25, 0}, {9, 120, 5, 0}, {9, 600, 20, 0},
        {11, 30, 1, 1}, {11, 30, 1, 1}, {11, 60, 1, 1}, {11, 40, 1, 1}, {11, 40, 1, 1},
        {11, 80, 1, 1}, {11, 80, 1, 1}, {11, 50, 1, 1}, {11, 50, 1, 1},
        {10, 15, 1, 0}, {10, 40, 1, 0}, {9, 35, 1, 0}, {10, 110, 10, 0}, {9, 70, 5, 0}, {10, 220, 15, 0}, {10, 700, 25, 0},
        {12, 600, 1, 4}, {13, 600, 1, 4}, {14, 900, 1, 4}, {15, 1500, 1, 4}, {9, 1500, 30, 0},
        {16, 300, 1, 2}, {16, 800, 5, 2}, {16, 1800, 10, 2}, {16, 3500, 15, 2}, {16, 6000, 20, 2}, {16, 10000, 25, 2},
        {10, 10, 1, 0}, {10, 12, 1, 0}, {10, 25, 1, 0}, {9, 60, 5, 0}, {9, 130, 10, 0},
        {10, 90, 10, 0}, {10, 260, 15, 0}, {10, 450, 20, 0}, {9, 300, 20, 0}, {10, 500, 25, 0},
        {17, 50, 1, 1}};
    // 12 stat values; goods only restore: [0] hp, [2] stamina (r(hp, stamina))
    public static short[][] propBonuses = {
        r(60, 0), r(150, 0), r(400, 0), r(1000, 0), r(0, 40), r(0, 100), r(0, 250), r(0, 600), r(200, 120), r(800, 500),
        r(0, 0), r(0, 0), r(0, 0), r(0, 0), r(0, 0), r(0, 0), r(0, 0), r(0, 0), r(0, 0),
        r(40, 20), r(120, 0), r(0, 80), r(300, 50), r(100, 100), r(500, 200), r(1500, 800),
        r(0, 0), r(0, 0), r(0, 0), r(0, 0), r(3000, 1500),
        r(0, 0), r(0, 0), r(0, 0), r(0, 0), r(0, 0), r(0, 0),
        r(30, 0), r(0, 40), r(80, 0), r(0, 150), r(0, 300), r(250, 0), r(700, 0), r(1200, 0), r(400, 400), r(900, 600),
        r(0, 0)};
    // [0] name, [1] description, [2] detail: chest level "0".."5" for chests, upgrade type "0".."3" for gems, else ""
    public static String[][] propTexts = {
        {"Bình máu nhỏ", "Hồi phục 60 điểm sinh mạng.", ""},
        {"Bình máu vừa", "Hồi phục 150 điểm sinh mạng.", ""},
        {"Bình máu lớn", "Hồi phục 400 điểm sinh mạng.", ""},
        {"Bình máu đặc biệt", "Hồi phục 1000 điểm sinh mạng.", ""},
        {"Bình thể lực nhỏ", "Hồi phục 40 điểm thể lực.", ""},
        {"Bình thể lực vừa", "Hồi phục 100 điểm thể lực.", ""},
        {"Bình thể lực lớn", "Hồi phục 250 điểm thể lực.", ""},
        {"Bình thể lực đặc biệt", "Hồi phục 600 điểm thể lực.", ""},
        {"Thuốc hồi phục", "Hồi phục 200 sinh mạng và 120 thể lực.", ""},
        {"Linh dược hải thần", "Hồi phục 800 sinh mạng và 500 thể lực.", ""},
        {"Vỏ sò", "Nguyên liệu. Sở giao dịch đổi 10 cái lấy 300 kim tiền.", ""},
        {"Xương cá", "Nguyên liệu. Sở giao dịch đổi 10 cái lấy 300 kim tiền.", ""},
        {"Ngọc trai", "Nguyên liệu. Sở giao dịch đổi 10 cái lấy 600 kim tiền.", ""},
        {"Da cá mập", "Nguyên liệu. Sở giao dịch đổi 10 cái lấy 400 kim tiền.", ""},
        {"Răng cá mập", "Nguyên liệu. Sở giao dịch đổi 10 cái lấy 400 kim tiền.", ""},
        {"San hô đỏ", "Nguyên liệu. Sở giao dịch đổi 10 cái lấy 800 kim tiền.", ""},
        {"Hổ phách", "Nguyên liệu. Sở giao dịch đổi 10 cái lấy 800 kim tiền.", ""},
        {"Vải buồm cũ", "Nguyên liệu. Sở giao dịch đổi 10 cái lấy 500 kim tiền.", ""},
        {"Đồng xu cổ", "Nguyên liệu. Sở giao dịch đổi 10 cái lấy 500 kim tiền.", ""},
        {"Bánh quy thủy thủ", "Hồi phục 40 sinh mạng và 20 thể lực.", ""},
        {"Cá nướng", "Hồi phục 120 điểm sinh mạng.", ""},
        {"Nước dừa", "Hồi phục 80 điểm thể lực.", ""},
        {"Thịt hun khói", "Hồi phục 300 sinh mạng và 50 thể lực.", ""},
        {"Rượu rum", "Hồi phục 100 sinh mạng và 100 thể lực.", ""},
        {"Súp hải sản", "Hồi phục 500 sinh mạng và 200 thể lực.", ""},
        {"Tiệc thuyền trưởng", "Hồi phục 1500 sinh mạng và 800 thể lực.", ""},
        {"Công kích thạch", "Khảm vào vũ khí: công kích +10%.", "0"},
        {"Phòng ngự thạch", "Khảm vào mũ, áo hoặc giày: phòng ngự +4.", "1"},
        {"Bạo kích thạch", "Khảm vào trang sức: bạo kích +2%.", "2"},
        {"Bảo rương chi thạch", "Khảm vào bảo rương: bảo rương thăng một cấp.", "3"},
        {"Nước thánh Noah", "Hồi phục 3000 sinh mạng và 1500 thể lực.", ""},
        {"Bảo rương gỗ", "Mở ra nhận ngẫu nhiên một trang bị cần cấp 1.", "0"},
        {"Bảo rương đồng", "Mở ra nhận ngẫu nhiên một trang bị cần cấp 5.", "1"},
        {"Bảo rương bạc", "Mở ra nhận ngẫu nhiên một trang bị cần cấp 10.", "2"},
        {"Bảo rương vàng", "Mở ra nhận ngẫu nhiên một trang bị cần cấp 15.", "3"},
        {"Bảo rương ngọc", "Mở ra nhận ngẫu nhiên một trang bị cần cấp 20.", "4"},
        {"Bảo rương cuối cùng", "Mở ra nhận ngẫu nhiên một trang bị cần cấp 25.", "5"},
        {"Chuối", "Hồi phục 30 điểm sinh mạng.", ""},
        {"Xoài", "Hồi phục 40 điểm thể lực.", ""},
        {"Bánh mì đen", "Hồi phục 80 điểm sinh mạng.", ""},
        {"Trà gừng", "Hồi phục 150 điểm thể lực.", ""},
        {"Cà phê đen", "Hồi phục 300 điểm thể lực.", ""},
        {"Thịt nướng", "Hồi phục 250 điểm sinh mạng.", ""},
        {"Cua hấp", "Hồi phục 700 điểm sinh mạng.", ""},
        {"Tôm hùm nướng", "Hồi phục 1200 điểm sinh mạng.", ""},
        {"Rượu vang đỏ", "Hồi phục 400 sinh mạng và 400 thể lực.", ""},
        {"Mật ong rừng", "Hồi phục 900 sinh mạng và 600 thể lực.", ""},
        {"Khẩu phần ăn cho sủng vật", "Cho sủng vật ăn để thăng một cấp. Trứng sủng vật lên cấp 5 sẽ nở.", ""}};

    // ---- treasures (item type 2): [0] icon, [1] category (1 other), [2..5] unused, [6] price
    public static short[][] jewelStats = {{18, 1, 0, 0, 0, 0, 800}, {18, 1, 0, 0, 0, 0, 1500}, {18, 1, 0, 0, 0, 0, 2500},
        {18, 1, 0, 0, 0, 0, 5000}};
    // 12 stat values (none)
    public static short[][] jewelBonuses = {r(0, 0), r(0, 0), r(0, 0), r(0, 0)};
    // [0] name, [1] description, [2] detail ("")
    public static String[][] jewelTexts = {{"Ngọc trai đen", "Châu báu hiếm dưới đáy biển sâu.", ""},
        {"Vòng cổ vàng", "Châu báu của một thuyền buôn bị cướp.", ""},
        {"Tượng thần biển", "Châu báu thờ thần biển của cảng Noah.", ""},
        {"Vương miện Morgan", "Châu báu của thuyền trưởng Morgan, vua của bốn biển.", ""}};

    // ---- chest loot per chest level 0..7 (Item.createLoot): equipment ids, goods ids, treasure ids.
    // Levels 0..5 are the chests 31..36 (equipment only: opening applies Item.applyUpgrade, an equipment method);
    // level 6 is no chest; level 7 is the exchange list (GameScreens.initExchangeFrame: 9 materials, priceTable order)
    public static short[][] chestEquipment = {
        {0, 6, 12, 18, 24, 30, 36}, {1, 7, 13, 19, 25, 31, 37}, {2, 8, 14, 20, 26, 32, 38},
        {3, 9, 15, 21, 27, 33, 39}, {4, 10, 16, 22, 28, 34, 40}, {5, 11, 17, 23, 29, 35, 41},
        {4, 5, 10, 11, 16, 17, 22, 23, 28, 29, 34, 35, 40, 41}, {}};
    /**
     * All three chest tables are indexed by the same chest level 0..7, so each must keep eight
     * rows. Only level 7 holds goods, the nine exchange materials 10..18. Equipment row k for k
     * 0..5 lists tier k of every block (ids k, 6 + k, ..., 36 + k).
     */
    public static short[][] chestProps = {{}, {}, {}, {}, {}, {}, {}, {10, 11, 12, 13, 14, 15, 16, 17, 18}};
    /**
     * Treasures appear only at level 6, the level with no chest. Its equipment row is tiers 4 and
     * 5 of all seven blocks.
     */
    public static short[][] chestJewels = {{}, {}, {}, {}, {}, {}, {0, 1, 2, 3}, {}};

    // ---- shop, per class (0 Kiếm sĩ, 1 Tay súng, 2 Thích khách): goods ids sold; equipment ids sold (tiers 0..3 of
    // the class's weapon and of every armour; GameScreens.loadShopLists splits them by equipmentStats[id][3])
    public static short[][] shopGoods = {{0, 1, 2, 4, 5, 6, 8, 19, 20, 21, 23, 47, 26, 27, 31},
        {0, 1, 2, 4, 5, 6, 8, 19, 20, 21, 23, 47, 26, 27, 31}, {0, 1, 2, 4, 5, 6, 8, 19, 20, 21, 23, 47, 26, 27, 31}};
    /**
     * The three rows differ only in their first four ids, the class's weapon tiers 0..3 (class * 6
     * + 0..3). Ids 18..39 are tiers 0..3 of hat, coat, boots and accessory, so tiers 4 and 5 are
     * never on sale. The shopGoods rows are identical.
     */
    public static short[][] shopEquipment = {{0, 1, 2, 3, 18, 19, 20, 21, 24, 25, 26, 27, 30, 31, 32, 33, 36, 37, 38, 39},
        {6, 7, 8, 9, 18, 19, 20, 21, 24, 25, 26, 27, 30, 31, 32, 33, 36, 37, 38, 39},
        {12, 13, 14, 15, 18, 19, 20, 21, 24, 25, 26, 27, 30, 31, 32, 33, 36, 37, 38, 39}};

    // ---- skills: 240 rows, row = class * 80 + skill * 10 + level (0..9); skills 0..3 active, 4..7 passive.
    // [0] id (class * 8 + skill), [1] kind (1 active, 2 passive = Skill.isPassive), [2] next row (-1 at level 9),
    // [3] stamina cost, [4] damage percent of the hero's attack per hit (0 passive), [5] passive stat index
    // (order above; -1 active), [6] skill points to unlock (level 0) or to reach this level, [7] passive bonus value,
    // [8] cooldown in frames (20 a second), [9] icon
    public static short[][] skillTable = new short[240][];
    // per row: {animation id of the hero's painter (-1 passive), hit count}
    public static short[][] skillFrames = new short[240][];
    // per row: [0] name, [1] level description
    public static String[][] skillTexts = new String[240][];
    // per class: the first skillTable row of each of the eight skills, and 0
    public static short[][] skillTables = {{0, 0, 10, 0, 20, 0, 30, 0, 40, 0, 50, 0, 60, 0, 70, 0},
        {80, 0, 90, 0, 100, 0, 110, 0, 120, 0, 130, 0, 140, 0, 150, 0}, {160, 0, 170, 0, 180, 0, 190, 0, 200, 0, 210, 0, 220, 0, 230, 0}};

    // ---- pets, per template: 0 egg (type -1), 1..5 types 0..4 (the elements), 6 Ina the collector (type 5).
    // templates[t][12][4]: only row 11 is read: exp for the next level = cubic, square, linear, constant
    // coefficients x100 of the pet level (SummonedPet.expForNextLevel); rows 0..10 zero
    public static short[][][] templates = {pet(0, 0, 1000, 3000), pet(0, 100, 1000, 2000), pet(0, 100, 1000, 2000),
        pet(0, 100, 1000, 2000), pet(0, 100, 1000, 2000), pet(0, 100, 1000, 2000), pet(0, 120, 1200, 2000)};
    // template -> types (SummonedPet.resolveTypeIndex): {} egg (-1), {type} 0..4, five entries collector (5)
    public static short[][] typeTable = {{}, {0}, {1}, {2}, {3}, {4}, {0, 1, 2, 3, 4}};
    // [template][0] pet name
    public static String[][] nameTable = {{"Trứng sủng vật"}, {"Kim Xà"}, {"Mộc Linh"}, {"Thủy Quy"}, {"Hỏa Hồ"},
        {"Thạch Nhân"}, {"Ina"}};

    // ---- monsters: [curve][12][4] cubic, square, linear, constant coefficients x100 of the level, rows in stat order
    // (Enemy/Monster2: [1] hp, [3] stamina, [4] attack, [5] defence, [6] crit %, [7] speed px/frame, [11] exp on
    // kill; [0] = [1], [2] = [3], [8..10] 0). curve(hp, stamina, attack, defence, crit, speed, exp: 4 values each)
    public static short[][][] statCurves = {
        // 0 pirate: level 1 hp 45 atk 11 def 1 exp 14; level 3 hp 79 atk 17 def 3 exp 38; level 10 hp 230 atk 48 def 15
        curve(new int[] {0, 50, 1500, 3000, 0, 0, 1000, 5000, 0, 10, 300, 800, 0, 5, 100, 0, 0, 0, 10, 300,
            0, 0, 0, 300, 0, 100, 800, 500}),
        // 1 crab, bat: weak and quick (level 1 hp 36 atk 8 def 0)
        curve(new int[] {0, 35, 1100, 2500, 0, 0, 800, 4000, 0, 8, 250, 600, 0, 3, 50, 0, 0, 0, 10, 500,
            0, 0, 0, 400, 0, 80, 600, 400}),
        // 2 sea turtle, brute: slow and tough (level 1 hp 74 atk 12 def 4)
        curve(new int[] {0, 80, 2400, 5000, 0, 0, 1000, 6000, 0, 10, 250, 1000, 0, 8, 200, 200, 0, 0, 10, 300,
            0, 0, 0, 200, 0, 150, 1200, 800}),
        // 3 musketeer: fragile, hits hard (level 1 hp 37 atk 13 def 0)
        curve(new int[] {0, 40, 1200, 2500, 0, 0, 1000, 5000, 0, 12, 350, 1000, 0, 3, 80, 0, 0, 0, 10, 800,
            0, 0, 0, 300, 0, 110, 900, 600}),
        // 4 pirate mate (elite): level 1 hp 113 atk 16 def 3 exp 42
        curve(new int[] {0, 125, 3750, 7500, 0, 0, 1200, 8000, 0, 14, 420, 1200, 0, 8, 150, 200, 0, 0, 10, 1000,
            0, 0, 0, 300, 0, 300, 2400, 1500})};
    // Monster2 bosses, same layout: 0 pirate captain (level 3: hp 498 atk 27 def 7 exp 217), 1 sea monster,
    // 2 Morgan's ghost; constants stay <= 32767 (hp at level 80 below 27000)
    public static short[][][] growthCurves = {
        curve(new int[] {0, 200, 6000, 30000, 0, 0, 1000, 10000, 0, 10, 400, 1500, 0, 5, 150, 300, 0, 0, 10, 800,
            0, 0, 0, 300, 0, 300, 3000, 10000}),
        curve(new int[] {0, 260, 7800, 30000, 0, 0, 1200, 12000, 0, 12, 450, 1800, 0, 6, 200, 500, 0, 0, 10, 600,
            0, 0, 0, 200, 0, 350, 3500, 12000}),
        curve(new int[] {0, 300, 9000, 30000, 0, 0, 1500, 15000, 0, 15, 500, 2000, 0, 8, 250, 800, 0, 0, 10, 1000,
            0, 0, 0, 400, 0, 400, 4000, 15000})};
    // enemy drops ([id] = Enemy stats[39] primary / stats[41] secondary): {animation id of the drop sprite, item type,
    // item id}; drop animations: 1 bottle, 2 pouch, 3 chest, 5 gem, 6 pet food, 7 treasure
    // primary: 0..5 chests of levels 0..5, 6..9 gems, 10 pet food, 11 holy water, 12..15 treasures
    public static short[][] primaryDrops = {{3, 1, 31}, {3, 1, 32}, {3, 1, 33}, {3, 1, 34}, {3, 1, 35}, {3, 1, 36},
        {5, 1, 26}, {5, 1, 27}, {5, 1, 28}, {5, 1, 29}, {6, 1, 47}, {1, 1, 30},
        {7, 2, 0}, {7, 2, 1}, {7, 2, 2}, {7, 2, 3}};
    // secondary: 0..6 potions (small hp, small stamina, medium hp, medium stamina, large hp, large stamina,
    // restorative), 7..15 the materials 10..18, 16 pet food, 17 biscuit, 18 grilled fish
    public static short[][] secondaryDrops = {{1, 1, 0}, {1, 1, 4}, {1, 1, 1}, {1, 1, 5}, {1, 1, 2}, {1, 1, 6}, {1, 1, 8},
        {2, 1, 10}, {2, 1, 11}, {2, 1, 12}, {2, 1, 13}, {2, 1, 14}, {2, 1, 15}, {2, 1, 16}, {2, 1, 17}, {2, 1, 18},
        {6, 1, 47}, {1, 1, 19}, {1, 1, 20}};

    // ---- sources of the generated tables
    private static final short[] TIER_LEVEL = {1, 5, 10, 15, 20, 25};
    /**
     * Price = TIER_PRICE[tier] * BLOCK_PRICE[block] / 100, rounded down. Boots at tier 5 cost 7000
     * * 50 / 100 = 3500. The largest result, 7000, fits the short column.
     */
    private static final int[] TIER_PRICE = {120, 450, 1100, 2200, 4000, 7000};
    // per block: percent of the tier price
    private static final int[] BLOCK_PRICE = {100, 100, 100, 60, 80, 50, 70};
    // per block: {stat index, value at tiers 0..5}
    private static final short[][][] EQUIP_BONUS = {
        {{4, 6, 14, 25, 38, 55, 78}, {6, 0, 1, 2, 3, 4, 5}, {1, 0, 10, 20, 40, 60, 100}},
        {{4, 7, 16, 28, 43, 62, 88}, {6, 2, 3, 4, 6, 8, 10}},
        {{4, 5, 12, 22, 34, 49, 70}, {6, 3, 5, 7, 9, 12, 15}},
        {{5, 2, 5, 9, 14, 20, 28}, {1, 10, 25, 45, 70, 100, 140}},
        {{5, 4, 8, 14, 22, 31, 44}, {1, 20, 40, 70, 110, 160, 220}},
        {{5, 1, 3, 6, 9, 13, 18}, {3, 10, 20, 30, 45, 60, 80}, {7, 0, 0, 0, 1, 1, 1}},
        {{6, 2, 3, 4, 6, 8, 10}, {3, 10, 20, 30, 40, 55, 70}, {8, 0, 0, 2, 3, 4, 5}}};
    /**
     * Indexed [block][tier] in the same order as the ids, so each row needs six names.
     */
    private static final String[][] EQUIP_NAMES = {
        {"Kiếm sắt", "Đại đao hải tặc", "Kiếm cong Noah", "Loan đao bão tố", "Kiếm hải vương", "Thánh kiếm Morgan"},
        {"Súng kíp", "Súng lục đôi", "Súng hỏa mai", "Súng săn bão tố", "Song súng hải vương", "Thần thương Morgan"},
        {"Găng da", "Thiết quyền", "Hổ trảo", "Quyền sáo bão tố", "Long trảo hải vương", "Thần quyền Morgan"},
        {"Khăn trùm đầu", "Mũ thủy thủ", "Mũ da", "Mũ ba góc", "Mũ thuyền phó", "Mũ thuyền trưởng Morgan"},
        {"Áo vải", "Áo thủy thủ", "Áo da", "Áo giáp xích", "Áo choàng hải vương", "Chiến bào Morgan"},
        {"Dép rơm", "Giày vải", "Ủng da", "Ủng đi biển", "Ủng hải vương", "Ủng Morgan"},
        {"Vòng tay vỏ sò", "Nhẫn đồng", "Bùa hộ mệnh", "Dây chuyền ngọc trai", "Nhẫn hải vương", "La bàn Morgan"}};
    /**
     * One description per block, shared by its six tiers.
     */
    private static final String[] EQUIP_DESCS = {"Vũ khí của Kiếm sĩ.", "Vũ khí của Tay súng.", "Vũ khí của Thích khách.",
        "Mũ: tăng phòng ngự và sinh mạng.", "Áo: tăng phòng ngự và sinh mạng.", "Giày: tăng phòng ngự và thể lực.",
        "Trang sức: tăng bạo kích và thể lực."};
    /**
     * Indexed [class][skill]; every level of a skill shows the same name.
     */
    private static final String[][] SKILL_NAMES = {
        {"Trảm Phong Kiếm", "Cuồng Đao Liên Trảm", "Liệt Địa Trảm", "Bão Kiếm", "Cường Thân", "Kiếm Tâm", "Thiết Bích", "Bạo Kiếm"},
        {"Bắn Liên Thanh", "Đạn Xuyên Giáp", "Pháo Nổ", "Mưa Đạn", "Mắt Ưng", "Thuốc Súng Mạnh", "Da Thép", "Hơi Thở Biển"},
        {"Liên Hoàn Quyền", "Ảnh Sát", "Độc Trảo", "Ám Ảnh Phong Bạo", "Sát Ý", "Cường Quyền", "Thân Pháp", "Hồi Khí"}};
    // per class, active skill 0..3: {damage % at level 1, + per level, hits, stamina at level 1, + per level,
    // cooldown frames at level 1, - per level}
    private static final short[][][] ACTIVE = {
        {{150, 15, 1, 8, 1, 20, 0}, {70, 8, 3, 14, 1, 40, 1}, {220, 25, 1, 20, 2, 60, 2}, {60, 7, 5, 30, 2, 100, 4}},
        {{60, 6, 3, 8, 1, 20, 0}, {180, 20, 1, 12, 1, 40, 1}, {250, 25, 1, 20, 2, 70, 2}, {50, 6, 6, 30, 2, 110, 4}},
        {{50, 5, 4, 8, 1, 20, 0}, {200, 20, 1, 14, 1, 45, 1}, {90, 10, 3, 20, 2, 60, 2}, {45, 5, 8, 30, 2, 110, 4}}};
    // per class, passive skill 4..7: {stat index, value at level 1, + per level}
    private static final short[][][] PASSIVE = {
        {{1, 20, 20}, {4, 2, 2}, {5, 2, 2}, {6, 1, 1}},
        {{6, 1, 1}, {4, 2, 2}, {5, 1, 2}, {3, 10, 10}},
        {{6, 2, 1}, {4, 2, 2}, {1, 15, 15}, {3, 10, 10}}};
    /**
     * In stat order, looked up by a passive's stat index when its level text is built.
     */
    private static final String[] STAT_LABELS = {"Sinh mạng", "Sinh mạng tối đa", "Thể lực", "Thể lực tối đa",
        "Lực công kích", "Phòng ngự", "Bạo kích", "Tốc độ di chuyển", "Xác suất hiệu ứng đặc biệt", "Công kích thêm",
        "Phòng ngự thêm", "Kinh nghiệm"};

    static {
        // This block must stay below the tables it reads. Java runs static initializers in source
        // order, so placed earlier it would find them still null.
        for (int b = 0; b < 7; b++) {
            for (int t = 0; t < 6; t++) {
                int id = b * 6 + t;
                // The icon is the block itself, since icons 0..6 follow the same order. The
                // category is 0 for the three weapon blocks and block - 2 after them, so hat is 1
                // up to accessory 4. Only weapons are tied to a class. Example id 20 (block 3,
                // tier 2): price 1100 * 60 / 100 = 660, level 10, category 1, class -1.
                equipmentStats[id] = new short[] {(short) b, (short) (TIER_PRICE[t] * BLOCK_PRICE[b] / 100), TIER_LEVEL[t],
                    (short) (b < 3 ? 0 : b - 2), (short) (b < 3 ? b : -1)};
                // Stats a block doesn't list stay zero. Column 1 + t skips the stat index. Block 0
                // tier 3 (id 3) gets attack 38, crit 3 and max hp 40.
                short[] bonus = new short[12];
                for (int k = 0; k < EQUIP_BONUS[b].length; k++) {
                    bonus[EQUIP_BONUS[b][k][0]] = EQUIP_BONUS[b][k][1 + t];
                }
                equipmentBonuses[id] = bonus;
                equipmentTexts[id] = new String[] {EQUIP_NAMES[b][t], EQUIP_DESCS[b], ""};
            }
        }
        // Rows are produced in row-number order, so each level's next row (row + 1) is the same
        // skill one level up.
        for (int c = 0; c < 3; c++) {
            for (int s = 0; s < 8; s++) {
                for (int k = 0; k < 10; k++) {
                    // Class 1, skill 2, level index 3 gives row 80 + 20 + 3 = 103, shown as level
                    // 4.
                    int row = c * 80 + s * 10 + k;
                    // Unlocking costs 1 + skill % 4, so skills 0 and 4 cost 1 and skills 3 and 7
                    // cost 4. Later levels cost 1 + k / 3: 1 for k 1..2, 2 for 3..5, 3 for 6..8,
                    // and 4 for 9.
                    int points = k == 0 ? 1 + s % 4 : 1 + k / 3;
                    // k is 0-based, while the shown level is 1-based.
                    String text = "cấp " + (k + 1) + ": ";
                    if (s < 4) {
                        short[] a = ACTIVE[c][s];
                        // Each value is linear in k from its level 1 value. For ACTIVE[1][2] at k
                        // 3: damage 250 + 75 = 325 %, stamina 20 + 6 = 26, cooldown 70 - 6 = 64
                        // frames. A smaller base or a larger decrement can push a level 10
                        // cooldown to zero or below; the smallest now is 20.
                        int damage = a[0] + a[1] * k, stamina = a[3] + a[4] * k, cooldown = a[5] - a[6] * k;
                        // Level 9 ends the chain with -1. The icon 19 + class * 8 + skill matches
                        // the skill icons listed at the top.
                        skillTable[row] = new short[] {(short) (c * 8 + s), 1, (short) (k == 9 ? -1 : row + 1),
                            (short) stamina, (short) damage, -1, (short) points, 0, (short) cooldown, (short) (19 + c * 8 + s)};
                        // Active skills use hero animations 5..8, one per skill slot.
                        skillFrames[row] = new short[] {(short) (5 + s), a[2]};
                        // Seconds and tenths at 20 frames a second: 64 frames gives 64 / 20 = 3
                        // and 64 % 20 / 2 = 2, shown as 3.2.
                        text += a[2] + " đòn, mỗi đòn " + damage + "% lực công kích, tốn " + stamina + " thể lực, hồi chiêu "
                            + cooldown / 20 + "." + cooldown % 20 / 2 + " giây";
                    } else {
                        short[] p = PASSIVE[c][s - 4];
                        // PASSIVE[0][0] at k 9 gives 20 + 9 * 20 = 200 max hp.
                        int value = p[1] + p[2] * k;
                        skillTable[row] = new short[] {(short) (c * 8 + s), 2, (short) (k == 9 ? -1 : row + 1), 0, 0, p[0],
                            (short) points, (short) value, 0, (short) (19 + c * 8 + s)};
                        // -1 marks no hero animation, and the hit count is 0.
                        skillFrames[row] = new short[] {-1, 0};
                        // Stats 6 and 8..10 are percentages and get a % sign. && binds tighter
                        // than ||, so this reads as 6, or 8..10.
                        text += STAT_LABELS[p[0]] + " +" + value + (p[0] == 6 || p[0] >= 8 && p[0] <= 10 ? "%" : "");
                    }
                    skillTexts[row] = new String[] {SKILL_NAMES[c][s], text};
                }
            }
        }
    }

    // 12 goods stat values restoring hp and stamina
    private static short[] r(int hp, int stamina) {
        // Every other stat stays zero, so goods only restore hp and stamina. Values are narrowed
        // to short; the largest, 3000, fits.
        short[] row = new short[12];
        row[0] = (short) hp;
        row[2] = (short) stamina;
        return row;
    }

    // a pet template: 12 rows of 4, row 11 the exp curve
    private static short[][] pet(int cube, int square, int linear, int constant) {
        // Rows 0..10 stay zero; row 11 is the only one read.
        short[][] t = new short[12][4];
        t[11] = new short[] {(short) cube, (short) square, (short) linear, (short) constant};
        return t;
    }

    // a stat curve from 7 x 4 coefficients (hp, stamina, attack, defence, crit, speed, exp)
    private static short[][] curve(int[] v) {
        // Pirate hp coefficients {0, 50, 1500, 3000} at level 3 give (0 + 50 * 9 + 1500 * 3 +
        // 3000) / 100 = 79. Rows 8..10 stay zero.
        short[][] rows = new short[12][4];
        // These are the rows that receive each group of four coefficients, in the order hp,
        // stamina, attack, defence, crit, speed, exp. v needs 7 * 4 = 28 values, or the loop
        // throws ArrayIndexOutOfBoundsException.
        int[] target = {1, 3, 4, 5, 6, 7, 11};
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 4; j++) {
                // Narrowed to short without a check, so a coefficient above 32767 wraps.
                rows[target[i]][j] = (short) v[i * 4 + j];
            }
        }
        // Rows 0 and 2 become the same arrays as rows 1 and 3, not copies. Current hp and stamina
        // therefore share the maximum's coefficients, and writing into one row also changes its
        // pair.
        rows[0] = rows[1];
        rows[2] = rows[3];
        return rows;
    }

    // monsters of the maps (TileMap.spawns kind 0): the props an Enemy starts with. [1] id, [6] painter, [15] direction,
    // [16] facing, [21] route (-1 none), [22] bullet (-1 none), [25]/[26] walk area, [27]/[28] dash area, [29]/[30] jump
    // area, [31]/[32] spit area, [33]/[34] turn area, [35]/[36] bash area, chances %: [37] walk, [38] spit, [39] turn,
    // [40] dash, [41] jump, [42] bash, [43] follow-up attack; [44] state after the route, [45] stat curve, [46] level,
    // [47]/[48] primary drop and chance, [49]/[50] secondary drop and chance, [53] 1 = a lasting effect, [54] element + 1,
    // [55]/[56] coins and their chance
    public static short[][] enemyProps = {
        {0, 1, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, -1, -1, 0, 0, 220, 120, 90, 24, 40, 20, 0, 0, 0, 0, 40, 20,
            80, 0, 0, 30, 40, 30, 30, 0, 0, 1, 0, 30, 1, 20, 0, 0, 0, 0, 2, 60},
        {0, 2, 0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, 0, 0, 0, 240, 140, 0, 0, 40, 20, 160, 24, 0, 0, 160, 24,
            70, 30, 0, 0, 30, 40, 20, 0, 0, 2, 1, 30, 0, 20, 0, 0, 0, 2, 2, 60},
        {0, 3, 0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0, -1, 0, 0, 200, 120, 90, 24, 40, 20, 0, 0, 0, 0, 40, 20,
            80, 0, 0, 40, 40, 30, 30, 1, 1, 3, 0, 40, 2, 20, 0, 0, 0, 3, 3, 60},
        {0, 4, 0, 0, 0, 0, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, -1, 0, 0, 240, 140, 90, 24, 40, 20, 120, 24, 0, 0, 40, 20,
            80, 30, 0, 30, 40, 30, 40, 0, 1, 6, 1, 40, 3, 20, 0, 0, 1, 4, 3, 70}};
    // bosses (TileMap.spawns kind 1): the props a Monster2 starts with; [22..41] become its stats [14..33]: [24]/[25] chase
    // area, [26]/[27] close area, [28] chase chance %, [30] growth curve, [31] level
    public static short[][] bossProps = {
        {0, 9, 0, 0, 0, 0, 7, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 260, 180, 70, 40, 40, 0, 0, 5, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0}};
    // scripted walks: a route is steps {move, times, animation}; a move is {0, 0, then dx, dy per frame}
    public static short[][][] routes = {{{0, 4, 1}, {2, 2, 1}, {1, 4, 1}, {3, 2, 1}}};
    /**
     * Moves 0 and 1 step 4 px right or left for four frames; moves 2 and 3 step 4 px down or up
     * for three. Route 0 covers 4 x 16 px right and 2 x 12 px down, then the same back, ending
     * where it began.
     */
    public static short[][] moves = {{0, 0, 4, 0, 4, 0, 4, 0, 4, 0}, {0, 0, -4, 0, -4, 0, -4, 0, -4, 0}, {0, 0, 0, 4, 0, 4, 0, 4},
        {0, 0, 0, -4, 0, -4, 0, -4}};
}
