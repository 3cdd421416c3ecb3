package Swipe;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
