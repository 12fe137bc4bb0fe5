/*
 * Tests the client form: typing through each masked field, saving as a person or as a company,
 * editing an existing client, saving an empty form, choosing state and city from suggestions, and
 * taking a photo. abrir builds the form with an optional "Id" extra. salvar touches the save menu
 * and expects the screen to finish and leave a toast. clientes reads back every stored client
 * through ClienteDao. For the photo test, Midia is registered under the media store authority so
 * the camera request reaches it, and fotografar writes the picture into the file it recorded.
 */
package br.com.privivia.forte_vendas.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import br.com.privivia.forte_vendas.Dados;
import br.com.privivia.forte_vendas.R;
import br.com.privivia.forte_vendas.Telas;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FormularioClientesTest {

    /** Faz o papel do provedor de midia do aparelho, que a intent da camera consulta. */
    public static class Midia extends ContentProvider {
        /** O arquivo da ultima foto pedida (MediaStore.scanFile o envia em arg). */
        static String arquivo;

        /**
         * Answers with a fixed content URI under EXTRA_STREAM after keeping the argument; every
         * other operation returns a constant.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            arquivo = arg;
            Bundle b = new Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return b;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded; the remaining operations return null
            // or 0.
            return true;
        }

        @Override
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        Telas.tarefasNaHora();
        Dados.configurar("7");
    }

    private FormularioClientes abrir(String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FormularioClientes.class);
        // Without an id the form starts a new client; with one it loads that client for editing.
        if (id != null) {
            i.putExtra("Id", id);
        }
        FormularioClientes form = Robolectric.buildActivity(FormularioClientes.class, i).setup().get();
        // Idling lets any loading posted during creation finish before the fields are read.
        Telas.idle();
        return form;
    }

    /**
     * Returns the field so the test can read the text as the mask rewrote it.
     */
    private EditText campo(Activity a, int id, String digitado) {
        EditText e = (EditText) a.findViewById(id);
        e.setText(digitado);
        return e;
    }

    private String salvar(FormularioClientes form) {
        // Touches the menu item as the action bar would, then idles so the save's posted work and
        // toast run before the finish check.
        Telas.clicarMenu(form, R.id.salvar);
        Telas.idle();
        assertTrue(form.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    private List<Cliente> clientes() {
        ClienteDao dao = new ClienteDao(RuntimeEnvironment.getApplication());
        List<Cliente> todos = dao.getLists().getAll();
        dao.close();
        return todos;
    }

    @Test
    public void cadastraPessoaFisicaEJuridicaComMascaras() {
        FormularioClientes pf = abrir(null);
        campo(pf, R.id.txt_Clientes_Nome, "Ana Paula");
        // Each mask reformats the raw digits: 12345678901 becomes 123.456.789-01, 07051980 becomes
        // 07/05/1980, a DDD of 19 shows as "(19", and the nine-digit mobile 999998888 shows as
        // 99999-8888.
        assertEquals("123.456.789-01", campo(pf, R.id.txt_Clientes_CPF, "12345678901").getText().toString());
        assertEquals("07/05/1980", campo(pf, R.id.txt_Clientes_DataNasc, "07051980").getText().toString());
        assertEquals("(19", campo(pf, R.id.txt_Clientes_DDDFone, "19").getText().toString());
        assertEquals("3333-4444", campo(pf, R.id.txt_Clientes_Telefone, "33334444").getText().toString());
        assertEquals("99999-8888", campo(pf, R.id.txt_Clientes_Celular, "999998888").getText().toString());
        assertEquals("Cliente Inserido com Sucesso!", salvar(pf));

        FormularioClientes pj = abrir(null);
        // Tab 1 switches the form to a company, which shows razao, fantasia and CNPJ;
        // 12345678000190 is masked as 12.345.678/0001-90.
        pj.getSupportActionBar().selectTab(pj.getSupportActionBar().getTabAt(1));
        campo(pj, R.id.txt_Clientes_Razao, "Comercial Lima Ltda");
        campo(pj, R.id.txt_Clientes_Fantasia, "Lima");
        assertEquals("12.345.678/0001-90", campo(pj, R.id.txt_Clientes_CNPJ, "12345678000190").getText().toString());
        salvar(pj);

        List<Cliente> todos = clientes();
        assertEquals(2, todos.size());
        // The test does not assume the order in which the two clients are read.
        Cliente ana = todos.get(0).getNome().equals("Ana Paula") ? todos.get(0) : todos.get(1);
        assertEquals("123.456.789-01", ana.getCPF());
        // The date typed as 07/05/1980 is stored as 1980-05-07, and a client saved from the form
        // is marked as changed.
        assertEquals("1980-05-07", ana.getDataNascimento().toString());
        assertTrue(ana.getAlterado());

        // Reopening by id must restore the masked date and mobile number, and saving again updates
        // that client rather than inserting a new one.
        FormularioClientes edicao = abrir(ana.getId());
        assertEquals("07/05/1980", ((EditText) edicao.findViewById(R.id.txt_Clientes_DataNasc)).getText().toString());
        assertEquals("99999-8888", ((EditText) edicao.findViewById(R.id.txt_Clientes_Celular)).getText().toString());
        campo(edicao, R.id.txt_Clientes_Endereco_Entrega, "Av. Brasil, 500");
        assertEquals("Cliente Atualizado com Sucesso!", salvar(edicao));
        ClienteDao dao = new ClienteDao(RuntimeEnvironment.getApplication());
        assertEquals("Av. Brasil, 500", dao.LoadBy(ana.getId()).getEnderecoEntrega());
        assertEquals("1980-05-07", dao.LoadBy(ana.getId()).getDataNascimento().toString());
    }

    @Test
    public void salvaFormularioVazio() {
        assertEquals("Cliente Inserido com Sucesso!", salvar(abrir(null)));
        Cliente vazio = clientes().get(0);
        assertEquals("", vazio.getNome());
        // With no birth date typed, the stored date equals java.sql.Date(0), the epoch as shown in
        // the default time zone.
        assertEquals(new java.sql.Date(0).toString(), vazio.getDataNascimento().toString());
    }

    @Test
    public void estadoOfereceCidadesEGravaCodigos() throws Exception {
        FormularioClientes form = abrir(null);
        campo(form, R.id.txt_Clientes_Nome, "Rui");
        // Picking the state "São Paulo" from the suggestions limits the city list to three
        // entries. The saved codes are the same codUf and codmun that Dados.cliente pairs with
        // Campinas, SP.
        escolher((AutoCompleteTextView) form.findViewById(R.id.txt_Clientes_Estado), "São P");
        AutoCompleteTextView cidade = (AutoCompleteTextView) form.findViewById(R.id.txt_Clientes_Cidade);
        assertEquals(3, cidade.getAdapter().getCount());
        escolher(cidade, "Camp");
        assertEquals("Campinas", cidade.getText().toString());
        salvar(form);

        Cliente rui = clientes().get(0);
        assertEquals("35", rui.getCodUf());
        assertEquals("3509502", rui.getCodMun());
        assertEquals("São Paulo", rui.getEstado());
    }

    private void escolher(AutoCompleteTextView campo, String digitado) throws Exception {
        campo.requestFocus();
        // The count before typing is the full list, so a smaller count shows the filter has been
        // applied. The loop waits at most 100 rounds of 50 ms, about five seconds.
        int todos = campo.getAdapter().getCount();
        campo.setText(digitado);
        // O filtro roda em outra thread; sem foco de janela o host nao abre a lista sozinho.
        for (int i = 0; i < 100 && campo.getAdapter().getCount() == todos; i++) {
            Thread.sleep(50);
            Telas.idle();
        }
        campo.showDropDown();
        Telas.idle();
        // The suggestion popup is read from AutoCompleteTextView's private mPopup field and its
        // first row is clicked, so the typed prefix must put the wanted entry first.
        ListView sugestoes = ((ListPopupWindow) ReflectionHelpers.getField(campo, "mPopup")).getListView();
        sugestoes.performItemClick(sugestoes.getChildAt(0), 0, 0);
        Telas.idle();
    }

    @Test
    public void fotoDaCameraVaiParaOFormularioEALista() throws Exception {
        // Registering Midia under MediaStore.AUTHORITY routes the form's media calls to it for
        // this test.
        Robolectric.setupContentProvider(Midia.class, MediaStore.AUTHORITY);
        FormularioClientes form = abrir(null);
        campo(form, R.id.txt_Clientes_Nome, "Bia");
        ImageView foto = (ImageView) form.findViewById(R.id.foto_cliente);

        String arquivo = fotografar(form, foto);
        // An OK result loads the written file into the photo view as a bitmap.
        shadowOf(form).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, null);
        Bitmap tirada = ((BitmapDrawable) foto.getDrawable()).getBitmap();
        assertNotNull(tirada);

        fotografar(form, foto);
        // A cancelled second capture keeps a bitmap in the view, and the saved client's foto is
        // the path from the first capture.
        shadowOf(form).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_CANCELED, null);
        assertTrue(foto.getDrawable() instanceof BitmapDrawable);
        salvar(form);
        assertEquals(arquivo, clientes().get(0).getFoto());

        // The list screen is expected to show the saved photo for the only client.
        ClientesActivity2 lista = Robolectric.buildActivity(ClientesActivity2.class).setup().get();
        Telas.idle();
        ImageView naLista = (ImageView) ((ListView) lista.findViewById(R.id.lista)).getChildAt(0).findViewById(R.id.imagem);
        assertTrue(naLista.getDrawable() instanceof BitmapDrawable);
    }

    /** Toca a foto e faz o papel da camera: grava uma imagem no arquivo pedido. */
    private String fotografar(FormularioClientes form, ImageView foto) throws Exception {
        foto.performClick();
        // The click must start the camera for a result with an output URI. Midia.arquivo is read
        // only after the click, because the form's request is what sets it.
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        String arquivo = Midia.arquivo;
        FileOutputStream out = new FileOutputStream(arquivo);
        // A 64 by 48 bitmap is written as a JPEG at quality 90 into that file, so the form can
        // load it when the OK result arrives.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return arquivo;
    }
}
