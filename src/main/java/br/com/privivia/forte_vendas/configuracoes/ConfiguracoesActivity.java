/*
 * Edits and saves the app settings. onCreate binds the widgets, loads the stored model through
 * ConfiguracoesDao, hands it to ConfiguracoesHelper, fills the payment-plan spinner and wires
 * listeners that keep each radio group to one choice. The Save menu item takes the model back from
 * the helper and adds the chosen plan id and server address. It checks the login fields when a
 * password is required, then writes through the DAO and closes the screen. A recognized gesture
 * reveals a hidden server field. The printer checkbox connects or disconnects the printer at once
 * and stores that choice in ConfiguracoesPrefs.
 */
package br.com.privivia.forte_vendas.configuracoes;

import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.privivia.forte_vendas.R;
import br.com.privivia.forte_vendas.comun.Constantes;
import br.com.privivia.forte_vendas.print.Printer;
import br.com.privivia.forte_vendas.util.FuncoesGerais;
import br.com.privivia.forte_vendas.venda.PlanoPagamento;
import br.com.privivia.forte_vendas.venda.PlanoPagamentoDao;

import java.util.ArrayList;

public class ConfiguracoesActivity extends ActionBarActivity implements GestureOverlayView.OnGesturePerformedListener {

    private EditText usuarioSistema;
    private EditText senhaSistema;
    private RadioButton solicitaSenhaSim;
    private RadioButton solicitaSenhaNao;
    private TextView tvSenhaSistema;
    private TextView tvUsuarioSistema;
    private Spinner txtPlanoPagto;
    private EditText txtServidor;
    private TextView tvServidor;
    private CheckBox utilizaImpressora;
    
    private RadioButton promissoriaSolicitarConfirmacao;
    private RadioButton promissoriaSempreImprimir;
    private RadioButton promissoriaNuncaImprimir;

    private RadioButton pedidoSolicitarConfirmacao;
    private RadioButton pedidoSempreImprimir;
    private RadioButton pedidoNuncaImprimir;
    private TextView tvImeiManual;
    private EditText  txtImeiManual;



    /**
     * Index into listaPlanos of the plan to save. carregarPlanos sets it from the stored plan, and
     * each later spinner selection overwrites it.
     */
    private int parcelamentEscolhido;

    /**
     * Plans are loaded once in carregarPlanos. array_Parcelamento holds their descriptions in the
     * same order, so a spinner position is also an index into this list.
     */
    private ArrayList<PlanoPagamento> listaPlanos;
    private String [] array_Parcelamento;
    private ConfiguracoesDao dao;
    private ConfiguracoesModel configuracoes;
    private ConfiguracoesHelper helper;

    private ConfiguracoesPrefs configuracoesPrefs;
    /**
     * True once the hidden server field has been revealed; only then does saving read txtServidor.
     */
    private Boolean menuSecreto;

