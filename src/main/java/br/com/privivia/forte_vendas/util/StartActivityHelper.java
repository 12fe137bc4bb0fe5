/*
 * Launches another screen behind a progress dialog and plays slide transitions. Each execute call
 * starts an AsyncTask. Its onPreExecute shows the single dialog created in the constructor, its
 * doInBackground only posts the launch to the UI thread, and its onPostExecute dismisses the
 * dialog. One form starts an activity by its class; the other starts an intent for a result.
 */
package br.com.privivia.forte_vendas.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import br.com.privivia.forte_vendas.R;

public class StartActivityHelper {
	private Activity activity;
	private ProgressDialog progressDialog;

	public StartActivityHelper(Activity activity) {
		this.activity = activity;
		// This one dialog is reused by every launch made through this helper.
		this.progressDialog = new ProgressDialog(this.activity);
	}

	public void execute(Class<?> c) {
		new StartActivity().execute(c);
	}

	private class StartActivity extends AsyncTask<Class<?>, Void, Void> {
		@Override
		protected void onPreExecute() {
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Class<?>... params) {
			startActivity(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
		}

		private void startActivity(final Class<?> c) {
			// Called from doInBackground: the launch and its transition run on the UI thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Intent i = new Intent(activity, c);
					activity.startActivity(i);
					activity.overridePendingTransition(
							R.anim.slide_out_left_transition,
							R.anim.slide_in_right_transition);
				}
			});
		}
	}

	public void execute(Intent intent, int requestCode) {
		new StartActivityForResult().execute(intent, requestCode);
	}

	private class StartActivityForResult extends AsyncTask<Object, Void, Void> {
		@Override
		protected void onPreExecute() {
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Object... params) {
			Intent intent = (Intent) params[0];
			// requestCode arrives boxed as an Integer in the Object varargs, and the cast unboxes
			// it.
			int requestCode = (int) params[1];
			startActivityForResult(intent, requestCode);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
		}

		private void startActivityForResult(final Intent intent, final int requestCode) {
			// Called from doInBackground: the launch and its transition run on the UI thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.startActivityForResult(intent, requestCode);
					activity.overridePendingTransition(
							R.anim.slide_out_left_transition,
							R.anim.slide_in_right_transition);
				}
			});
		}
	}
}
