package Util;

public interface HttpCallbackListener {
	void OnFinish(String response);

	void OnError(Exception e);
}
