/*
 * Delivers the task's messages on the Handler's thread: code 0 hands message.obj to onResult and
 * code 1 calls onFinished, both skipped when the listener is null or the task was cancelled; other
 * codes are ignored.
 */
package cn.ellator.wofilm.task;

import android.os.Handler;
import android.os.Message;

/**
 * [回调处理]
 */
final class CallbackHandler extends Handler 
{
    
    final BaseTask task;
    
    CallbackHandler(BaseTask task) 
    {   
        this.task = task;
    }

    @Override
    public final void handleMessage(Message message) 
    {
        switch (message.what) 
        {        	
	        case 0:	        	
	            if (task.listener != null && !task.cancelled) 
	            {
	                task.listener.onResult(message.obj);
	            }
	            break; 
	            
	        case 1:
	            if (task.listener != null && !task.cancelled) 
	            {
	                task.listener.onFinished();
	            }
	            break;
        }
    }
}
