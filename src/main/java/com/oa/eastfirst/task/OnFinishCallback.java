/*
 * A single-method interface that a caller implements to be notified when a task ends.
 */
package com.oa.eastfirst.task;

/**
 * 任务执行完成接口
 *
 */
public interface OnFinishCallback {
    void callBack();
}