    /**
     * Gesture set loaded from a raw resource in onCreate and matched in onGesturePerformed.
     */
    GestureLibrary  bibliotecaDeGestos;
    /**
     * True when no device IMEI could be read, which makes the manual IMEI field visible.
     */
    private Boolean informarImeiManual;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuracoes);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().setBackgroundDrawableResource(R.drawable.forte_fundo);



        tvUsuarioSistema      = (TextView) findViewById(R.id.tv_usuario_sistema);
        tvSenhaSistema        = (TextView) findViewById(R.id.tv_senha_sistema);
        solicitaSenhaSim      = (RadioButton) findViewById(R.id.solicita_senha_sim);
        solicitaSenhaNao      = (RadioButton) findViewById(R.id.solicita_senha_nao);
        usuarioSistema        = (EditText) findViewById(R.id.usuario_sistema);
        senhaSistema          = (EditText) findViewById(R.id.senha_sistema);

        txtPlanoPagto         = (Spinner) findViewById(R.id.txtPlanoPadrao);
        tvServidor            = (TextView) findViewById(R.id.tv_servidor);
        txtServidor           = (EditText) findViewById(R.id.txtservidor);
        

        
        promissoriaSolicitarConfirmacao = (RadioButton) findViewById(R.id.promissoria_solicitar_confirmacao);
        promissoriaSempreImprimir       = (RadioButton) findViewById(R.id.promissoria_sempre_imprimir);
        promissoriaNuncaImprimir        = (RadioButton) findViewById(R.id.promissoria_nunca_imprimir);

        utilizaImpressora               = (CheckBox) findViewById(R.id.checkbox_impressora);

        pedidoSolicitarConfirmacao      = (RadioButton) findViewById(R.id.pedido_solicitar_confirmacao);
        pedidoSempreImprimir            = (RadioButton) findViewById(R.id.pedido_sempre_imprimir);
        pedidoNuncaImprimir             = (RadioButton) findViewById(R.id.pedido_nunca_imprimir);

        // Runs after the server views are found, because setMenuSecret changes their visibility.
        // The server field starts hidden.
        menuSecreto    = false;
        setMenuSecret(false);

        tvImeiManual   = (TextView) findViewById(R.id.tv_ManualIMEI);
        txtImeiManual  = (EditText) findViewById(R.id.txtManualIMEI);
        // Manual entry is offered when getImei yields an empty string or null. The equals call is
        // made on the literal, so a null result does not throw before the null test runs.
        informarImeiManual  = "".equals(FuncoesGerais.getImei(ConfiguracoesActivity.this)) || FuncoesGerais.getImei(ConfiguracoesActivity.this)==null;
        setImeiManual(informarImeiManual);


        GestureOverlayView gov = (GestureOverlayView) findViewById(R.id.gestures);
        gov.addOnGesturePerformedListener(this);

        // Loaded here so onGesturePerformed has a set to recognize against.
        bibliotecaDeGestos = GestureLibraries.fromRawResource(this, R.raw.gestures);
        bibliotecaDeGestos.load();

        dao           = new ConfiguracoesDao(this);
        // Besides returning the stored model, or blank values when nothing is stored, this call
        // also refreshes the static fields in Constantes.
        configuracoes = dao.carregarConfiguracoes();



        // The helper receives the loaded model here and returns the edited one at save time.
        helper = new ConfiguracoesHelper(this);
        helper.setConfiguracoes(configuracoes);

        // Must follow the load above, because it looks up the saved plan id in configuracoes.
        carregarPlanos();

        configuracoesPrefs = new ConfiguracoesPrefs(this);
        // Set before the listener below is attached, so restoring the saved state neither connects
        // the printer nor rewrites the preference.
        utilizaImpressora.setChecked(configuracoesPrefs.getUtilizaImpressora());





        // The two password radio buttons are kept exclusive by hand. Checking one unchecks the
        // other, whose listener then sees isChecked false and does nothing. Yes shows the user and
        // password fields; No hides them.
        solicitaSenhaSim.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tvUsuarioSistema.setVisibility(View.VISIBLE);
                    tvSenhaSistema.setVisibility(View.VISIBLE);
                    usuarioSistema.setVisibility(View.VISIBLE);
                    senhaSistema.setVisibility(View.VISIBLE);
                    solicitaSenhaNao.setChecked(false);
                }
            }
        });

        solicitaSenhaNao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tvUsuarioSistema.setVisibility(View.GONE);
                    tvSenhaSistema.setVisibility(View.GONE);
                    usuarioSistema.setVisibility(View.GONE);
                    senhaSistema.setVisibility(View.GONE);
                    solicitaSenhaSim.setChecked(false);
                }
            }
        });
        // The three promissory-note print options use the same manual exclusivity: checking any
        // one unchecks the other two.
        promissoriaSolicitarConfirmacao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked) {
					promissoriaSempreImprimir.setChecked(false);
					promissoriaNuncaImprimir.setChecked(false);
				}
			}
		});
        promissoriaSempreImprimir.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked) {
					promissoriaSolicitarConfirmacao.setChecked(false);
					promissoriaNuncaImprimir.setChecked(false);
				}
			}
		});
        promissoriaNuncaImprimir.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked) {
					promissoriaSempreImprimir.setChecked(false);
					promissoriaSolicitarConfirmacao.setChecked(false);
				}
			}
		});

        // The choice is persisted first in either case. Connecting then runs on a new thread so it
        // does not block the UI thread, while disconnecting runs inline.
        utilizaImpressora.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if(isChecked) {
                    configuracoesPrefs.putUtilizaImpressora(true);
                    Thread thread = new Thread() {
                        public void run() {
                            Printer.connect();
                        }
                    };
                    thread.start();
                }else {

                    configuracoesPrefs.putUtilizaImpressora(false);
                    Printer.disconnect();
                }
            }
        });

        // The order print options follow the same three-way exclusivity as the promissory-note
        // group.
        pedidoSolicitarConfirmacao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked) {
					pedidoSempreImprimir.setChecked(false);
					pedidoNuncaImprimir.setChecked(false);
				}
			}
		});
        pedidoSempreImprimir.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked) {
					pedidoSolicitarConfirmacao.setChecked(false);
					pedidoNuncaImprimir.setChecked(false);
				}
			}
		});
        pedidoNuncaImprimir.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked) {
					pedidoSempreImprimir.setChecked(false);
					pedidoSolicitarConfirmacao.setChecked(false);
				}
			}
		});
    }



    /**
     * Records the flag that saving reads, then shows or removes the server label and field. GONE
     * also frees the space they take in the layout.
     */
    private void setMenuSecret(boolean visible){
        menuSecreto = visible;
        if(visible){
            tvServidor.setVisibility(View.VISIBLE);
            txtServidor.setVisibility(View.VISIBLE);
        }else{
            tvServidor.setVisibility(View.GONE);
            txtServidor.setVisibility(View.GONE);
        }
    }
    /**
     * Same pattern as setMenuSecret, applied to the manual IMEI label and field.
     */
    private void setImeiManual(boolean visible){
        informarImeiManual = visible;
        if(visible){
            tvImeiManual.setVisibility(View.VISIBLE);
            txtImeiManual.setVisibility(View.VISIBLE);
        }else{
            tvImeiManual.setVisibility(View.GONE);
            txtImeiManual.setVisibility(View.GONE);
        }
    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.configuracoes, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // Only the save item is handled, but the method returns true for any item.
            case R.id.salvar:

                configuracoes = helper.getConfiguracoes();
                // Cleared first so that an empty or missing plan list saves an empty id rather
                // than whatever the helper's model held.
                configuracoes.setIdPlano("");

                if(listaPlanos != null)
                {
                    if(listaPlanos.size() > 0){
                        // Example: with plans whose ids are 1 and 5 and the spinner at position 1,
                        // id 5 is saved.
                        configuracoes.setIdPlano(listaPlanos.get(parcelamentEscolhido).getId());
                    }
                }

                // Defaults to the address from the last load. Typed text replaces it only when the
                // field was revealed and is not empty.
                configuracoes.setServidor(Constantes.servidor);

                if(menuSecreto) {
                    if( !txtServidor.getText().toString().equals("") ) {

                        configuracoes.setServidor(txtServidor.getText().toString());
                    }
                }



                // When a password is required, both user and password must be non-empty. Otherwise
                // a toast is shown and the screen stays open with nothing saved.
                if(solicitaSenhaSim.isChecked()){
                    if((usuarioSistema.getText().length() > 0 ) &&
                            (senhaSistema.getText().length() > 0)){
                        dao.salvar(configuracoes);
                        finish();
                    }else{
                        Toast.makeText(this, "O campo Usu\u00e1rio e Senha precisam ser preenchidos!", Toast.LENGTH_LONG).show();
                    }
                }else{
                    dao.salvar(configuracoes);
                    finish();
                }

                // Placed after finish() so the slide animation applies to closing the screen.
                overridePendingTransition(
                        R.anim.slide_in_left_transition,
                        R.anim.slide_out_right_transition);
                break;
        }
        return true;
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same slide animation as saving.
        overridePendingTransition(
                R.anim.slide_in_left_transition,
                R.anim.slide_out_right_transition);
    }

    /**
     * Reads all plans and picks the index whose id equals the saved plan id: position 0 when none
     * matches, the last match when several do. It then closes the DAO and binds the descriptions
     * to the spinner. Example: ids 1, 5, 9 with saved id 9 preselect position 2.
     */
    private void carregarPlanos() {
        parcelamentEscolhido = 0;
        PlanoPagamentoDao planoDao = new PlanoPagamentoDao(this);
        listaPlanos = planoDao.getLists().getAll();

        array_Parcelamento = new String[listaPlanos.size()];
        for (int i = 0; i < listaPlanos.size(); i++) {
            if(listaPlanos.get(i).getId().equals(configuracoes.getIdPlano())){
                parcelamentEscolhido = i;
            }
            array_Parcelamento[i] =  listaPlanos.get(i).getDescricao();

        }
        // The plans are already held in listaPlanos, so the DAO can be closed before the adapter
        // is built.
        planoDao.close();


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, array_Parcelamento);
        txtPlanoPagto.setAdapter(adapter);

        txtPlanoPagto.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                parcelamentEscolhido = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Applied after the listener is attached. Later user selections overwrite
        // parcelamentEscolhido.
        txtPlanoPagto.setSelection(parcelamentEscolhido);
    }

    // Um gesto reconhecido exibe o campo oculto do servidor
    @Override
    public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
        ArrayList<Prediction> predictions = bibliotecaDeGestos.recognize(gesture);

        // recognize returns predictions best first, so entry 0 holds the top score. With no
        // predictions the score is 0 and the field stays hidden.
        double pontuacao = predictions.size() > 0 ? predictions.get(0).score : 0;

        if( (predictions.size()>0) && (pontuacao > 25.0) )
        {
            // Nothing hides the field again while this activity lives, so any non-empty server
            // typed afterwards is saved.
            setMenuSecret(true);

        }


    }
}
