import javax.microedition.lcdui.Graphics;

// The UI layout: the elements of every screen.
public final class Camera {
    public static final short PANEL = 0;
    public static final short LABEL = 1;
    public static final short CELL = 2;
    // an empty place that the screens draw into
    public static final short AREA = 3;
    public static final String[] labels = {"Chọn kho lưu trữ", "Xác nhận", "Quay lại", "Chọn nghề nghiệp",
        "<                              >", "Thông báo", "Chọn độ khó", "Bình thường", "Khó", "Trạng thái",
        "Hành trang", "Kỹ năng", "Sủng vật", "Bản đồ", "Tùy chọn", "Cấp", "Sinh mệnh", "Thể lực", "Kinh nghiệm",
        "Công kích", "Phòng ngự", "Tốc độ", "Bạo kích", "Ngũ hành", "Kim tiền:", "Kim", "Mộc", "Đất", "Thủy", "Hỏa",
        "Đang trang bị", "Vật phẩm", "Trang bị", "Chất liệu", "Bảo thạch", "Thăng cấp", "Điểm kỹ năng:", "Chủ động",
        "Bị động", "Danh sách sủng vật", "Mang theo", "Thành tựu", "Mô tả", "Phần thưởng", "Thống kê",
        "Tự động uống thuốc", "Bật", "Tắt", "Quay lại menu chính", "Thao tác", "Chi tiết", "Vứt bỏ", "Sử dụng",
        "Thêm điểm", "Phím tắt", "Reset điểm", "Phím 1", "Phím 3", "Phím 7", "Phím 9", "Cho ăn", "Giá:", "Đạo cụ",
        "Vũ khí", "Áo giáp", "Mũ", "Giày", "Trang sức", "Số lượng:", "Tổng giá:", "Trao đổi", "Kim tiền", "Đang có:",
        "Kết quả qua cửa", "Liên kích", "Thời gian", "Bị thương", "Đánh giá", "Chọn phần thưởng", "Bảo rương", "Mở ra",
        "Mua vào", "Bán ra", "Cửa hàng", "Tiền gửi", "Lấy ra", "Kho hàng"};
    // element: {kind, x, y, width, height, label index or -1}
    public static final short[][][] canvases = new short[40][][];
    // an index that the code reaches but nothing is drawn at
    private static final short[] SPARE = {AREA, 0, 0, 0, 0, -1};
    public static int originX;
    public static int originY;

