/*
 * Generic adapter for suggestion lists. It shows each item's toString in customerNameLabel, and
 * its filter keeps only the items whose text starts with the typed prefix, ignoring case. The
 * items field is the same list ArrayAdapter holds, so clear and add in publishResults change what
 * getView reads. The clone in itemsAll keeps the original items as the source for every filtering
 * pass.
 */
package br.com.privivia.forte_vendas.municipios;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import br.com.privivia.forte_vendas.R;

import java.util.ArrayList;
import java.util.Locale;

public class CustomerAdapter<T> extends ArrayAdapter<T> {

    /**
     * The same object passed to super, so it always holds the currently shown items.
     */
    private ArrayList<T> items;
    /**
     * A copy of the original items, taken once. No method here modifies it, so every filter starts
     * from the full set.
     */
    private ArrayList<T> itemsAll;
    private ArrayList<T> suggestions;
    private int viewResourceId;

    @SuppressWarnings("unchecked")
    public CustomerAdapter(Context context, int viewResourceId, ArrayList<T> items) {
        super(context, viewResourceId, items);
        this.items = items;
        this.itemsAll = (ArrayList<T>) items.clone();
        this.suggestions = new ArrayList<T>();
        this.viewResourceId = viewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so layout parameters from the root of the row layout are
            // not applied.
            v = vi.inflate(viewResourceId, null);
        }
        T customer = items.get(position);
        // Null items are left with whatever text the recycled view already had.
        if (customer != null) {
            TextView customerNameLabel = (TextView) v.findViewById(R.id.customerNameLabel);
            if (customerNameLabel != null) {
                customerNameLabel.setText(customer.toString());
            }
        }
        return v;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results;
            // A null constraint gives results with no values and a count of 0. The publishResults
            // method then leaves the list unchanged.
            if (constraint != null) {
                // A new list on every call, so a later pass never changes the list being published.
                suggestions = new ArrayList<T>();
                for (T customer : itemsAll) {
                    // Example: with "rio" typed, "Rio Branco" matches but "Ouro Preto" does not.
                    // Accents are compared as they are, so "sa" does not match "São Paulo".
                    if (customer.toString().toLowerCase(Locale.getDefault())
                            .startsWith(constraint.toString().toLowerCase(Locale.getDefault()))) {
                        suggestions.add(customer);
                    }
                }
                results = new FilterResults();
                results.values = suggestions;
                results.count = suggestions.size();
                return results;
            } else {
                results = new FilterResults();
                return results;
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<T> filteredList = (ArrayList<T>) results.values;
            // When nothing matches, the list is neither cleared nor refreshed, so the previous
            // suggestions stay visible.
            if (results != null && results.count > 0) {
                clear();
                for (T c : filteredList) {
                    add(c);
                }
                notifyDataSetChanged();
            }
        }
    };
}
