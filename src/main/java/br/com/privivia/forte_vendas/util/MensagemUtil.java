package br.com.privivia.forte_vendas.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import br.com.privivia.forte_vendas.R;

/**
 * Toast and AlertDialog helpers. They must be called on the UI thread.
 */
public class MensagemUtil {

	/**
	 *
	 * @param activity
	 *            --> activity atual
	 * @param msg
	 *            --> mensagem a ser exibida
	 */

	public static void addMsgToast(Activity activity, String msg) {

		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 *
	 * @param ctx
	 *            --> Contexto atual
	 * @param msg
	 *            --> mensagem a ser exibida
	 */
	public static void addMsgToast(Context ctx, String msg) {

		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();

	}

	/**
	 *
	 * @param activity
	 *            --> activity atual
	 * @param title
	 *            --> titulo
	 * @param msg
	 *            --> mensagem a ser exibida
	 */
	public static void addMsgDialogSimple(Activity activity, String title,
			String msg, int icon) {

		// icon is a drawable resource id.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

		alertDialog.setTitle(title);
		alertDialog.setMessage(msg);

		// A neutral button with a null listener only dismisses the dialog.
		alertDialog.setNeutralButton("Ok", null);

		alertDialog.setIcon(icon);

		alertDialog.show();
	}

	/**
	 *
	 * @param activity
	 *            --> activity atual
	 * @param title
	 *            --> titulo
	 * @param msg
	 *            --> mensagem a ser exibida
	 * @param btnSim
	 *            --> texto do botao "Sim"
	 * @param btnNao
	 *            --> texto do botao "Nao"
	 */

	public static void addMsgDialogQuest(Activity activity, String title,
			String msg, String btnSim, String btnNao, int icon,
			DialogInterface.OnClickListener listener) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

		alertDialog.setTitle(title);
		alertDialog.setMessage(msg);

		alertDialog.setIcon(icon);

		// The negative button has no listener and only dismisses. listener receives only the
		// positive click.
		alertDialog.setNegativeButton(btnNao, null);
		alertDialog.setPositiveButton(btnSim, listener);

		alertDialog.show();

	}

	public static void addMsgDialogQuest(Activity activity, String title,
			String msg, String btnSim, String btnNao, int icon,
			DialogInterface.OnClickListener lstbtnSim,
			DialogInterface.OnClickListener lstbtnNao) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

		alertDialog.setTitle(title);
		alertDialog.setMessage(msg);

		alertDialog.setIcon(icon);

		// Same as above, but each button gets its own listener.
		alertDialog.setNegativeButton(btnNao, lstbtnNao);
		alertDialog.setPositiveButton(btnSim, lstbtnSim);

		alertDialog.show();

	}

	public static void newMenu(Activity activity) {
		final CharSequence[] items = { "m/s", "km/h", "mph" };
		final Activity ctx = activity;

		AlertDialog.Builder UnitSelection = new AlertDialog.Builder(activity);
		UnitSelection.setTitle("Select Unit");
		// Item 0 starts selected. Each tap opens a simple dialog showing the chosen label, and the
		// list dialog stays open.
		UnitSelection.setSingleChoiceItems(items, 0,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String unidade = (String) items[item];
				MensagemUtil.addMsgDialogSimple(ctx, "teste", unidade, R.drawable.cliente);
			}
		});
		AlertDialog alert = UnitSelection.create();
		alert.show();

	}

}
