/*
 * Base class for the pages of the sale form: subclasses keep their inflated layout in rootView and
 * call setInstanciado once it is built, and callers can read an EditText's text by id or swap the
 * fragment in a container.
 */
package br.com.privivia.forte_vendas.venda.fragmentos_e_telas;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.widget.EditText;

public class Fragment_Generic_VendaP extends Fragment{
	protected ViewGroup rootView;
	private Boolean instanciado;
	
	public String getCampo(int rId){
		// Only works after rootView is set, and only when the view with that id is an EditText.
		EditText cp=(EditText)this.rootView.findViewById(rId);
		return cp.getText().toString();
	}
	
	public Boolean isIntanced(){
		return rootView!=null;
	}
	
	public Boolean isInstanciado(){
		Boolean result;
		// instanciado starts as null, and unboxing it throws a NullPointerException that is caught
		// here, so the result is false until setInstanciado has run.
		try {
			result = (instanciado)?true:false;
		} catch (Exception e) {
			result=false;
		}
		
		return result;
	}
	
	protected void setInstanciado(){
		instanciado = true;
	}
	
	/**
	 * Replaces whatever fragment is in container id; commit schedules the change rather than
	 * applying it at once.
	 */
	public void trocarFragment(int id,Fragment fragment){
		FragmentManager manager = getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(id,fragment);
		transaction.commit();
	}
}
