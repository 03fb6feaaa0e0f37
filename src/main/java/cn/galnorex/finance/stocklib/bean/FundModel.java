/*
 * Holds a money-flow response: the inherited error code and message plus one data object that
 * splits outflow and inflow into big, middle and small order tiers. Each tier carries an amount as
 * text and a share as a float. toString nests the data object's own toString, so a whole response
 * can be logged as one string.
 */
package cn.galnorex.finance.stocklib.bean;

import cn.galnorex.finance.stocklib.base.BaseResponseModel;

public class FundModel extends BaseResponseModel {

    /**
     * Stays null until set, in which case toString gives FundModel{data=null}.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Delegates to DataBean.toString through string concatenation, which turns a null data into
     * the text null instead of throwing.
     */
    @Override
    public String toString() {
        return "FundModel{" +
                "data=" + data +
                '}';
    }

    /**
     * Holds six amount strings and six float shares, one pair per direction and order size.
     * Nothing ties the shares to the amounts or forces them to add up, so consumers must not
     * assume the three outflow or three inflow shares total 100.
     */
    public static class DataBean {
        /**
         * Amounts are kept as text exactly as set, and are null when never set, so any arithmetic
         * needs parsing first.
         */
        private String big_order_outflow;
        private String middle_order_outflow;
        private String small_order_outflow;
        private String big_order_inflow;
        private String middle_order_inflow;
        private String small_order_inflow;
        /**
         * Shares are primitive floats and default to 0.0 when never set, so an unset share reads
         * the same as a real zero share.
         */
        private float big_order_outflow_percentage;
        private float middle_order_outflow_percentage;
        private float small_order_outflow_percentage;
        private float big_order_inflow_percentage;
        private float middle_order_inflow_percentage;
        private float small_order_inflow_percentage;

        public String getBig_order_outflow() {
            return big_order_outflow;
        }

        public void setBig_order_outflow(String big_order_outflow) {
            this.big_order_outflow = big_order_outflow;
        }

        public String getMiddle_order_outflow() {
            return middle_order_outflow;
        }

        public void setMiddle_order_outflow(String middle_order_outflow) {
            this.middle_order_outflow = middle_order_outflow;
        }

        public String getSmall_order_outflow() {
            return small_order_outflow;
        }

        public void setSmall_order_outflow(String small_order_outflow) {
            this.small_order_outflow = small_order_outflow;
        }

        public String getBig_order_inflow() {
            return big_order_inflow;
        }

        public void setBig_order_inflow(String big_order_inflow) {
            this.big_order_inflow = big_order_inflow;
        }

        public String getMiddle_order_inflow() {
            return middle_order_inflow;
        }

        public void setMiddle_order_inflow(String middle_order_inflow) {
            this.middle_order_inflow = middle_order_inflow;
        }

        public String getSmall_order_inflow() {
            return small_order_inflow;
        }

        public void setSmall_order_inflow(String small_order_inflow) {
            this.small_order_inflow = small_order_inflow;
        }

        public float getBig_order_outflow_percentage() {
            return big_order_outflow_percentage;
        }

        public void setBig_order_outflow_percentage(float big_order_outflow_percentage) {
            this.big_order_outflow_percentage = big_order_outflow_percentage;
        }

        public float getMiddle_order_outflow_percentage() {
            return middle_order_outflow_percentage;
        }

        public void setMiddle_order_outflow_percentage(float middle_order_outflow_percentage) {
            this.middle_order_outflow_percentage = middle_order_outflow_percentage;
        }

        public float getSmall_order_outflow_percentage() {
            return small_order_outflow_percentage;
        }

        public void setSmall_order_outflow_percentage(float small_order_outflow_percentage) {
            this.small_order_outflow_percentage = small_order_outflow_percentage;
        }

        public float getBig_order_inflow_percentage() {
            return big_order_inflow_percentage;
        }

        public void setBig_order_inflow_percentage(float big_order_inflow_percentage) {
            this.big_order_inflow_percentage = big_order_inflow_percentage;
        }

        public float getMiddle_order_inflow_percentage() {
            return middle_order_inflow_percentage;
        }

        public void setMiddle_order_inflow_percentage(float middle_order_inflow_percentage) {
            this.middle_order_inflow_percentage = middle_order_inflow_percentage;
        }

        public float getSmall_order_inflow_percentage() {
            return small_order_inflow_percentage;
        }

        public void setSmall_order_inflow_percentage(float small_order_inflow_percentage) {
            this.small_order_inflow_percentage = small_order_inflow_percentage;
        }

        /**
         * String fields are wrapped in single quotes and floats are not. With big_order_outflow
         * "1200" and big_order_outflow_percentage 12.5, the output begins
         * DataBean{big_order_outflow='1200' and later shows big_order_outflow_percentage=12.5. A
         * null string prints as 'null'.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "big_order_outflow='" + big_order_outflow + '\'' +
                    ", middle_order_outflow='" + middle_order_outflow + '\'' +
                    ", small_order_outflow='" + small_order_outflow + '\'' +
                    ", big_order_inflow='" + big_order_inflow + '\'' +
                    ", middle_order_inflow='" + middle_order_inflow + '\'' +
                    ", small_order_inflow='" + small_order_inflow + '\'' +
                    ", big_order_outflow_percentage=" + big_order_outflow_percentage +
                    ", middle_order_outflow_percentage=" + middle_order_outflow_percentage +
                    ", small_order_outflow_percentage=" + small_order_outflow_percentage +
                    ", big_order_inflow_percentage=" + big_order_inflow_percentage +
                    ", middle_order_inflow_percentage=" + middle_order_inflow_percentage +
                    ", small_order_inflow_percentage=" + small_order_inflow_percentage +
                    '}';
        }
    }
}
