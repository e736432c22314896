/*
 * An abstract unit of work with a name and id that can be read but, in this class, not set.
 * Subclasses supply the work in run.
 */
package com.oa.eastfirst.task;

public abstract class BaseTask {

    /**
     * 任务名
     */
    private String name;

    /**
     * 任务id
     */
    private String id;


    public String getId() {
        return id;
    }


    public String getName() {
        return name;
    }

    /**
     * 要执行的任务
     */
    public abstract void run();
}
