/*
 * Adapter that draws Lista rows with four texts and an image, filters them by search text, and
 * preloads row images into a memory cache. The list passed to the constructor becomes the
 * adapter's live contents, which pesquisar clears and refills. A cloned copy keeps the full set as
 * the source for filtering. The constructor starts BitmapWorkerTask, which loads images into the
 * shared LruCache in the background and then refreshes the list. From then on, getView reads each
 * picture from that cache.
 */
package br.com.privivia.forte_vendas.lista_personalizada;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.privivia.forte_vendas.R;
import br.com.privivia.forte_vendas.TipoPesquisa;
import br.com.privivia.forte_vendas.util.FuncoesGerais;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class ListaAdapter extends ArrayAdapter<Lista> {

    private LayoutInflater inflater;
    private int resourceId;
    /**
     * The full, unfiltered copy. The adapter's own contents shrink under filtering, but this list
     * never does.
     */
    private ArrayList<Lista> lista;
    private TipoPesquisa tipo;

    /**
     * Keyed by image path, with sizes counted in kilobytes.
     */
    private LruCache<String, Bitmap> cache;

    public ListaAdapter(Context context, int resource, ArrayList<Lista> lista, TipoPesquisa tipo) {
        super(context, resource, lista);
        inflater = LayoutInflater.from(context);
        resourceId = resource;
        this.lista = (ArrayList<Lista>) lista.clone();
        this.tipo = tipo;

        // Worked example: a 64 MB heap gives 65536 KB, so the cache gets 8192 KB. The sizeOf
        // method below also reports kilobytes, so the units match.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 8;

        cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // A 100x100 bitmap with 400 bytes per row counts as 400*100/1024 = 39 KB.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };

        BitmapWorkerTask bitmapWorkerTask = new BitmapWorkerTask();
        // Loading runs off the UI thread. Rows drawn before it finishes are redrawn by the refresh
        // in onPostExecute.
        bitmapWorkerTask.execute();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View listItemView = convertView;

        Lista lista = getItem(position);

        // A view is inflated only when there is no recycled one. The holder is stored in the tag
        // so that the child views are looked up once per row view.
        if (convertView == null) {
            listItemView = inflater.inflate(resourceId, parent, false);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) listItemView.findViewById(R.id.imagem);
            viewHolder.textoPrincipal = (TextView) listItemView.findViewById(R.id.textoPrincipal);
            viewHolder.textoAuxiliar1 = (TextView) listItemView.findViewById(R.id.textoAuxiliar1);
            viewHolder.textoAuxiliar2 = (TextView) listItemView.findViewById(R.id.textoAuxiliar2);
            viewHolder.textoAuxiliar3 = (TextView) listItemView.findViewById(R.id.textoAuxiliar3);

            listItemView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) listItemView.getTag();
        holder.textoPrincipal.setText(lista.getTextoPrincipal());
        holder.textoAuxiliar1.setText(lista.getTextoAuxiliar1());
        holder.textoAuxiliar2.setText(lista.getTextoAuxiliar2());
        holder.textoAuxiliar3.setText(lista.getTextoAuxiliar3());
        // A recycled row drops the previous item's picture before this item's is set.
        holder.imageView.setImageDrawable(null);

        // With no image path, the icon depends on tipo. Any other tipo, including null, leaves the
        // image empty.
        if (lista.getLocalizacaoImagem() == null || lista.getLocalizacaoImagem().isEmpty()) {
        	if (tipo == TipoPesquisa.CLIENTE){
        		holder.imageView.setImageResource(R.drawable.selector_lista_cliente);
        	}
        	else if (tipo == TipoPesquisa.PRODUTO){
        		holder.imageView.setImageResource(R.drawable.selector_list_produto);
        	}
        }
        else {
            // Any failure while reading the file or the cache is ignored, and the row stays
            // without a picture.
            try {
                File file = new File(lista.getLocalizacaoImagem());
                // If the file is missing, the image view stays empty.
                if (file.exists()) {
                    holder.imageView.setImageBitmap(ImagemUtils.getBitmapFromCache(lista.getLocalizacaoImagem(), cache));
                }
            } catch (Exception e) {

            }
        }

        this.notifyDataSetChanged();

        return listItemView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView textoPrincipal;
        TextView textoAuxiliar1;
        TextView textoAuxiliar2;
        TextView textoAuxiliar3;
    }

    /**
     * Clears the visible items and re-adds the matching ones from the full copy. The query and
     * each row's four texts, joined with spaces, both go through FuncoesGerais.unAccent and are
     * upper-cased, and the match is a substring test. Because the texts are joined, a query can
     * span adjacent fields: "ANA SP" matches a main text "Ana" followed by an auxiliary text "SP".
     * An empty query restores every row.
     */
    public void pesquisar(String texto) {
        clear();
        if (!texto.equalsIgnoreCase("")) {
            texto = FuncoesGerais.unAccent(texto).toUpperCase(Locale.getDefault());
            for (Lista l : lista) {
                String textos = FuncoesGerais
                        .unAccent(
                                l.getTextoPrincipal() + " " + l.getTextoAuxiliar1() + " "
                                        + l.getTextoAuxiliar2() + " " + l.getTextoAuxiliar3())
                        .toUpperCase(Locale.getDefault());
                if (textos.contains(texto)) {
                    this.add(l);
                }
            }
        } else {
            for (Lista l : lista) {
                this.add(l);
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Walks the full copy and loads only paths that are set and not already cached. Each row has
     * its own try, so one unreadable file does not stop the rest.
     */
    private class BitmapWorkerTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            for (Lista l : lista) {
                if (l.getLocalizacaoImagem() != null && !l.getLocalizacaoImagem().equals("")) {
                    try {
                        if (ImagemUtils.getBitmapFromCache(l.getLocalizacaoImagem(), cache) == null) {
                            ImagemUtils.addBitmapToCache(l.getLocalizacaoImagem(),
                                    ImagemUtils.carregaImagem(l.getLocalizacaoImagem()), cache);
                        }
                    } catch (Exception e) {

                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread and redraws the rows so they pick up the newly cached images.
            ListaAdapter.this.notifyDataSetChanged();
            super.onPostExecute(result);
        }
    }
}
