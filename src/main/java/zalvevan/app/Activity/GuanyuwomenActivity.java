package zalvevan.app.Activity;

/**
 * 关于我们：文章 3，界面同常见问题。
 */
public class GuanyuwomenActivity extends ChangjianwetiActicity {

	public GuanyuwomenActivity() {
		ar_id = 3;
		name = "关于我们";
	}
}
