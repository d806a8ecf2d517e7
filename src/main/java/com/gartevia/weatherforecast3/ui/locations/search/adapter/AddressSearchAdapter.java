/*
 * Shows address search results in a RecyclerView, one row per AddressComponent, with its formatted
 * address as the row text. The adapter holds the current query in mSearchText, and each view
 * holder reads it when bind runs. Where the address contains the query, ignoring case, the first
 * match is drawn bold and white. The click listener given to the constructor is handed unchanged
 * to every holder that the adapter creates.
 */
package com.gartevia.weatherforecast3.ui.locations.search.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.gartevia.weatherforecast3.ui.base.adapter.BaseRecyclerAdapter;
import com.gartevia.weatherforecast3.ui.base.adapter.viewholder.BaseItemViewHolder;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.models.search.AddressComponent;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddressSearchAdapter extends BaseRecyclerAdapter<AddressComponent, AddressSearchAdapter.MyViewHolder> {

    /**
     * Query to highlight; null or empty means rows show the plain address.
     */
    private String mSearchText;
    private OnItemClickListener addressSelectedListener;

    public AddressSearchAdapter(Context context, List<AddressComponent> listSearch, OnItemClickListener addressSelectedListener, String searchText) {
        super(context, listSearch);
        this.addressSelectedListener = addressSelectedListener;
        this.mSearchText = searchText;
    }

    /**
     * Only stores the text and triggers no rebind, so rows already on screen keep their old
     * highlight until they are bound again.
     */
    public void setSearchText(String newSearchText) {
        this.mSearchText = newSearchText;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder gets the same listener instance held by the adapter.
        return new MyViewHolder(mContext, getView(parent, viewType), addressSelectedListener);
    }

    @Override
    protected int getItemResourceLayout(int viewType) {
        // The same row layout is used whatever the viewType.
        return R.layout.item_search_address;
    }

    /**
     * Inner rather than static so that bind can read the enclosing adapter's mSearchText.
     */
    public class MyViewHolder extends BaseItemViewHolder<AddressComponent> {

        @BindView(R.id.tv_address)
        TextView tvAddress;

        MyViewHolder(Context context, View view, OnItemClickListener itemClickListener) {
            super(context, view, itemClickListener, null);
        }

        @Override
        public void bind(AddressComponent item) {
            // A null item leaves the text view as it was.
            if (item != null) {
                String strAddress = item.formatted_address;
                String queryToHighlight = mSearchText;
                if (queryToHighlight == null || queryToHighlight.isEmpty()) {
                    tvAddress.setText(strAddress);
                } else {
                    // Case-insensitive search letter by letter, so positions are the address's own;
                    // only the first match is styled. Example: "Hanoi, Vietnam" with query "viet"
                    // gives startPos 7 and endPos 11.
                    Matcher match = Pattern.compile(Pattern.quote(queryToHighlight), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(strAddress);
                    // -1 means no match; endPos is then computed but not used.
                    int startPos = match.find() ? match.start() : -1;
                    int endPos = startPos + queryToHighlight.length();

                    if (startPos != -1) {
                        Spannable highlighted = new SpannableString(strAddress);
                        // One state set with no states matches every view state, so the
                        // highlighted text stays white whether the row is pressed, focused or
                        // idle.
                        ColorStateList whiteColor = new ColorStateList(new int[][]{new int[]{}}, new int[]{Color.WHITE});
                        // A null family and size -1 keep the TextView's own font and size, so only
                        // the weight and colour change.
                        TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, whiteColor, null);
                        // The span covers startPos up to endPos, excluding endPos, which in the
                        // example above is the four letters "Viet".
                        highlighted.setSpan(highlightSpan, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvAddress.setText(highlighted);
                    } else {
                        // With no match the plain string replaces any span left from an earlier
                        // bind of this recycled view.
                        tvAddress.setText(strAddress);
                    }
                }
            }
        }
    }
}
