package Swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
	private Drawable background;
	private String title;
	private int width, icon, titleSize = 14, titleColor = 0xff000000;

	public SwipeMenuItem(Context context) {
	}

	public void setBackground(Drawable d) { background = d; }
	public void setWidth(int px) { width = px; }
	public void setTitle(String t) { title = t; }
	public void setTitleSize(int sp) { titleSize = sp; }
	public void setTitleColor(int c) { titleColor = c; }
	public void setIcon(int resId) { icon = resId; }

	public Drawable getBackground() { return background; }
	public int getWidth() { return width; }
	public String getTitle() { return title; }
	public int getTitleSize() { return titleSize; }
	public int getTitleColor() { return titleColor; }
	public int getIcon() { return icon; }
}
