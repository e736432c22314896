/*
 * Turns the messages posted by MessageCallback's send methods into calls on its AccountCallback,
 * on the thread whose Looper the handler was created on. msg.what selects the call. 0 and 1 are
 * successes, and 1 carries msg.obj. 2 to 5 are error variants that use arg1 as the code and obj as
 * the text. 6 is the network error. Exceptions from the callback are printed and swallowed, so one
 * failing callback does not stop later messages.
 */
package com.oa.eastfirst.account.request;

import android.os.Handler;
import android.os.Message;

class CallbackMessageHandler extends Handler {
    final MessageCallback owner;

    CallbackMessageHandler(MessageCallback owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Unknown what values fall to default and are dropped.
        switch (msg.what) {
            case 0:
                try {
                    owner.callback.OnSucess();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    Object obj = msg.obj;
                    owner.callback.OnSucess(obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 2:
                try {
                    owner.callback.onError();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 3:
                try {
                    int errorCode = msg.arg1;
                    owner.callback.onError(errorCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 4:
                try {
                    // A non-String obj throws ClassCastException here, which the catch prints.
                    String errorMessage = (String) msg.obj;
                    owner.callback.onError(errorMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 5:
                try {
                    String errorMessage = (String) msg.obj;
                    int errorCode = msg.arg1;
                    owner.callback.onError(errorCode, errorMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 6:
                try {
                    owner.callback.onNotWorkError();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }
}
