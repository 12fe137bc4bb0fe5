/*
 * Lists sales in four swipeable tabs (pending, transmitted, on hold, cancelled) backed by
 * VisualizadorPagerAdapter, keeping the action-bar tabs and the ViewPager on the same index. The
 * options menu starts a new sale or opens PesquisaFragment, whose filter text comes back through
 * onFiltersChanged. Long-press menus depend on the selected tab index. They act through VendaDao
 * on the adapter's selected sale for that tab, then relist. Transmission runs in an AsyncTask
 * watched by checkAyscTask, which cancels it if it is still going after ten seconds.
 */
package br.com.privivia.forte_vendas.visualizador;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import br.com.privivia.forte_vendas.R;
import br.com.privivia.forte_vendas.TipoPesquisa;
import br.com.privivia.forte_vendas.configuracoes.ConfiguracoesPrefs;
import br.com.privivia.forte_vendas.print.GerenciadorImpressora;
import br.com.privivia.forte_vendas.print.Pedido;
import br.com.privivia.forte_vendas.print.TipoVenda;
import br.com.privivia.forte_vendas.util.FuncoesGerais;
import br.com.privivia.forte_vendas.util.MensagemUtil;
import br.com.privivia.forte_vendas.util.ProgressBarUtil;
import br.com.privivia.forte_vendas.util.StartActivityHelper;
import br.com.privivia.forte_vendas.venda.VendaDao;
import br.com.privivia.forte_vendas.venda.VendasActivity;
import br.com.privivia.forte_vendas.venda.fragmentos_e_telas.PesquisaFragment;
import br.com.privivia.forte_vendas.venda.models.Venda;
import br.com.privivia.forte_vendas.visualizador.adapter.VisualizadorPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class VisualizadorActivity extends ActionBarActivity implements
		ActionBar.TabListener, PesquisaFragment.FiltrosPesquisaListener {
	private VisualizadorPagerAdapter mAdapter;
	private ActionBar actionBar;
	/**
	 * Page i of the pager pairs with tab i of the tabs array. That index order is also the case
	 * order in ImprimirPedido, TransmitirPedido and onCreateContextMenu.
	 */
	private ViewPager viewPager;
	// Tab titles
	private String[] tabs = { "Pendentes", "Transmitidas", "Em Espera",
			"Canceladas" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The pager adapter makes its own list fragments and the filter dialog cannot be rebuilt,
		// so a recreated screen restores no fragments: it starts anew.
		super.onCreate(null);
		setContentView(R.layout.activity_visualizador);
		getWindow().setBackgroundDrawableResource(R.drawable.forte_fundo);
		viewPager = (ViewPager) findViewById(R.id.pager);
		actionBar = getSupportActionBar();
		mAdapter = new VisualizadorPagerAdapter(getSupportFragmentManager(),
				getApplicationContext());

		viewPager.setAdapter(mAdapter);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// Adicionando as tabs
		for (String tab_name : tabs) {
			// Tabs are added in array order, which is what makes tab i match page i.
			actionBar.addTab(actionBar.newTab().setText(tab_name)
					.setTabListener(this));
		}

		// Swiping updates the selected tab here, and tapping a tab moves the pager in
		// onTabSelected, so both paths end on the same index.
		viewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// on changing the page
						// make respected tab selected
						actionBar.setSelectedNavigationItem(position);
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.visualizador, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The method returns true for every id, so the event counts as handled even when no case
		// below matches.
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		case R.id.nova:
			// An empty seller id blocks a new sale; VendasActivity opens only when a seller is
			// configured.
			if (FuncoesGerais.getIdVendedor(this).equals("")) {

				MensagemUtil.addMsgToast(getBaseContext(),
						"Vendedor não configurado!");

			} else {
				new StartActivityHelper(this).execute(VendasActivity.class);
				// Marks the pending list as changed so onResume relists it when the user comes
				// back from the new sale.
				mAdapter.setPendentesModificado();
			}
			break;

		case R.id.filtros:
			PesquisaFragment pesquisa;
			// The dialog searches by client and reports back through onFiltersChanged, since this
			// activity implements its listener.
			pesquisa = new PesquisaFragment(TipoPesquisa.CLIENTE);
			pesquisa.show(getSupportFragmentManager(), "pesquisa");
			break;
		}
		return true;
	}

	@Override
	public void onFiltersChanged(String filters) {
		// The string is the condition built by PesquisaFragment.getFilters and may be empty.
		mAdapter.relistar(filters);

	}

	@Override
	protected void onResume() {
		if (mAdapter != null && mAdapter.isModified()) // Verifica se foi addVenda para ser realizado refresh
			mAdapter.relistar();
		super.onResume();
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// on tab selected
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Applied after super.onBackPressed starts finishing the activity, so the slide animation
		// replaces the default exit transition.
		overridePendingTransition(R.anim.slide_in_left_transition,
				R.anim.slide_out_right_transition);
	}

	/**
	 * Picks the sale by tab index: 0 pending, 1 transmitted, 2 on hold, 3 cancelled; any other
	 * index leaves venda null. The order is printed only when printer use is enabled in
	 * ConfiguracoesPrefs; otherwise a toast asks the user to check the settings. Returns true
	 * either way, so the menu click is consumed.
	 */
	public boolean ImprimirPedido() {
		Venda venda = null;
		int i = actionBar.getSelectedNavigationIndex();
		switch (i) {
		case 0:
			venda = mAdapter.getVendaSelecionadaPendente();
			break;
		case 1:
			venda = mAdapter.getVendaSelecionadaFinalizada();
			break;
		case 2:
			venda = mAdapter.getVendaSelecionadaEmEspera();
			break;
		case 3:
			venda = mAdapter.getVendaSelecionadaCancelada();
			break;
		default:
			break;

		}
		ConfiguracoesPrefs configuracoesPrefs = new ConfiguracoesPrefs(this);
		if (configuracoesPrefs.getUtilizaImpressora()) {
			Pedido p = new Pedido();
			p.setTipoVenda(TipoVenda.PEDIDO);
			p.setVenda(venda);

			GerenciadorImpressora.validarImpressaoPromissoria(this, p);
		} else
			MensagemUtil.addMsgToast(this,
					"Impressora não habilitada, verificar Configurações!");

		return true;
	}

	public boolean TransmitirPedido() {

		// The task shows a progress dialog, exports the selected sale off the UI thread and
		// relists on completion. If checkAyscTask cancels it after ten seconds, onCancelled does
		// that cleanup instead of onPostExecute.
		final AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
			ProgressBarUtil progresso = new ProgressBarUtil();

			@Override
			protected void onPreExecute() {
				progresso.ShowProgress(VisualizadorActivity.this,
						"Aguarde... Transmitindo Venda...", 100);
			}

			@Override
			protected String doInBackground(Void... params) {
				VendaDao dao = new VendaDao(VisualizadorActivity.this);
				List<Venda> listVenda = new ArrayList<Venda>();
				// The tab is read when the background work starts. Only tabs 0 and 1 add a sale,
				// and any other index exports an empty list. The context menu offers Transmitir
				// only on those two tabs.
				int i = actionBar.getSelectedNavigationIndex();
				switch (i) {
				case 0:
					listVenda.add(mAdapter.getVendaSelecionadaPendente());
					break;
				case 1:
					listVenda.add(mAdapter.getVendaSelecionadaFinalizada());
					break;
				default:
					break;
				}
				// The DAO is closed here, on the background thread, before the result message
				// reaches onPostExecute.
				String result = dao.ExportarSemThread(listVenda, progresso);
				dao.close();
				return result;
			}

			@Override
			protected void onPostExecute(String msg) {
				progresso.Fechar();
				progresso = null;

				mAdapter.relistar();

				MensagemUtil.addMsgToast(VisualizadorActivity.this, msg);

				cancel(true);
			}

			@Override
			protected void onCancelled() {
				// Cancelled by the 10-second check: the dialog closes and the list shows what was sent.
				progresso.Fechar();
				progresso = null;
				mAdapter.relistar();
			}
		};
		task.execute();
		// The watchdog runs on a new thread, but its Handler is created in this constructor on the
		// UI thread, so the timeout check itself runs on the UI thread.
		checkAyscTask chk = new checkAyscTask(task);
		new Thread(chk).start();
		return true;
	}

	/**
	 * The items offered follow the selected tab. Pending gets transmit, cancel, on hold and print;
	 * transmitted gets transmit, print and reopen; on hold and cancelled get only reopen.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		// MENU CASO VENDA ESTEJA PENDENTE
		if (actionBar.getSelectedNavigationIndex() == 0) {

			MenuItem menuEnviarVenda = menu.add("Transmitir");
			MenuItem menuCancelarVenda = menu.add("Cancelar");
			MenuItem menuVendaEmEspera = menu.add("Em Espera");
			MenuItem menuImprimir = menu.add("Imprimir");

			menuImprimir
					.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							return ImprimirPedido();
						}
					});

			menuCancelarVenda
					.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

						@Override
						public boolean onMenuItemClick(MenuItem item) {

							// Each state change opens its own DAO and changes the selected sale.
							// It then relists so the sale moves to its new tab, and finally closes
							// the DAO.
							VendaDao dao = new VendaDao(mAdapter.ctx);
							dao.cancelar(mAdapter.getVendaSelecionadaPendente());
							mAdapter.relistar();
							dao.close();

							return true;
						}
					});

			menuEnviarVenda
					.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

						@Override
						public boolean onMenuItemClick(MenuItem item) {
							return TransmitirPedido();
						}
					});

			menuVendaEmEspera
					.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							VendaDao dao = new VendaDao(
									VisualizadorActivity.this);
							dao.colocarEmEspera(mAdapter
									.getVendaSelecionadaPendente());
							mAdapter.relistar();
							dao.close();
							return true;
						}
					});

			// MENU CASO VENDA ESTEJA TRANSMITIDA
		} else if (actionBar.getSelectedNavigationIndex() == 1) {

			MenuItem menuEnviarVenda = menu.add("Transmitir");
			MenuItem menuImprimir = menu.add("Imprimir");
			MenuItem menuReabrirVenda = menu.add("Reabrir");

			menuEnviarVenda
					.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

						@Override
						public boolean onMenuItemClick(MenuItem item) {
							return TransmitirPedido();
						}
					});

			menuImprimir
					.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							return ImprimirPedido();
						}
					});

			menuReabrirVenda
					.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {

							VendaDao dao = new VendaDao(
									VisualizadorActivity.this);

							// On failure the DAO is closed and false returned, so the list is not
							// refreshed. The transmitted tab reopens through the same call as the
							// on-hold tab.
							if (!dao.reabrirVendaEmEspera(mAdapter
									.getVendaSelecionadaFinalizada())) {
								dao.close();
								return false;
							}

							mAdapter.relistar();
							dao.close();
							return true;
						}
					});

			// MENU CASO VENDA ESTEJA EM ESPERA
		} else if (actionBar.getSelectedNavigationIndex() == 2) {

			MenuItem menuReabrirVenda = menu.add("Reabrir");

			menuReabrirVenda
					.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

						@Override
						public boolean onMenuItemClick(MenuItem item) {

							VendaDao dao = new VendaDao(
									VisualizadorActivity.this);

							if (!dao.reabrirVendaEmEspera(mAdapter
									.getVendaSelecionadaEmEspera())) {
								dao.close();
								return false;
							}

							mAdapter.relistar();
							dao.close();
							return true;
						}
					});

			// MENU CASO VENDA ESTEJA CANCELADA
		} else if (actionBar.getSelectedNavigationIndex() == 3) {

			MenuItem menuReabrirVenda = menu.add("Reabrir");

			menuReabrirVenda
					.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

						@Override
						public boolean onMenuItemClick(MenuItem item) {

							VendaDao dao = new VendaDao(
									VisualizadorActivity.this);

							// Cancelled sales are reopened through a separate DAO call.
							if (!dao.reabrirVendaCancelada(mAdapter
									.getVendaSelecionadaCancelada())) {
								dao.close();
								return false;
							}

							mAdapter.relistar();
							dao.close();
							return true;
						}
					});
		}
	}

	// Cancela a transmissão se ela ainda estiver em andamento após 10 segundos
	class checkAyscTask implements Runnable {
		/**
		 * Bound to the looper of the thread that constructs the watchdog, which is the UI thread
		 * when called from TransmitirPedido.
		 */
		Handler mHandler = new Handler();

		AsyncTask<Void, Void, String> mAT;
		Context context;

		public checkAyscTask(
				final AsyncTask<Void, Void, String> mAsyncTaskHelper) {
			this.mAT = mAsyncTaskHelper;
		}

		Runnable runnable = new Runnable() {
			public void run() {
				// A task still PENDING or RUNNING is cancelled. A cancelled AsyncTask skips
				// onPostExecute: its onCancelled closes the dialog and relists, and only this
				// message is shown.
				if (mAT.getStatus() == AsyncTask.Status.RUNNING
						|| mAT.getStatus() == AsyncTask.Status.PENDING) {
					mAT.cancel(true);
					MensagemUtil
							.addMsgToast(VisualizadorActivity.this,
									"Lentidão na Conexão. Tente novamente.");
				}
			}
		};

		@Override
		public void run() {
			// Only schedules the ten-second check; the new thread ends as soon as the runnable is
			// posted.
			mHandler.postDelayed(runnable, 10000);
		}
	}
}
