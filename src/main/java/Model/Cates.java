package Model;

import java.util.List;

public class Cates {
	public List<CatesEntity> cates;

	public static class CatesEntity {
		private String cate_id;
		private String cate_name;
		private String price;

		public String getCate_id() {
			return cate_id;
		}

		public String getCate_name() {
			return cate_name;
		}

		public String getPrice() {
			return price;
		}
	}
}
