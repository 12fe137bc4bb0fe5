/*
 * Shows a dialog where the user sets the quantity and unit price of one product before it goes
 * into the cart kept by a Fragment_Carrinho. newInstance stores the product, quantity and price in
 * the arguments bundle and keeps the cart fragment in a static field, and onCreateView reads them
 * back, fills the views and wires the listeners. Each edit of the price field is reformatted as
 * currency and passed to setDescontos, which shows the gap from the catalogue price as a discount
 * or a surcharge. On confirm, validaItem checks quantity, stock and the product's price-control
 * rule, and an Item is built and passed to helper.lancar only when it returns an empty string.
 */
package br.com.privivia.forte_vendas.venda.fragmentos_e_telas;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import br.com.privivia.forte_vendas.R;
import br.com.privivia.forte_vendas.produto.ProdutoModel;
import br.com.privivia.forte_vendas.produto.TypeControlePreco;
import br.com.privivia.forte_vendas.util.MensagemUtil;
import br.com.privivia.forte_vendas.venda.models.DetalhesTotal;
import br.com.privivia.forte_vendas.venda.models.Item;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class Fragment_Dialog_Lanca_Item extends DialogFragment {
	private EditText txtPrice;
	private EditText txtDescRs;
	private EditText txtDescPerc;
	private ImageButton btnPlus;
	private ImageButton btnMinus;
	/**
	 * Static, so it holds whatever the last newInstance call passed and is shared by all
	 * instances; it must be set before onCreateView, because the stock label and validaItem both
	 * call getItemAntigoById on it.
	 */
	private static Fragment_Carrinho helper;
	private TextView txtProd;
	private Button btnCancel;
	private Button btnConfirm;
	private TextView lblDescRs;
	private TextView lblDescPerc;
	private TextView lblPrice;
	private TextView lblStock;
	private TextView txtQuantity;
	private ProdutoModel produto;
	/**
	 * Guards the price TextWatcher against its own setText: when true, the next onTextChanged
	 * clears it and returns without reformatting.
	 */
	private boolean isUpdating = false;

	public Fragment_Dialog_Lanca_Item() {
		// Empty constructor required for DialogFragment
	}

	/**
	 * qnt and price are unboxed by putFloat, so a null argument throws here.
	 */
	public static Fragment_Dialog_Lanca_Item newInstance(
			Fragment_Carrinho aHelper, ProdutoModel prod, Float qnt, Float price) {
		Fragment_Dialog_Lanca_Item frag = new Fragment_Dialog_Lanca_Item();
		Bundle args = new Bundle();
		args.putSerializable("prod", prod);
		args.putFloat("qnt", qnt);
		args.putFloat("price", price);
		frag.setArguments(args);
		Fragment_Dialog_Lanca_Item.helper = aHelper;
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_menu_itens_venda,
				container);

		getDialog().setTitle("Lançamento de Item");
		// Get field from view
		this.btnPlus = (ImageButton) view.findViewById(R.id.btnPlus);
		this.btnMinus = (ImageButton) view.findViewById(R.id.btnMinus);
		this.txtQuantity = (TextView) view.findViewById(R.id.txtQuantity);
		this.txtProd = (TextView) view.findViewById(R.id.lblProductTitle);
		this.txtPrice = (EditText) view.findViewById(R.id.txtPrice);
		this.lblDescRs = (TextView) view.findViewById(R.id.lblDescRS);
		this.txtDescRs = (EditText) view.findViewById(R.id.txtDescRS);
		this.lblDescPerc = (TextView) view.findViewById(R.id.lblDescPerc);
		this.txtDescPerc = (EditText) view.findViewById(R.id.txtDescPerc);
		this.lblPrice = (TextView) view.findViewById(R.id.lblPrice);
		this.lblStock = (TextView) view.findViewById(R.id.lblstock);
		this.btnConfirm = (Button) view.findViewById(R.id.btnConfirm);
		this.btnCancel = (Button) view.findViewById(R.id.btnCancel);

		// The two discount fields are display only; setDescontos is what writes them.
		this.txtDescPerc.setInputType(InputType.TYPE_NULL);
		this.txtDescPerc.setFocusable(false);
		this.txtDescRs.setInputType(InputType.TYPE_NULL);
		this.txtDescRs.setFocusable(false);

		this.produto = (ProdutoModel) getArguments().getSerializable("prod");

		this.txtPrice.addTextChangedListener(new TextWatcher() {
			private Float valorN;
			private NumberFormat nf = NumberFormat.getCurrencyInstance();

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				/**
				 * Unlike in afterTextChanged(), here we have to prevent this
				 * code from triggering recursive calls by checking and
				 * resetting the isUpdating flag.
				 */

				if (isUpdating) {
					isUpdating = false;
					return;
				}

				// Set before the setText below so that the nested onTextChanged which setText
				// fires returns early instead of formatting a second time.
				isUpdating = true;
				String str = s.toString();
				boolean hasMask = ((str.indexOf("R$") > -1
						|| str.indexOf("$") > -1) && (str
						.indexOf(".") > -1
						|| str.indexOf(",") > -1 || str.indexOf(".") > -1));
				// Removing the currency sign and both separators leaves only the digits, which are
				// read as cents: typing 5 after "R$ 12,34" gives "12345", which becomes 123.45 and
				// is shown again as "R$ 123,45" (the separator follows the locale).
				if (hasMask) {
					str = str.replaceAll("[R$]", "").replaceAll("[,]", "")
							.replaceAll("[.]", "");
				}

				try {
					str = formataMoeda(Double.parseDouble(str) / 100);
					txtPrice.setText(str);
					txtPrice.setSelection(txtPrice.getText().length());

				} catch (NumberFormatException e) {
					// Nothing was set, so the next change must be formatted again.
					isUpdating = false;
					return;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Strips the currency sign and spaces and turns a comma into a dot, so that
				// Float.valueOf can read text such as "R$ 12,34" as 12.34.
				String preco = txtPrice.getText().toString().replaceAll("R$", "")
						.replaceAll("$", "").replace("R", "").replace("$", "")
						.replace("$", "").replace("R ", "").replace("R", "")
						.replace(" ", "").replace(",", ".");

				// If the text cannot be parsed, valorN stays null and the discount fields keep
				// their previous values.
				Float valorN = null;
				try {
					valorN = Float.valueOf(preco);
				} catch (Exception e) {
				}
				if (valorN != null)
					Fragment_Dialog_Lanca_Item.this.setDescontos(valorN);
			}
		});

		Float price = getArguments().getFloat("price");
		Float qnt = getArguments().getFloat("qnt");

		// Fractionable products accept decimal input; all others accept signed whole numbers.
		if (this.produto.getFraciona()) {
			// Only fractionable products get a decimal point.
			this.txtQuantity.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			this.txtQuantity.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		} else {
			this.txtQuantity.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
			this.txtQuantity.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
		}
		this.setQnt(qnt);
		this.txtProd.setText(this.produto.getDescricao());
		// The initial text is already formatted, so the flag makes the watcher's onTextChanged
		// skip it; afterTextChanged still runs.
		this.isUpdating = true;
		this.txtPrice.setText(this.formataMoeda(price.floatValue()));
		this.setDescontos(price);

		// Shows the catalogue price, not the price passed in; the decimal separator follows the
		// default locale.
		NumberFormat formatPreco = new DecimalFormat("R$0.00");
		String tempPrice = formatPreco.format(produto.getPreco());
		lblPrice.setText(tempPrice);

		String tempQuantity = "Qnt: ";
		Float qntExtra = 0f;
		// The stock shown adds any quantity the cart already holds for this product id, so a stock
		// of 10 with 3 in the cart shows "Qnt: 13".
		Item itemAntigo = helper.getItemAntigoById(produto.getId());
		if (itemAntigo != null)
			qntExtra = itemAntigo.getQuantidade();

		if (produto.getFraciona()) {
			// pega quantidade de produtos em estoque e formata
			NumberFormat formatQuantidade = new DecimalFormat("0.00");
			tempQuantity += formatQuantidade.format(produto.getQuantidade()
					+ qntExtra);
		} else {
			// The int cast truncates, so a total of 4.9 is shown as 4.
			tempQuantity += ((int) (produto.getQuantidade() + qntExtra))+"";
		}
		lblStock.setText(tempQuantity);

		btnPlus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty field counts as zero.
				Double i = txtQuantity.length() == 0 ? 0d : Double.parseDouble(txtQuantity.getText()
						.toString());
				// Adds one to whatever is typed, so "2.5" becomes 3.5; for a non-fractionable
				// product setQnt then drops the fraction.
				i = i + 1;
				setQnt(i.floatValue());
			}
		});

		btnMinus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Double i = txtQuantity.length() == 0 ? 0d : Double.parseDouble(txtQuantity.getText().toString());
				// Minus does nothing at 1 or below; above 1 it subtracts one, so 1.5 becomes 0.5.
				if(i<=1.d)
					return;
				i = i - 1;
				setQnt(i.floatValue());
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Fragment_Dialog_Lanca_Item.this.getDialog().dismiss();
			}
		});

		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Item item = new Item();
				Float bruto = Fragment_Dialog_Lanca_Item.this.produto
						.getPreco();

				Float liquido = Float.parseFloat(txtPrice.getText().toString()
						.replaceAll("R$", "").replaceAll("$", "")
						.replace("$", "").replace("R ", "").replace("R", "")
						.replace(" ", "").replace(",", "."));

				// An empty string means the item is valid; otherwise the message is shown as a
				// toast and the dialog stays open.
				String msg = Fragment_Dialog_Lanca_Item.this.validaItem();
				if (!msg.equals("")) {
					MensagemUtil.addMsgToast(
							Fragment_Dialog_Lanca_Item.this.getActivity(), msg);
					return;
				}

				item.setProductExist(true);
				item.setProduto(Fragment_Dialog_Lanca_Item.this.produto);
				item.setQuantidade(Float.parseFloat(txtQuantity.getText()
						.toString()));
				// Splits the gap between catalogue price (bruto) and entered price (liquido) into
				// a surcharge or a discount, leaving the other at 0: with bruto 10, liquido 12
				// gives acrescimo 2, liquido 8 gives desconto 2, and equal prices leave both at 0.
				DetalhesTotal valor = new DetalhesTotal();
				valor.setBruto(bruto);
				valor.setLiquido(liquido);
				valor.setDesconto(0f);
				valor.setAcrescimo(0f);
				if (liquido > bruto) {
					valor.setAcrescimo(liquido - bruto);
				} else if (bruto > liquido) {
					valor.setDesconto(bruto - liquido);
				}
				item.setValor(valor);
				helper.lancar(item);

				// The dialog closes only after the item has been handed to the cart.
				Fragment_Dialog_Lanca_Item.this.dismiss();
			}
		});

		this.txtPrice.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning false leaves every key to the EditText's normal handling.
				return false;
			}
		});

		return view;
	}

	/**
	 * Non-fractionable quantities are truncated for display, so 3.7 shows "3"; fractionable ones
	 * use Float.toString, so 2.5 shows "2.5".
	 */
	private void setQnt(Float qnt) {
		if (this.produto.getFraciona())
			this.txtQuantity.setText(qnt.toString());
		else {
			String quantidade = "" + (int) qnt.doubleValue();
			this.txtQuantity.setText(quantidade);
		}
	}

	/**
	 * Returns the message of the first rule that fails, checked in this order: quantity, stock,
	 * minimum price, then the product's price-control mode; returns "" when all rules pass.
	 */
	private String validaItem() {
		Float bruto = this.produto.getPreco();

		Float liquido = Float.parseFloat(this.txtPrice.getText().toString()
				.replaceAll("R$", "").replaceAll("$", "").replace("$", "")
				.replace("R ", "").replace("R", "").replace(" ", "")
				.replace(",", "."));

		// A catalogue price of 0 makes the entered price its own base, so the price-control
		// comparisons below see no difference.
		if (bruto.floatValue() == 0f)
			bruto = liquido;

		// An empty field counts as zero, so it gets the zero-quantity message.
		Float qntInformada = this.txtQuantity.length() == 0 ? 0f : Float.parseFloat(this.txtQuantity.getText()
				.toString());
		Float qntQueTem = this.produto.getQuantidade();
		// Available stock includes the quantity the cart already holds for this product.
		Item itemAntigo = helper.getItemAntigoById(this.produto.getId());
		if (itemAntigo != null)
			qntQueTem += itemAntigo.getQuantidade();

		if (this.produto.getFraciona()) {
			if ((qntInformada == 0f) || (qntInformada < 0f)) {
				return "Quantidade não pode ser zero ou negativo!";
			}
		} else {
			// Math.rint rounds to the nearest whole number, so any fractional quantity such as 2.5
			// fails here.
			if (qntInformada.floatValue() != Math.rint(qntInformada.floatValue())) {
				return "Este produto não pode ser fracionado!";
			}
			if (qntInformada < 1) {
				return "Quantidade não pode ser zero negativo!";
			}
		}

		// Stock is enforced only for products that have stock control.
		if ((this.produto.getControleDeEstoque()) && (qntInformada > qntQueTem)) {
			return "Não permitido venda maior que estoque!";
		}

		// Any price below one cent is rejected.
		if (liquido.floatValue() < 0.01D) {
			return "Preço não pode ser zero ou negativo!";
		}

		if (this.produto.getControleDePreco() == TypeControlePreco.CPApenasAumentar) {
			if (liquido < bruto)
				return "Permitido apenas aumento do valor";
			// Limits are percentages of bruto, and a limit of 0 turns the check off; with bruto 10
			// and maxAcresc 20, any price above 12 is rejected.
			if ((this.produto.getMaxAcresc() > 0f)
					&& (liquido > bruto + bruto * this.produto.getMaxAcresc()
							/ 100f))
				return "Máximo de acréscimo permitido: "
						+ this.produto.getMaxAcresc() + "%";
		} else if (this.produto.getControleDePreco() == TypeControlePreco.CPApenasDiminuir) {
			if (liquido > bruto)
				return "Permitido apenas diminuir o valor";
			// With bruto 10 and maxDesc 15, any price below 8.5 is rejected.
			if ((this.produto.getMaxDesc() > 0f)
					&& (liquido < bruto - bruto * this.produto.getMaxDesc()
							/ 100f))
				return "Máximo de desconto permitido: "
						+ this.produto.getMaxDesc() + "%";
		} else if (this.produto.getControleDePreco() == TypeControlePreco.CPNaoAlterar) {
			// Float.equals compares the exact float values, so any change at all is rejected.
			if (!liquido.equals(bruto))
				return "Não é permitido alteração do valor";
		} else if (this.produto.getControleDePreco() == TypeControlePreco.CPLivreParaAlterar) {
			// In free mode both limits apply, each one only when it is positive.
			if ((this.produto.getMaxAcresc() > 0f)
					&& (liquido > bruto + bruto * this.produto.getMaxAcresc()
							/ 100f))
				return "Máximo de acréscimo permitido: "
						+ this.produto.getMaxAcresc() + "%";
			if ((this.produto.getMaxDesc() > 0f)
					&& (liquido < bruto - bruto * this.produto.getMaxDesc()
							/ 100f))
				return "Máximo de desconto permitido: "
						+ this.produto.getMaxDesc() + "%";
		}

		return "";
	}

	/**
	 * Shows the absolute gap between vlr and the catalogue price, in currency and as a percentage
	 * of the catalogue price, and switches the labels by its sign: a catalogue price of 20 and vlr
	 * 15 give "Desconto" with 5.00 and 25.00%.
	 */
	private void setDescontos(Float vlr) {
		Float valorReal = this.produto.getPreco();
		if (valorReal.floatValue() == 0f)
			valorReal = vlr;

		Float descAcrescRS = (vlr - valorReal);
		if (descAcrescRS < 0f) {
			descAcrescRS *= -1;
			lblDescPerc.setText("Desconto %");
			lblDescRs.setText("Desconto R$");
		} else {
			lblDescPerc.setText("Acréscimo %");
			lblDescRs.setText("Acréscimo R$");
		}

		Float descAcrescPer = descAcrescRS / valorReal * 100f;
		txtDescRs.setText(formataMoeda(descAcrescRS));
		txtDescPerc.setText("% " + formataPorcento(descAcrescPer));
	}

	private String formataMoeda(double vlr) {
		// The decimal separator follows the default locale; no grouping, so the price field
		// parses back to this value.
		DecimalFormat df = new DecimalFormat("R$ 0.00");
		return df.format(vlr);
	}

	/**
	 * Two decimals with grouping, so 1234.5 is shown as "1,234.50" under an English locale.
	 */
	private String formataPorcento(double vlr) {
		DecimalFormat df = new DecimalFormat("###,###,##0.00");
		return df.format(vlr);
	}
}
