/*
 * Builds the list of Estado objects from the bundled municipios.json asset. Each entry gets its
 * uf, its nomeUf and a Municipio list with codes and names. Any failure, such as a missing asset,
 * malformed JSON or an absent key, prints the stack trace and returns null rather than a partial
 * list, so callers must handle null.
 */
package br.com.privivia.forte_vendas.municipios;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EstadoHelper {
	
	public static ArrayList<Estado> getEstados(Context context){
		ArrayList<Estado> estados = new ArrayList<>();
		try {
			InputStream is = context.getAssets().open("municipios.json");
			// The value from available() is taken as the whole asset size, and the content is read
			// with a single call into a buffer of that size.
			int size = is.available();
	        byte[] buffer = new byte[size];
	        is.read(buffer);
	        is.close();
	        // Decoded as ISO-8859-1, so the file must use that encoding or accented names come out
	        // wrong.
	        String json = new String(buffer, "ISO-8859-1");
	        JSONArray jsonEstados = new JSONArray(json);
	        for (int i = 0; i < jsonEstados.length(); i++) {
	        	// Each element is taken as a string and parsed again, so every element must be a
	        	// JSON object.
	        	JSONObject jsonEstado = new JSONObject(jsonEstados.getString(i));
	        	Estado estado = new Estado();
	        	estado.setUf(jsonEstado.getString("uf"));
	        	estado.setNomeUf(jsonEstado.getString("nomeUf"));
	        	// Every state must have a municipios array, or getString throws and the whole
	        	// result becomes null.
	        	JSONArray jsonMunicipios = new JSONArray(jsonEstado.getString("municipios"));
	        	ArrayList<Municipio> municipios = new ArrayList<>();
	        	for (int j = 0; j < jsonMunicipios.length(); j++){
	        		JSONObject jsonMunicipio = new JSONObject(jsonMunicipios.getString(j));
	        		Municipio municipio = new Municipio();
	        		municipio.setMunicipio(jsonMunicipio.getString("municipio"));
	        		municipio.setNomeMunicipio(jsonMunicipio.getString("nomeMunicipio"));
	        		municipios.add(municipio);
	        	}
	        	estado.setMunicipios(municipios);
	        	estados.add(estado);
	        }
	        return estados;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when an exception was caught above.
		return null;
	}

}
