/*
 * Sends form-encoded POST requests to one server URL with Apache HttpClient and returns the
 * response body as text. post blocks until the reply arrives, so it belongs off the UI thread.
 */
package br.com.privivia.forte_vendas.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class WebClient {

	private String urlServer;
	private Context ctx;

	public WebClient(String urlServer, Context ctx) {
		this.urlServer = urlServer;
		this.ctx = ctx;
	}

	public String post(String dadosJson, String dadosEnvio) {
		try {

			// composicao
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(this.urlServer);

			post.setHeader("Accept", "application/json");

			// Each field is sent only when its text is non-empty: dadosJson goes under the name
			// "dados" and dadosEnvio under "json". With both empty, the body is empty.
			List<NameValuePair> nVP = new ArrayList<NameValuePair>(2);

			if (dadosJson != null && !dadosJson.equals(""))
				nVP.add(new BasicNameValuePair("dados", dadosJson));

			if (dadosEnvio != null && !dadosEnvio.equals(""))
				nVP.add(new BasicNameValuePair("json", dadosEnvio));

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nVP, "UTF-8");
			post.setEntity(entity);

			HttpResponse response = client.execute(post);
			HttpEntity answer = response.getEntity();

			// Decodes the body with the charset from the response's content type, or ISO-8859-1
			// when none is given.
			return EntityUtils.toString(answer);

		} catch (UnsupportedEncodingException e) {
			// Encoding and parse errors also show a toast through the stored context, while an
			// IOException is only printed.
			MensagemUtil.addMsgToast(this.ctx, e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			MensagemUtil.addMsgToast(this.ctx, e.toString());
			e.printStackTrace();
		}

		// Every caught failure ends here with an empty string, which callers cannot tell apart
		// from an empty response body.
		return "";
	}

	private String getImei() {
		TelephonyManager tManager = (TelephonyManager) this.ctx
				.getSystemService(Context.TELEPHONY_SERVICE);

		String deviceIMEI = tManager.getDeviceId();
		return deviceIMEI;

	}

}
