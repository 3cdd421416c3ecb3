/*
 * Builds a title bar by inflating head_layout into this RelativeLayout and keeping its left and
 * right images and its center and right text views for the setters and click hooks below. XML
 * attributes can set the left image and the center text during construction. The right image and
 * right text only get visibility changes and click listeners here.
 */
package zalvevan.app.title;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zalvevan.app.R;

public class title_view extends RelativeLayout {
	private TextView center_txt, right_txt;
	private ImageView left_img, right_img;

	public title_view(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	public title_view(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public title_view(Context context) {
		super(context);
		init(null);
	}
	private void init(AttributeSet attrs) {
		// Inflation has to come first, because the findViewById lookups only find children once
		// head_layout has been attached to this layout.
		LayoutInflater.from(getContext()).inflate(R.layout.head_layout, this);
		left_img = (ImageView) findViewById(R.id.title_left_img);
		right_img = (ImageView) findViewById(R.id.title_right_img);
		center_txt = (TextView) findViewById(R.id.title_center_text);
		right_txt = (TextView) findViewById(R.id.title_right_text);
		
		// The one-argument constructor passes null, so a title bar built in code skips attribute
		// reading.
		if (attrs!=null) {
			TypedArray ta=getContext().obtainStyledAttributes(attrs, R.styleable.title_view);
			// Only attributes actually set in XML are visited, and any styleable index other than
			// the two handled is ignored.
			for (int i = 0; i < ta.getIndexCount(); i++) {
				int index=ta.getIndex(i);
				switch (index) {
				case R.styleable.title_view_left_img:
					left_img.setImageDrawable(ta.getDrawable(index));
					break;
				case R.styleable.title_view_center_text:
					center_txt.setText(ta.getString(index));
					break;

				default:
					break;
				}
				
			}
		}
		
	}

	public void setLeftOnclicListener(OnClickListener listener) {
		left_img.setOnClickListener(listener);
	}

	public void setRightOnclicListener(OnClickListener listener) {
		right_img.setOnClickListener(listener);
	}

	public void setRightTextOnclicListener(OnClickListener listener) {
		right_txt.setOnClickListener(listener);
	}

	public void setRightImg_VISIBLE() {
		right_img.setVisibility(View.VISIBLE);
	}

	public void setRightImg_Gone() {
		right_img.setVisibility(View.GONE);
	}

	public void setRightTxt_VISIBLE() {
		right_txt.setVisibility(View.VISIBLE);
	}

	public void setRightTxt_Gone() {
		right_txt.setVisibility(View.GONE);
	}

	public void setLeftImgeSrc(int drawable) {
		// This sets the background, not the image drawable that the left_img attribute sets, so
		// both can show at once.
		left_img.setBackgroundResource(drawable);
	}

	public void setCenterText(String text) {
		center_txt.setText(text);
	}

}
