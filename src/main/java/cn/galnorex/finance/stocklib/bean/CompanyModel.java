package cn.galnorex.finance.stocklib.bean;

import cn.galnorex.finance.stocklib.base.BaseResponseModel;

import java.util.List;

/**
 * Company tab (company_info): sections, each a title and subtitle with a table (head row and data
 * rows); type 1-5 picks how the section is shown.
 */
public class CompanyModel extends BaseResponseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String subtitle;
        private List<String> head;
        private int type;
        private List<List<String>> data;

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public List<String> getHead() {
            return head;
        }

        public int getType() {
            return type;
        }

        public List<List<String>> getData() {
            return data;
        }
    }
}
