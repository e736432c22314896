package cn.sharesdk.customshare;

public interface ShareCompleteImpl {
    /**
     * 当分享完成
     * @param msg 要现实的msg
     */
	public void onComplete(String msg);
}