    static {
        // 0: menu tabs, drawn over the pages 1, 2, 4, 5, 7 and 24: 0 the bar, 1 the page under it, 2..7
        // status, items, skills, pets, map, options
        canvases[0] = new short[][] {{PANEL, 0, 0, 240, 38, -1}, {AREA, 0, 38, 240, 262, -1}, {CELL, 2, 2, 78, 16, 9},
            {CELL, 81, 2, 78, 16, 10}, {CELL, 160, 2, 78, 16, 11}, {CELL, 2, 20, 78, 16, 12},
            {CELL, 81, 20, 78, 16, 13}, {CELL, 160, 20, 78, 16, 14}};
        // 1: status page: 22 exp, 23 life, 24 stamina, 25..28 attack, defence, speed, crit, 29 level,
        // 30..34 the pet's elements, 35 money, 36 pet, 37 hero
        canvases[1] = new short[][] {{PANEL, 0, 0, 240, 320, -1}, {PANEL, 88, 42, 148, 98, -1},
            {PANEL, 4, 144, 232, 42, -1}, {PANEL, 4, 190, 232, 86, -1}, {LABEL, 92, 44, 60, 16, 15},
            {LABEL, 92, 60, 60, 16, 16}, {LABEL, 92, 76, 60, 16, 17}, {LABEL, 92, 94, 72, 16, 18},
            {LABEL, 8, 148, 60, 16, 19}, {LABEL, 120, 148, 60, 16, 20}, {LABEL, 8, 166, 60, 16, 21},
            {LABEL, 120, 166, 60, 16, 22}, {LABEL, 8, 194, 60, 14, 12}, {LABEL, 76, 192, 156, 14, 23},
            {LABEL, 76, 208, 30, 14, 25}, {LABEL, 107, 208, 30, 14, 26}, {LABEL, 138, 208, 30, 14, 27},
            {LABEL, 169, 208, 30, 14, 28}, {LABEL, 200, 208, 30, 14, 29}, {LABEL, 8, 280, 56, 16, 24}, SPARE, SPARE,
            {AREA, 96, 110, 136, 16, -1}, {AREA, 154, 60, 76, 16, -1}, {AREA, 154, 76, 76, 16, -1},
            {AREA, 70, 148, 46, 16, -1}, {AREA, 182, 148, 50, 16, -1}, {AREA, 70, 166, 46, 16, -1},
            {AREA, 182, 166, 50, 16, -1}, {AREA, 154, 44, 60, 16, -1}, {AREA, 84, 228, 20, 10, -1},
            {AREA, 115, 228, 20, 10, -1}, {AREA, 146, 228, 20, 10, -1}, {AREA, 177, 228, 20, 10, -1},
            {AREA, 208, 228, 20, 10, -1}, {CELL, 66, 280, 100, 16, -1}, {CELL, 18, 212, 44, 44, -1},
            {CELL, 8, 44, 76, 96, -1}};
        // 2: items page: 16..19 goods, equipment, gems, materials; 20..35 and 56..71 the 16 cells of a
        // page, 72 the chosen item; 39..50 the stats and their changes, 51..55 the worn equipment, 73
        // money, 75 pages
        canvases[2] = new short[][] {{PANEL, 0, 0, 240, 320, -1}, {PANEL, 4, 110, 232, 76, -1},
            {PANEL, 4, 188, 144, 88, -1}, {PANEL, 150, 188, 86, 88, -1}, {LABEL, 6, 192, 62, 14, 16},
            {LABEL, 6, 206, 62, 14, 17}, {LABEL, 6, 220, 62, 14, 19}, {LABEL, 6, 234, 62, 14, 20},
            {PANEL, 34, 60, 172, 48, -1}, {LABEL, 6, 248, 62, 14, 21}, {LABEL, 6, 262, 62, 14, 22},
            {LABEL, 150, 190, 86, 14, 30}, {LABEL, 8, 280, 56, 16, 24}, SPARE, SPARE, SPARE, {CELL, 4, 42, 56, 16, 31},
            {CELL, 62, 42, 56, 16, 32}, {CELL, 120, 42, 56, 16, 34}, {CELL, 178, 42, 56, 16, 33},
            {AREA, 36, 62, 20, 20, -1}, {AREA, 57, 62, 20, 20, -1}, {AREA, 78, 62, 20, 20, -1},
            {AREA, 99, 62, 20, 20, -1}, {AREA, 120, 62, 20, 20, -1}, {AREA, 141, 62, 20, 20, -1},
            {AREA, 162, 62, 20, 20, -1}, {AREA, 183, 62, 20, 20, -1}, {AREA, 36, 84, 20, 20, -1},
            {AREA, 57, 84, 20, 20, -1}, {AREA, 78, 84, 20, 20, -1}, {AREA, 99, 84, 20, 20, -1},
            {AREA, 120, 84, 20, 20, -1}, {AREA, 141, 84, 20, 20, -1}, {AREA, 162, 84, 20, 20, -1},
            {AREA, 183, 84, 20, 20, -1}, SPARE, SPARE, SPARE, {AREA, 68, 192, 38, 14, -1}, {AREA, 68, 206, 38, 14, -1},
            {AREA, 68, 220, 38, 14, -1}, {AREA, 68, 234, 38, 14, -1}, {AREA, 68, 248, 38, 14, -1},
            {AREA, 68, 262, 38, 14, -1}, {AREA, 106, 192, 40, 14, -1}, {AREA, 106, 206, 40, 14, -1},
            {AREA, 106, 220, 40, 14, -1}, {AREA, 106, 234, 40, 14, -1}, {AREA, 106, 248, 40, 14, -1},
            {AREA, 106, 262, 40, 14, -1}, {CELL, 156, 208, 22, 22, -1}, {CELL, 184, 208, 22, 22, -1},
            {CELL, 212, 208, 22, 22, -1}, {CELL, 170, 236, 22, 22, -1}, {CELL, 198, 236, 22, 22, -1},
            {CELL, 36, 62, 20, 20, -1}, {CELL, 57, 62, 20, 20, -1}, {CELL, 78, 62, 20, 20, -1},
            {CELL, 99, 62, 20, 20, -1}, {CELL, 120, 62, 20, 20, -1}, {CELL, 141, 62, 20, 20, -1},
            {CELL, 162, 62, 20, 20, -1}, {CELL, 183, 62, 20, 20, -1}, {CELL, 36, 84, 20, 20, -1},
            {CELL, 57, 84, 20, 20, -1}, {CELL, 78, 84, 20, 20, -1}, {CELL, 99, 84, 20, 20, -1},
            {CELL, 120, 84, 20, 20, -1}, {CELL, 141, 84, 20, 20, -1}, {CELL, 162, 84, 20, 20, -1},
            {CELL, 183, 84, 20, 20, -1}, {AREA, 22, 112, 212, 72, -1}, {CELL, 66, 280, 100, 16, -1}, SPARE,
            {AREA, 210, 62, 4, 42, -1}};
        // 3: upgrade of an item: 4 its icon, 5 name, 6 gems and level, 7 what the upgrade gives
        canvases[3] = new short[][] {{PANEL, 16, 70, 208, 170, -1}, {LABEL, 16, 74, 208, 16, 35},
            {LABEL, 16, 218, 80, 20, 1}, {LABEL, 144, 218, 80, 20, 2}, {CELL, 104, 94, 32, 32, -1},
            {AREA, 24, 130, 192, 14, -1}, {AREA, 24, 146, 192, 44, -1}, {AREA, 24, 194, 192, 14, -1}};
        // 4: skills page: 7..14 the eight skills, 16 + 2k the icon and 17 + 2k the level of skill k, 15
        // skill points, 32 the chosen skill, 33 money
        canvases[4] = new short[][] {{PANEL, 0, 0, 240, 320, -1}, {PANEL, 4, 56, 232, 134, -1},
            {PANEL, 4, 192, 232, 86, -1}, {LABEL, 8, 40, 84, 16, 36}, {LABEL, 8, 62, 76, 14, 37},
            {LABEL, 156, 62, 76, 14, 38}, {LABEL, 8, 280, 56, 16, 24}, {CELL, 92, 60, 56, 24, -1},
            {CELL, 24, 86, 56, 24, -1}, {CELL, 24, 112, 56, 24, -1}, {CELL, 24, 138, 56, 24, -1},
            {CELL, 160, 86, 56, 24, -1}, {CELL, 160, 112, 56, 24, -1}, {CELL, 160, 138, 56, 24, -1},
            {CELL, 92, 164, 56, 24, -1}, {AREA, 96, 45, 40, 8, -1}, {CELL, 94, 62, 20, 20, -1},
            {AREA, 120, 68, 24, 8, -1}, {CELL, 26, 88, 20, 20, -1}, {AREA, 52, 94, 24, 8, -1},
            {CELL, 26, 114, 20, 20, -1}, {AREA, 52, 120, 24, 8, -1}, {CELL, 26, 140, 20, 20, -1},
            {AREA, 52, 146, 24, 8, -1}, {CELL, 162, 88, 20, 20, -1}, {AREA, 188, 94, 24, 8, -1},
            {CELL, 162, 114, 20, 20, -1}, {AREA, 188, 120, 24, 8, -1}, {CELL, 162, 140, 20, 20, -1},
            {AREA, 188, 146, 24, 8, -1}, {CELL, 94, 166, 20, 20, -1}, {AREA, 120, 172, 24, 8, -1},
            {AREA, 10, 194, 220, 84, -1}, {CELL, 66, 280, 100, 16, -1}};
        // 5: pets page: 15 the list, 16..21 and 23..28 its six cells, 29 the pet taken along, 30..37 the
        // chosen pet (30 look, 31 level, 33 kind, 34 skill, 35 element, 36 and 37 growth), 38..42 elements,
        // 43 money
        canvases[5] = new short[][] {{PANEL, 0, 0, 240, 320, -1}, {LABEL, 8, 42, 224, 14, 39},
            {PANEL, 8, 100, 224, 52, -1}, {PANEL, 8, 154, 224, 124, -1}, {LABEL, 76, 104, 30, 14, 25},
            {LABEL, 107, 104, 30, 14, 26}, {LABEL, 138, 104, 30, 14, 27}, {LABEL, 169, 104, 30, 14, 28},
            {LABEL, 200, 104, 30, 14, 29}, {LABEL, 8, 280, 56, 16, 24}, SPARE, SPARE, SPARE, SPARE, SPARE,
            {PANEL, 8, 58, 224, 40, -1}, {AREA, 14, 62, 32, 32, -1}, {AREA, 50, 62, 32, 32, -1},
            {AREA, 86, 62, 32, 32, -1}, {AREA, 122, 62, 32, 32, -1}, {AREA, 158, 62, 32, 32, -1},
            {AREA, 194, 62, 32, 32, -1}, {LABEL, 10, 102, 62, 14, 40}, {CELL, 14, 62, 32, 32, -1},
            {CELL, 50, 62, 32, 32, -1}, {CELL, 86, 62, 32, 32, -1}, {CELL, 122, 62, 32, 32, -1},
            {CELL, 158, 62, 32, 32, -1}, {CELL, 194, 62, 32, 32, -1}, {CELL, 24, 117, 32, 32, -1},
            {CELL, 14, 158, 60, 56, -1}, {AREA, 108, 158, 40, 16, -1}, {LABEL, 80, 158, 28, 16, 15},
            {AREA, 80, 176, 150, 14, -1}, {AREA, 14, 224, 212, 54, -1}, {AREA, 80, 190, 150, 14, -1},
            {AREA, 88, 214, 130, 8, -1}, {AREA, 82, 204, 136, 8, -1}, {CELL, 78, 122, 26, 16, -1},
            {CELL, 109, 122, 26, 16, -1}, {CELL, 140, 122, 26, 16, -1}, {CELL, 171, 122, 26, 16, -1},
            {CELL, 202, 122, 26, 16, -1}, {CELL, 66, 280, 100, 16, -1}};
        // 6: achievements (options): 12..14 three rows, 15..17 their titles, 18 the chosen one, 19 its
        // reward, 21 scroll
        canvases[6] = new short[][] {{PANEL, 0, 0, 240, 320, -1}, {LABEL, 0, 4, 240, 18, 41},
            {PANEL, 4, 24, 232, 114, -1}, {PANEL, 4, 140, 232, 72, -1}, {LABEL, 8, 142, 224, 14, 42},
            {PANEL, 4, 214, 232, 62, -1}, {LABEL, 8, 216, 224, 14, 43}, {LABEL, 8, 280, 56, 16, 24},
            {CELL, 66, 280, 100, 16, -1}, SPARE, SPARE, SPARE, {CELL, 8, 28, 212, 34, -1}, {CELL, 8, 64, 212, 34, -1},
            {CELL, 8, 100, 212, 34, -1}, {AREA, 12, 32, 204, 28, -1}, {AREA, 12, 68, 204, 28, -1},
            {AREA, 12, 104, 204, 28, -1}, {AREA, 10, 158, 220, 52, -1}, {AREA, 10, 232, 220, 42, -1}, SPARE,
            {AREA, 224, 30, 6, 102, -1}};
        // 7: options page: 14 statistics, 15 achievements, 9 and 11 auto potion on and off, 12 main menu,
        // 13 money
        canvases[7] = new short[][] {{PANEL, 0, 0, 240, 320, -1}, {PANEL, 24, 48, 192, 156, -1},
            {LABEL, 8, 280, 56, 16, 24}, SPARE, SPARE, SPARE, SPARE, SPARE, SPARE, {CELL, 40, 136, 76, 22, 46},
            {LABEL, 40, 118, 160, 16, 45}, {CELL, 124, 136, 76, 22, 47}, {CELL, 40, 172, 160, 22, 48},
            {CELL, 66, 280, 100, 16, -1}, {CELL, 40, 58, 160, 22, 44}, {CELL, 40, 88, 160, 22, 41}};
        // 8: menu of an equipment item, at a cell of page 2
        canvases[8] = new short[][] {{PANEL, -21, 22, 72, 90, -1}, {LABEL, -21, 24, 72, 16, 49},
            {CELL, -18, 42, 66, 16, 50}, {CELL, -18, 59, 66, 16, 32}, {CELL, -18, 76, 66, 16, 35},
            {CELL, -18, 93, 66, 16, 51}};
        // 9: menu of a goods item, at a cell of page 2
        canvases[9] = new short[][] {{PANEL, -21, 22, 72, 56, -1}, {LABEL, -21, 24, 72, 16, 31},
            {CELL, -18, 42, 66, 16, 52}, {CELL, -18, 59, 66, 16, 51}};
        // 10: menu of an active skill, at its level on page 4
        canvases[10] = new short[][] {{PANEL, -28, 18, 72, 90, -1}, {LABEL, -28, 20, 72, 16, 11},
            {CELL, -25, 38, 66, 16, 50}, {CELL, -25, 55, 66, 16, 53}, {CELL, -25, 72, 66, 16, 54},
            {CELL, -25, 89, 66, 16, 55}};
        // 11: keys for a skill
        canvases[11] = new short[][] {{PANEL, 166, 86, 70, 90, -1}, {LABEL, 166, 88, 70, 16, 54},
            {CELL, 169, 106, 64, 16, 56}, {CELL, 169, 123, 64, 16, 57}, {CELL, 169, 140, 64, 16, 58},
            {CELL, 169, 157, 64, 16, 59}};
        // 12: menu of a passive skill, at its level on page 4
        canvases[12] = new short[][] {{PANEL, -28, 18, 72, 73, -1}, {LABEL, -28, 20, 72, 16, 11},
            {CELL, -25, 38, 66, 16, 50}, {CELL, -25, 55, 66, 16, 53}, {CELL, -25, 72, 66, 16, 55}};
        // 13: menu of a pet, at the cell after it on page 5
        canvases[13] = new short[][] {{PANEL, -36, 36, 80, 90, -1}, {LABEL, -36, 38, 80, 16, 12},
            {CELL, -33, 56, 74, 16, 50}, {CELL, -33, 73, 74, 16, 40}, {CELL, -33, 90, 74, 16, 60},
            {CELL, -33, 107, 74, 16, 51}};
        // 14: shop and warehouse: 9..14 goods and the five kinds of equipment, 15..38 the 24 cells of a
        // page, 39 price, 40 the chosen item, 41 money, 42 buy / sell / deposit / take, 43 pages
        canvases[14] = new short[][] {{PANEL, 0, 0, 240, 320, -1}, {PANEL, 4, 56, 232, 78, -1},
            {PANEL, 4, 136, 232, 162, -1}, {LABEL, 110, 2, 52, 16, 24}, {LABEL, 8, 138, 30, 16, 61},
            {LABEL, 0, 300, 80, 20, 1}, {LABEL, 160, 300, 80, 20, 2}, SPARE, SPARE, {CELL, 4, 20, 76, 16, 62},
            {CELL, 82, 20, 76, 16, 63}, {CELL, 160, 20, 76, 16, 65}, {CELL, 4, 38, 76, 16, 64},
            {CELL, 82, 38, 76, 16, 66}, {CELL, 160, 38, 76, 16, 67}, {CELL, 10, 60, 22, 22, -1},
            {CELL, 36, 60, 22, 22, -1}, {CELL, 62, 60, 22, 22, -1}, {CELL, 88, 60, 22, 22, -1},
            {CELL, 114, 60, 22, 22, -1}, {CELL, 140, 60, 22, 22, -1}, {CELL, 166, 60, 22, 22, -1},
            {CELL, 192, 60, 22, 22, -1}, {CELL, 10, 84, 22, 22, -1}, {CELL, 36, 84, 22, 22, -1},
            {CELL, 62, 84, 22, 22, -1}, {CELL, 88, 84, 22, 22, -1}, {CELL, 114, 84, 22, 22, -1},
            {CELL, 140, 84, 22, 22, -1}, {CELL, 166, 84, 22, 22, -1}, {CELL, 192, 84, 22, 22, -1},
            {CELL, 10, 108, 22, 22, -1}, {CELL, 36, 108, 22, 22, -1}, {CELL, 62, 108, 22, 22, -1},
            {CELL, 88, 108, 22, 22, -1}, {CELL, 114, 108, 22, 22, -1}, {CELL, 140, 108, 22, 22, -1},
            {CELL, 166, 108, 22, 22, -1}, {CELL, 192, 108, 22, 22, -1}, {AREA, 38, 138, 80, 16, -1},
            {AREA, 10, 156, 220, 140, -1}, {CELL, 164, 2, 72, 16, -1}, {AREA, 8, 4, 100, 14, -1},
            {AREA, 224, 60, 6, 70, -1}};
        // 15: how many goods to buy or sell: 4 what, 5 item, 6 count, 7 price
        canvases[15] = new short[][] {{PANEL, 30, 100, 180, 110, -1}, {LABEL, 30, 186, 70, 20, 1},
            {LABEL, 140, 186, 70, 20, 2}, {LABEL, 96, 142, 110, 16, 4}, {AREA, 30, 104, 180, 14, -1},
            {AREA, 30, 122, 180, 14, -1}, {AREA, 96, 144, 110, 14, -1}, {AREA, 96, 164, 110, 14, -1},
            {LABEL, 34, 142, 60, 16, 68}, {LABEL, 34, 162, 60, 16, 69}};
        // 16: exchange of 10 materials for money: rows 7..14, 15..22 icons, 23..30 names, 31..38 prices,
        // 41..48 the rows; 39 materials owned, 40 money, 49 scroll
        canvases[16] = new short[][] {{PANEL, 0, 0, 240, 320, -1}, {LABEL, 0, 4, 240, 16, 70},
            {LABEL, 34, 22, 120, 16, 33}, {LABEL, 158, 22, 56, 16, 71}, {LABEL, 0, 300, 80, 20, 1},
            {LABEL, 160, 300, 80, 20, 2}, {PANEL, 4, 38, 232, 230, -1}, {CELL, 8, 42, 212, 26, -1},
            {CELL, 8, 70, 212, 26, -1}, {CELL, 8, 98, 212, 26, -1}, {CELL, 8, 126, 212, 26, -1},
            {CELL, 8, 154, 212, 26, -1}, {CELL, 8, 182, 212, 26, -1}, {CELL, 8, 210, 212, 26, -1},
            {CELL, 8, 238, 212, 26, -1}, {CELL, 11, 44, 22, 22, -1}, {CELL, 11, 72, 22, 22, -1},
            {CELL, 11, 100, 22, 22, -1}, {CELL, 11, 128, 22, 22, -1}, {CELL, 11, 156, 22, 22, -1},
            {CELL, 11, 184, 22, 22, -1}, {CELL, 11, 212, 22, 22, -1}, {CELL, 11, 240, 22, 22, -1},
            {AREA, 36, 44, 118, 20, -1}, {AREA, 36, 72, 118, 20, -1}, {AREA, 36, 100, 118, 20, -1},
            {AREA, 36, 128, 118, 20, -1}, {AREA, 36, 156, 118, 20, -1}, {AREA, 36, 184, 118, 20, -1},
            {AREA, 36, 212, 118, 20, -1}, {AREA, 36, 240, 118, 20, -1}, {AREA, 158, 44, 56, 20, -1},
            {AREA, 158, 72, 56, 20, -1}, {AREA, 158, 100, 56, 20, -1}, {AREA, 158, 128, 56, 20, -1},
            {AREA, 158, 156, 56, 20, -1}, {AREA, 158, 184, 56, 20, -1}, {AREA, 158, 212, 56, 20, -1},
            {AREA, 158, 240, 56, 20, -1}, {AREA, 62, 272, 50, 16, -1}, {AREA, 174, 272, 60, 16, -1},
            {AREA, 8, 42, 212, 26, -1}, {AREA, 8, 70, 212, 26, -1}, {AREA, 8, 98, 212, 26, -1},
            {AREA, 8, 126, 212, 26, -1}, {AREA, 8, 154, 212, 26, -1}, {AREA, 8, 182, 212, 26, -1},
            {AREA, 8, 210, 212, 26, -1}, {AREA, 8, 238, 212, 26, -1}, {AREA, 224, 42, 6, 222, -1},
            {LABEL, 6, 272, 56, 18, 72}, {LABEL, 118, 272, 56, 18, 24}};
        // 17: level result: 2 best combo, 3 time, 4 damage taken, 5 grade
        canvases[17] = new short[][] {{PANEL, 0, 0, 240, 320, -1}, {PANEL, 8, 70, 224, 170, -1},
            {AREA, 98, 106, 130, 14, -1}, {AREA, 98, 132, 130, 14, -1}, {AREA, 98, 158, 130, 14, -1},
            {AREA, 98, 184, 130, 14, -1}, {LABEL, 8, 76, 224, 18, 73}, {LABEL, 8, 216, 80, 20, 1},
            {LABEL, 14, 104, 80, 18, 74}, {LABEL, 14, 130, 80, 18, 75}, {LABEL, 14, 156, 80, 18, 76},
            {LABEL, 14, 182, 80, 18, 77}};
        // 18: reward of a level: 2 money or 3 an item
        canvases[18] = new short[][] {{PANEL, 0, 0, 240, 320, -1}, {PANEL, 20, 100, 200, 112, -1},
            {CELL, 34, 136, 78, 40, 71}, {CELL, 128, 136, 78, 40, 31}, {LABEL, 20, 106, 200, 18, 78},
            {LABEL, 20, 188, 80, 20, 1}};
        // 19: opening a chest: 2 what happens, 3 the item, 4 progress, 5 its name
        canvases[19] = new short[][] {{PANEL, 16, 100, 208, 122, -1}, {LABEL, 16, 200, 80, 20, 1},
            {AREA, 24, 106, 192, 14, -1}, {CELL, 104, 124, 32, 32, -1}, {AREA, 20, 162, 200, 6, -1},
            {AREA, 24, 174, 192, 14, -1}};
        // 20: menu of a chest, at a cell of page 2
        canvases[20] = new short[][] {{PANEL, -21, 22, 72, 73, -1}, {LABEL, -21, 24, 72, 16, 79},
            {CELL, -18, 42, 66, 16, 50}, {CELL, -18, 59, 66, 16, 35}, {CELL, -18, 76, 66, 16, 80}};
        // 21: details of an item, skill or pet: 3 icon, 4 name, 5 description
        canvases[21] = new short[][] {{PANEL, 8, 44, 224, 254, -1}, {LABEL, 8, 48, 224, 16, 50},
            {LABEL, 152, 276, 80, 20, 2}, {CELL, 16, 68, 32, 32, -1}, {AREA, 54, 70, 170, 28, -1},
            {AREA, 16, 106, 208, 166, -1}};
        // 22: shop: buy or sell
        canvases[22] = new short[][] {{PANEL, 0, 0, 240, 320, -1}, {PANEL, 50, 100, 140, 112, -1},
            {CELL, 66, 132, 108, 24, 81}, {CELL, 66, 164, 108, 24, 82}, {LABEL, 50, 106, 140, 18, 83},
            {LABEL, 0, 300, 80, 20, 1}, {LABEL, 160, 300, 80, 20, 2}};
        // 23: warehouse: deposit or take
        canvases[23] = new short[][] {{PANEL, 0, 0, 240, 320, -1}, {PANEL, 50, 100, 140, 112, -1},
            {CELL, 66, 132, 108, 24, 84}, {CELL, 66, 164, 108, 24, 85}, {LABEL, 50, 106, 140, 18, 86},
            {LABEL, 0, 300, 80, 20, 1}, {LABEL, 160, 300, 80, 20, 2}};
        // 24: map page; the marks are drawn at (64, 91) on, the money at 7, 13
        canvases[24] = new short[][] {{PANEL, 0, 0, 240, 320, -1}, {PANEL, 52, 62, 136, 158, -1},
            {LABEL, 8, 280, 56, 16, 24}, {CELL, 66, 280, 100, 16, -1}};
        // 25: message over the game (treasure, achievement, death): 3 title, 4 text
        canvases[25] = new short[][] {{PANEL, 8, 40, 224, 258, -1}, {PANEL, 12, 44, 216, 22, -1},
            {LABEL, 8, 276, 80, 20, 1}, {AREA, 12, 48, 216, 14, -1}, {AREA, 16, 72, 208, 198, -1}};
        // 26: class choice
        canvases[26] = new short[][] {{PANEL, 0, 0, 240, 320, -1}, {PANEL, 8, 24, 224, 270, -1}, {LABEL, 8, 28, 224, 18, 3},
            {LABEL, 8, 56, 224, 18, 4}, {AREA, 20, 56, 200, 18, -1}, {AREA, 70, 80, 100, 100, -1}, {AREA, 16, 186, 208, 104, -1},
            {LABEL, 0, 300, 80, 20, 1}, {LABEL, 160, 300, 80, 20, 2}};
        // 27: save slots
        canvases[27] = new short[][] {{PANEL, 0, 0, 240, 320, -1}, {PANEL, 8, 24, 224, 250, -1}, {CELL, 16, 56, 208, 52, -1},
            {CELL, 16, 116, 208, 52, -1}, {CELL, 16, 176, 208, 52, -1}, {LABEL, 8, 28, 224, 18, 0}, {LABEL, 0, 300, 80, 20, 1},
            {LABEL, 160, 300, 80, 20, 2}, {AREA, 8, 246, 224, 18, -1}};
        // 28: helper menu (key 0): 2 title, 3 the options or a gift, 4 and 5 the soft keys
        canvases[28] = new short[][] {{PANEL, 0, 0, 240, 320, -1}, {PANEL, 12, 40, 216, 180, -1},
            {AREA, 12, 48, 216, 14, -1}, {AREA, 24, 72, 192, 140, -1}, {AREA, 0, 303, 80, 14, -1},
            {AREA, 160, 303, 80, 14, -1}};
        // 29: confirmation
        canvases[29] = new short[][] {{PANEL, 16, 90, 208, 140, -1}, {LABEL, 16, 206, 80, 20, 1}, {LABEL, 144, 206, 80, 20, 2},
            {LABEL, 16, 94, 208, 18, 5}, {AREA, 24, 116, 192, 88, -1}};
        // 30: start choice
        canvases[30] = new short[][] {{PANEL, 0, 0, 240, 320, -1}, {PANEL, 40, 100, 160, 120, -1}, {CELL, 56, 136, 128, 28, 7},
            {CELL, 56, 176, 128, 28, 8}, {LABEL, 40, 106, 160, 18, 6}};
    }

