// TODO(#4, #5): the data tables
public final class GameData {
    public static short[][] equipmentStats = {};
    public static short[][] equipmentBonuses = {};
    public static String[][] equipmentTexts = {};
    public static short[][] propStats = {};
    public static short[][] propBonuses = {};
    public static String[][] propTexts = {};
    public static short[][] jewelStats = {};
    public static short[][] jewelBonuses = {};
    public static String[][] jewelTexts = {};
    public static short[][] chestEquipment = {};
    public static short[][] chestProps = {};
    public static short[][] chestJewels = {};
    public static short[][] shopGoods = {};
    public static short[][] shopEquipment = {};
    public static short[][] skillTable = {};
    public static short[][] skillFrames = {};
    public static String[][] skillTexts = {};
    // per class: the first skillTable row of each of the eight skills, and 0
    public static short[][] skillTables = {{0, 0, 10, 0, 20, 0, 30, 0, 40, 0, 50, 0, 60, 0, 70, 0},
        {80, 0, 90, 0, 100, 0, 110, 0, 120, 0, 130, 0, 140, 0, 150, 0}, {160, 0, 170, 0, 180, 0, 190, 0, 200, 0, 210, 0, 220, 0, 230, 0}};
    public static short[][][] templates = {};
    public static short[][] typeTable = {};
    public static String[][] nameTable = {};
    public static short[][][] statCurves = {};
    public static short[][][] growthCurves = {};
    public static short[][] primaryDrops = {};
    public static short[][] secondaryDrops = {};
    public static short[][][] routes = {};
    public static short[][] moves = {};
}
