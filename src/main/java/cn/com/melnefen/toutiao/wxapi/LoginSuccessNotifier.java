/*
 * Posted to the main thread after login to report success through the activity's callback.
 */
package cn.com.melnefen.toutiao.wxapi;

class LoginSuccessNotifier
        implements Runnable {
    final AccessTokenTask task;

    LoginSuccessNotifier(AccessTokenTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.activity.callback.OnSucess();
    }
}