    // {x, y, width, height} of an element
    public static short[] getRect(int canvas, int element) {
        short[] e = canvases[canvas][element];
        return new short[] {e[1], e[2], e[3], e[4]};
    }

    public static void drawElement(Graphics g, int canvas, int element) {
        drawElementAt(g, canvas, element, 0, 0);
    }

    public static void drawElementAt(Graphics g, int canvas, int element, int x, int y) {
        short[] e = canvases[canvas][element];
        int left = e[1] + x - originX;
        int top = e[2] + y - originY;
        switch (e[0]) {
            case PANEL:
                MathUtil.fillAlphaRect(g, left, top, e[3], e[4], 0xd0101830);
                g.setColor(0x4a90c0);
                g.drawRect(left, top, e[3] - 1, e[4] - 1);
                break;
            case CELL:
                g.setColor(0x203860);
                g.fillRect(left, top, e[3], e[4]);
                g.setColor(0x4a90c0);
                g.drawRect(left, top, e[3] - 1, e[4] - 1);
                break;
            default:
                break;
        }
        if (e[5] >= 0) {
            MathUtil.drawBorderedText(g, labels[e[5]], left + e[3] / 2, top + e[4] / 2, Graphics.HCENTER | Graphics.VCENTER, 0xf2fb, -1);
        }
    }

