/*
 * AsyncTask base for API calls, with a listener told whether loading is in progress.
 */
package fm.xiami.asynctasks;

import android.os.AsyncTask;

public abstract class ApiTask<Params,Progress,Result> extends AsyncTask<Params,Progress,Result>{

	
	public interface OnLoadChangeListener{
		public void onLoadChanged(boolean isLoading);
	}
}
