/*
 * STAND-IN for the Bluetooth receipt printer's SDK (rego.PrintLib). A device is not rebuilt here:
 * this class plays one bonded printer, "MPT-II" at 00:02:5B:00:00:01, and writes what it would
 * print to a text file: the bytes sent, decoded as ISO-8859-1 (as Printer encodes them), and one
 * line feed per line fed. The file is the system property "impressora.arquivo", by default
 * target/impressora.txt. Formatting commands are accepted and not recorded.
 */
package rego.PrintLib;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class mobilePrinter {

	private static final String NOME = "MPT-II";
	private static final String ENDERECO = "00:02:5B:00:00:01";

	private OutputStream saida;

	public void LnitLib() {
	}

	/**
	 * Nome e endereco de cada aparelho pareado, alternados.
	 */
	public ArrayList<String> GetBondedDevices() {
		ArrayList<String> aparelhos = new ArrayList<String>();
		aparelhos.add(NOME);
		aparelhos.add(ENDERECO);
		return aparelhos;
	}

	public boolean ConnectDevice(ArrayList<String> aparelhos, int indice) {
		if (!NOME.equals(aparelhos.get(indice)) || !ENDERECO.equals(aparelhos.get(indice + 1))) {
			return false;
		}
		try {
			saida = new FileOutputStream(System.getProperty("impressora.arquivo", "target/impressora.txt"), true);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public boolean SendBuffer(byte[] dados, int tamanho) {
		return escrever(dados, tamanho);
	}

	public boolean FeedLines(int linhas) {
		byte[] avanco = new byte[linhas];
		java.util.Arrays.fill(avanco, (byte) '\n');
		return escrever(avanco, linhas);
	}

	public boolean FormatString(boolean largura, boolean altura, boolean negrito, boolean sublinhado, boolean fontePequena) {
		return saida != null;
	}

	public boolean Reset() {
		return saida != null;
	}

	public boolean CloseConnect() {
		if (saida == null) {
			return false;
		}
		try {
			saida.close();
		} catch (IOException e) {
			return false;
		} finally {
			saida = null;
		}
		return true;
	}

	private boolean escrever(byte[] dados, int tamanho) {
		if (saida == null) {
			return false;
		}
		try {
			saida.write(dados, 0, tamanho);
			saida.flush();
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
