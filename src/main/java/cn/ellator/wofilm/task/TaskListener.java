/*
 * Callbacks a task delivers on its Handler's thread: an optional result, then a finish signal.
 */
package cn.ellator.wofilm.task;

/**
 * [任务监听器]
 */
public interface TaskListener 
{	
    void onResult(Object object);
    
    void onFinished();
}
