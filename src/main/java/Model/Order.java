package Model;

public class Order {
	private String id, user_id, address, lng, lat, date, time, price, phone_mob, description;
	private String cate, cate_id, cate_price, address_id, add_time, state;

	public Order() {
	}

	public Order(String user_id, String lng, String lat, String time, String price, String phone_mob,
			String description, String cate, String address, String date, String cate_id, String cate_price) {
		this.user_id = user_id;
		this.lng = lng;
		this.lat = lat;
		this.time = time;
		this.price = price;
		this.phone_mob = phone_mob;
		this.description = description;
		this.cate = cate;
		this.address = address;
		this.date = date;
		this.cate_id = cate_id;
		this.cate_price = cate_price;
	}

	public Order(String user_id, String time, String price, String description, String cate, String date,
			String cate_id, String cate_price, String address_id) {
		this.user_id = user_id;
		this.time = time;
		this.price = price;
		this.description = description;
		this.cate = cate;
		this.date = date;
		this.cate_id = cate_id;
		this.cate_price = cate_price;
		this.address_id = address_id;
	}

	public String getId() {
		return id;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getAddress() {
		return address;
	}

	public String getLng() {
		return lng;
	}

	public String getLat() {
		return lat;
	}

	public String getDate() {
		return date;
	}

	public String getTime() {
		return time;
	}

	public String getPrice() {
		return price;
	}

	public String getPhone_mob() {
		return phone_mob;
	}

	public String getDescription() {
		return description;
	}

	public String getCate() {
		return cate;
	}

	public String getCate_id() {
		return cate_id;
	}

	public String getCate_price() {
		return cate_price;
	}

	public String getAddress_id() {
		return address_id;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getState() {
		return state;
	}
}
