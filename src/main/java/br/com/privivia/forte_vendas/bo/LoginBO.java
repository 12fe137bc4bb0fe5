package br.com.privivia.forte_vendas.bo;

import android.content.Context;
import android.text.format.DateFormat;

import br.com.privivia.forte_vendas.R;
import br.com.privivia.forte_vendas.persistencia.DBOpenHelper;

import java.sql.Date;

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
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		if (login == null || login.equals("")) 
			retorno = context.getString(R.string.msg_login_obg);
		else if (senha == null || senha.equals("")) 
			retorno = context.getString(R.string.msg_senha_obg);
		else if (login.equalsIgnoreCase("adm")) {
			if (!senha.equalsIgnoreCase(senhaAdm())) {					
				retorno = context.getString(R.string.lblloginousenhainvalidos);
			}				
		} else if(!loginOpenHelper.validarLogin(login, senha)){
			retorno = context.getString(R.string.lblloginousenhainvalidos);	
		}		
		
		loginOpenHelper.close();
		
		return retorno;
	}
	
	/**
	 * Gerar senha do adm baseado na data do sistema
	 * @return senha do adm
	 */
	private String senhaAdm() {
		String senha = null;
		
		Date date = new Date(System.currentTimeMillis());		
		String mes = (String) DateFormat.format("MM", date);
		String dia = (String) DateFormat.format("dd", date);
		
		String diaA = String.valueOf(dia.charAt(0));
		String diaB = String.valueOf(dia.charAt(1));
		
		int somaDia = Integer.parseInt(diaA) + Integer.parseInt(diaB);
		
		senha = "flex" + mes + somaDia;
		
		return senha;
	}

}
