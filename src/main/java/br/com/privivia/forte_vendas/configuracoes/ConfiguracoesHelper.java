/*
 * Moves the settings screen's values to and from a ConfiguracoesModel. The constructor looks up
 * every input once from the activity, getConfiguracoes builds a fresh model from what is on
 * screen, and setConfiguracoes fills the screen from a model. Text fields map one to one. Radio
 * buttons become either an Integer flag or an OpcoesImpressao value, and the reverse. Reading the
 * settings also writes the server text into the static Constantes.servidor, so every read changes
 * that shared value as well.
 */
package br.com.privivia.forte_vendas.configuracoes;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import br.com.privivia.forte_vendas.R;
import br.com.privivia.forte_vendas.comun.Constantes;

public class ConfiguracoesHelper {

    /**
     * Label views whose visibility setConfiguracoes switches, together with the user and password
     * inputs, according to the password flag.
     */
    private TextView tvUsuarioSistema;
    private TextView tvSenhaSistema;
    private EditText cnpj;
    private EditText senhaBd;
    private EditText codVendedor;
    private EditText codRegiao;
    private EditText usuarioSistema;
    private EditText senhaSistema;
    private RadioButton solicitaSenhaSim;
    private RadioButton solicitaSenhaNao;
    private TextView tvServidor;
    private EditText txtServidor;
    // Campos para impressão
    private EditText empresa;
    private EditText fone;
    private EditText nomeVendedor;
    private EditText endereco;
    private EditText cidade;
    private EditText estado;
    // Campos para opções de impressão de promissoria
    private RadioButton promissoriaSolicitarConfirmacao;
    private RadioButton promissoriaSempreImprimir;
    private RadioButton promissoriaNuncaImprmir;
    // Campos para opções de impressão de pedido
    private RadioButton pedidoSolicitarConfirmacao;
    private RadioButton pedidoSempreImprimir;
    private RadioButton pedidoNuncaImprimir;
    private EditText txtManualIMEI;


    /**
     * Each lookup needs the activity's current layout to hold these ids with these view types; a
     * missing id leaves the field null and a different type fails the cast.
     */
    public ConfiguracoesHelper(ConfiguracoesActivity activity) {
        this.tvUsuarioSistema = (TextView) activity.findViewById(R.id.tv_usuario_sistema);
        this.tvSenhaSistema = (TextView) activity.findViewById(R.id.tv_senha_sistema);
        this.cnpj = (EditText) activity.findViewById(R.id.cnpj);
        this.senhaBd = (EditText) activity.findViewById(R.id.senha_bd);
        this.codVendedor = (EditText) activity.findViewById(R.id.cod_vendedor);
        this.codRegiao = (EditText) activity.findViewById(R.id.cod_regiao);
        this.usuarioSistema = (EditText) activity.findViewById(R.id.usuario_sistema);
        this.senhaSistema = (EditText) activity.findViewById(R.id.senha_sistema);
        this.solicitaSenhaSim = (RadioButton) activity.findViewById(R.id.solicita_senha_sim);
        this.solicitaSenhaNao = (RadioButton) activity.findViewById(R.id.solicita_senha_nao);
        this.tvServidor = (TextView) activity.findViewById(R.id.tv_servidor);
        this.txtServidor = (EditText) activity.findViewById(R.id.txtservidor);
        this.empresa = (EditText) activity.findViewById(R.id.txtempresacnf);
        this.fone = (EditText) activity.findViewById(R.id.txtfoneempresa);
        this.nomeVendedor = (EditText) activity.findViewById(R.id.txtnomevendedor);
        this.endereco = (EditText) activity.findViewById(R.id.txtendereco);
        this.cidade = (EditText) activity.findViewById(R.id.txtcidade);
        this.estado = (EditText) activity.findViewById(R.id.txtestado);
        // Opções de impressão
        this.promissoriaSolicitarConfirmacao = (RadioButton) activity.findViewById(R.id.promissoria_solicitar_confirmacao);
        this.promissoriaSempreImprimir = (RadioButton) activity.findViewById(R.id.promissoria_sempre_imprimir);
        this.promissoriaNuncaImprmir = (RadioButton) activity.findViewById(R.id.promissoria_nunca_imprimir);
        this.pedidoSolicitarConfirmacao = (RadioButton) activity.findViewById(R.id.pedido_solicitar_confirmacao);
        this.pedidoSempreImprimir = (RadioButton) activity.findViewById(R.id.pedido_sempre_imprimir);
        this.pedidoNuncaImprimir = (RadioButton) activity.findViewById(R.id.pedido_nunca_imprimir);
        this.txtManualIMEI = (EditText) activity.findViewById(R.id.txtManualIMEI);

    }

