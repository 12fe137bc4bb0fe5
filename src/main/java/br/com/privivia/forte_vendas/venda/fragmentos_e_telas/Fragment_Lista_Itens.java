/*
 * Shows the items page of the sale form: it inflates a list layout and fills its ListView with six
 * fixed labels through a basic ArrayAdapter. The page number is passed through the arguments
 * bundle, read in onCreate and returned by getPageNumber.
 */
package br.com.privivia.forte_vendas.venda.fragmentos_e_telas;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import br.com.privivia.forte_vendas.R;
import br.com.privivia.forte_vendas.cliente.ClienteDao;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Lista_Itens extends Fragment_Generic_VendaP {
	public static final String ARG_PAGE = "page";
	private int mPageNumber;
	
	/**
	 * The page number goes into the arguments bundle, which the framework keeps when the fragment
	 * is recreated.
	 */
	public static Fragment_Lista_Itens create(int pageNumber) {
		Fragment_Lista_Itens fragment = new Fragment_Lista_Itens();
		Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        fragment.setArguments(args);
        return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Needs a bundle from create; a fragment built any other way has no arguments, and this
	    // call throws.
	    mPageNumber = getArguments().getInt(ARG_PAGE);	    
	    
	  }

	  @Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    // Inflate the layout.
	    rootView =
	        (ViewGroup) inflater
	            .inflate(R.layout.fragment_venda_itens, container, false);
	    
	    ListView lstView=(ListView)rootView.findViewById(R.id.lista);
	    ClienteDao pessoaDao = new ClienteDao(getActivity());
	    pessoaDao.getLists().getAllNome();
	    
	    List<CharSequence> listItems=new ArrayList<CharSequence>();
	    listItems.add("Cliente 00001");
	    listItems.add("Cliente 00002");
	    listItems.add("Cliente 00003");
	    listItems.add("Cliente 00004");
	    listItems.add("Cliente 00005");
	    listItems.add("Cliente 00006");
	    // simple_list_item_1 shows each entry's text in a single TextView row.
	    ArrayAdapter<CharSequence> adapter =new ArrayAdapter<CharSequence>(rootView.getContext(),
                android.R.layout.simple_list_item_1, listItems);
	    lstView.setAdapter(adapter);
	    
	    return rootView;
	  }

	  /**
	   * Returns the page number represented by this fragment object.
	   */
	  public int getPageNumber() {
	    return mPageNumber;
	  }
}
