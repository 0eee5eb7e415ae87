/*
 * Runs a data fetch on a background thread and reports it through a Handler: run calls the
 * subclass's fetch, posts the result with code 0, then posts code 1 in finally, even when fetch
 * threw. CallbackHandler reads the shared listener and cancelled fields on the Handler's thread
 * and drops both messages once cancel has been called.
 */
package cn.ellator.wofilm.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import org.json.JSONException;

/**
 * [任务基类]
 */
public abstract class BaseTask extends Thread 
{    
    public BaseTask(TaskListener listener) 
    {    	        
        this.listener = listener;        
    }
    
    /**
     * [执行任务]
     */
    @Override
    public void run() 
    {
        try 
        {            
        	Object object = fetch();
            Message message = handler.obtainMessage();
            message.what = successWhat;
            message.obj = object;
            handler.sendMessage(message);            
        }         
        catch (IOException exception) 
        {        
        	// A failed fetch sends no result message; only the finish message follows.
        	exception.printStackTrace();
        } 
        catch (JSONException exception) 
        {
        	exception.printStackTrace();
        }
        finally
		{
			Message message = handler.obtainMessage();
	        message.what = finishWhat;	        
	        handler.sendMessage(message);
		}
    }

    protected abstract Object fetch() throws IOException, JSONException;
    
    /**
     * [取消任务]
     */
    public final void cancel() 
    {
        cancelled = true;
    }
    
    boolean cancelled = false;

    TaskListener listener;

    final private int successWhat = 0;
    
    final private int finishWhat = 1;
  
    /**
     * Built when the task is constructed, so the default Handler binds to the constructing
     * thread's Looper; that thread must have one, and callbacks run there.
     */
    private Handler handler = new CallbackHandler(this);

    protected Context context;
}
