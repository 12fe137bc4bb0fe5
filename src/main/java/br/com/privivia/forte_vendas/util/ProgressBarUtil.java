/*
 * Wraps one ProgressDialog, created and shown either by ShowProgress (horizontal, with a maximum)
 * or by ShowDialogWait (plain message). Every other method acts on the dialog from the latest show
 * call, so one of those two calls must come first.
 */
package br.com.privivia.forte_vendas.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressBarUtil {

	private ProgressDialog progressBar;

	public void ShowProgress(Context ctx, String msg, int max) {

		progressBar = new ProgressDialog(ctx);
		progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressBar.setMax(max);

		progressBar.setMessage(msg);
		progressBar.show();
		
	}

	/**
	 * Adds valor to the dialog's current progress rather than setting it.
	 */
	public void Incrementa(int valor) {
		progressBar.setProgress(progressBar.getProgress() + valor);
	}

	public void Fechar() {
		progressBar.dismiss();
	}

	public void ShowDialogWait(Context ctx, String msg) {
		progressBar = new ProgressDialog(ctx);

		progressBar.setMessage(msg);
		progressBar.show();
	}
	
	/**
	 * If setting the message throws, the title is set instead, and a second failure is ignored.
	 */
	public void AtualizaMensagem(String mensagem) {

		try {

			progressBar.setMessage(mensagem);
		} catch (Exception e) {
			try {
				progressBar.setTitle(mensagem);

			} catch (Exception el) {

			}
		}
	}
	
	public void AtualizarSize (int size){
		progressBar.setMax(size);
	}
	
	public void setValorAtual(int valor) {
		progressBar.setProgress(valor);
	}
	

}
