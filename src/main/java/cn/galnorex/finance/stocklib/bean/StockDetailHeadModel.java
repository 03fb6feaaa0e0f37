/*
 * Holds a stock-detail header response: the inherited error code and message plus one data object
 * of quote and valuation fields, all kept as strings. Gson's SerializedName maps the JSON key code
 * onto the field codeX. Two constructors let code build a partial object that holds just the close
 * and ratio, optionally with the open, and leaves every other field null.
 */
package cn.galnorex.finance.stocklib.bean;

import cn.galnorex.finance.stocklib.base.BaseResponseModel;

import com.google.gson.annotations.SerializedName;

public class StockDetailHeadModel extends BaseResponseModel {
	/**
	 * Null until set, and getData() returns it as is, so callers reading fields must check it
	 * first.
	 */
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	/**
	 * Replaces the data object wholesale; nothing merges fields from the old one.
	 */
	public void setData(DataBean data) {
		this.data = data;
	}

	/**
	 * Has no no-argument constructor. Gson can still create instances by allocating without
	 * running a constructor, so a parsed object gets its fields only from the JSON, while
	 * hand-built ones go through the constructors below.
	 */
	public static class DataBean {
		/**
		 * Every field is a String, including prices, volumes and ratios, so comparisons or
		 * arithmetic need parsing first. A key absent from the JSON leaves its field null.
		 */
		private String name;
		/**
		 * Gson reads and writes this field under the key code, not codeX. The getter, the setter
		 * and toString all keep the codeX name.
		 */
		@SerializedName(value = "code")
		private String codeX;
		private String date;
		private String time;
		private String close;
		private String ratio;
		private String open;
		private String fluctuation;
		private String pre_close;
		private String high;
		private String low;
		private String vol;
		private String status;
		private String value;
		private String turnover_rate;
		private String earning_per_share;
		private String price_to_book_ratio;
		private String circulation_market_value;
		private String total_value;
		private String market_size;
		private String committee;
		private String proportion;
		private String up;
		private String down;
		private String flat;
		private String high52;
		private String low52;
		private String amplitude;
		private String foxxcode;

		/**
		 * Fills only close and ratio. For example, new DataBean("10.50", "2.30") has close 10.50,
		 * ratio 2.30 and the other 27 fields null.
		 */
		public DataBean(String number, String range2) {
			this.close = number;
			this.ratio = range2;
		}

		/**
		 * Same as the two-argument form plus open, so 26 fields stay null. Passing a null open
		 * gives the same object as the shorter constructor.
		 */
		public DataBean(String number, String range2, String openPrice) {
			this.close = number;
			this.ratio = range2;
			this.open = openPrice;
		}

		public String getAmplitude() {
			return amplitude;
		}

		public String getCirculation_market_value() {
			return circulation_market_value;
		}

		public String getClose() {
			return close;
		}

		public String getCodeX() {
			return codeX;
		}

		public String getCommittee() {
			return committee;
		}

		public String getDate() {
			return date;
		}

		public String getDown() {
			return down;
		}

		public String getEarning_per_share() {
			return earning_per_share;
		}

		public String getFlat() {
			return flat;
		}

		public String getFluctuation() {
			return fluctuation;
		}

		public String getFoxxcode() {
			return foxxcode;
		}

		public String getHigh() {
			return high;
		}

		public String getHigh52() {
			return high52;
		}

		public String getLow() {
			return low;
		}

		public String getLow52() {
			return low52;
		}

		public String getMarket_size() {
			return market_size;
		}

		public String getName() {
			return name;
		}

		public String getOpen() {
			return open;
		}

		public String getPre_close() {
			return pre_close;
		}

		public String getPrice_to_book_ratio() {
			return price_to_book_ratio;
		}

		public String getProportion() {
			return proportion;
		}

		public String getRatio() {
			return ratio;
		}

		public String getStatus() {
			return status;
		}

		public String getTime() {
			return time;
		}

		public String getTotal_value() {
			return total_value;
		}

		public String getTurnover_rate() {
			return turnover_rate;
		}

		public String getUp() {
			return up;
		}

		public String getValue() {
			return value;
		}

		public String getVol() {
			return vol;
		}

		public void setAmplitude(String amplitude) {
			this.amplitude = amplitude;
		}

		public void setCirculation_market_value(String circulation_market_value) {
			this.circulation_market_value = circulation_market_value;
		}

		public void setClose(String close) {
			this.close = close;
		}

		public void setCodeX(String codeX) {
			this.codeX = codeX;
		}

		public void setCommittee(String committee) {
			this.committee = committee;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public void setDown(String down) {
			this.down = down;
		}

		public void setEarning_per_share(String earning_per_share) {
			this.earning_per_share = earning_per_share;
		}

		public void setFlat(String flat) {
			this.flat = flat;
		}

		public void setFluctuation(String fluctuation) {
			this.fluctuation = fluctuation;
		}

		public void setFoxxcode(String foxxcode) {
			this.foxxcode = foxxcode;
		}

		public void setHigh(String high) {
			this.high = high;
		}

		public void setHigh52(String high52) {
			this.high52 = high52;
		}

		public void setLow(String low) {
			this.low = low;
		}

		public void setLow52(String low52) {
			this.low52 = low52;
		}

		public void setMarket_size(String market_size) {
			this.market_size = market_size;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setOpen(String open) {
			this.open = open;
		}

		public void setPre_close(String pre_close) {
			this.pre_close = pre_close;
		}

		public void setPrice_to_book_ratio(String price_to_book_ratio) {
			this.price_to_book_ratio = price_to_book_ratio;
		}

		public void setProportion(String proportion) {
			this.proportion = proportion;
		}

		public void setRatio(String ratio) {
			this.ratio = ratio;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public void setTotal_value(String total_value) {
			this.total_value = total_value;
		}

		public void setTurnover_rate(String turnover_rate) {
			this.turnover_rate = turnover_rate;
		}

		public void setUp(String up) {
			this.up = up;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public void setVol(String vol) {
			this.vol = vol;
		}

		/**
		 * Prints every field in single quotes, with null fields shown as 'null', so a field
		 * holding the text null looks the same as a missing one. fluctuation is printed before
		 * open, out of declaration order.
		 */
		@Override
		public String toString() {
			return "DataBean{" +
					"name='" + name + '\'' +
					", codeX='" + codeX + '\'' +
					", date='" + date + '\'' +
					", time='" + time + '\'' +
					", close='" + close + '\'' +
					", ratio='" + ratio + '\'' +
					", fluctuation='" + fluctuation + '\'' +
					", open='" + open + '\'' +
					", pre_close='" + pre_close + '\'' +
					", high='" + high + '\'' +
					", low='" + low + '\'' +
					", vol='" + vol + '\'' +
					", status='" + status + '\'' +
					", value='" + value + '\'' +
					", turnover_rate='" + turnover_rate + '\'' +
					", earning_per_share='" + earning_per_share + '\'' +
					", price_to_book_ratio='" + price_to_book_ratio + '\'' +
					", circulation_market_value='" + circulation_market_value + '\'' +
					", total_value='" + total_value + '\'' +
					", market_size='" + market_size + '\'' +
					", committee='" + committee + '\'' +
					", proportion='" + proportion + '\'' +
					", up='" + up + '\'' +
					", down='" + down + '\'' +
					", flat='" + flat + '\'' +
					", high52='" + high52 + '\'' +
					", low52='" + low52 + '\'' +
					", amplitude='" + amplitude + '\'' +
					", foxxcode='" + foxxcode + '\'' +
					'}';
		}
	}
}
