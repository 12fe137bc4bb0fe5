/*
 * Base activity for screens without fragments: it keeps the soft keyboard hidden when the window
 * opens and, after the normal back handling, plays a slide-in-left, slide-out-right transition.
 */
package br.com.privivia.forte_vendas.generics;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.WindowManager;

import br.com.privivia.forte_vendas.R;

/*
 * Classe criada para sobrescrever o método
 * overridePendingTransition nas Activity sem Fragment
 */
public class ActivityP  extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left_transition, R.anim.slide_out_right_transition);
	}
}
