package app.weather.data

import app.model.cell.WeatherCellInfo
import com.mixerbox.weather.R

/**
 * A static data repository containing Japanese weather region information.
 *
 * This object holds the mappings for regions, prefectures, cities, and their
 * corresponding map data and UI coordinates used for map rendering.
 */
object WeatherRegions {

    /**
     * A map of region and prefecture IDs to their Japanese names.
     */
    val prefectures: Map<Int, String> = mapOf(
        20000 to "全国", 10000 to "北海道", 10001 to "東北", 10002 to "信越",
        10003 to "北陸", 10004 to "関東", 10005 to "東海", 10006 to "近畿",
        10007 to "中国", 10008 to "四国", 10009 to "九州",
        // Mainland Prefectures
        318 to "山形", 293 to "秋田", 185 to "青森", 225 to "岩手", 258 to "宮城", 353 to "福島",
        728 to "新潟", 836 to "長野", 792 to "福井", 758 to "富山", 773 to "石川",
        633 to "東京", 481 to "群馬", 456 to "栃木", 809 to "山梨", 516 to "埼玉",
        695 to "神奈川", 412 to "茨城", 579 to "千葉", 990 to "愛知", 913 to "岐阜",
        955 to "静岡", 1044 to "三重", 1161 to "兵庫", 1118 to "大阪", 1202 to "奈良",
        1092 to "京都", 1073 to "滋賀", 1241 to "和歌山", 1290 to "島根", 1336 to "広島",
        1361 to "山口", 1271 to "鳥取", 1309 to "岡山", 1402 to "香川", 1419 to "愛媛",
        1439 to "高知", 1378 to "徳島", 1553 to "長崎", 1574 to "熊本", 1663 to "鹿児島",
        1533 to "佐賀", 1474 to "福岡", 1619 to "大分", 1637 to "宮崎"
    )

    /**
     * A map of region and city IDs to their Japanese names.
     */
    val cities: Map<Int, String> = mapOf(
        // Regions
        20000 to "全国", 10000 to "北海道", 10001 to "東北", 10002 to "信越", 10003 to "北陸",
        10004 to "関東", 10005 to "東海", 10006 to "近畿", 10007 to "中国", 10008 to "四国", 10009 to "九州",
        // Okinawa Islands
        1706 to "那覇", 1712 to "沖縄", 1710 to "名護",
        // Hokkaido Cities
        0 to "札幌", 166 to "釧路",
        // Prefectural capitals
        318 to "山形", 293 to "秋田", 185 to "青森", 225 to "盛岡", 258 to "仙台", 353 to "福島",
        728 to "新潟", 836 to "長野", 792 to "福井", 758 to "富山", 773 to "金沢",
        633 to "東京", 481 to "前橋", 456 to "宇都宮", 809 to "甲府", 516 to "さいたま",
        695 to "横浜", 412 to "水戸", 579 to "千葉", 990 to "名古屋", 913 to "岐阜",
        955 to "静岡", 1044 to "津", 1161 to "神戸", 1118 to "大阪", 1202 to "奈良",
        1092 to "京都", 1073 to "大津", 1241 to "和歌山", 1290 to "松江", 1336 to "広島",
        1361 to "山口", 1271 to "鳥取", 1309 to "岡山", 1402 to "高松", 1419 to "松山",
        1439 to "高知", 1378 to "徳島", 1553 to "長崎", 1574 to "熊本", 1663 to "鹿児島",
        1533 to "佐賀", 1474 to "福岡", 1619 to "大分", 1637 to "宮崎",
        // Other cities
        52 to "函館", 70 to "室蘭", 88 to "旭川", 119 to "稚内", 130 to "網走",
        729 to "長岡", 742 to "上越", 744 to "佐渡",
        837 to "松本", 840 to "飯田",
        187 to "八戸", 192 to "むつ",
        295 to "横手", 226 to "宮古", 227 to "大船渡", 262 to "白石", 321 to "酒田",
        322 to "新庄", 319 to "米沢", 354 to "若松", 356 to "いわき",
        656 to "八王子", 833 to "河口湖",
        509 to "みなかみ", 518 to "熊谷",
        521 to "秩父", 702 to "小田原",
        464 to "大田原",
        414 to "土浦", 583 to "館山", 580 to "銚子",
        1051 to "尾鷲", 991 to "豊橋", 915 to "高山", 956 to "浜松", 959 to "三島",
        958 to "熱海",
        793 to "敦賀", 776 to "輪島",
        759 to "高岡", 1186 to "淡路", 1162 to "姫路", 1170 to "豊岡",
        1094 to "舞鶴", 1131 to "泉佐野",
        1246 to "田辺", 1266 to "串本", 1236 to "十津川", 1074 to "彦根",
        1272 to "米子", 1311 to "津山", 1344 to "庄原",
        1291 to "浜田", 1308 to "隠岐の島",
        1359 to "下関", 1362 to "萩", 1368 to "柳井",
        1403 to "丸亀", 1393 to "美波",
        1446 to "清水", 1440 to "室戸", 1421 to "宇和島",
        1423 to "新居浜", 1622 to "日田",
        1621 to "中津", 1623 to "佐伯",
        1660 to "高千穂", 1639 to "延岡", 1638 to "都城",
        1476 to "久留米", 1897 to "八幡", 1478 to "飯塚",
        1586 to "天草", 1576 to "人吉", 1585 to "阿蘇",
        1664 to "鹿屋", 1669 to "西之表", 1678 to "奄美",
        1537 to "伊万里",
        1562 to "五島", 1554 to "佐世保", 1560 to "対馬"
    )

