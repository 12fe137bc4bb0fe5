package br.com.privivia.forte_vendas.lista_personalizada;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

/**
 * Carrega fotos gravadas em arquivo, reduzidas para exibicao, e guarda-as no cache das listas.
 */
public class ImagemUtils {

	/**
	 * Lado maximo, em pixels, da imagem carregada; fotos maiores sao reduzidas por potencias de 2.
	 */
	private static final int TAMANHO_MAXIMO = 256;

	/**
	 * Devolve null quando o arquivo nao existe ou nao e uma imagem.
	 */
	public static Bitmap carregaImagem(String caminho) {
		BitmapFactory.Options opcoes = new BitmapFactory.Options();
		opcoes.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(caminho, opcoes);

		int escala = 1;
		while (opcoes.outWidth / (escala * 2) >= TAMANHO_MAXIMO
				&& opcoes.outHeight / (escala * 2) >= TAMANHO_MAXIMO) {
			escala *= 2;
		}

		opcoes = new BitmapFactory.Options();
		opcoes.inSampleSize = escala;
		return BitmapFactory.decodeFile(caminho, opcoes);
	}

	public static Bitmap getBitmapFromCache(String caminho, LruCache<String, Bitmap> cache) {
		return cache.get(caminho);
	}

	/**
	 * Um bitmap null (arquivo ilegivel) nao entra no cache.
	 */
	public static void addBitmapToCache(String caminho, Bitmap bitmap, LruCache<String, Bitmap> cache) {
		if (bitmap != null) {
			cache.put(caminho, bitmap);
		}
	}
}
