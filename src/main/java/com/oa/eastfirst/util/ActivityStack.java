/*
 * Keeps a static list of activities in which each push first finishes and removes every entry
 * except the current top, so after a push the list holds at most two.
 */
package com.oa.eastfirst.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/*
 * 自定义Activity栈
 * Activity自定义管理 封装栈的操作
 */
public class ActivityStack {

    private static List<Activity> activities;
    /*
     * 压栈
     */
    public static void push(Activity activity) {
    	finishAllExceptTop();
        if (activities == null)
            activities = new ArrayList<Activity>();
        activities.add(activity);
    }
    /*
     * 移除
     */
    public static void remove(Activity activity) {
        if(activities != null)
            activities.remove(activity);
    }
    
    public static void clear(){
        if(activities != null){
            activities.clear();
        }
    }
    /*
     * 结束并移除除栈顶外的所有Activity
     */
    public static void finishAllExceptTop(){
        if(activities != null){
        	int size = activities.size();
            // The loop walks down from the second-to-last index so that removals never shift an
            // index still to be visited. With zero or one entry it does not run.
            for(int i=size-2; i>=0; i--){
            	Activity act = activities.get(i);
            	act.finish();
            	activities.remove(act);
            }
        }
    }
}
