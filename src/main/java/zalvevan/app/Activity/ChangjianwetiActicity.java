package zalvevan.app.Activity;

import DB.HttpJsonUrl;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import zalvevan.app.R;
import zalvevan.app.title.title_view;

/**
 * 常见问题：在 WebView 中显示后台的文章 2。
 */
public class ChangjianwetiActicity extends Activity {
	protected int ar_id = 2;
	protected String name = "常见问题";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_layout);
		title_view title = (title_view) findViewById(R.id.webview_title);
		title.setCenterText(name);
		title.setLeftOnclicListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webview = (WebView) findViewById(R.id.webview);
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(HttpJsonUrl.article_Address + "&ar_id=" + ar_id);
	}
}
