package Swipe;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
	private final List<SwipeMenuItem> items = new ArrayList<>();

	public void addMenuItem(SwipeMenuItem item) { items.add(item); }
	public List<SwipeMenuItem> getMenuItems() { return items; }
	public SwipeMenuItem getMenuItem(int index) { return items.get(index); }
}
