package br.com.privivia.forte_vendas.print;

/**
 * Number-to-words helpers that return uppercase Brazilian Portuguese text for printed documents.
 */
public class ImpressoraUtils {

	public static final String[] MES = { "JANEIRO", "FEVEREIRO", "MARÇO",
			"ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO",
			"NOVEMBRO", "DEZEMBRO" };

	/**
	 * Indexed by the value itself, 0 to 19. Index 0 is empty so a zero part adds no word.
	 */
	public static final String[] UNIDADE = { "", "UM", "DOIS", "TRÊS",
			"QUATRO", "CINCO", "SEIS", "SETE", "OITO", "NOVE", "DEZ", "ONZE",
			"DOZE", "TREZE", "QUATORZE", "QUINZE", "DEZESSEIS", "DEZESSETE",
			"DEZOITO", "DEZENOVE" };

	/**
	 * Indexed by the tens digit. Entries 0 and 1 are empty because values below 20 come from
	 * UNIDADE.
	 */
	public static final String[] DEZENA = { "", "", "VINTE", "TRINTA",
			"QUARENTA", "CINQUENTA", "SESSENTA", "SETENTA", "OITENTA", "NOVENTA" };

	// MÉTODO RESPONSÁVEL PELO DIA POR EXTENSO
	public static String diaPorExtenso(Integer dia) {

		// VERIFICA SE É MAIOR QUE 19 OU NÃO
		if (dia > 19) {

			// Expects 0 to 99: only the first two digits are read, and a negative value fails on
			// the UNIDADE index. Example: 25 gives "VINTE E CINCO".
			String aux = dia.toString();
			String dezena = String.valueOf(aux.charAt(0));

			dezena = DEZENA[Integer.parseInt(dezena)];

			String unidade = String.valueOf(aux.charAt(1));
			unidade = UNIDADE[Integer.parseInt(unidade)];

			// DEZENA EXATA (20, 30...) NÃO LEVA " E "
			if (unidade.length() == 0)
				return dezena;

			return dezena + " E " + unidade;

		} else {

			return UNIDADE[dia];
		}
	}

	// MÉTODO RESPONSÁVEL PELO ANO POR EXTENSO
	public static String anoPorExtenso(Integer ano) {

		// Expects a four-digit year whose last three digits are below 100. Example: 2019 gives
		// "DOIS MIL E DEZENOVE".
		String sAno = ano.toString();
		String aux = UNIDADE[Integer.parseInt(String.valueOf(sAno.charAt(0)))];
		aux += " MIL E ";

		int iAno = Integer.parseInt(String.valueOf(sAno.substring(1)));
		if (iAno <= 19)
			aux += UNIDADE[iAno];
		else
			aux += diaPorExtenso(iAno);

		return aux;
	}

	public static String valorPorExtenso(double vlr) {

		String s = "";

		if (vlr == 0) {
			s = "ZERO";
		} else {

			// Works on the integer part in groups of three digits, from the right. Each group is
			// prepended with ", ".
			// Rounded to cents first, so a fraction of .995 or more carries into the integer part.
			vlr = Math.round(vlr * 100) / 100.0;
			long inteiro = (long) Math.abs(vlr);
			double resto = vlr - inteiro;

			String vlrS = String.valueOf(inteiro);

			// More than 15 digits returns an error text instead of words.
			if (vlrS.length() > 15) {

				s = "ERRO: VALOR SUPERIOR A 999 TRILHÕES.";

			} else {

				String s_aux;

				String centavos = String.valueOf((int) Math.round(resto * 100));

				// Example: 1234.25 gives "UM MIL, DUZENTOS E TRINTA E QUATRO REAIS E VINTE E CINCO
				// CENTAVOS".
				String[] centena = { "", "CENTO", "DUZENTOS", "TREZENTOS",
						"QUATROCENTOS", "QUINHENTOS", "SEISCENTOS",
						"SETECENTOS", "OITOCENTOS", "NOVECENTOS" };

				String[] qualificaS = { "", "MIL", "MILHÃO", "BILHÃO", "TRILHÃO" };
				String[] qualificaP = { "", "MIL", "MILHÕES", "BILHÕES",
						"TRILHÕES" };

				int n, unid, dez, cent, tam, i = 0;
				boolean umReal = false, tem = false;

				while (!vlrS.equals("0")) {

					tam = vlrS.length();

					String vlrP;
					if (tam > 3) {
						vlrP = vlrS.substring(tam - 3, tam);
						vlrS = vlrS.substring(0, tam - 3);
					} else { // última parte do valor
						vlrP = vlrS;
						vlrS = "0";
					}

					if (!vlrP.equals("000")) {

						s_aux = "";
						// Exactly 100 is "CEM". Other values with a hundreds digit of 1 use
						// "CENTO", so 101 gives "CENTO E UM".
						if (vlrP.equals("100"))
							s_aux = "CEM";
						else {

							n = Integer.parseInt(vlrP, 10); // numero em inteiro

							cent = n / 100; // centena do valor
							dez = (n % 100) / 10; // dezena do valor
							unid = (n % 100) % 10; // unidade do valor

							if (cent != 0)
								s_aux = centena[cent];

							if ((n % 100) <= 19) {
								if (s_aux.length() != 0)
									s_aux += " E " + UNIDADE[n % 100];
								else
									s_aux = UNIDADE[n % 100];
							} else {
								if (s_aux.length() != 0)
									s_aux += " E " + DEZENA[dez];
								else
									s_aux = DEZENA[dez];

								if (unid != 0) {
									if (s_aux.length() != 0)
										s_aux += " E " + UNIDADE[unid];
									else
										s_aux = UNIDADE[unid];
								}
							}
						}

						// A group equal to one takes the singular qualifier, as in "UM MILHÃO". In
						// the lowest group, with no higher group, it makes the suffix " REAL".
						if (vlrP.equals("1") || vlrP.equals("001")) {
							if (i == 0) // 1a. parte do valor (um real, se nao houver outras)
								umReal = vlrS.equals("0");
							else
								s_aux += " " + qualificaS[i];
						} else if (i != 0)
							s_aux += " " + qualificaP[i];

						if (s.length() != 0)
							s = s_aux + ", " + s;
						else
							s = s_aux;
					}

					// Becomes true once the units or thousands groups produced words.
					if (((i == 0) || (i == 1)) && s.length() != 0)
						tem = true; // tem centena ou mil no valor

					i = i + 1; // próximo qualificador
				}

				// "DE REAIS" is used only when every word came from million groups or higher.
				// Example: 2000000 gives "DOIS MILHÕES DE REAIS".
				if (s.length() != 0) {
					if (umReal)
						s += " REAL";
					else if (tem)
						s += " REAIS";
					else
						s += " DE REAIS";
				}

				if (!centavos.equals("0")) { // valor com centavos

					if (s.length() != 0)
						s += " E ";

					if (centavos.equals("1"))
						s += "UM CENTAVO";
					else {

						n = Integer.parseInt(centavos, 10);

						if (n <= 19)
							s += UNIDADE[n];
						else {

							unid = n % 10;
							dez = n / 10;

							s += DEZENA[dez];

							if (unid != 0)
								s += " E " + UNIDADE[unid];
						}

						s += " CENTAVOS";
					}
				}
			}
		}

		return s;
	}
}
