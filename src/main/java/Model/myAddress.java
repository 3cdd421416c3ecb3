package Model;

import java.util.List;

public class myAddress {
	public List<OrdersEntity> orders;

	public static class OrdersEntity {
		private String address_id;
		private String user_id;
		private String address;
		private String phone_mob;
		private String lat;
		private String lng;

		public String getAddress_id() {
			return address_id;
		}

		public String getUser_id() {
			return user_id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getPhone_mob() {
			return phone_mob;
		}

		public void setPhone_mob(String phone_mob) {
			this.phone_mob = phone_mob;
		}

		public String getLat() {
			return lat;
		}

		public void setLat(String lat) {
			this.lat = lat;
		}

		public String getLng() {
			return lng;
		}

		public void setLng(String lng) {
			this.lng = lng;
		}
	}
}
