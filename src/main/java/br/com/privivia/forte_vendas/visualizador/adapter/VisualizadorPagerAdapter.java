/*
 * Drives a four-page pager of sales lists, one VisualizadorFragment per status, all created and
 * filled in the constructor. relistar runs one DAO query per status, optionally with a filter
 * string, and pushes each result into its fragment through setVendas. The owner checks isModified
 * to learn whether any page needs reloading and reads each page's long-pressed sale through the
 * getVendaSelecionada methods.
 */
package br.com.privivia.forte_vendas.visualizador.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import br.com.privivia.forte_vendas.venda.TypeStatusVenda;
import br.com.privivia.forte_vendas.venda.VendaDao;
import br.com.privivia.forte_vendas.venda.models.Venda;
import br.com.privivia.forte_vendas.visualizador.VisualizadorFragment;

public class VisualizadorPagerAdapter extends FragmentPagerAdapter {
	
	public Context ctx;  
	/**
	 * Kept as fields rather than built in getItem, so relistar and the getters reach the same
	 * instances getItem hands out.
	 */
	private VisualizadorFragment finalizadas, canceladas, pendentes, emEspera;
	private VendaDao dao;

	public VisualizadorPagerAdapter(FragmentManager fm, Context _ctx) {
		super(fm);
		
		this.ctx = _ctx;
		
		// dao
		if (this.dao == null) {
        	this.dao = new VendaDao(this.ctx);
		}
		
		this.finalizadas = new VisualizadorFragment();
		this.canceladas = new VisualizadorFragment();
		this.pendentes = new VisualizadorFragment();
		this.emEspera = new VisualizadorFragment();
		
		// Runs before any fragment has a view, so each setVendas call only stores its list; rows
		// appear once each fragment's onCreateView runs.
		relistar();
	}

	@Override
	public Fragment getItem(int i) {
		Fragment fragment = null;
		
		// Page order is pendentes, finalizadas, emEspera, canceladas; a position outside 0 to 3
		// yields null, and getCount keeps the pager within that range.
		switch (i) {
		case 0:
            fragment = pendentes;
            break;
		case 1:
            fragment = finalizadas;
            break;
		case 2:
			fragment = emEspera;
            break;
		case 3:
			fragment = canceladas;
            break;
		}
		
		return fragment;
	}

	@Override
	public int getCount() {
		return 4;
	}
	
	/**
	 * Fragment pendentes
	 */
	public void setPendentesModificado() {
		try {
			pendentes.setModificado();
		} catch (Exception e1) { }
	}
	
	/**
	 * Verifica se atualizou algo nas listas
	 */
	public boolean isModified() {
		// Each page stays flagged from construction until its onCreateView builds an adapter, so
		// this is true until all four views exist and again after any tap or reload request.
		return (this.pendentes.isModified() || this.canceladas.isModified() || this.emEspera.isModified() || this.finalizadas.isModified());
	}
	
	/**
	 * Pega uma venda selecionata de cada tipo
	 * @return Venda
	 */
	public Venda getVendaSelecionadaPendente() {
		return this.pendentes.getVendaSelecionada();
	}
	public Venda getVendaSelecionadaEmEspera() {
		return this.emEspera.getVendaSelecionada();
	}
	public Venda getVendaSelecionadaCancelada() {
		return this.canceladas.getVendaSelecionada();
	}
	public Venda getVendaSelecionadaFinalizada() {
		return this.finalizadas.getVendaSelecionada();
	}
	
	/***
	 * Reliza um relist das vendas nas listas dos Fragments internos
	 */
	public void relistar() {
		// Each fragment's list is replaced by its query result, not merged with the previous one.
		this.pendentes.setVendas(dao.lists.getAll(TypeStatusVenda.tsvAberto));
		this.finalizadas.setVendas(dao.lists.getAll(TypeStatusVenda.tsvFechado));
		this.canceladas.setVendas(dao.lists.getAll(TypeStatusVenda.tsvCancelado));
		this.emEspera.setVendas(dao.lists.getAll(TypeStatusVenda.tsvEmEspera));
	}

	/***
	 * Reliza um relist das vendas nas listas dos Fragments internos
	 */
	public void relistar(String filters) {
		// Same as relistar() but passes the filter string unchanged to each of the four queries.
		this.pendentes.setVendas(dao.lists.getAll(TypeStatusVenda.tsvAberto, filters));
		this.finalizadas.setVendas(dao.lists.getAll(TypeStatusVenda.tsvFechado, filters));
		this.canceladas.setVendas(dao.lists.getAll(TypeStatusVenda.tsvCancelado, filters));
		this.emEspera.setVendas(dao.lists.getAll(TypeStatusVenda.tsvEmEspera, filters));
	}

}
