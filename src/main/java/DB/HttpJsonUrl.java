package DB;

/**
 * 后台接口地址，调用者在后面追加 "&参数名=值"。
 * Host 是唯一的设置，指向本机的后台替代程序 (stubs/backend)。
 */
public class HttpJsonUrl {
	public static final String Host = "http://127.0.0.1:18080/index.php?act=";

	public static final String Login_Address = Host + "login";
	public static final String Yanzhengma_Address = Host + "code";
	public static final String article_Address = Host + "article";
	public static final String Cate_Address = Host + "cates";
	public static final String version_Address = Host + "version";
	public static final String judgeOneOrder_Address = Host + "judgeoneorder";
	public static final String OrderAdd_Address = Host + "orderadd";
	public static final String Order_Address = Host + "order";
	public static final String OrderList_Address = Host + "orderlist";
	public static final String OneOrderReduction_Address = Host + "reduction";
	public static final String cancelOrder_Address = Host + "cancelorder";
	public static final String myAddress_Address = Host + "myaddress";
	public static final String addAddress_Address = Host + "addaddress";
	public static final String deleteAddress_Address = Host + "deleteaddress";
	public static final String comment_Address = Host + "comment";
	public static final String suggest_Address = Host + "suggest";
}
