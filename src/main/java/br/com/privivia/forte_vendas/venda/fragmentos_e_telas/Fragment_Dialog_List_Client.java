/*
 * Fills the shared pick-list dialog with client names and, on a tap, reloads the full client by
 * the item's id. An active client goes to the target Fragment_Geral's helper; a blocked one opens
 * ClienteBloqueioActivity instead. The dialog closes in both cases.
 */
package br.com.privivia.forte_vendas.venda.fragmentos_e_telas;

import android.content.Intent;

import br.com.privivia.forte_vendas.TipoPesquisa;
import br.com.privivia.forte_vendas.cliente.Cliente;
import br.com.privivia.forte_vendas.cliente.ClienteBloqueioActivity;
import br.com.privivia.forte_vendas.cliente.ClienteDao;
import br.com.privivia.forte_vendas.lista_personalizada.Lista;

import java.util.ArrayList;

/**
 * Escolha do cliente da venda. Um cliente bloqueado (status desligado) nao e escolhido: abre a
 * tela de cliente bloqueado.
 */
public class Fragment_Dialog_List_Client extends Fragment_Dialog_Lista {

	public static Fragment_Dialog_List_Client newInstance(Fragment_Geral geral) {
		Fragment_Dialog_List_Client frag = new Fragment_Dialog_List_Client();
		// selecionar casts this target back to Fragment_Geral, so instances must come from this
		// factory.
		frag.setTargetFragment(geral, 0);
		return frag;
	}

	@Override
	protected String getTitulo() {
		return "Clientes";
	}

	@Override
	protected TipoPesquisa getTipo() {
		return TipoPesquisa.CLIENTE;
	}

	@Override
	protected ArrayList<Lista> carregarLista() {
		ClienteDao dao = new ClienteDao(getActivity());
		ArrayList<Lista> lista = dao.getLists().getAllNomeLista(1);
		dao.close();
		return lista;
	}

	@Override
	protected void selecionar(Lista item) {
		ClienteDao dao = new ClienteDao(getActivity());
		Cliente cliente = dao.LoadBy(item.getId());
		dao.close();

		// getStatus is unboxed here, so the loaded client needs a non-null status.
		if (cliente.getStatus()) {
			((Fragment_Geral) getTargetFragment()).helper.setClient(cliente);
		} else {
			// The extras carry the list's display text, razao and id for the blocked-client
			// screen.
			Intent i = new Intent(getActivity(), ClienteBloqueioActivity.class);
			i.putExtra("cliente", item.getTextoPrincipal());
			i.putExtra("razao", cliente.getRazao());
			i.putExtra("idCliente", cliente.getId());
			startActivity(i);
		}
		dismiss();
	}
}
