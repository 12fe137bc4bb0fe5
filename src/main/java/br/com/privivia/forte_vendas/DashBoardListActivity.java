/*
 * Shows a list screen with one row per DashBoardListItem constant, in declaration order. onCreate
 * turns each constant's image id and title into an ItemListViewClientes and hands the rows to
 * AdapterListViewCustom with the item_listview layout, while the options menu reuses the main
 * dashboard's menu_dash.
 */
package br.com.privivia.forte_vendas;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import br.com.privivia.forte_vendas.custom.AdapterListViewCustom;
import br.com.privivia.forte_vendas.custom.ItemListViewClientes;
import br.com.privivia.forte_vendas.dominio.DashBoardListItem;

import java.util.ArrayList;
import java.util.List;

public class DashBoardListActivity extends Activity{
	private ListView lstDashBoard;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dashboard_list);	
		lstDashBoard = (ListView)findViewById(R.id.lstDashBoard);
		List<ItemListViewClientes> listItems = new ArrayList<ItemListViewClientes>();
		
		for (DashBoardListItem boardListItem : DashBoardListItem.values() ) {
			ItemListViewClientes item = new ItemListViewClientes(boardListItem.getidImg(), boardListItem.gettitulo());
			listItems.add(item);			
		}
		AdapterListViewCustom adapter = new AdapterListViewCustom(this, R.layout.item_listview, listItems);
		lstDashBoard.setAdapter(adapter);
		
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_dash, menu);
		return true;
	}

	/**
	 * Returns true without calling super, so every menu selection is reported as consumed here.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		item.getItemId();
		return true;
	}	
}
