/*
 * Binds sales to rows of the lista_vendas layout for a ListView. getView reuses a recycled row
 * when one is passed in, storing its four TextViews in a ViewHolder tag so findViewById runs only
 * when a row is first inflated. Each row shows the sale number, a client name taken from the first
 * non-empty of three fields, the net total and the issue date.
 */
package br.com.privivia.forte_vendas.visualizador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.privivia.forte_vendas.R;
import br.com.privivia.forte_vendas.util.FuncoesGerais;
import br.com.privivia.forte_vendas.venda.models.Venda;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class VisualizadorListViewAdapter extends BaseAdapter {
	
	Context context;
    /**
     * Held by reference as passed in; getCount, getItem and getView all read it by position.
     */
    List<Venda> vendas;
  
	public VisualizadorListViewAdapter(Context context, List<Venda> lista) {
	   this.context = context;
	   this.vendas = lista;
	}

	@Override
    public int getCount() {
        return vendas.size();
    }
 
    @Override
    public Object getItem(int position) {
        return vendas.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        // indexOf returns the first equal element's index, so for distinct entries the id equals
        // the position, while equal entries share the lowest index.
        return vendas.indexOf(getItem(position));
    }
 
    private class ViewHolder {
        TextView numero;
        TextView cliente;
        TextView total;
        TextView data;
    }
 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 
        if (convertView == null) {
            v = mInflater.inflate(R.layout.lista_vendas, parent, false);
 
            holder = new ViewHolder();
            holder.numero = (TextView) v.findViewById(R.id.numero);
            holder.cliente = (TextView) v.findViewById(R.id.cliente);
            holder.total = (TextView) v.findViewById(R.id.total);
            holder.data = (TextView) v.findViewById(R.id.data);
 
            v.setTag(holder);
        } 

        // Read after the branch so a recycled row and a freshly inflated one go through the same
        // binding code.
        holder = (ViewHolder) v.getTag();
        
     // pega a linha
        Venda venda = vendas.get(position);
 
        // seta os valores na view
        String strNomeCliente = "Sem Nome";
        // Falls back from nome to razao to fantasia, skipping null or empty values; if all three
        // are empty the row shows "Sem Nome".
        if (venda.getCliente().getNome() != null && !venda.getCliente().getNome().equals("")) {
        	strNomeCliente = venda.getCliente().getNome();
        } else if (venda.getCliente().getRazao() != null && !venda.getCliente().getRazao().equals("")) {
        	strNomeCliente = venda.getCliente().getRazao();
        } else if (venda.getCliente().getFantasia() != null && !venda.getCliente().getFantasia().equals("")) {
        	strNomeCliente = venda.getCliente().getFantasia();
        }
        
        // Pads to at least seven digits: 42 becomes "0000042", while longer numbers print in full.
        NumberFormat formatNumero = new DecimalFormat("0000000");
        holder.numero.setText(formatNumero.format(venda.getNumero()));
        
        holder.cliente.setText(strNomeCliente);
        
        // Two fixed decimals after a literal "R$" prefix with no minimum integer digits: 12.3
        // shows "R$12.30" and 0.5 shows "R$.50".
        NumberFormat formatTotal = new DecimalFormat("R$.00");
        holder.total.setText(formatTotal.format(venda.getTotal().getLiquido()));
        
        // Converts the date's string form from yyyy-MM-dd to dd/MM/yyyy, so it depends on toString
        // producing the first pattern.
        holder.data.setText(FuncoesGerais.FormataData("yyyy-MM-dd", "dd/MM/yyyy", venda.getDataEmissao().toString()));
        
        return v;
		
	}

}
