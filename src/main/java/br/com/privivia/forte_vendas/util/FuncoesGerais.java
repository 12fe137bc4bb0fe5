/*
 * Static helpers shared by the app: converting and formatting dates between text, java.sql.Date
 * and java.util.Date, giving the current date and time as text, mapping JSON with Jackson,
 * cleaning text, querying the device and network, and building email intents. The methods do not
 * depend on each other's state, and the class has no fields. The helpers built on the deprecated
 * java.util.Date getters work in the device's default time zone. getDadosOpcoes and getIdVendedor
 * read stored settings through ConfiguracoesDao, and getIdVendedor also relies on the shared
 * static Constantes.codigoVendedor.
 */
package br.com.privivia.forte_vendas.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.Html;

import br.com.privivia.forte_vendas.comun.Constantes;
import br.com.privivia.forte_vendas.configuracoes.ConfiguracoesDao;
import br.com.privivia.forte_vendas.configuracoes.ConfiguracoesModel;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Date;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class FuncoesGerais {

	/**
	 * Formats the date as yyyy-MM-dd text for database storage; a null date gives null rather than
	 * text.
	 */
	public static String dateToDBFormat(Date date) {

		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd",
				Locale.getDefault());
		return date != null ? f.format(date) : null;
	}

	/**
	 * Returns the standard 36-character textual form of a random version 4 UUID.
	 */
	public static String GerarGuId() {

		UUID uuid = UUID.randomUUID();
		return uuid.toString();
	}

	/**
	 * Returns the seller code from the shared static field. When that field is null or empty, it
	 * loads the stored settings and re-reads the same field, so the result is whatever the field
	 * holds after carregarConfiguracoes.
	 */
	public static String getIdVendedor(Context ctx) {
		String temp = Constantes.codigoVendedor;
		// Null is treated as empty, so the equals check below cannot fail on it.
		temp = temp == null ? "" : temp;
		if (temp.equals("")) {
			ConfiguracoesDao dao = new ConfiguracoesDao(ctx);
			dao.carregarConfiguracoes();
			temp = Constantes.codigoVendedor;
			dao.close();
		}
		return temp;
	}

	/**
	 * Counts the lines of a file in the app's external files directory. A missing or unreadable
	 * file is logged and gives 0, and a read error partway through returns the lines counted up to
	 * that point.
	 */
	public static int ContaLinha(Context aCtx, String aArquivo) {
		File textfile = new File(aCtx.getExternalFilesDir(null), aArquivo);
		int linhas = 0;

		try {

			BufferedReader br1 = new BufferedReader(new FileReader(textfile));

			while (br1.readLine() != null) {
				linhas++;
			}
			br1.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return linhas;

	}

	/**
	 * Parses yyyy-MM-dd text into a java.sql.Date. Null input, or text that does not parse, gives
	 * null, and the parse error is only printed.
	 */
	public static Date stringToDateSQL2(String aDate) {
		Date dataret = null;
		if (aDate == null) {
			dataret = null;
		} else {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
					Locale.getDefault());
			try {
				dataret = new Date(format.parse(aDate).getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return dataret;
	}

	/**
	 * Works like the one-argument form but uses a caller-supplied SimpleDateFormat pattern; null
	 * or unparsable text gives null.
	 */
	public static Date stringToDateSQL2(String aDate, String aFormatEntrada) {
		Date dataret = null;
		if (aDate == null) {
			dataret = null;
		} else {
			SimpleDateFormat format = new SimpleDateFormat(aFormatEntrada,
					Locale.getDefault());
			try {
				dataret = new Date(format.parse(aDate).getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return dataret;
	}

	/**
	 * Null or empty text gives the epoch, new Date(0). Otherwise slashes become dashes and
	 * Date.valueOf requires year-month-day order, so day/month/year text makes valueOf throw
	 * IllegalArgumentException.
	 */
	public static java.util.Date stringToDateUtil2(String aDate) {
		return aDate == null ? new Date(0) : (aDate.equals("") ? new Date(0)
				: Date.valueOf(aDate.replaceAll("/", "-")));
	}

	/**
	 * Parses data with inputFormat, renders it with outputFormat, then turns every dash into a
	 * slash, so an output pattern of yyyy-MM-dd yields year/month/day text.
	 */
	private static String dateFormat(String inputFormat, String outputFormat,
			String data) {
		SimpleDateFormat in = new SimpleDateFormat(inputFormat,
				Locale.getDefault());
		SimpleDateFormat out = new SimpleDateFormat(outputFormat,
				Locale.getDefault());

		String dateOut = null;
		String inputDateStr = data;
		Date date = null;
		try {
			date = new Date(in.parse(inputDateStr).getTime());
		} catch (ParseException e) {
			try {
				date = new Date(in.parse("1900-01-01").getTime());
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
		}
		dateOut = out.format(date);
		return dateOut.replaceAll("-", "/");

	}

	public static String FormataData(String inputFormat, String outputFormat,
			String data) {

		return dateFormat(inputFormat, outputFormat, data);

	}

	/**
	 * java.sql.Date.toString gives yyyy-mm-dd text, so inputFormat must read that form; a null
	 * data throws NullPointerException here.
	 */
	public static String FormataData(String inputFormat, String outputFormat,
			Date data) {

		return dateFormat(inputFormat, outputFormat, data.toString());

	}

	/**
	 * Deserializes the JSON into a new object of classe's runtime class; the passed instance only
	 * supplies the type and is not filled in. Jackson errors on malformed or mismatched JSON
	 * propagate as the declared exceptions.
	 */
	public static Object jsonToModel(String json, Object classe)
			throws JsonGenerationException, JsonMappingException, IOException {

		ObjectMapper mapper = new ObjectMapper();
		return mapper.readValue(json, classe.getClass());

	}

	public static String ModelToJson(Object objeto)
			throws JsonGenerationException, JsonMappingException, IOException {
		// converte o objeto em texto JSON
		ObjectMapper mapper = new ObjectMapper();
		return mapper.writeValueAsString(objeto);

	}

	/**
	 * Keeps only the ASCII digits, so "12.345-6" becomes "123456".
	 */
	public static String somenteNumeros(String texto) {

		String result = texto.replaceAll("[^0123456789]", "");

		return result;
	}

	/**
	 *
	 * @return inteiro correspondete ao dia atual
	 */
	public static Integer getActualDay() {

		java.util.Date data = new java.util.Date(System.currentTimeMillis());

		// getDate is the day of the month, 1 to 31, in the default time zone.
		return data.getDate();

	}

	/**
	 *
	 * @return inteiro correspondete ao mes atual
	 */
	public static Integer getActualMonth() {

		java.util.Date data = new java.util.Date(System.currentTimeMillis());

		// getMonth is zero-based, hence the plus one.
		return data.getMonth() + 1;

	}

	/**
	 *
	 * @return inteiro correspondete ao ano atual menos 1900
	 */
	public static Integer getActualYear() {

		java.util.Date data = new java.util.Date(System.currentTimeMillis());

		return data.getYear();

	}

	/**
	 *
	 * @return objeto Date "do dia de hoje"
	 */
	public static java.util.Date getActualDate() {
		java.util.Date data = new java.util.Date(System.currentTimeMillis());
		return data;
	}

	/**
	 *
	 * @return retorna uma string correspondente a data de hoje no formato de
	 *         "dd/mm/aaaa"
	 */
	public static String getStringActualData() {

		// Pads day and month to two digits, so day 5 and month 3 give "05/03/", and then appends
		// the full year.
		int day = getActualDay();
		int month = getActualMonth();
		int year = getActualYear();

		String dataCerta;

		if (day < 10)
			dataCerta = "0" + day + "/";
		else
			dataCerta = day + "/";

		if (month < 10)
			dataCerta += "0" + month + "/";
		else
			dataCerta += month + "/";

		dataCerta += year + 1900;

		return dataCerta;

	}

	/**
	 *
	 * @return retorna uma string correspondente a data de hoje no formato de
	 *         "dd/mm/aaaa", com "/" trocado pelo caractere informado
	 */
	public static String getStringActualData(String caractere) {

		String dataCerta;
		dataCerta = getStringActualData();
		// replaceAll reads caractere as a replacement string, so a "$" or "\" in it has special
		// meaning.
		dataCerta = dataCerta.replaceAll("/", caractere);

		return dataCerta;

	}

	/**
	 * Steps back one day per iteration, using a fixed table of month lengths, and renders the
	 * result as yyyy-MM-dd.
	 */
	public static String getStringActualDataYYYYMMDD(int menos) {

		int day = getActualDay();

		int month = getActualMonth();

		int year = getActualYear();

		String dataCerta;

		// menos of 0 or less returns today. With today 10/03 and menos 3, the month-day part is
		// "03-07"; going back past 1 January gives December of the year before.
		for (int i = menos; i > 0; i--) {
			if ((day - 1) > 0) {
				day--;
			} else {
				if (month == 1) {
					month = 13;
					year--;
				}
				// The decrement happens inside this test, so month already holds the previous
				// month in every comparison. Months with 31 days get 31, February always gets 28
				// and the rest get 30; month 13 from the January case becomes December with 31.
				if ((--month == 1) || (month == 3) || (month == 5)
						|| (month == 7) || (month == 8) || (month == 10)
						|| (month == 12)) {
					day = 31;
				} else {
					if (month == 2)
						day = 28;
					else
						day = 30;
				}
			}

		}

		// year still holds the getYear offset, so 1900 is added back here.
		dataCerta = (year + 1900) + "-";

		if (month < 10)
			dataCerta += "0" + month + "-";
		else
			dataCerta += month + "-";

		if (day < 10)
			dataCerta += "0" + day;
		else
			dataCerta += day;
		return dataCerta;

	}

	/**
	 * Gives the current time as HH-mm-ss with dashes and each part zero-padded, so 9:05:07 gives
	 * "09-05-07".
	 */
	public static String getStringActualHour() {
		java.util.Date data = new java.util.Date(System.currentTimeMillis());
		String hora = "", minuto = "", segundo = "";

		if (data.getHours() < 10)
			hora += "0";
		hora += data.getHours();
		if (data.getMinutes() < 10)
			minuto += "0";
		minuto += data.getMinutes();
		if (data.getSeconds() < 10)
			segundo += "0";
		segundo += data.getSeconds();

		return hora + "-" + minuto + "-" + segundo;
	}

	/**
	 * Builds yyyy-MM-dd from the deprecated getters in the default time zone; getMonth 2 and
	 * getDate 5 give the suffix "-03-05".
	 */
	public static String FormatDataUtil3(java.util.Date data) {

		String year = (new Integer(data.getYear() + 1900)).toString();
		String month, day;
		if (data.getMonth() + 1 < 10) {
			month = "0" + (data.getMonth() + 1);
		} else {
			month = "" + (data.getMonth() + 1);
		}

		if (data.getDate() < 10) {
			day = "0" + data.getDate();
		} else {
			day = "" + data.getDate();
		}

		String dataS;

		dataS = year + "-" + month + "-" + day;
		return dataS;

	}

	/**
	 * Returns TelephonyManager.getDeviceId as it stands; getDadosOpcoes treats a null or empty
	 * result as absent.
	 */
	public static String getImei(Context ctx) {
		TelephonyManager tManager = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceIMEI = tManager.getDeviceId();
		return deviceIMEI;
	}

	public static String getDadosOpcoes(Context ctx, String opcao) {
		/*
		 * Conexão inicial de dados
		 */

		String imei = getImei(ctx);

		// Conecta com o banco
		ConfiguracoesDao cnfDao = new ConfiguracoesDao(ctx);

		// The stored settings supply the CNPJ, the database password and a fallback user id for
		// when the device gives no IMEI.
		ConfiguracoesModel cnfs = cnfDao.carregarConfiguracoes();

		if (imei == null || imei.equals(""))
			imei = cnfs.getImeiComposto();

		String cnpj = cnfs.getCnpj();

		String senhaBd = cnfs.getSenhaBd();

		// Builds a JSON object with the keys opcao, cnpj, user and pass; quote escapes each value
		// (a quote or backslash in the password) and gives "" for null.
		String resp = "{\"opcao\":" + JSONObject.quote(opcao) + ",\"cnpj\":" + JSONObject.quote(cnpj)
				+ ",\"user\":" + JSONObject.quote(imei) + ",\"pass\":" + JSONObject.quote(senhaBd) + "}";
		return resp;
	}

	/**
	 * The lower-cased copy is used only to detect one of the listed accented letters. When one is
	 * found, the original s is normalized to NFD and stripped of combining marks, keeping its
	 * case, so "Ação" becomes "Acao". Text whose only marks are unlisted ones, such as ñ, comes
	 * back unchanged.
	 */
	@SuppressLint("NewApi")
	public static String unAccent(String s) {
		String c = s.toLowerCase(Locale.getDefault());
		if (c.contains("á") || c.contains("é") || c.contains("í")
				|| c.contains("ó") || c.contains("ú") || c.contains("à")
				|| c.contains("è") || c.contains("ì") || c.contains("ò")
				|| c.contains("ù") || c.contains("ä") || c.contains("ë")
				|| c.contains("ï") || c.contains("ö") || c.contains("ü")
				|| c.contains("â") || c.contains("ê") || c.contains("î")
				|| c.contains("ô") || c.contains("û") || c.contains("ã")
				|| c.contains("ç") || c.contains("ÿ") || c.contains("õ")) {
			String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
			Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
			s = pattern.matcher(temp).replaceAll("");
		}
		return s;
	}

	/**
	 * Returns true only when an active network exists and reports both connected-or-connecting and
	 * available; no active network gives false.
	 */
	public static boolean VerificaConexao(Context contexto) {
		boolean conexao = false;

		// creating object for connection manager
		ConnectivityManager cm = (ConnectivityManager) contexto
				.getSystemService(contexto.CONNECTIVITY_SERVICE);
		// creating un initialised instance of network info
		NetworkInfo netInfo = cm.getActiveNetworkInfo();

		// check for an object whn network is available

		if (netInfo != null && netInfo.isConnectedOrConnecting()
				&& netInfo.isAvailable())

		{

			conexao = true;

		}

		return conexao;
	}

	/**
	 * Gives the current time as HH:mm:ss with colons, unlike the dashed getStringActualHour.
	 */
	public static String getHoraAtual() {
		SimpleDateFormat horaformatada = new SimpleDateFormat("HH:mm:ss");
		Calendar cal = new GregorianCalendar();
		String horaCerta = horaformatada.format(cal.getTime());
		return horaCerta;
	}

	/**
	 * Calendar.add rolls over month and year ends, and a negative days value goes back in time;
	 * the result is dd/MM/yyyy text.
	 */
	public static String sumDaysInDate(java.util.Date data, int days) {
		SimpleDateFormat horaformatada = new SimpleDateFormat("dd/MM/yyyy");

		Calendar cal = new GregorianCalendar();
		cal.setTime(data);
		cal.add(Calendar.DAY_OF_MONTH, days); // A SOMA ACONTECE AQUI

		String dataCerta = horaformatada.format(cal.getTime());

		return dataCerta;
	}

	/**
	 * Adding months keeps the day where it exists and otherwise clamps it, so day 31 plus one
	 * month into a 30-day month gives day 30.
	 */
	public static String sumMonthInDate(java.util.Date data, int months) {
		SimpleDateFormat horaformatada = new SimpleDateFormat("dd/MM/yyyy");

		Calendar cal = new GregorianCalendar();
		cal.setTime(data);

		cal.add(Calendar.MONTH, months); // A SOMA ACONTECE AQUI

		String dataCerta = horaformatada.format(cal.getTime());
		return dataCerta;
	}

	/**
	 * Uses the same arithmetic as sumDaysInDate but returns the Date itself; data is left
	 * unchanged.
	 */
	public static java.util.Date sumDaysInDateR(java.util.Date data, int days) {

		Calendar cal = new GregorianCalendar();
		cal.setTime(data);
		cal.add(Calendar.DAY_OF_MONTH, days); // A SOMA ACONTECE AQUI

		return cal.getTime();
	}

	/**
	 * Month variant of sumDaysInDateR, with the same clamping of the day.
	 */
	public static java.util.Date sumMonthInDateR(java.util.Date data,
			int months) {

		Calendar cal = new GregorianCalendar();
		cal.setTime(data);

		cal.add(Calendar.MONTH, months); // A SOMA ACONTECE AQUI

		return cal.getTime();
	}

	/**
	 * ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mailto, and the body
	 * is parsed from HTML into styled text.
	 */
	public static void sendMail(Activity activity, String mail, String title,
			String body) {
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
				Uri.fromParts("mailto", mail, null));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
		emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
		activity.startActivity(Intent.createChooser(emailIntent,
				"Send email..."));
	}

	/**
	 * ACTION_SEND typed text/html, with the recipient as a one-element EXTRA_EMAIL array, lets any
	 * app that accepts that type appear in the chooser.
	 */
	public static void sendMailHtml(Activity activity, String mail,
			String title, String body) {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/html");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
		intent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(body));
		intent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { mail });
		activity.startActivity(Intent.createChooser(intent, "Send Email"));
	}

}
