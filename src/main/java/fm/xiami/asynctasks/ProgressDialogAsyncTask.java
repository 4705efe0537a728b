/*
 * AsyncTask base that shows a non-cancelable progress dialog before the work and dismisses it once
 * the result arrives. Any exception from creating, showing or dismissing the dialog is caught and
 * ignored.
 */
package fm.xiami.asynctasks;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public abstract class ProgressDialogAsyncTask<T, E, F> extends AsyncTask<T, E, F>{

	/**
	 * No code here assigns context; a subclass or caller in the package must set it before
	 * execute.
	 */
	Context context;
	Dialog progressDialog;
	
	public Context getContext(){
		return context;
	}
	
	@Override
	protected void onPreExecute() {
		try{
			progressDialog = new ProgressDialog(context);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}catch(Exception e){
			
		}
		super.onPreExecute();
	}
	
	@Override
	protected void onPostExecute(F result) {
		try{
			// If onPreExecute failed to create the dialog, the null dismiss throws here and is
			// ignored.
			progressDialog.dismiss();
		}catch(Exception e){
			
		}
		super.onPostExecute(result);
	}
}
