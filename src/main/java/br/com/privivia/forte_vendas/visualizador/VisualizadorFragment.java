/*
 * Shows one list of sales in a ListView and tracks, through the modificado flag, whether that list
 * needs reloading. setVendas and onCreateView build an adapter over the current list and clear the
 * flag. A tap, a successful result for request 2015 or a null list raises the flag again, and the
 * owner reads it through isModified. A long press stores the pressed sale for getVendaSelecionada.
 */
package br.com.privivia.forte_vendas.visualizador;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import br.com.privivia.forte_vendas.R;
import br.com.privivia.forte_vendas.util.StartActivityHelper;
import br.com.privivia.forte_vendas.venda.VendasActivity;
import br.com.privivia.forte_vendas.venda.models.Venda;
import br.com.privivia.forte_vendas.visualizador.adapter.VisualizadorListViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class VisualizadorFragment extends Fragment {

	/**
	 * True means the list may be stale; false only right after an adapter has been built over the
	 * current list.
	 */
	Boolean modificado = true;
	ListView mylistview;
    VisualizadorListViewAdapter adapter;
	List<Venda> vendas = new ArrayList<Venda>();
	/**
	 * Set only by a long press and never cleared, so it keeps the last pressed sale even after
	 * setVendas replaces the list.
	 */
	Venda vendaSelecionada;
	
	public VisualizadorFragment() { }
	
	public Venda getVendaSelecionada() {
		return this.vendaSelecionada;
	}
 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
 
        View rootView = inflater.inflate(R.layout.fragment_visualizador, container, false);  
       
        mylistview = (ListView) rootView.findViewById(R.id.list); 
        adapter = new VisualizadorListViewAdapter(rootView.getContext(), vendas); 
        mylistview.setAdapter(adapter);
        modificado = false; // atualizou
        
		mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {				
				Venda obj = (Venda) parent.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(), VendasActivity.class);
				intent.putExtra("idVenda", obj.getId());
				// The flag is raised before the activity starts, so the list counts as stale
				// whether or not a result comes back.
				setModificado();
				new StartActivityHelper(getActivity()).execute(intent, 2015);
			}
		});
		
		mylistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// seleciona um item da lista para controle
				vendaSelecionada = (Venda) parent.getItemAtPosition(position);
				// Returning false leaves the long press unconsumed, so the context menu registered
				// below still opens for the same item.
				return false;
			}
		});
		
		registerForContextMenu(mylistview);
 
        return rootView;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code used by the tap handler counts; a cancelled result leaves the flag
        // as the tap already set it.
        if (requestCode == 2015) {        	
		    if (resultCode == Activity.RESULT_OK) { 
		    	this.setModificado();
    		}     
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
	public void setVendas(List<Venda> listVendas) {
		
		this.vendas = listVendas;
		
		// Before onCreateView has run, mylistview or getActivity() is null and the exception is
		// caught, so only the list is kept and the flag stays as it was; onCreateView later builds
		// its adapter from that list.
		try {
        	adapter = new VisualizadorListViewAdapter(getActivity().getApplicationContext(), this.vendas); 
            mylistview.setAdapter(adapter);
            modificado = false; // atualizou
		} catch (Exception e) {
			
		}
	}
 
    @Override
    public void onResume() {
    	
    	// vendas is null only when setVendas was handed null.
    	if (vendas == null) {
    		setModificado();
    	}

        super.onResume();    	
    }
    
	public void setModificado() {
		this.modificado = true;
	}

	public boolean isModified() { 
		return this.modificado;
	}
	
}
