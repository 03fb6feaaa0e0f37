/*
 * Holds quote index codes as public static strings, grouped by market in the comments; callers
 * pass them on as query codes. The fields are not final, so an assignment anywhere changes the
 * value every later reader sees.
 */
package cn.galnorex.finance.stock.poll;

/**
 * 指数代码常量
 */
public class IndexCode {

    // 沪深指数
    public static String SHANGHAI_COMPOSITE = "000001"; // 上证综指
    public static String SH_INDEX_CODE = SHANGHAI_COMPOSITE; // 首页指数：上证综指（SH）

    // 港股指数
    public static String HANG_SENG = "HSI"; // 恒生指数
    public static String HSI_INDEX_CODE = HANG_SENG; // 首页指数：恒生指数（HI）

    // 美股指数
    public static String DOW_JONES = "DJIA"; // 道琼斯工业平均指数
    public static String IX_INDEX_CODE = DOW_JONES; // 首页指数：道琼斯工业平均指数（IX）
    public static String SP500 = "SPX"; // 标普500指数
    public static String NASDAQ100 = "NDX"; // 纳斯达克100指数

    // 加拿大股市指数
    public static String TSX_COMPOSITE = "TSX"; // 加拿大多伦多证券交易所综合指数

    // 欧股指数
    public static String FTSE100 = "FTSE"; // 富时100指数
    public static String DAX40 = "GDAXI"; // 德国DAX指数
    public static String CAC40 = "FCHI"; // 法国巴黎CAC40指数
    public static String FTSE_MIB = "FMIB"; // 意大利富时MIB指数

    /**
     * These ETF and A50 codes carry no market label; they are used exactly as written.
     */
    public static String LEVERAGED_ETF_3X = "EF3X";
    public static String CHINA_ETF_1X = "EFC1";
    public static String ETF_80 = "EF80";

    public static String CHINA_A50 = "XIN9";
    public static String CHINA_A50_INDEX = "XIN0";
    public static String CHINA_A50_USD = "XIN0U";

    // 日本指数
    public static String NIKKEI225 = "N225"; // 日经225指数
}
