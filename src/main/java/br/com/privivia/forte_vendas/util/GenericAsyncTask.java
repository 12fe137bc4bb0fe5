/*
 * Runs a caller's work on a background thread behind a wait dialog, then notifies the caller on
 * the UI thread. The constructor starts the task at once. onPreExecute shows the dialog with the
 * given message, doInBackground runs the DoInBackground callback, and onPostExecute closes the
 * dialog and calls OnRequestEnd.
 */
package br.com.privivia.forte_vendas.util;

import android.content.Context;
import android.os.AsyncTask;

public class GenericAsyncTask {

	private TaskGeneric task;
	private Context ctx;
	private String mensagemPreExecute;
	private OnRequestEnd onRequestEndListener = null;
	private DoInBackground doInBackgroundListener = null;

	public interface OnRequestEnd {
		void onRequestEnd();
	}

	public interface DoInBackground {
		void doInBackground();
	}

	public GenericAsyncTask(Context ctx, String mensagemPreExecute,
			DoInBackground doInBackgroundListener,
			OnRequestEnd onRequestEndListener) {
		this.ctx = ctx;

		this.mensagemPreExecute = mensagemPreExecute;
		this.doInBackgroundListener = doInBackgroundListener;
		this.onRequestEndListener = onRequestEndListener;

		task = new TaskGeneric();
		task.execute();

	}

	private class TaskGeneric extends AsyncTask<Void, Integer, Boolean> {

		ProgressBarUtil progresso;

		protected void onPreExecute() {

			progresso = new ProgressBarUtil();
			progresso.ShowDialogWait(ctx, mensagemPreExecute);

		}

		@Override
		protected Boolean doInBackground(Void... params) {
			if (doInBackgroundListener != null)
				doInBackgroundListener.doInBackground();

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			progresso.Fechar();
			progresso = null;
			if (result && onRequestEndListener != null)
				onRequestEndListener.onRequestEnd();

		}

	}
}