    /**
     * A map of map IDs to their corresponding weather cell data,
     * including the map drawable and the layout data used for UI rendering.
     */
    val regionMaps: Map<Int, WeatherCellInfo> = mapOf(
        // Region Maps
        20000 to WeatherCellInfo(R.drawable.svg_map_japan, 2000, -1, 90f, -10f, 0.67f, 15, listOf(0, 166, 728, 258, 633, 990, 773, 1118, 1336, 1439, 1474, 1663, 1706, 1712, 1710), listOf(10000, 10000, 10002, 10001, 10004, 10005, 10003, 10006, 10007, 10008, 10009, 10009, -1, -1, -1), listOf(20, 54, 128, 160, 236, 254, 166, 272, 196, 294, 240, 308, 76, 76, 76), listOf(214, 288, 184, 254, 234, 186, 130, 138, 68, 90, 10, 10, 0, 48, 96)),
        10000 to WeatherCellInfo(R.drawable.svg_map_region_01, 10000, -1, -40f, -200f, 0.8f, 7, listOf(52, 70, 166, 0, 88, 130, 119), listOf(-1, -1, -1, -1, -1, -1, -1), listOf(256, 240, 208, 160, 136, 120, 54), listOf(40, 150, 236, 88, 156, 224, 132)),
        10001 to WeatherCellInfo(R.drawable.svg_map_region_02, 10001, -1, -600f, -320f, 0.41f, 6, listOf(353, 318, 258, 293, 225, 185), listOf(353, 318, 258, 293, 225, 185), listOf(300, 208, 223, 122, 122, 24), listOf(146, 110, 182, 104, 200, 140)),
        10002 to WeatherCellInfo(R.drawable.svg_map_region_04, 10002, -1, -180f, -90f, 0.77f, 2, listOf(836, 728), listOf(836, 728), listOf(220, 80), listOf(116, 182)),
        10004 to WeatherCellInfo(R.drawable.svg_map_region_03, 10004, -1, -140f, -180f, 0.8f, 8, listOf(809, 695, 579, 516, 633, 412, 481, 456), listOf(809, 695, 579, 516, 633, 412, 481, 456), listOf(220, 266, 226, 160, 206, 114, 92, 70), listOf(50, 124, 234, 120, 174, 246, 80, 170)),
        10005 to WeatherCellInfo(R.drawable.svg_map_region_05, 10005, -1, -100f, -80f, 0.8f, 4, listOf(1044, 913, 990, 955), listOf(1044, 913, 990, 955), listOf(208, 100, 188, 192), listOf(62, 110, 130, 200)),
        10003 to WeatherCellInfo(R.drawable.svg_map_region_06, 10003, -1, -190f, 20f, 0.7f, 3, listOf(792, 773, 758), listOf(792, 773, 758), listOf(222, 130, 110), listOf(96, 118, 210)),
        10006 to WeatherCellInfo(R.drawable.svg_map_region_07, 10006, -1, -200f, 0f, 0.74f, 6, listOf(1161, 1092, 1118, 1241, 1073, 1202), listOf(1161, 1092, 1118, 1241, 1073, 1202), listOf(126, 96, 184, 268, 104, 196), listOf(90, 170, 140, 126, 230, 200)),
        10007 to WeatherCellInfo(R.drawable.svg_map_region_08, 10007, -1, -100f, 0f, 0.7f, 5, listOf(1361, 1290, 1336, 1271, 1309), listOf(1361, 1290, 1336, 1271, 1309), listOf(238, 116, 196, 104, 180), listOf(50, 150, 134, 260, 240)),
        10008 to WeatherCellInfo(R.drawable.svg_map_region_09, 10008, -1, -100f, 0f, 0.66f, 4, listOf(1419, 1439, 1402, 1378), listOf(1419, 1439, 1402, 1378), listOf(158, 210, 102, 152), listOf(80, 160, 216, 270)),
        10009 to WeatherCellInfo(R.drawable.svg_map_region_10, 10009, -1, -340f, -50f, 0.86f, 7, listOf(1553, 1533, 1574, 1663, 1474, 1619, 1637), listOf(1553, 1533, 1574, 1663, 1474, 1619, 1637), listOf(146, 70, 166, 276, 52, 100, 224), listOf(68, 106, 142, 110, 160, 222, 214)),
        // Prefecture Maps
        185 to WeatherCellInfo(R.drawable.svg_map_region_02, 185, 10001, -1240f, -200f, 0.9f, 3, listOf(185, 187, 192), arrayListOf(), listOf(180, 198, 92), listOf(122, 200, 208)),
        225 to WeatherCellInfo(R.drawable.svg_map_region_02, 225, 10001, -1400f, -700f, 0.82f, 3, listOf(225, 227, 226), arrayListOf(), listOf(136, 216, 146), listOf(142, 200, 220)),
        293 to WeatherCellInfo(R.drawable.svg_map_region_02, 293, 10001, -1100f, -670f, 0.82f, 2, listOf(293, 295), arrayListOf(), listOf(138, 226), listOf(122, 156)),
        258 to WeatherCellInfo(R.drawable.svg_map_region_02, 258, 10001, -1400f, -1460f, 1.0f, 2, listOf(258, 262), arrayListOf(), listOf(152, 230), listOf(140, 110)),
        318 to WeatherCellInfo(R.drawable.svg_map_region_02, 318, 10001, -1020f, -1400f, 0.9f, 4, listOf(321, 319, 318, 322), arrayListOf(), listOf(88, 234, 164, 94), listOf(116, 146, 170, 194)),
        353 to WeatherCellInfo(R.drawable.svg_map_region_02, 353, 10001, -1000f, -1840f, 0.86f, 3, listOf(354, 353, 356), arrayListOf(), listOf(170, 158, 200), listOf(128, 184, 244)),
        836 to WeatherCellInfo(R.drawable.svg_map_region_04, 836, 10002, -190f, -540f, 1.0f, 3, listOf(837, 840, 836), arrayListOf(), listOf(164, 230, 100), listOf(120, 134, 166)),
        728 to WeatherCellInfo(R.drawable.svg_map_region_04, 728, 10002, -380f, -26f, 1.0f, 4, listOf(744, 742, 729, 728), arrayListOf(), listOf(100, 220, 174, 106), listOf(76, 110, 164, 200)),
        456 to WeatherCellInfo(R.drawable.svg_map_region_03, 456, 10004, -440f, -138f, 1.3f, 2, listOf(456, 464), arrayListOf(), listOf(200, 130), listOf(154, 174)),
        481 to WeatherCellInfo(R.drawable.svg_map_region_03, 481, 10004, -140f, -166f, 1.2f, 2, listOf(509, 481), arrayListOf(), listOf(130, 198), listOf(134, 160)),
        412 to WeatherCellInfo(R.drawable.svg_map_region_03, 412, 10004, -610f, -240f, 1.2f, 2, listOf(414, 412), arrayListOf(), listOf(216, 142), listOf(120, 170)),
        633 to WeatherCellInfo(R.drawable.svg_map_region_03, 633, 10004, -370f, -640f, 1.5f, 2, listOf(633, 656), arrayListOf(), listOf(172, 184), listOf(212, 140)),
        516 to WeatherCellInfo(R.drawable.svg_map_region_03, 516, 10004, -330f, -480f, 1.4f, 3, listOf(521, 518, 516), arrayListOf(), listOf(154, 118, 186), listOf(100, 158, 200)),
        579 to WeatherCellInfo(R.drawable.svg_map_region_03, 579, 10004, -600f, -670f, 1.2f, 3, listOf(583, 579, 580), arrayListOf(), listOf(194, 110, 140), listOf(132, 150, 218)),
        695 to WeatherCellInfo(R.drawable.svg_map_region_03, 695, 10004, -370f, -770f, 1.5f, 2, listOf(702, 695), arrayListOf(), listOf(194, 154), listOf(116, 186)),
        809 to WeatherCellInfo(R.drawable.svg_map_region_03, 809, 10004, -40f, -670f, 1.3f, 2, listOf(809, 833), arrayListOf(), listOf(140, 160), listOf(136, 192)),
        1044 to WeatherCellInfo(R.drawable.svg_map_region_05, 1044, 10005, -100f, -620f, 1.4f, 2, listOf(1044, 1051), arrayListOf(), listOf(94, 214), listOf(146, 158)),
        913 to WeatherCellInfo(R.drawable.svg_map_region_05, 913, 10005, -270f, -130f, 1.4f, 2, listOf(913, 915), arrayListOf(), listOf(212, 120), listOf(120, 180)),
        990 to WeatherCellInfo(R.drawable.svg_map_region_05, 990, 10005, -370f, -480f, 1.6f, 2, listOf(990, 991), arrayListOf(), listOf(130, 166), listOf(124, 182)),
        955 to WeatherCellInfo(R.drawable.svg_map_region_05, 955, 10005, -630f, -400f, 1.4f, 4, listOf(956, 955, 959, 958), arrayListOf(), listOf(224, 154, 134, 162), listOf(90, 140, 196, 246)),
        792 to WeatherCellInfo(R.drawable.svg_map_region_06, 792, 10003, -130f, -540f, 1.0f, 2, listOf(793, 792), arrayListOf(), listOf(202, 114), listOf(142, 172)),
        773 to WeatherCellInfo(R.drawable.svg_map_region_06, 773, 10003, -370f, -4f, 0.96f, 2, listOf(773, 776), arrayListOf(), listOf(212, 46), listOf(104, 168)),
        758 to WeatherCellInfo(R.drawable.svg_map_region_06, 758, 10003, -630f, -40f, 1.0f, 2, listOf(759, 758), arrayListOf(), listOf(170, 178), listOf(102, 158)),
        1161 to WeatherCellInfo(R.drawable.svg_map_region_07, 1161, 10006, 0f, 64f, 0.9f, 4, listOf(1162, 1170, 1186, 1161), arrayListOf(), listOf(190, 60, 280, 202), listOf(106, 128, 146, 186)),
        1118 to WeatherCellInfo(R.drawable.svg_map_region_07, 1118, 10006, -440f, -340f, 1.3f, 2, listOf(1131, 1118), arrayListOf(), listOf(244, 142), listOf(122, 164)),
        1092 to WeatherCellInfo(R.drawable.svg_map_region_07, 1092, 10006, -340f, 130f, 1.0f, 2, listOf(1094, 1092), arrayListOf(), listOf(106, 214), listOf(126, 200)),
        1241 to WeatherCellInfo(R.drawable.svg_map_region_07, 1241, 10006, -340f, -670f, 1.0f, 3, listOf(1241, 1246, 1266), arrayListOf(), listOf(108, 206, 238), listOf(106, 134, 190)),
        1073 to WeatherCellInfo(R.drawable.svg_map_region_07, 1073, 10006, -760f, 0f, 1.24f, 2, listOf(1073, 1074), arrayListOf(), listOf(230, 148), listOf(120, 192)),
        1202 to WeatherCellInfo(R.drawable.svg_map_region_07, 1202, 10006, -530f, -470f, 1.0f, 2, listOf(1236, 1202), arrayListOf(), listOf(188, 88), listOf(148, 152)),
        1361 to WeatherCellInfo(R.drawable.svg_map_region_08, 1361, 10007, 0f, -560f, 1.26f, 4, listOf(1359, 1362, 1361, 1368), arrayListOf(), listOf(224, 130, 210, 240), listOf(60, 124, 148, 220)),
        1290 to WeatherCellInfo(R.drawable.svg_map_region_08, 1290, 10007, -260f, -40f, 1.0f, 3, listOf(1291, 1290, 1308), arrayListOf(), listOf(224, 148, 64), listOf(70, 190, 270)),
        1336 to WeatherCellInfo(R.drawable.svg_map_region_08, 1336, 10007, -340f, -400f, 1.1f, 2, listOf(1336, 1344), arrayListOf(), listOf(182, 120), listOf(106, 196)),
        1271 to WeatherCellInfo(R.drawable.svg_map_region_08, 1271, 10007, -800f, -190f, 1.3f, 2, listOf(1272, 1271), arrayListOf(), listOf(136, 128), listOf(83, 200)),
        1309 to WeatherCellInfo(R.drawable.svg_map_region_08, 1309, 10007, -780f, -340f, 1.3f, 2, listOf(1309, 1311), arrayListOf(), listOf(220, 142), listOf(166, 184)),
        1419 to WeatherCellInfo(R.drawable.svg_map_region_09, 1419, 10008, -40f, -300f, 0.9f, 3, listOf(1421, 1419, 1423), arrayListOf(), listOf(224, 116, 96), listOf(94, 150, 226)),
        1439 to WeatherCellInfo(R.drawable.svg_map_region_09, 1439, 10008, -280f, -390f, 0.9f, 3, listOf(1446, 1439, 1440), arrayListOf(), listOf(280, 144, 190), listOf(74, 188, 260)),
        1402 to WeatherCellInfo(R.drawable.svg_map_region_09, 1402, 10008, -740f, -120f, 1.3f, 2, listOf(1403, 1402), arrayListOf(), listOf(166, 158), listOf(110, 172)),
        1378 to WeatherCellInfo(R.drawable.svg_map_region_09, 1378, 10008, -780f, -290f, 1.1f, 2, listOf(1393, 1378), arrayListOf(), listOf(188, 116), listOf(200, 218)),
        1553 to WeatherCellInfo(R.drawable.svg_map_region_10, 1553, 10009, -210f, 84f, 1.2f, 4, listOf(1560, 1562, 1554, 1553), arrayListOf(), listOf(70, 236, 230, 300), listOf(168, 40, 146, 164)),
        1533 to WeatherCellInfo(R.drawable.svg_map_region_10, 1533, 10009, -480f, -166f, 1.8f, 2, listOf(1537, 1533), arrayListOf(), listOf(166, 170), listOf(108, 188)),
        1574 to WeatherCellInfo(R.drawable.svg_map_region_10, 1574, 10009, -570f, -360f, 1.65f, 4, listOf(1586, 1574, 1576, 1585), arrayListOf(), listOf(220, 126, 226, 110), listOf(56, 172, 178, 228)),
        1663 to WeatherCellInfo(R.drawable.svg_map_region_10, 1663, 10009, -490f, -700f, 1.3f, 4, listOf(1678, 1663, 1664, 1669), arrayListOf(), listOf(300, 118, 146, 282), listOf(0, 124, 184, 216)),
        1474 to WeatherCellInfo(R.drawable.svg_map_region_10, 1474, 10009, -660f, -160f, 2.0f, 4, listOf(1474, 1476, 1897, 1478), arrayListOf(), listOf(122, 210, 76, 142), listOf(118, 128, 178, 178)),
        1619 to WeatherCellInfo(R.drawable.svg_map_region_10, 1619, 10009, -820f, -200f, 1.8f, 4, listOf(1622, 1621, 1619, 1623), arrayListOf(), listOf(154, 110, 178, 240), listOf(86, 140, 196, 224)),
        1637 to WeatherCellInfo(R.drawable.svg_map_region_10, 1637, 10009, -700f, -460f, 1.4f, 4, listOf(1638, 1660, 1639, 1637), arrayListOf(), listOf(234, 92, 112, 216), listOf(114, 148, 200, 170)),
    )
}
