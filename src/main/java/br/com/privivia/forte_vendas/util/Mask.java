package br.com.privivia.forte_vendas.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Mascara de digitacao: os digitos digitados ocupam os '#' do padrao, na ordem, e os demais
 * caracteres do padrao entram entre eles. Com "###.###.###-##", 12345678901 fica 123.456.789-01.
 * Padroes separados por '|' ("####-####|#####-####"): vale o primeiro com lugar para os digitos.
 */
public class Mask {

	private static String unmask(String s) {
		return s.replaceAll("[^0-9]", "");
	}

	public static TextWatcher insert(final String mask, final EditText ediTxt) {
		return new TextWatcher() {
			private boolean isUpdating;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (isUpdating) {
					return;
				}
				String digitos = unmask(s.toString());
				String padrao = mask;
				for (String p : mask.split("\\|")) {
					padrao = p;
					if (p.replaceAll("[^#]", "").length() >= digitos.length()) {
						break;
					}
				}
				StringBuilder mascarado = new StringBuilder();
				int i = 0;
				for (char m : padrao.toCharArray()) {
					if (i >= digitos.length()) {
						break;
					}
					if (m == '#') {
						mascarado.append(digitos.charAt(i));
						i++;
					} else {
						mascarado.append(m);
					}
				}
				isUpdating = true;
				ediTxt.setText(mascarado.toString());
				ediTxt.setSelection(mascarado.length());
				isUpdating = false;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
	}
}