    public static void drawHighlight(Graphics g, int canvas, int element) {
        short[] e = canvases[canvas][element];
        g.setColor(0xffd040);
        g.drawRect(e[1] - originX - 1, e[2] - originY - 1, e[3] + 1, e[4] + 1);
        g.drawRect(e[1] - originX - 2, e[2] - originY - 2, e[3] + 3, e[4] + 3);
    }

    // highlights an element of one canvas placed at an element of another
    public static void drawHighlightAt(Graphics g, int canvas, int element, int atCanvas, int atElement) {
        short[] at = canvases[atCanvas][atElement];
        originX -= at[1];
        originY -= at[2];
        drawHighlight(g, canvas, element);
        originX += at[1];
        originY += at[2];
    }

    // wrapped text inside an element, from its line `scroll` on
    public static void drawText(Graphics g, String text, int canvas, int element, int anchor, int color, int borderColor, int scroll) {
        short[] e = canvases[canvas][element];
        String[] lines = MathUtil.wrapText(text, Fonts.smallBoldFont, e[3]);
        int x = (anchor & Graphics.HCENTER) != 0 ? e[1] + e[3] / 2 : e[1];
        for (int i = scroll; i < lines.length; i++) {
            MathUtil.drawBorderedText(g, lines[i], x - originX, e[2] - originY + (i - scroll) * (Fonts.lineHeight + 2), anchor, color, borderColor);
        }
    }
}
