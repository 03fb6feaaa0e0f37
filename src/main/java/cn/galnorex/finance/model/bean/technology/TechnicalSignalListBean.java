/*
 * Response model for a technical signal list. candle groups CandleData lists by day, week and
 * month, while shape and average declare no fields. signalLimit starts at -1 until it is assigned.
 */
package cn.galnorex.finance.model.bean.technology;

import cn.galnorex.finance.framework.bean.BaseBean;

import java.util.List;

/**
 * <p>解释: 技术信号列表
 */

public class TechnicalSignalListBean extends BaseBean {
    // 可展示的信号个数
    public int signalLimit = -1;
    public Candle candle;

    public Shape shape;

    public Average average;

    @Override
    public String toString() {
        // Only candle appears in the output; signalLimit, shape and average are left out.
        return "TechnicalSignalListBean{" +
                "candle=" + candle +
                '}';
    }

    /**
     * As a non-static inner class, each Candle keeps a reference to an enclosing
     * TechnicalSignalListBean.
     */
    public class Candle {
        public List<CandleData> day;
        public List<CandleData> week;
        public List<CandleData> month;

        @Override
        public String toString() {
            return "Candle{" +
                    "day=" + day +
                    ", week=" + week +
                    ", month=" + month +
                    '}';
        }
    }

    public class Shape {
    }

    public class Average {
    }
}
