package br.com.privivia.forte_vendas.venda.fragmentos_e_telas;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.sql.Date;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Escolha de data. A data escolhida volta ao fragmento alvo (setTargetFragment), que implementa
 * DateListener, num Bundle com "date" (java.sql.Date) e o "label" recebido nos argumentos.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	public interface DateListener {
		void onDateChanged(Bundle args);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Calendar hoje = Calendar.getInstance();
		return new DatePickerDialog(getActivity(), this, hoje.get(Calendar.YEAR),
				hoje.get(Calendar.MONTH), hoje.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		Bundle args = new Bundle();
		args.putSerializable("date", new Date(new GregorianCalendar(year, month, day).getTimeInMillis()));
		args.putSerializable("label", getArguments().getSerializable("label"));
		((DateListener) getTargetFragment()).onDateChanged(args);
	}
}
