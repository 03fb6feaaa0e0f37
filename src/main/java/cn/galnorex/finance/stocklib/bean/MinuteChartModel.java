/*
 * Holds a minute-chart response in two levels. The top data object carries a status, previous
 * close, header strings and two untyped lists. Its own data list holds entries that each pair a
 * date string with a list of strings, so a caller reaches one entry's values through
 * getData().getData().get(i).getData().
 */
package cn.galnorex.finance.stocklib.bean;

import cn.galnorex.finance.stocklib.base.BaseResponseModel;

import java.util.List;

public class MinuteChartModel extends BaseResponseModel {


        /**
         * Null until set, so the chain getData().getData() needs a null check at each step.
         */
        private DataBeanX data;

        public DataBeanX getData() {
            return data;
        }

        public void setData(DataBeanX data) {
            this.data = data;
        }

        public static class DataBeanX {
            private String status;
            private String pre_close;
            private List<String> head;
            private List<DataBean> data;
            /**
             * event and bs_points use wildcard element types, so their contents can only be read
             * as Object without a cast.
             */
            private List<?> event;
            private List<?> bs_points;

            public String getStatus() {
                return status;
            }

            public String getPre_close() {
                return pre_close;
            }

            public List<String> getHead() {
                return head;
            }

            public List<DataBean> getData() {
                return data;
            }

            public List<?> getEvent() {
                return event;
            }

            public List<?> getBs_points() {
                return bs_points;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setPre_close(String pre_close) {
                this.pre_close = pre_close;
            }

            public void setHead(List<String> head) {
                this.head = head;
            }

            public void setData(List<DataBean> data) {
                this.data = data;
            }

            public void setEvent(List<?> event) {
                this.event = event;
            }

            public void setBs_points(List<?> bs_points) {
                this.bs_points = bs_points;
            }

            /**
             * Shares its simple name with the other nested DataBean classes but is a different
             * type. It is the element type of DataBeanX's data list, not the outer wrapper.
             */
            public static class DataBean {
                private String date;
                private List<String> data;

                public String getDate() {
                    return date;
                }

                public List<String> getData() {
                    return data;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public void setData(List<String> data) {
                    this.data = data;
                }
            }
        }

}