    /**
     * Builds a new model on each call and never reuses one, so callers get a snapshot of the
     * screen at that moment.
     */
    public ConfiguracoesModel getConfiguracoes(){
        ConfiguracoesModel configuracoes = new ConfiguracoesModel();
        configuracoes.setCnpj(this.cnpj.getText().toString());
        // The database name is derived, not typed: for a CNPJ text of 12345 it becomes bd12345,
        // and for an empty field it is just bd.
        configuracoes.setBdNome("bd" + this.cnpj.getText().toString());
        configuracoes.setSenhaBd(this.senhaBd.getText().toString());
        configuracoes.setCodVendedor(this.codVendedor.getText().toString());
        configuracoes.setCodRegiao(this.codRegiao.getText().toString());
        configuracoes.setUsuarioSistema(this.usuarioSistema.getText().toString());
        configuracoes.setSenhaSistema(this.senhaSistema.getText().toString());
        // Only the Sim button is checked; if neither button is checked the flag is stored as 0,
        // the same as Nao.
        if(this.solicitaSenhaSim.isChecked()){
            configuracoes.setSolicitaSenha(1);
        }else{
            configuracoes.setSolicitaSenha(0);
        }

        configuracoes.setEmpresa(this.empresa.getText().toString());
        configuracoes.setFone(this.fone.getText().toString());
        configuracoes.setNomeVendedor(this.nomeVendedor.getText().toString());
        configuracoes.setEndereco(this.endereco.getText().toString());
        configuracoes.setCidade(this.cidade.getText().toString());
        configuracoes.setEstado(this.estado.getText().toString());
        // The first checked button in this order wins; when no button of the group is checked the
        // value falls through to NUNCA_IMPRIMIR.
        if(this.promissoriaSolicitarConfirmacao.isChecked()){
            configuracoes.setPromissoria(OpcoesImpressao.SOLICITAR_CONFIRMACAO);
        }else if(this.promissoriaSempreImprimir.isChecked()){
            configuracoes.setPromissoria(OpcoesImpressao.SEMPRE_IMPRIMIR);
        }else{
            configuracoes.setPromissoria(OpcoesImpressao.NUNCA_IMPRIMIR);
        }

        if(this.pedidoSolicitarConfirmacao.isChecked()){
            configuracoes.setPedido(OpcoesImpressao.SOLICITAR_CONFIRMACAO);
        }else if(this.pedidoSempreImprimir.isChecked()){
            configuracoes.setPedido(OpcoesImpressao.SEMPRE_IMPRIMIR);
        }else{
            configuracoes.setPedido(OpcoesImpressao.NUNCA_IMPRIMIR);
        }

        configuracoes.setServidor(this.txtServidor.getText().toString());
        // Stores the raw field text in shared static state, so an empty field sets it to an empty
        // string even though the model's getter would fall back to its default address.
        Constantes.servidor = this.txtServidor.getText().toString();
        configuracoes.setImeiManual(this.txtManualIMEI.getText().toString());

        return configuracoes;
    }

    /**
     * Only writes to the views; bdNome and idPlano have no input here and are not shown.
     */
    public void setConfiguracoes(ConfiguracoesModel configuracoes){
        this.cnpj.setText(configuracoes.getCnpj());
        this.senhaBd.setText(configuracoes.getSenhaBd());
        this.codVendedor.setText(configuracoes.getCodVendedor());
        this.codRegiao.setText(configuracoes.getCodRegiao());
        this.usuarioSistema.setText(configuracoes.getUsuarioSistema());
        this.senhaSistema.setText(configuracoes.getSenhaSistema());
        // getServidor replaces a null or empty server with its default, so the field shows that
        // default instead of staying blank.
        this.txtServidor.setText(configuracoes.getServidor());

        this.empresa.setText(configuracoes.getEmpresa());
        this.fone.setText(configuracoes.getFone());
        this.nomeVendedor.setText(configuracoes.getNomeVendedor());
        this.endereco.setText(configuracoes.getEndereco());
        this.cidade.setText(configuracoes.getCidade());
        this.estado.setText(configuracoes.getEstado());

        // A null flag leaves the radio buttons and the visibility of the user and password views
        // exactly as they were.
        if(configuracoes.getSolicitaSenha() != null) {
            if (configuracoes.getSolicitaSenha() == 1) {
                this.tvUsuarioSistema.setVisibility(View.VISIBLE);
                this.tvSenhaSistema.setVisibility(View.VISIBLE);
                this.usuarioSistema.setVisibility(View.VISIBLE);
                this.senhaSistema.setVisibility(View.VISIBLE);
                this.solicitaSenhaSim.setChecked(true);
            } else {
                this.tvUsuarioSistema.setVisibility(View.GONE);
                this.tvSenhaSistema.setVisibility(View.GONE);
                this.usuarioSistema.setVisibility(View.GONE);
                this.senhaSistema.setVisibility(View.GONE);
                this.solicitaSenhaNao.setChecked(true);
            }
        }
        // A null print option reaches the last branch, so it checks the never-print button.
        if(configuracoes.getPromissoria() == OpcoesImpressao.SOLICITAR_CONFIRMACAO){
            this.promissoriaSolicitarConfirmacao.setChecked(true);
        }else if(configuracoes.getPromissoria() == OpcoesImpressao.SEMPRE_IMPRIMIR){
            this.promissoriaSempreImprimir.setChecked(true);
        }else{
            this.promissoriaNuncaImprmir.setChecked(true);
        }

        // Same mapping as above for the order option; each branch checks one button of its group.
        if(configuracoes.getPedido() == OpcoesImpressao.SOLICITAR_CONFIRMACAO){
            this.pedidoSolicitarConfirmacao.setChecked(true);
        }else if(configuracoes.getPedido() == OpcoesImpressao.SEMPRE_IMPRIMIR){
            this.pedidoSempreImprimir.setChecked(true);
        }else{
            this.pedidoNuncaImprimir.setChecked(true);
        }
        // Set last, after the print options, with no dependency on them.
        this.txtManualIMEI.setText(configuracoes.getImeiManual());

    }

}
