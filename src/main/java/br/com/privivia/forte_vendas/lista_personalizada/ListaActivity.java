/*
 * Base screen that shows Lista rows in a ListView and filters them from a search box in the action
 * bar. Subclasses supply the rows through loadList and add their own menu setup through
 * metodosOnMenu. The onCreate method builds the adapter, so subclasses must set tipo before
 * calling super.onCreate, or the adapter receives a null type. Returning to the screen rebuilds
 * the adapter from a fresh loadList call.
 */
package br.com.privivia.forte_vendas.lista_personalizada;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ListView;

import br.com.privivia.forte_vendas.R;
import br.com.privivia.forte_vendas.TipoPesquisa;

import java.util.ArrayList;

public abstract class ListaActivity extends ActionBarActivity {

    private ListaAdapter ad;

    protected ListView lstInterface;
    
    /**
     * Zero means the default menu is used. Any other value is taken as the resource id of the menu
     * to inflate.
     */
    protected int menuListaPersonalizada = 0;
    
    protected TipoPesquisa tipo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_personalizada);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Keeps the keyboard hidden when the screen opens, and pans the content instead of
        // resizing it when the keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().setBackgroundDrawableResource(R.drawable.forte_fundo);

        lstInterface = (ListView) findViewById(R.id.lista);
        
        // This has to come after findViewById, because listar sets the adapter on lstInterface.
        listar();
    }
    
    @Override
    protected void onRestart() {
    	// Reloads the data each time the screen comes back into view, so changes made on other
    	// screens are shown.
    	listar();
    	super.onRestart();
    }

    private void listar() {
    	
        // A new adapter is created on every call, so any earlier search filter is dropped and the
        // full list is shown again.
        ad = new ListaAdapter(this, R.layout.lista_personalizada, loadList(), tipo);
        lstInterface.setAdapter(ad);
        lstInterface.invalidateViews();
    }

    protected abstract ArrayList<Lista> loadList();

    protected abstract void metodosOnMenu(Menu menu);

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        if (menuListaPersonalizada != 0) {
            menuInflater.inflate(menuListaPersonalizada, menu);
        } else {
            menuInflater.inflate(R.menu.menu_lista_personalizada, menu);
        }

        // A subclass menu may have no search item, so its absence is allowed.
        MenuItem menuItemSearch = menu.findItem(R.id.action_search);
        if (menuItemSearch != null) {
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItemSearch);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit handling to the SearchView itself.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Filters on every keystroke. The current adapter is used, and it exists
                    // because onCreate has already run listar.
                    ad.pesquisar(newText);
                    return false;
                }
            });
        }

        metodosOnMenu(menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Runs after the default back handling, so the slide animation applies to leaving this
        // screen.
        overridePendingTransition(R.anim.slide_in_left_transition, R.anim.slide_out_right_transition);
    }
}
