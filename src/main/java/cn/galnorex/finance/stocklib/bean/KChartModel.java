/*
 * Holds a chart response: the inherited error code and message plus one data object. That object
 * has a status, previous close and listing time as text, a list of header strings and a table of
 * rows.
 */
package cn.galnorex.finance.stocklib.bean;

import cn.galnorex.finance.stocklib.base.BaseResponseModel;

import java.util.List;

public class KChartModel extends BaseResponseModel {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean {
            private String status;
            private String pre_close;
            private String time_to_market;

            public String getStatus() {
                return status;
            }

            public String getPre_close() {
                return pre_close;
            }

            public String getTime_to_market() {
                return time_to_market;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setPre_close(String pre_close) {
                this.pre_close = pre_close;
            }

            public void setTime_to_market(String time_to_market) {
                this.time_to_market = time_to_market;
            }

            private List<String> head;
            /**
             * Each inner list is one row whose cells have no declared type, so reading a cell
             * needs an instanceof check or a cast. A missing table leaves this null rather than
             * empty.
             */
            private List<List<?>> k_data;

            public List<String> getHead() {
                return head;
            }

            public void setHead(List<String> head) {
                this.head = head;
            }

            public List<List<?>> getK_data() {
                return k_data;
            }

            public void setK_data(List<List<?>> k_data) {
                this.k_data = k_data;
            }
        }
}
