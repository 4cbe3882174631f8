/*
 * Click consumer for one row of the country list. It stores that row's ISO code as the adapter's
 * selection and redraws the list. It shows ibAction only when the new selection differs from the
 * owning view's saved country.
 */
package app.profile.country;

import android.view.View;
import android.widget.ImageButton;

import com.app.tgtg.R;

import app.session.Intrinsics;
import io.reactivex.functions.Consumer;

public final class CountrySelectConsumer implements Consumer {
    public final EditDataView.CountryAdapter adapter;

    public final int position;

    public final EditDataView owner;

    public CountrySelectConsumer(EditDataView.CountryAdapter countryAdapter, int i, EditDataView editDataView) {
        this.adapter = countryAdapter;
        this.position = i;
        this.owner = editDataView;
    }

    @Override
    public final void accept(Object obj) {
        EditDataView.CountryAdapter countryAdapter = this.adapter;
        int position = this.position;
        EditDataView owner = this.owner;
        View it = (View) obj;
        Intrinsics.requireNonNullParam((Object) countryAdapter, "this$0");
        Intrinsics.requireNonNullParam((Object) owner, "this$1");
        // position is captured when the consumer is created, so it must still index the same entry
        // of countries when the click arrives.
        countryAdapter.selectedIso = countryAdapter.countries.get(position).getIso();
        countryAdapter.notifyDataSetChanged();
        ImageButton imageButton = (ImageButton) owner.findViewById(R.id.ibAction);
        Intrinsics.requireNotNull(imageButton);
        // View.GONE (8) is used when the chosen ISO equals the saved one, and View.VISIBLE (0)
        // otherwise. For example, picking the saved country again hides the button.
        imageButton.setVisibility(Intrinsics.areEqual(countryAdapter.selectedIso, owner.selectedCountryIso) ? 8 : 0);
    }
}
