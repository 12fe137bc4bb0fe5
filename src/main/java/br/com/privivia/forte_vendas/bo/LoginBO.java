/*
 * Checks a login and password pair and returns null when it is accepted, otherwise a localized
 * error message. Blank fields are rejected before DBOpenHelper checks the credentials.
 */
package br.com.privivia.forte_vendas.bo;

import android.content.Context;

import br.com.privivia.forte_vendas.R;
import br.com.privivia.forte_vendas.persistencia.DBOpenHelper;

public class LoginBO {
	
	private Context context;
	private DBOpenHelper loginOpenHelper;
	
	public LoginBO(Context context) {
		this.context = context;
		loginOpenHelper = new DBOpenHelper(context);
	}
	
	public String validarLogin(String login, String senha) {
		String retorno = null;
		
		try {
			// Blocks the calling thread for 200 ms before every check, whatever the input.
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		if (login == null || login.equals("")) 
			retorno = context.getString(R.string.msg_login_obg);
		else if (senha == null || senha.equals("")) 
			retorno = context.getString(R.string.msg_senha_obg);
		else if(!loginOpenHelper.validarLogin(login, senha)){
			retorno = context.getString(R.string.lblloginousenhainvalidos);	
		}		
		
		// Closed after every call, including when validation stopped at a blank field.
		loginOpenHelper.close();
		
		return retorno;
	}

}
